package com.salesforce.nimbus.plugin.barcodescanner

import android.graphics.Rect

/**
 * Scales the dimensions of a Rect by given x and y ratios.
 *
 * @param xRatio The ratio to scale the x-dimension by
 * @param yRatio The ratio to scale the y-dimension by
 * @return A new Rect with scaled dimensions
 */
fun Rect.scaleRectBy(xRatio: Float, yRatio: Float) = Rect(
    (left * xRatio).toInt(),
    (top * yRatio).toInt(),
    (right * xRatio).toInt(),
    (bottom * yRatio).toInt()
)
