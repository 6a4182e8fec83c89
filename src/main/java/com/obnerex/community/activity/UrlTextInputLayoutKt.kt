/*
 * EditText helpers that delete everything up to and including the first "://" in the text. They
 * run on demand or whenever the field loses focus.
 */
@file:JvmName("UrlTextInputLayoutKt")

package com.obnerex.community.activity

import android.widget.EditText

internal fun EditText.removeSchemaOnLostFocus() {
    setOnFocusChangeListener { _, hasFocus ->
        if (hasFocus) {
            // Do nothing
        } else {
            removeSchema()
        }
    }
}

internal fun EditText.removeSchema() {
    text.delete(
            0,
            getSchemaLength(text.toString())
    )
}

private fun getSchemaLength(
        urlString: String
): Int {
    val splitIdx = 1
    val splits = urlString.split(
            delimiters = *arrayOf("://"),
            limit = splitIdx + 1
    )
    return if (splits.size == splitIdx + 1) {
        splits.first().length + "://".length
    } else {
        0
    }
}
