// Stand-in for Firebase ML's object detection pipeline configs: classifier options and the
// single-image (zzb) or streaming (zzc) pipeline config; the pipeline itself is not here.
package com.google.android.gms.internal.firebase_ml;

import android.content.Context;

import com.google.android.libraries.vision.visionkit.pipeline.zzaz;

import java.io.IOException;

public final class zzdl {

    /** Options without a classifier. */
    public static final zzfh zztl = new zzfh(false);

    private zzdl() {
    }

    /** Options with the classifier. */
    public static zzfh zza(Context context) throws IOException {
        return new zzfh(true);
    }

    /** Detector settings for single images: no tracking. */
    public static zzaz zza(Context context, boolean multipleObjects, zzfh options) {
        return new zzaz(multipleObjects, options.classify, 0L, false);
    }

    /** Detector settings for a stream, tracking objects for up to the given milliseconds. */
    public static zzaz zza(Context context, boolean multipleObjects, zzfh options, long trackingTimeoutMillis) {
        return new zzaz(multipleObjects, options.classify, trackingTimeoutMillis, false);
    }

    public static zzaz zzb(zzaz detector) {
        return new zzaz(detector.multipleObjects, detector.classify, detector.trackingTimeoutMillis, false);
    }

    public static zzaz zzc(zzaz detector) {
        return new zzaz(detector.multipleObjects, detector.classify, detector.trackingTimeoutMillis, true);
    }
}
