package com.obnerex.community.faultcheck

import com.obnerex.community.interfaces.Logger
import com.obnerex.community.sdk.User
import com.obnerex.community.sdk.UserManager
import com.obnerex.community.sdk.sendSync
import com.salesforce.androidsdk.rest.ApiVersionStrings
import com.salesforce.androidsdk.rest.RestRequest

/**
 * Checks whether the logged-in user may use the org's REST API, which the community needs.
 */
class AccessFaultManager(
    private val userManager: UserManager,
    private val logger: Logger
) {

    /**
     * The outcome of [performApiAccessCheck].
     */
    sealed class AccessResult {
        /** The API can be used, or no user is logged in to check it for. */
        object OK : AccessResult()

        /** The API is disabled for the user or the org. */
        object NOACCESS : AccessResult()

        /** The check failed with another HTTP status. */
        object FAIL : AccessResult()

        /** The check could not be made. */
        object ERROR : AccessResult()
    }

    suspend fun performApiAccessCheck(): AccessResult {
        // Without a logged-in user there is nothing to check, so the API counts as usable.
        val user = userManager.user as? User.LoggedIn ?: return AccessResult.OK
        return try {
            // Reading the user's own record is enough to learn whether the REST API answers for
            // them.
            val response = userManager.sendSync(
                RestRequest(
                    RestRequest.RestMethod.GET,
                    "${ApiVersionStrings.getBaseSObjectPath()}user/${user.userAccount.userId}",
                )
            )
            when {
                response.isSuccess -> AccessResult.OK
                // 403 is taken to mean the API is disabled; any other failing status is FAIL.
                response.statusCode == 403 -> AccessResult.NOACCESS
                else -> AccessResult.FAIL
            }.also {
                if (it != AccessResult.OK) logger.w("The API access check failed with ${response.statusCode}.")
            }
        } catch (t: Throwable) {
            // Any failure to send the request becomes ERROR instead of reaching the caller.
            logger.w("The API access check could not be made.", t)
            AccessResult.ERROR
        }
    }
}
