// Stand-in for Nimbus platform's NimbusNativeService, written from this project's plugins: a plugin's
// task reporting and logging through its logger delegate, and its enablement check.
package com.salesforce.nimbus.platform

interface NimbusNativeService {
    var loggerDelegate: NimbusLogger?
    val pluginId: String
    val pluginVersion: String

    /** Asked before each task; answers through its callback whether the service may run. */
    var enablementCheck: (((EnablementCheckResult) -> Unit) -> Unit)?

    fun nimbusTaskStarted(taskName: String?) {
        log(taskName, "started", NimbusLogLevel.INFO)
    }

    fun nimbusTaskEnded(taskName: String?, data: HashMap<String, Any>? = null, failure: NimbusPluginFailure? = null) {
        if (failure != null) {
            log(taskName, "failed - ${failure.localizedMessage}", NimbusLogLevel.ERROR)
        } else {
            log(taskName, if (data.isNullOrEmpty()) "ended" else "ended $data", NimbusLogLevel.INFO)
        }
    }

    fun log(name: String?, message: String?, level: NimbusLogLevel?) {
        loggerDelegate?.log(level ?: NimbusLogLevel.INFO, listOfNotNull(pluginId, pluginVersion.ifEmpty { null }, name).joinToString(" "), message.orEmpty())
    }

    fun serviceIsEnabled(): EnablementCheckResult {
        var result = EnablementCheckResult(enabled = true)
        enablementCheck?.invoke { result = it }
        return result
    }
}
