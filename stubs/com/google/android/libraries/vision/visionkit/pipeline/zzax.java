// Stand-in for visionkit's pipeline runner. The ML pipeline is not rebuilt here: while started, it
// hands back for every frame the detections it was given with setDetections (none when not given).
package com.google.android.libraries.vision.visionkit.pipeline;

import android.graphics.Bitmap;

import com.google.android.gms.internal.firebase_ml.zzft;
import com.google.android.gms.internal.firebase_ml.zzmi;

public final class zzax {

    private static volatile zzft detections;

    private final zzaz config;
    private final String name;
    private boolean started;

    public zzax(zzaz config, String name) {
        this.config = config;
        this.name = name;
    }

    /** Gives the detections the pipeline hands back for each frame from now on; null for none. */
    public static void setDetections(zzft given) {
        detections = given;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    /** Runs a bitmap taken at the given microseconds, rotated clockwise by the given degrees. */
    public zzmi<zzbk> zza(long timestampMicros, Bitmap bitmap, int rotation) {
        // The timestamp, bitmap and rotation are ignored in this stub, so every frame gets the
        // same set detections.
        return run();
    }

    /** Runs a raw image frame. */
    public zzmi<zzbk> zza(zzai frame) {
        return run();
    }

    private zzmi<zzbk> run() {
        if (!started) {
            throw new IllegalStateException("Pipeline " + name + " is not started");
        }
        zzft given = detections;
        return given == null ? zzmi.<zzbk>zzjf() : zzmi.of(new zzbk(given));
    }
}
