/*
 * Loads by LoadUrlMode, opens a record from a start URI, and resets.
 */
package com.obnerex.community.navigation.urlloader

import java.net.URI

interface UrlLoader2 {

    suspend fun loadUrl(mode: LoadUrlMode): LoadUrlResult

    suspend fun openRecord(pageRef: String, startPage: URI): OpenRecordResult

    suspend fun reset()
}
