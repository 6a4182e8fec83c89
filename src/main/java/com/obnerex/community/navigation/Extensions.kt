/*
 * Decodes a Base64 string into a drawable on a background dispatcher, and recognizes the More tab
 * by comparing a menu item's id with MORE_TAB_ID.
 */
package com.obnerex.community.navigation

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Base64
import android.view.MenuItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun String.toDrawable(context: Context): Drawable {
  // Decoding happens on the IO dispatcher, so callers may suspend here from the main thread.
  return withContext(Dispatchers.IO) {
    val bytes = Base64.decode(this@toDrawable, Base64.DEFAULT)
    // decodeByteArray returns null when the bytes are not a recognizable image.
    val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    BitmapDrawable(context.resources, bitmap)
  }
}

// The "More" tab uses the item id -2.
internal fun MenuItem.isMoreTab() = itemId == MORE_TAB_ID
