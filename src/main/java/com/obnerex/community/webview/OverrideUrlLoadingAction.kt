package com.obnerex.community.webview

import com.obnerex.community.uri.Location2

/**
 * What to do with a URL the web view is about to load.
 */
sealed class OverrideUrlLoadingAction {
    data class ShowLocation(val location: Location2) : OverrideUrlLoadingAction()
    /**
     * Holds no URL, so one shared instance serves every such case.
     */
    object ShowErrorToast : OverrideUrlLoadingAction()
}
