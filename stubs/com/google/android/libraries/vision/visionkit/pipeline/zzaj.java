// Stand-in for visionkit's raw image frame builder (zzbs() builds the zzai).
package com.google.android.libraries.vision.visionkit.pipeline;

import com.google.android.gms.internal.firebase_ml.zzbe;
import com.google.android.gms.internal.firebase_ml.zzn;

public final class zzaj {

    private byte[] data;
    private int rotation;
    private zzbe size;
    private long timestampMicros;
    private zzn format;

    public zzaj zza(byte[] data) {
        this.data = data;
        return this;
    }

    public zzaj zza(int rotation) {
        this.rotation = rotation;
        return this;
    }

    public zzaj zza(zzbe size) {
        this.size = size;
        return this;
    }

    public zzaj zzb(long timestampMicros) {
        this.timestampMicros = timestampMicros;
        return this;
    }

    public zzaj zza(zzn format) {
        this.format = format;
        return this;
    }

    public zzai zzbs() {
        return new zzai(data, rotation, size, timestampMicros, format);
    }
}
