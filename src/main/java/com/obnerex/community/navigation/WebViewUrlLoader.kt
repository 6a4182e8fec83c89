/*
 * Declares suspending calls to load a URI or open a record.
 */
package com.obnerex.community.navigation

import java.net.URI

interface WebViewUrlLoader {

    suspend fun loadUrl(url: URI)

    suspend fun openRecord(pageRef: String)
}
