/*
 * A suspending contract for loading a URL or opening a record, each returning a loader state, plus
 * a reset.
 */
package com.obnerex.community.navigation

import java.net.URI

interface UrlLoader {
    suspend fun loadUrl(url: URI? = null): UrlLoaderState
    suspend fun openRecord(pageRef: String, startPage: URI): UrlLoaderState
    suspend fun reset()
}
