/*
 * Checks under Robolectric how the detector's zzc turns detections given to zzax into results for
 * a wrapped Frame. The first test sets two detections on a frame rotated 90 degrees, then checks
 * each result's box, tracking id, confidence, entity id and category. The second test wraps a null
 * frame and expects no results. metadata copies a frame's width, height, rotation and timestamp
 * into the second argument of zzc.
 */
package com.google.firebase.ml.vision.objects

import android.graphics.Bitmap
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.firebase_ml.zzea
import com.google.android.gms.internal.firebase_ml.zzfs
import com.google.android.gms.internal.firebase_ml.zzft
import com.google.android.gms.internal.firebase_ml.zzsb
import com.google.android.gms.vision.Frame
import com.google.android.libraries.vision.visionkit.pipeline.zzax
import com.google.firebase.ml.vision.objects.internal.ObjectDetectorOptionsParcel
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ObjectDetectorTest {

    private val detector = zzb(RuntimeEnvironment.getApplication(), ObjectDetectorOptionsParcel(1, true, true))

    private fun metadata(frame: Frame) =
        frame.metadata.let { zzsb(it.width, it.height, it.rotation, it.timestampMillis) }

    @Test
    fun detectionsComeOutWithBoxesTurnedUprightAndClassIdsAsCategories() {
        zzax.setDetections(zzft(listOf(
            zzfs(zzea(10f, 20f, 30f, 40f), 7L, listOf(zzfs.zza("/m/02wbm", 0.9f))),
            zzfs(zzea(0f, 0f, 100f, 200f), null, listOf(zzfs.zza("/m/0unknown", 0.5f))))))
        // With the 100x200 bitmap turned 90 degrees, the expected boxes live in a 200x100 upright
        // space. Reading the first detection's numbers as corner (10, 20) with size 30 by 40 gives
        // corners (10, 20) and (40, 60). These map to (180, 10) and (140, 40), which are ordered
        // as 140, 10, 180, 40.
        val frame = Frame.Builder()
            .setBitmap(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888))
            .setRotation(Frame.ROTATION_90)
            .build()

        // Destructuring takes the results in the order the detections were set, and it throws if
        // fewer than two come back.
        val (food, other) = detector.zzc(ObjectWrapper.wrap(frame), metadata(frame))

        // 90 degrees clockwise on a 100x200 frame: (x, y) -> (200 - y, x).
        assertArrayEquals(intArrayOf(140, 10, 180, 40), food.boundingBox)
        assertEquals(7, food.trackingId)
        assertEquals(0.9f, food.confidence)
        assertEquals("/m/02wbm", food.entityId)
        assertEquals(3, food.category)
        // The full-frame box has corners (0, 0) and (100, 200), which map to (200, 0) and (0, 100)
        // and so fill the upright 200x100 frame.
        assertArrayEquals(intArrayOf(0, 0, 200, 100), other.boundingBox)
        // The second detection was set without a tracking id; its 0.5 confidence is expected to be
        // dropped and its entity id and category to come out as asserted below.
        assertNull(other.trackingId)
        assertNull(other.confidence)
        assertEquals("/m/0bl9f", other.entityId)
        assertEquals(0, other.category)
    }

    @Test
    fun aNullFrameGivesNoResult() {
        val frame = Frame.Builder().setBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)).build()

        // Casting null through the Class object yields a null typed as Frame, which compiles where
        // a plain null would not.
        val none = Frame::class.java.cast(null) // wrap() is annotated non-null

        // The metadata still comes from a real 10x10 frame, so the empty result can only come from
        // the null frame.
        assertEquals(0, detector.zzc(ObjectWrapper.wrap(none), metadata(frame)).size)
    }
}
