/*
 * Runs object detection on one image at a time through a lazily built pipeline held in zzbui, and
 * turns each detection into a zzj holding a box, an optional tracking id, an optional confidence,
 * a class name and a category number. zzbui stays null until start() or the first zzc call builds
 * it from the context and options. Later calls reuse that pipeline, and stop() halts it without
 * discarding it, so a later start() resumes the same instance. Bitmap frames and grayscale-byte
 * frames take separate input paths, but their results go through the same conversion loop.
 */
package com.google.firebase.ml.vision.objects;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.firebase_ml.zzbe;
import com.google.android.gms.internal.firebase_ml.zzdl;
import com.google.android.gms.internal.firebase_ml.zzea;
import com.google.android.gms.internal.firebase_ml.zzfh;
import com.google.android.gms.internal.firebase_ml.zzfs;
import com.google.android.gms.internal.firebase_ml.zzft;
import com.google.android.gms.internal.firebase_ml.zzmi;
import com.google.android.gms.internal.firebase_ml.zzml;
import com.google.android.gms.internal.firebase_ml.zzn;
import com.google.android.gms.internal.firebase_ml.zzsb;
import com.google.android.gms.internal.firebase_ml.zzsx;
import com.google.android.gms.vision.Frame;
import com.google.android.libraries.vision.visionkit.pipeline.zzaj;
import com.google.android.libraries.vision.visionkit.pipeline.zzax;
import com.google.android.libraries.vision.visionkit.pipeline.zzaz;
import com.google.android.libraries.vision.visionkit.pipeline.zzbk;
import com.google.firebase.ml.vision.objects.internal.IObjectDetector;
import com.google.firebase.ml.vision.objects.internal.ObjectDetectorOptionsParcel;
import com.google.firebase.ml.vision.objects.internal.zzj;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Object detector that runs detection on a visionkit pipeline.
 */
final class zzb extends IObjectDetector.zza {

    private final Context zzbkt;
    private final ObjectDetectorOptionsParcel zzbuh;

    /**
     * Null until start() builds it; zzc relies on this to decide whether to start first.
     */
    private zzax zzbui = null;

    zzb(Context context, ObjectDetectorOptionsParcel options) {
        this.zzbkt = context;
        this.zzbuh = options;
    }

