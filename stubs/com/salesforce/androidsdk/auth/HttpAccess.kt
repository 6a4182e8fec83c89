// Stand-in for the Salesforce Mobile SDK's HttpAccess: the shared OkHttp client the SDK's calls go through.
package com.salesforce.androidsdk.auth

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

class HttpAccess(val okHttpClient: OkHttpClient) {
    companion object {
        @JvmField
        val DEFAULT = HttpAccess(
            OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()
        )
    }
}
