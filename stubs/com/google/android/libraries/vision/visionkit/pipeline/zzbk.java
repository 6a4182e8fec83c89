// Stand-in for visionkit's pipeline result: the object recognition result (zzch).
package com.google.android.libraries.vision.visionkit.pipeline;

import com.google.android.gms.internal.firebase_ml.zzft;

public final class zzbk {

    private final zzft objects;

    public zzbk(zzft objects) {
        this.objects = objects;
    }

    public zzft zzch() {
        return objects;
    }
}