    @Override
    public zzj[] zzc(IObjectWrapper imageWrapper, zzsb metadata) {
        // Lets callers skip start(). The check matters because start() calls zzbui.start() again
        // even when the pipeline already exists.
        if (zzbui == null) {
            start();
        }

        // A null frame yields an empty array rather than an error.
        Frame frame = (Frame) ObjectWrapper.unwrap(imageWrapper);
        if (frame == null) {
            Log.w("ObjectDetectorImpl", "Input image frame is null");
            return new zzj[0];
        }

        // Kept when the frame has neither a bitmap nor grayscale data; only a warning is logged,
        // and the presence check below decides the outcome.
        zzmi<zzbk> result = zzmi.zzjf();
        if (frame.getBitmap() != null) {
            // elapsedRealtime() is in milliseconds, so multiplying by 1000 gives microseconds:
            // 1500 ms becomes 1500000.
            result = zzbui.zza(SystemClock.elapsedRealtime() * 1000L, frame.getBitmap(), zzsx.zzca(metadata.rotation));

        } else if (frame.getGrayscaleImageData() != null) {
            // Grayscale bytes are sent with the metadata's width and height and labelled NV21. The
            // timestamp is metadata.zzbsg scaled by 1000, as in the bitmap path. array() requires
            // the ByteBuffer to expose a backing array.
            result = zzbui.zza((new zzaj())
                    .zza(frame.getGrayscaleImageData().array())
                    .zza(zzsx.zzca(metadata.rotation))
                    .zza((new zzbe(metadata.width, metadata.height)))
                    .zzb(metadata.zzbsg * 1000L)
                    .zza(zzn.NV21)
                    .zzbs());
        } else {
            Log.w("ObjectDetectorImpl", "Input image frame is invalid.");
        }

        // Null or absent results, including the invalid-frame case, give an empty array.
        if (!(result != null && result.isPresent())) {
            return new zzj[0];
        }

        zzft objectRecognitionTopN = result.get().zzch();

        if (objectRecognitionTopN.zzew() <= 0) {
            return new zzj[0];
        }

        // Null when no transform applies; boxes then stay in the pipeline's coordinates.
        Matrix matrix = metadata.zzqo();
        List<zzj> objectList = new ArrayList<>();
        for (zzfs object : objectRecognitionTopN.zzev()) {
            zzea box = object.zzes();
            zzml.checkNotNull(box, "Bounding box should not be null for detected object");
            // The box arrives as an origin plus a size. For zzdi 10, zzdj 20, width 30 and height
            // 40, the rectangle is (10, 20, 40, 60).
            RectF rectf = new RectF(box.zzdi(), box.zzdj(), box.zzdi() + box.getWidth(), box.zzdj() + box.getHeight());

            if (matrix != null) {
                // mapRect replaces rectf with the bounds of the transformed rectangle, so rotated
                // boxes stay axis-aligned.
                matrix.mapRect(rectf);
            }

            // The four integer numbers describe the bounding box of the detected object:
            // left, top, right and bottom.
            int[] attribute = new int[]{(int) rectf.left, (int) rectf.top, (int) rectf.right, (int) rectf.bottom};

            // The long id is cast to int, which keeps only its low 32 bits. Objects without an id
            // get null.
            Integer trackingId = (object.zzeq()) ? Integer.valueOf((int) object.zzer()) : null;
            Float confidence = null;
            String topClassName = "";
            // Only the first label is read. With no labels, the empty name falls through to the
            // default case below.
            if (object.zzet() > 0) {
                confidence = object.zzab(0).getScore();
                topClassName = object.zzab(0).getClassName();
            }

            // Maps the top class name to a category number.
            int category;
            // Every name other than the five listed, including the empty one, reaches default.
            switch (topClassName) {
                case "/g/11g0srqwrg":
                    category = 1;
                    break;
                case "/m/02wbm":
                    category = 3;
                    break;
                case "/g/11fhycwtxg":
                    category = 4;
                    break;
                case "/g/11g0srrsqr":
                    category = 2;
                    break;
                case "/m/05s2s":
                    category = 5;
                    break;
                // Unknown class name: category 0 and no confidence.
                default:
                    category = 0;
                    confidence = null;
                    // The incoming name is replaced, so an unlisted class name never reaches the
                    // result.
                    topClassName = "/m/0bl9f";
            }

            objectList.add(new zzj(attribute, trackingId, confidence, topClassName, category));
        }

        return objectList.toArray(new zzj[0]);
    }

    /**
     * Creates the pipeline if needed and starts it.
     */
    @Override
    public void start() {
        // The pipeline is created at most once; later start() calls only restart it.
        if (zzbui == null) {
            zzfh clientOptions = zzdl.zztl;
            if (zzbuh.zzbug) {
                try {
                    // On IOException the default zzdl.zztl options stay in use, so a failed load
                    // does not prevent the pipeline from being built.
                    clientOptions = zzdl.zza(zzbkt);
                } catch (IOException e) {
                    Log.e("ObjectDetectorImpl", "Failed to get ClassifierClientOptions: ", e);
                }
            }

            // zzbue equal to 2 selects the zzdl.zzb pipeline. Any other value selects zzdl.zzc,
            // whose source call takes the extra 300000L argument.
            if (zzbuh.zzbue == 2) {
                zzbui = zza(
                        zzdl.zzb(
                                zzdl.zza(zzbkt, zzbuh.zzbuf, clientOptions)));
            } else {
                zzbui = zza(
                        zzdl.zzc(
                                zzdl.zza(zzbkt, zzbuh.zzbuf, clientOptions, 300000L)));
            }
        }

        zzbui.start();
    }

    /**
     * Stops the pipeline.
     */
    @Override
    public void stop() {
        // Calling stop() before the pipeline exists does nothing. zzbui is not cleared, so a later
        // start() reuses it.
        if (zzbui != null) {
            zzbui.stop();
        }
    }

    private static zzax zza(final zzaz pipeline) {
        return new zzax(pipeline, "mlkitcommonpipeline");
    }
}
