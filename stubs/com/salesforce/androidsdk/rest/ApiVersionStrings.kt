// Stand-in for the Salesforce Mobile SDK's ApiVersionStrings: the REST API version and the paths built on it.
package com.salesforce.androidsdk.rest

import android.content.Context

object ApiVersionStrings {
    const val VERSION_NUMBER = "v55.0"

    @JvmStatic
    fun getVersionNumber(context: Context?): String = VERSION_NUMBER

    @JvmStatic
    fun getBaseSObjectPath(): String = "/services/data/$VERSION_NUMBER/sobjects/"
}
