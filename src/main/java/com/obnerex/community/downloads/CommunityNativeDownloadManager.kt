/*
 * Starts a native download of a file identified by a record id, choosing what to do from the
 * current user's state. A guest gets a login dialog: its buttons record markers, and the proceed
 * button starts authentication. For a logged-in user, a DownloadRequestProcessor resolves the id
 * and field type into a URL, file name and MIME type. A downloadable result goes to Android's
 * DownloadManager with a bearer token header, then a snackbar and a success marker follow. An
 * unsupported or failed result records an error marker and throws. Each step that needs a token
 * suspends on the user manager's rest client flow until a client with an auth token appears.
 */
package com.obnerex.community.downloads

import android.net.Uri
import java.net.URL
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Context
import com.obnerex.community.R
import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.app.snack
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.MarkerManager
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.marker.mark
import com.obnerex.community.marker.markError
import com.obnerex.community.marker.markWarn
import com.obnerex.community.marker.setErrorReason
import com.obnerex.community.sdk.User
import com.obnerex.community.sdk.UserManager
import com.obnerex.community.sfdcid.SfdcId
import com.obnerex.community.uri.androidUri
import com.salesforce.androidsdk.rest.RestClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private fun URL.toUri(): Uri = Uri.parse(toString())

class CommunityNativeDownloadManager(
    private val activity: CommunitiesWebviewActivity,
    private val userManager: UserManager,
    private val markerScope: MarkerScope<GlobalMarker>
) : MarkerScope<GlobalMarker> by markerScope, NativeDownloadManager {

    override suspend fun enqueue(id: SfdcId, fieldType: String?) {
        val user = userManager.user

        // The user is read once, so a login that finishes during this call does not change the
        // branch taken; any state other than Guest or LoggedIn returns without recording a marker.
        when (user) {
            is User.Guest -> {
                promptForLogin()
                // Returns right after the dialog is shown, so no download is attempted later in
                // this call, even if the user then logs in.
                return
            }

            is User.LoggedIn -> {
                val client = loggedInRestClient()
                val processor = DownloadRequestProcessor(activity, client, user, markerScope)
                when (val result = processor.findFile(id, fieldType)) {
                    is FindDownloadableResult.Downloadable -> {
                        val downloadManager =
                            activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                        val url = result.url
                        // The notification stays visible while the download runs and after it
                        // completes, and both Wi-Fi and mobile networks are allowed.
                        val request = DownloadManager.Request(url.androidUri)
                            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
                            .setMimeType(result.mimeType)
                            .setTitle(result.fileName)

                        // The token is taken from a second wait on the rest client flow, not from
                        // the client passed to the processor, so it comes from whichever tokened
                        // client the flow yields at this point.
                        downloadManager.enqueue(
                            request
                                .addRequestHeader(
                                    "Authorization",
                                    """Bearer ${loggedInRestClient().authToken}"""
                                )
                        )

                        notifyDownloadStarted()
                        mark(GlobalMarker.NativeDownloadsEnqueuedFileInAndroidDownloadManager)
                    }

                    is FindDownloadableResult.Unsupported -> {
                        markError(GlobalMarker.NativeDownloadsEnqueuedFileInAndroidDownloadManager)
                        // Unsupported and Error results record the same error marker; only the
                        // exception message tells them apart.
                        throw Exception("UnsupportedFile")
                    }

                    is FindDownloadableResult.Error -> {
                        markError(GlobalMarker.NativeDownloadsEnqueuedFileInAndroidDownloadManager)
                        throw Exception("Error")
                    }
                    else -> Unit
                }
            }

            else -> return
        }
    }

    private suspend fun notifyDownloadStarted() {
        val downloadMessage = activity.getString(R.string.downloadStarted)
        downloadMessage.snack(activity.binding.coordinator, 4000)
    }

    // Switches to the main dispatcher because Android requires the dialog to be built and shown on
    // the UI thread.
    private suspend fun promptForLogin() = withContext(Dispatchers.Main) {
        mark(GlobalMarker.NativeDownloadsPromptedLogin)
        // The activity is the coroutine scope for the button callbacks, so the marker coroutines
        // they launch run in the activity's scope.
        val scope = activity
        AlertDialog.Builder(activity, R.style.AlertDialogCustom).setMessage(R.string.download_log_in_message)
            .setCancelable(true)
            .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                scope.launch {
                    markWarn(GlobalMarker.NativeDownloadsStartedLogin) {
                        setErrorReason("UserPressedNoOnDialog")
                    }
                }
                dialog.dismiss()
            }
            .setPositiveButton(R.string.download_log_in_proceed) { dialog, _ ->
                dialog.dismiss()
                // The dialog is dismissed first, then the login-started marker is recorded in a
                // launched coroutine, and authentication is started with a null argument.
                scope.launch(block = CommunityNativeDownloadManagerStartedLoginClosure(this@CommunityNativeDownloadManager))
                activity.authenticate(null)
            }.show()
    }

    // Waits for a rest client that already carries an auth token.
    private suspend fun loggedInRestClient(): RestClient =
        userManager.restClient.filterNotNull().filter { it.authToken != null }.first()
}
