/*
 * Turns a load request into a Loaded state by driving the web view and suspending on the callback
 * until each step finishes.
 */
package com.obnerex.community.navigation

class CommunityLoadRequestHandler(
    private val webViewUrlLoader: WebViewUrlLoader,
    private val urlLoaderCallback: UrlLoaderCallback
) : LoadRequestHandler {
    override suspend fun load(request: LoadRequest): UrlLoaderState.Loaded {
        return when (request) {
            is LoadRequest.PageUrl -> {
                webViewUrlLoader.loadUrl(request.url)
                // Page URLs wait for bootstrap, not JavaScript readiness, before reporting Loaded.
                urlLoaderCallback.awaitBootstrapped()
                UrlLoaderState.Loaded(LoadedResult.PageUrl(request.url))
            }
            is LoadRequest.PageRef -> {
                // The start page must load and its JavaScript be ready before openRecord;
                // readiness is awaited again so Loaded follows the record.
                webViewUrlLoader.loadUrl(request.startPage)
                urlLoaderCallback.awaitJSReady()
                webViewUrlLoader.openRecord(request.pageRef)
                urlLoaderCallback.awaitJSReady()

                UrlLoaderState.Loaded(LoadedResult.PageRef(request.pageRef))
            }
        }
    }
}
