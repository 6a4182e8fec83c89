// Stand-in for visionkit's raw image frame: pixel data, clockwise rotation in degrees, size,
// timestamp in microseconds and format. Built by zzaj.
package com.google.android.libraries.vision.visionkit.pipeline;

import com.google.android.gms.internal.firebase_ml.zzbe;
import com.google.android.gms.internal.firebase_ml.zzn;

public final class zzai {

    public final byte[] data;
    public final int rotation;
    public final zzbe size;
    public final long timestampMicros;
    public final zzn format;

    zzai(byte[] data, int rotation, zzbe size, long timestampMicros, zzn format) {
        this.data = data;
        this.rotation = rotation;
        this.size = size;
        this.timestampMicros = timestampMicros;
        this.format = format;
    }
}
