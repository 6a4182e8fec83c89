package com.obnerex.community.navigation.urlloader

import java.net.URI

/**
 * OpenedRecord carries both the page reference that was asked for and the URL that was opened.
 */
sealed class OpenRecordResult {
    /**
     * Opened record because page was found successfully.
     */
    data class OpenedRecord(val pageRef: String, val url: URI) : OpenRecordResult()

    /**
     * Navigated to login because auth checks failed.
     */
    object AuthRequired : OpenRecordResult()

    /**
     * User is not logged in, or webview is currently loading, so [openRecord] was ignored.
     *
     * Call [openRecord] when logged in.
     */
    sealed class RecordNotOpened : OpenRecordResult() {
        object Opening : OpenRecordResult()
        object NotOpened : OpenRecordResult()
    }
}
