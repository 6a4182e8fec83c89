/*
 * Supplies the push token that initIfNeeded fetches on Dispatchers.IO. It uses the facade's
 * firebase serverToken and asserts that the manager's configuration is non-null, which
 * initIfNeeded has already checked.
 */
package com.obnerex.community.app

import com.google.firebase.iid.FirebaseInstanceId
import kotlinx.coroutines.CoroutineScope

internal class MarketingCloudManagerFirebaseTokenClosure(
    private val manager: MarketingCloudManager
) : suspend (CoroutineScope) -> String? {
    // Fetches the token through `FirebaseInstanceId.getToken(senderId, "FCM")`
    // instead of `FirebaseMessaging.getToken`
    override suspend fun invoke(scope: CoroutineScope): String? =
        FirebaseInstanceId.getInstance()
            .getToken(manager.marketingCloud!!.firebase.serverToken, "FCM")
}
