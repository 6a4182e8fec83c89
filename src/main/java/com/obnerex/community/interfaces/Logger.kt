package com.obnerex.community.interfaces

interface Logger {
  fun i(message: String)
  fun i(message: String, exception: Throwable)
  fun w(message: String)
  fun w(message: String, exception: Throwable)
  fun e(message: String)
  fun e(message: String, exception: Throwable)
}
