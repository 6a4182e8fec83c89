// Stand-in for Firebase ML's detected object: bounding box (zzes), optional tracking id
// (zzeq, zzer) and classifications, best first (zzet, zzab).
package com.google.android.gms.internal.firebase_ml;

import java.util.List;

public final class zzfs {

    private final zzea box;
    private final Long trackingId;
    private final List<zza> classifications;

    public zzfs(zzea box, Long trackingId, List<zza> classifications) {
        this.box = box;
        this.trackingId = trackingId;
        this.classifications = classifications;
    }

    public zzea zzes() {
        return box;
    }

    public boolean zzeq() {
        return trackingId != null;
    }

    public long zzer() {
        return trackingId == null ? 0L : trackingId;
    }

    public int zzet() {
        return classifications.size();
    }

    public zza zzab(int index) {
        return classifications.get(index);
    }

    /** A classification of the object: class id and score. */
    public static final class zza {

        private final String className;
        private final float score;

        public zza(String className, float score) {
            this.className = className;
            this.score = score;
        }

        public String getClassName() {
            return className;
        }

        public float getScore() {
            return score;
        }
    }
}
