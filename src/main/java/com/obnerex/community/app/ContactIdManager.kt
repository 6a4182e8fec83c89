/*
 * Looks up a user's contact id on the IO dispatcher by fetching that user's sObject over REST and
 * reading its ContactId field.
 */
package com.obnerex.community.app

import com.obnerex.community.sdk.UserManager
import com.obnerex.community.sdk.sendSync
import com.salesforce.androidsdk.rest.ApiVersionStrings
import com.salesforce.androidsdk.rest.RestRequest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun getContactIdIfAvailable(
    userId: String,
    userManager: UserManager = GlobalServices.userManager
) = withContext(Dispatchers.IO) {
    val request = RestRequest(
        RestRequest.RestMethod.GET,
        "${ApiVersionStrings.getBaseSObjectPath()}user/$userId",
    )
    val response = userManager.sendSync(request)
    // opt gives null for a missing field, and a JSON null is dropped by takeUnless, so both cases
    // yield a null id rather than the text "null".
    val contactId =
        response.asJSONObject().opt("ContactId")
            .takeUnless { it == JSONObject.NULL }?.toString()
    // Logs only whether an id was found, never the id itself.
    GlobalServices.logger.i("contactIdAvailable=${contactId != null}")
    ContactId(contactId)
}
