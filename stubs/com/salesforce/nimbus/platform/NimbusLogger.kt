// Stand-in for Nimbus platform's logger, written from this project's plugins: where a
// NimbusNativeService's task reports and log lines go.
package com.salesforce.nimbus.platform

enum class NimbusLogLevel { INFO, ERROR }

fun interface NimbusLogger {
    fun log(level: NimbusLogLevel, source: String, message: String)
}
