@file:JvmName("UserManagerKt")

package com.obnerex.community.sdk

import com.salesforce.androidsdk.rest.RestRequest
import com.salesforce.androidsdk.rest.RestResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Builds the request with the user's REST client and sends it on the IO dispatcher.
 */
suspend fun UserManager.sendSync(restRequest: RestRequest): RestResponse = withContext(Dispatchers.IO) {
    // This calls the member taking a RestClient lambda; its OkHttp Response is wrapped in a
    // RestResponse.
    RestResponse(sendSync {
        buildRequest(restRequest)
    })
}
