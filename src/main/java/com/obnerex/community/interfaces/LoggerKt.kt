package com.obnerex.community.interfaces

import android.content.Intent

fun Logger.i(message: String, intent: Intent?) {
  if (intent == null) {
    i("$message: (null intent)")
  } else {
    val extras = intent.extras
    i("$message: $intent; extras=$extras")
  }
}
