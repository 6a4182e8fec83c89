// Stand-in for visionkit's pipeline config: object detector settings and whether frames come as a stream.
package com.google.android.libraries.vision.visionkit.pipeline;

public final class zzaz {

    public final boolean multipleObjects;
    public final boolean classify;
    public final long trackingTimeoutMillis;
    public final boolean streaming;

    public zzaz(boolean multipleObjects, boolean classify, long trackingTimeoutMillis, boolean streaming) {
        this.multipleObjects = multipleObjects;
        this.classify = classify;
        this.trackingTimeoutMillis = trackingTimeoutMillis;
        this.streaming = streaming;
    }
}
