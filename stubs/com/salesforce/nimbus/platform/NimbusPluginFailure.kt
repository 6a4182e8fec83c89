// Stand-in for Nimbus platform's NimbusPluginFailure, written from this project's plugins: a failure a
// plugin reports when a task ends.
package com.salesforce.nimbus.platform

interface NimbusPluginFailure {
    val localizedMessage: String
}
