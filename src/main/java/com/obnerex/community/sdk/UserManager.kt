package com.obnerex.community.sdk

import android.app.Activity
import com.salesforce.androidsdk.analytics.SalesforceAnalyticsManager
import com.salesforce.androidsdk.rest.RestClient
import kotlinx.coroutines.flow.StateFlow
import okhttp3.Request
import okhttp3.Response

interface UserManager {

    val authState: AuthState

    val user: User

    /**
     * This method is intended for limited internal usage; do not use it to access an analytics manager!
     */
    @Deprecated("This method is intended for limited internal usage; do not use it to access an analytics manager!")
    val analyticsManager: StateFlow<SalesforceAnalyticsManager?>

    /**
     * This method is intended for limited internal usage; do not use it to access a REST client!
     */
    @Deprecated("This method is intended for limited internal usage; do not use it to access a REST client!")
    val restClient: StateFlow<RestClient?>

    fun login()

    /**
     * Both parameters are optional: by default no front activity is passed and the login page is
     * shown.
     */
    suspend fun logout(frontActivity: Activity? = null, showLoginPage: Boolean = true)

    suspend fun refresh()

    suspend fun refreshSession()

    /**
     * The block builds an OkHttp request with the RestClient as receiver; the raw Response is
     * returned.
     */
    suspend fun sendSync(block: suspend RestClient.() -> Request): Response
}
