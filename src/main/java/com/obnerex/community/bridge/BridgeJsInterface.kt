/*
 * Exposes one method to page JavaScript that turns an action name plus JSON text into a Promise.
 * ActionDispatcher parses the input, and each failure is logged and returned as a rejected
 * promise. A parsed action runs inside promiseManager.promise, either queueing a record download
 * or showing a URI through the activity.
 */
package com.obnerex.community.bridge

import android.webkit.JavascriptInterface
import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.downloads.NativeDownloadManager
import com.obnerex.community.interfaces.JsInterface
import com.obnerex.community.interfaces.Logger
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.sdk.UserManager

class BridgeJsInterface(
    private val logger: Logger,
    private val activity: CommunitiesWebviewActivity,
    private val userManager: UserManager,
    private val promiseManager: BridgePromiseManager,
    private val actionDispatcher: ActionDispatcher,
    private val nativeDownloadManager: NativeDownloadManager,
    private val markerScope: MarkerScope<GlobalMarker>
) : JsInterface {

    override val jsName = "_NativeBridge"

    /**
     * This is called from JavaScript through the annotation, so Kotlin code has no callers.
     */
    @Suppress("unused")
    @JavascriptInterface
    fun invokeNative(actionName: String, actionData: String): Promise<*> =
        when (val result = actionDispatcher.dispatch(actionName, actionData)) {
            is ActionDispatcher.DispatchResult.Ok -> onActionOk(result.action)
            is ActionDispatcher.DispatchResult.InvalidJson -> {
                logger.e("Promise rejected due to invalid JSON", result.error)
                // Both failure paths return a rejected promise instead of throwing back into the
                // page.
                promiseManager.reject(result.error)
            }
            ActionDispatcher.DispatchResult.InvalidAction -> {
                logger.e("Promise rejected due to invalid action: $actionName")
                promiseManager.reject(Throwable("No action \"$actionName\" found."))
            }
        }

    /**
     * The when is exhaustive over the sealed Action, so adding a subclass requires a new branch
     * here.
     */
    private fun onActionOk(action: Action): Promise<Any> = when (action) {
        is Action.DownloadFile -> promiseManager.promise {
            // fieldType strips a trailing "__Body__s", so "Note__Body__s" becomes "Note"; a null
            // fieldId passes null.
            nativeDownloadManager.enqueue(
                action.recordId,
                fieldType = action.fieldId
                    ?.fieldType
            )
        }
        is Action.NavigateToExternalUri -> promiseManager.promise {
            activity.nativeNavigationManager.show(action.uri)
        }
    }
}
