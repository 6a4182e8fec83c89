// Stand-in for the preconditions Firebase ML carries.
package com.google.android.gms.internal.firebase_ml;

public final class zzml {

    private zzml() {
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
