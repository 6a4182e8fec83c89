// Stand-in for Firebase ML's image format of raw frame data.
package com.google.android.gms.internal.firebase_ml;

public enum zzn {
    NV21
}
