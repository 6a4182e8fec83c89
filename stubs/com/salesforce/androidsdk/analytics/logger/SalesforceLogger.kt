// Stand-in for the Salesforce Mobile SDK's SalesforceLogger: a component's logger writing to logcat and to
// its FileLogger at or above its level.
package com.salesforce.androidsdk.analytics.logger

import android.content.Context
import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

class SalesforceLogger private constructor(context: Context, val componentName: String) {

    enum class Level { OFF, ERROR, WARN, INFO, DEBUG, VERBOSE }

    @Volatile
    var logLevel: Level = Level.INFO

    val fileLogger = FileLogger(context, componentName)

    fun log(level: Level, tag: String, message: String, e: Throwable? = null) {
        if (level == Level.OFF || level > logLevel) return
        val text = if (e == null) message else message + "\n" + Log.getStackTraceString(e)
        Log.println(priority(level), tag, text)
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
        fileLogger.addLogLine("$time ${level.name} $tag: $text")
    }

    private fun priority(level: Level) = when (level) {
        Level.ERROR -> Log.ERROR
        Level.WARN -> Log.WARN
        Level.INFO -> Log.INFO
        Level.DEBUG -> Log.DEBUG
        else -> Log.VERBOSE
    }

    companion object {
        private val loggers = ConcurrentHashMap<String, SalesforceLogger>()

        @JvmStatic
        fun getLogger(componentName: String, context: Context): SalesforceLogger =
            loggers.getOrPut(componentName) { SalesforceLogger(context.applicationContext ?: context, componentName) }

        /** The components that have a logger. */
        @JvmStatic
        fun getComponents(): Set<String> = loggers.keys.toSet()
    }
}
