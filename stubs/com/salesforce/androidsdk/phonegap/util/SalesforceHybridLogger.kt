// Stand-in for the Salesforce Mobile SDK's SalesforceHybridLogger: the hybrid app's logger, the
// "SalesforceHybrid" component of SalesforceLogger (logcat only until the SDK manager exists).
package com.salesforce.androidsdk.phonegap.util

import android.util.Log
import com.salesforce.androidsdk.analytics.logger.SalesforceLogger
import com.salesforce.androidsdk.app.SalesforceSDKManager

object SalesforceHybridLogger {
    private const val COMPONENT_NAME = "SalesforceHybrid"

    @Volatile
    private var level = SalesforceLogger.Level.INFO

    @JvmStatic
    fun setLogLevel(level: SalesforceLogger.Level) {
        this.level = level
        logger()?.logLevel = level
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, message: String, e: Throwable? = null) = log(SalesforceLogger.Level.ERROR, tag, message, e)

    @JvmStatic
    @JvmOverloads
    fun w(tag: String, message: String, e: Throwable? = null) = log(SalesforceLogger.Level.WARN, tag, message, e)

    @JvmStatic
    @JvmOverloads
    fun i(tag: String, message: String, e: Throwable? = null) = log(SalesforceLogger.Level.INFO, tag, message, e)

    private fun log(level: SalesforceLogger.Level, tag: String, message: String, e: Throwable?) {
        val logger = logger()
        if (logger != null) {
            logger.log(level, tag, message, e)
        } else if (level <= this.level) {
            Log.println(if (level == SalesforceLogger.Level.ERROR) Log.ERROR else if (level == SalesforceLogger.Level.WARN) Log.WARN else Log.INFO,
                tag, if (e == null) message else message + "\n" + Log.getStackTraceString(e))
        }
    }

    private fun logger(): SalesforceLogger? = SalesforceSDKManager.getInstance()?.appContext
        ?.let { SalesforceLogger.getLogger(COMPONENT_NAME, it).apply { logLevel = level } }
}
