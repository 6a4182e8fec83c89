// Stand-in for Firebase ML's image metadata: raw frame width and height, rotation constant (turns
// of 90 degrees clockwise that make the frame upright) and timestamp in milliseconds (zzbsg).
package com.google.android.gms.internal.firebase_ml;

import android.graphics.Matrix;

public final class zzsb {

    public final int width;
    public final int height;
    public final int rotation;
    public final long zzbsg;

    public zzsb(int width, int height, int rotation, long timestampMillis) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.zzbsg = timestampMillis;
    }

    /** The matrix that takes points on the raw frame to the upright image, or null when there is no rotation. */
    public Matrix zzqo() {
        int degrees = zzsx.zzca(rotation);
        if (degrees == 0) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        switch (degrees) {
            case 90:
                matrix.postTranslate(height, 0);
                break;
            case 180:
                matrix.postTranslate(width, height);
                break;
            default:
                matrix.postTranslate(0, width);
        }
        return matrix;
    }
}
