/*
 * Declares a suspending call that enqueues a download for an SfdcId; fieldType may be null.
 */
package com.obnerex.community.downloads

import com.obnerex.community.sfdcid.SfdcId

interface NativeDownloadManager {
    suspend fun enqueue(id: SfdcId, fieldType: String?)
}
