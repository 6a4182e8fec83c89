package com.obnerex.community.webview

import android.view.KeyEvent
import android.view.View
import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.interfaces.Logger
import com.salesforce.androidsdk.phonegap.ui.SalesforceWebView
import com.salesforce.androidsdk.phonegap.ui.SalesforceWebViewEngine
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * The salesforce sdk WebView
 *
 * Ensures the WebView is destroyed properly
 *
 * @property activity  the CommunitiesWebviewActivity we're within.
 */
public class CommunityWebView(
    val activity: CommunitiesWebviewActivity,
    private val logger: Logger
) : SalesforceWebView(activity), LoadingView, CoroutineScope {

    private val delegate = CoroutineScope(Dispatchers.IO)
    override val coroutineContext: CoroutineContext
        get () = delegate.coroutineContext

    /** True when the WebView has had destroy() called. */
    var isDestroyed = false
        private set

    public override var loadingIndicator: View? = null

    /** done loading, hide the progress bar */
    public override fun hideLoadingIndicator() {
        loadingIndicator?.visibility = View.GONE
    }

    /** loading has started -- show the progress bar */
    public override fun showLoadingIndicator() {
        loadingIndicator?.visibility = View.VISIBLE
    }

    /**
     * The engine's WebViewClient is never installed.
     */
    override fun setWebViewClient(parentEngine: SalesforceWebViewEngine) {
        /* override nothing! */
    }

    /** The overriden backbutton handler */
    public override fun dispatchKeyEvent(keyEvent: KeyEvent): Boolean {
        // Back is not consumed here, so it passes on to the activity instead of moving back in the
        // page history.
        return if (keyEvent.keyCode == KeyEvent.KEYCODE_BACK) {
            false
        } else {
            super.dispatchKeyEvent(keyEvent)
        }
    }

    /** Be kinda strict with the detach */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A cancelled scope stays cancelled, so after a detach this scope can't start work again,
        // even if the view is reattached.
        cancel()
    }

    public override fun destroy() {
        // Set before super.destroy() so that evaluateJavaScript calls arriving during or after
        // teardown get WebViewDestroyed.
        isDestroyed = true
        cancel()
        super.destroy()
    }

    /**
     * @property path relative to the assets folder.
     */
    public suspend fun evaluateJavaScript(path: File): EvaluationResult = withContext(Dispatchers.IO) {
        resources.assets.open(path.toString()).bufferedReader().use {
            it.readText()
        }
    }.let { script -> evaluateJavaScript(script) }

    /**
     *
     * Evaluates JavaScript in the context of the currently displayed page.
     * The resulting string is wrapped in the returned EvaluationResult.
     *
     * @param script the JavaScript to evaluate.
     */
    public suspend fun evaluateJavaScript(script: String): EvaluationResult {

        // Checked before switching threads, so calls after destroy() never reach the destroyed
        // view.
        if (isDestroyed) {
            logger.w("JavaScript could not be evaluated because the WebView has been destroyed.")
            return EvaluationResult.Error.WebViewDestroyed
        }

        // WebView.evaluateJavascript must run on the main thread, whatever dispatcher the caller
        // uses.
        return withContext(Dispatchers.Main) {
            // The callback can arrive after the caller was cancelled; resuming a cancelled
            // continuation is ignored, so the late result is dropped.
            suspendCancellableCoroutine<EvaluationResult> { coroutine ->
                evaluateJavascript(script) { jsResult: String? ->
                    val result = when {
                        // Null and "" both map to Empty; any other string is kept unparsed.
                        jsResult.isNullOrEmpty() -> EvaluationResult.JavaScript.Empty
                        else -> EvaluationResult.JavaScript.Object(jsResult)
                    }
                    coroutine.resume(result)
                }
            }
        }
    }

    sealed class EvaluationResult {
        sealed class Error : EvaluationResult() {
            /** The evaluateJavaScript() call was made after the WebView was destroyed. It has not been executed. */
            object WebViewDestroyed : Error()
        }

        sealed class JavaScript : EvaluationResult() {
            /** The operations were performed, but returned null or an empty string */
            object Empty : JavaScript()

            /** The result is the returned *unparsed* json string. */
            data class Object(val data: String) : JavaScript()
        }
    }
}
