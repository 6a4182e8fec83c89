/*
 * Status result: the singleton Ok, or an Error holding a value of any type.
 */
package com.obnerex.community.interfaces

sealed class JsonStatusResult(val ok: Boolean) {
  object Ok : JsonStatusResult(true)
  data class Error<T>(val errorType: T) : JsonStatusResult(false)
}
