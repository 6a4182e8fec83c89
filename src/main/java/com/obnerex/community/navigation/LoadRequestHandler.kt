/*
 * Turns a LoadRequest into the resulting UrlLoaderState, suspending while loading.
 */
package com.obnerex.community.navigation

interface LoadRequestHandler {
  suspend fun load(request: LoadRequest): UrlLoaderState
}
