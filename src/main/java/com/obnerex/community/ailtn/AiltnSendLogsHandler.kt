/*
 * Sends stored AILTN analytics events to the web page and settles them once the page answers.
 * sendEventPayload tags the payload with a new transaction ID, which the event store records, and
 * passes both to a JavaScript function in the current web view. handlePayloadResponse then deletes
 * that transaction's events, or clears every recorded transaction when no ID comes back.
 */
package com.obnerex.community.ailtn

import android.text.TextUtils
import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.interfaces.Logger
import com.obnerex.community.webview.CommunityWebView
import kotlinx.coroutines.launch
import java.util.UUID

class AiltnSendLogsHandler(
    val logger: Logger,
    private val activity: CommunitiesWebviewActivity,
    private val eventStoreManager: CommunityEventStoreManager
) {

    fun sendEventPayload() {
        val transactionId = UUID.randomUUID().toString()
        // Nothing is sent when no payload is built, for example when there are no events or
        // building it failed.
        eventStoreManager.buildAllEventsPayload(transactionId)?.toString()?.let { eventsPayload ->
            activity.launch {
                val response = activity.currentNavDelegate
                    .getWebView()
                    .evaluateJavaScript("mycommunities.nativejsapi.sendAILTNData($eventsPayload, '$transactionId')")
                when (response) {
                    is CommunityWebView.EvaluationResult.JavaScript.Object ->
                        logger.i("AILTN Payload [$transactionId] sent. Response: ${response.data}.")
                    is CommunityWebView.EvaluationResult.JavaScript.Empty ->
                        logger.i("AILTN Payload [$transactionId] sent. No response.")
                    else -> logger.e("Error sending AILTN logs: $response")
                }
            }
        }
    }

    fun handlePayloadResponse(txnId: String?) {
        if (TextUtils.isEmpty(txnId)) {
            eventStoreManager.cleanupStore()
        } else {
            // The !! is reached only for a non-empty ID, so the ID is never null here.
            eventStoreManager.deleteEvents(txnId!!)
        }
    }
}
