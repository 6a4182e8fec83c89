/*
 * Registers a developer action under a name, replacing any existing one; its handler launches the
 * suspending block in the given scope.
 */
package com.obnerex.community.sdk

import com.salesforce.androidsdk.app.SalesforceSDKManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.LinkedHashMap

internal fun LinkedHashMap<String?, SalesforceSDKManager.DevActionHandler?>.addAction(
    name: String,
    scope: CoroutineScope,
    block: suspend () -> Unit,
) {
    put(name) {
        scope.launch { block() }
    }
}
