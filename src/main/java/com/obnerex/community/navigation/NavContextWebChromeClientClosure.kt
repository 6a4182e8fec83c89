/*
 * Defers creating the CommunityWebChromeClient until invoke, so the client is wired to whatever
 * engine the NavContext holds at that time.
 */
package com.obnerex.community.navigation

import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.interfaces.Logger
import com.obnerex.community.webview.CommunityWebChromeClient
import com.obnerex.community.webview.CommunityWebViewEngine

/**
 * Creates a [CommunityWebChromeClient] backed by the [CommunityWebViewEngine] held by a
 * [NavContext].
 */
internal class NavContextWebChromeClientClosure(
    private val activityContract: CommunitiesWebviewActivity,
    private val logger: Logger,
    private val navContext: NavContext,
) : () -> CommunityWebChromeClient {
    /**
     * Each call returns a new client with the context's engine as its parent.
     */
    override fun invoke(): CommunityWebChromeClient = CommunityWebChromeClient(
        activity = activityContract,
        logger = logger,
        parentEngine = navContext.engine
    )
}
