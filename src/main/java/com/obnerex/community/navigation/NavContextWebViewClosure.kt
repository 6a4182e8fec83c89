/*
 * Holds the activity and logger so that a CommunityWebView can be created later by calling this
 * object as a function.
 */
package com.obnerex.community.navigation

import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.interfaces.Logger
import com.obnerex.community.webview.CommunityWebView

/**
 * Creates the [CommunityWebView] used by a [NavContext].
 */
internal class NavContextWebViewClosure(
    private val activity: CommunitiesWebviewActivity,
    private val logger: Logger,
) : () -> CommunityWebView {

    /**
     * Each call builds a new web view.
     */
    override fun invoke(): CommunityWebView = CommunityWebView(
        activity = activity,
        logger = logger,
    )
}
