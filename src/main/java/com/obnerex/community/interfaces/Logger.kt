/*
 * Logging interface with i, w and e methods, each with an optional Throwable, plus an Intent-aware
 * i overload.
 */
package com.obnerex.community.interfaces

import android.content.Intent

interface Logger {
  fun i(message: String)
  fun i(message: String, exception: Throwable)
  fun w(message: String)
  fun w(message: String, exception: Throwable)
  fun e(message: String)
  fun e(message: String, exception: Throwable)
}

fun Logger.i(message: String, intent: Intent?) {
  // A null intent still logs, with a marker in place of the intent.
  if (intent == null) {
    i("$message: (null intent)")
  } else {
    val extras = intent.extras
    i("$message: $intent; extras=$extras")
  }
}
