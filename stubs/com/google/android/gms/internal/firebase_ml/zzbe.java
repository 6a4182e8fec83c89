// Stand-in for Firebase ML's image size: width and height in pixels.
package com.google.android.gms.internal.firebase_ml;

public final class zzbe {

    public final int width;
    public final int height;

    public zzbe(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
