// Stand-in for Firebase ML vision's detected object parcel: bounding box (left, top, right,
// bottom), tracking id, confidence, top class id and category.
package com.google.firebase.ml.vision.objects.internal;

public final class zzj {

    public final int[] boundingBox;
    public final Integer trackingId;
    public final Float confidence;
    public final String entityId;
    public final int category;

    public zzj(int[] boundingBox, Integer trackingId, Float confidence, String entityId, int category) {
        this.boundingBox = boundingBox;
        this.trackingId = trackingId;
        this.confidence = confidence;
        this.entityId = entityId;
        this.category = category;
    }
}
