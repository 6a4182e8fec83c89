// Stand-in for Firebase ML's rotation conversion: a frame rotation constant (Frame.ROTATION_0 .. ROTATION_270)
// to the clockwise degrees the pipeline takes.
package com.google.android.gms.internal.firebase_ml;

public final class zzsx {

    private zzsx() {
    }

    public static int zzca(int rotation) {
        return (rotation & 3) * 90;
    }
}
