/*
 * Builds the tint and background selectors used for navigation items. Colors depend on view state,
 * and the theme's colorOnSurface is the fallback when no color is given.
 */
@file:JvmName("UiLoaderPresenterKt")

package com.obnerex.community.navigation

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.util.TypedValue

import androidx.core.graphics.ColorUtils

import com.obnerex.community.R

const val MORE_TAB_ID = -2

internal fun buildColorSelector(
    context: Context,
    activeColor: Int?,
    inactiveColor: Int?
): ColorStateList {
    // ColorStateList uses the first state set that matches. Checked-and-enabled must therefore
    // come before plain enabled, and the last entry covers disabled.
    val states = arrayOf(
        intArrayOf(android.R.attr.state_checked, android.R.attr.state_enabled),
        intArrayOf(android.R.attr.state_enabled),
        intArrayOf(-android.R.attr.state_enabled)
    )

    val typedValue = TypedValue()
    // The resolved attribute data is read directly as a color int.
    context.theme.resolveAttribute(R.attr.colorOnSurface, typedValue, true)
    val onSurface = typedValue.data

    return ColorStateList(
        states,
        intArrayOf(
            activeColor ?: onSurface,
            inactiveColor ?: ColorUtils.setAlphaComponent(onSurface, 138),
            ColorUtils.setAlphaComponent(onSurface, 54)
        )
    )
}

internal fun buildBackgroundColorSelector(color: Int): StateListDrawable =
    StateListDrawable().apply {
        // A pressed item shows black at alpha 54. Every other state falls through to the given
        // color, and the pressed color fades out over 200 ms.
        addState(
            intArrayOf(
                android.R.attr.state_pressed
            ),
            ColorDrawable(ColorUtils.setAlphaComponent(Color.BLACK, 54))
        )
        addState(intArrayOf(), ColorDrawable(color))
        setExitFadeDuration(200)
    }
