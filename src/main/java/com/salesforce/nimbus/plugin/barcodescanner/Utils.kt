package com.salesforce.nimbus.plugin.barcodescanner

import android.graphics.Rect

/**
 * Scales the dimensions of a Rect by given x and y ratios.
 *
 * @param xRation The ratio to scale the x-dimension by
 * @param yRation The ratio to scale the y-dimension by
 * @return A new Rect with scaled dimensions
 */
fun Rect.scaleRectBy(xRation: Float, yRation: Float) = Rect(
    (left * xRation).toInt(),
    (top * yRation).toInt(),
    (right * xRation).toInt(),
    (bottom * yRation).toInt()
)
