// Stand-in for Firebase ML vision's object detector options: detector mode (1 stream, 2 single
// image), whether multiple objects are detected, and whether objects are classified.
package com.google.firebase.ml.vision.objects.internal;

public final class ObjectDetectorOptionsParcel {

    public final int zzbue;
    public final boolean zzbuf;
    public final boolean zzbug;

    public ObjectDetectorOptionsParcel(int detectorMode, boolean multipleObjects, boolean classification) {
        this.zzbue = detectorMode;
        this.zzbuf = multipleObjects;
        this.zzbug = classification;
    }
}
