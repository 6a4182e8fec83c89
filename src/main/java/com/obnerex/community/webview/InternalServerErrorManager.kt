package com.obnerex.community.webview

import android.webkit.WebView
import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.marker.mark
import com.obnerex.community.marker.setAttributes

/**
 * Remembers the last HTTP error of a page load, and tells once the page's DOM is ready whether
 * it was an internal server error.
 */
class InternalServerErrorManager(
    activity: CommunitiesWebviewActivity,
    markerScope: MarkerScope<GlobalMarker>
) : MarkerScope<GlobalMarker> by markerScope {

    private var mimeType: String? = null
    private var statusCode: Int? = null

    /**
     * Keeps only the last HTTP error; a later error of the same load overwrites the earlier one.
     */
    fun onHttpError(mimeType: String?, statusCode: Int?) {
        this.mimeType = mimeType
        this.statusCode = statusCode
    }

    /** Returns true when the page that finished loading is an internal server error. */
    suspend fun onDomReady(view: WebView): Boolean {
        val error = (view as? CommunityWebView).parseInternalServerError(mimeType, statusCode)
        // Cleared on every DOM ready, error found or not, so an error is not carried over to the
        // next page.
        mimeType = null
        statusCode = null
        if (error == null) return false
        mark(GlobalMarker.InternalServerErrorDisplayed) {
            // A missing gack id is recorded as an empty string.
            setAttributes("gackId" to (error.gackId ?: ""))
        }
        return true
    }
}
