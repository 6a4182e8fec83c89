/*
 * Interface whose implementers expose a jsName string.
 */
package com.obnerex.community.interfaces

interface JsInterface {
  val jsName: String
}
