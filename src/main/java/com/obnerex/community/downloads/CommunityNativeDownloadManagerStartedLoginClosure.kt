package com.obnerex.community.downloads

import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.mark

import kotlinx.coroutines.CoroutineScope

// Records that the native downloads flow has started the login prompt.
internal class CommunityNativeDownloadManagerStartedLoginClosure(
    private val manager: CommunityNativeDownloadManager
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is unused. The marker is recorded through the manager.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        manager.mark(GlobalMarker.NativeDownloadsStartedLogin)
    }
}
