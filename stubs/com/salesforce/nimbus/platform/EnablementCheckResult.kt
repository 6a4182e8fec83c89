// Stand-in for Nimbus platform's EnablementCheckResult, written from this project's plugins: whether a
// service may run, and why not.
package com.salesforce.nimbus.platform

class EnablementCheckResult(val enabled: Boolean, val error: String? = null)
