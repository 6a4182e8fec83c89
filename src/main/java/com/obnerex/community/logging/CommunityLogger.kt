/*
 * Implements the app's Logger by forwarding error, warning and info messages to the Salesforce
 * hybrid logger under one fixed tag. Each message is prefixed with the simple name of the calling
 * class. Creating an instance sets both the Mobile SDK and Cordova log levels to INFO. The error
 * and warning overloads that take an exception run the message and the printed stack trace through
 * a redactor. The info overload with an exception passes the raw message and the exception object
 * straight to the logger.
 */
package com.obnerex.community.logging

import com.obnerex.community.interfaces.Logger
import com.obnerex.community.sdk.CommunitySDKManager
import com.obnerex.community.sfdcid.GdprRedactor
import com.salesforce.androidsdk.analytics.logger.SalesforceLogger
import com.salesforce.androidsdk.phonegap.util.SalesforceHybridLogger
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import kotlin.Lazy
import org.apache.cordova.LOG

class CommunityLogger(private val lazySdkManager: Lazy<CommunitySDKManager>) : Logger {

    companion object {
        private const val TAG = "CommunityApp"

        @Suppress("SpellCheckingInspection")
        private const val PLACEHOLDER = "[Unknown source]"
    }

    /**
     * Built to keep four characters unredacted, anchored at the end, and to target user IDs only.
     * The same instance serves every call.
     */
    private val redactor: GdprRedactor = GdprRedactor.builder()
            .nonRedactedLength(4)
            .anchorNonRedacted(GdprRedactor.Anchor.END)
            .redactUserIdsOnly(true)
            .build()

    init {
        setMobileSdkLogLevel()
        setCordovaLogLevel()
    }

    private fun setMobileSdkLogLevel() {
        SalesforceHybridLogger.setLogLevel(SalesforceLogger.Level.INFO)
    }

    private fun setCordovaLogLevel() {
        LOG.setLogLevel(LOG.INFO)
    }

    private fun getStackTrace(): String {
        return try {
            val trace = Throwable().stackTrace
            // Frame 0 is this method, frame 1 is the e/w/i override that called it, and frame 2 is
            // that override's caller. This only holds while the overrides call getStackTrace
            // directly. For example, com.app.MainActivity$onCreate$1 becomes MainActivity.
            val source = if (trace.size >= 3) trace[2].className else PLACEHOLDER
            source.substringAfterLast('.').substringBefore('$')
        } catch (_: Throwable) {
            PLACEHOLDER
        }
    }

    override fun e(message: String) {
	SalesforceHybridLogger.e(TAG, "${getStackTrace()}: $message")
    }

    override fun e(message: String, exception: Throwable) {
	SalesforceHybridLogger.e(TAG, "${getStackTrace()}: ${redactor.redactAll(message)}\n${redactException(exception)}")
    }

    override fun w(message: String) {
	SalesforceHybridLogger.w(TAG, "${getStackTrace()}: $message")
    }

    override fun w(message: String, exception: Throwable) {
	SalesforceHybridLogger.w(TAG, "${getStackTrace()}: ${redactor.redactAll(message)}\n${redactException(exception)}")
    }

    override fun i(message: String) {
	SalesforceHybridLogger.i(TAG, "${getStackTrace()}: $message")
    }

    override fun i(message: String, exception: Throwable) {
	SalesforceHybridLogger.i(TAG, "${getStackTrace()}: $message", exception)
    }

    /**
     * Prints the whole trace, including causes, into an in-memory buffer, then redacts the
     * resulting text as one string.
     */
    private fun redactException(t: Throwable): String {
        ByteArrayOutputStream().let {
            val ps = PrintStream(it)
            t.printStackTrace(ps)
            return redactor.redactAll(it.toString())
        }
    }
}
