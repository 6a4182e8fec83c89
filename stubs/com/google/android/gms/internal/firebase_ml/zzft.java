// Stand-in for Firebase ML's object recognition result: the detected objects (zzev) and their count (zzew).
package com.google.android.gms.internal.firebase_ml;

import java.util.List;

public final class zzft {

    private final List<zzfs> objects;

    public zzft(List<zzfs> objects) {
        this.objects = objects;
    }

    public int zzew() {
        return objects.size();
    }

    public List<zzfs> zzev() {
        return objects;
    }
}
