// Stand-in for Firebase ML vision's internal object detector interface: the three calls an
// object detector answers, and the base class (zza) that implementations extend.
package com.google.firebase.ml.vision.objects.internal;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.firebase_ml.zzsb;

public interface IObjectDetector {

    /** Detects the objects in the wrapped frame described by the metadata. */
    zzj[] zzc(IObjectWrapper image, zzsb metadata);

    void start();

    void stop();

    abstract class zza implements IObjectDetector {
    }
}
