package com.obnerex.community.activity

import android.net.Uri

const val SESSION_REFRESH_PLACEHOLDER_URL = "https://session-refresh-placeholder"

val String.containsSessionRefreshPlaceholder: Boolean
  get() {
    val containsPlaceholder =
      contains(SESSION_REFRESH_PLACEHOLDER_URL)

    // A plain substring match already suffices, skipping URI parsing.
    if (containsPlaceholder) return true

    // The placeholder may also sit in the retURL query parameter, either as is or encoded.

    return try {
      Uri.parse(this)
          .getQueryParameter("retURL")
          ?.let {
            it.contains(SESSION_REFRESH_PLACEHOLDER_URL)
                || Uri.decode(it).contains(SESSION_REFRESH_PLACEHOLDER_URL)
          }
          ?: false
    } catch (ignore: Throwable) {
      false
    }
  }
