// Stand-in for Firebase ML's classifier client options: whether the pipeline classifies objects.
package com.google.android.gms.internal.firebase_ml;

public final class zzfh {

    public final boolean classify;

    public zzfh(boolean classify) {
        this.classify = classify;
    }
}
