/*
 * Forwards to the MatchLocationManager held by GlobalServices; the auth config defaults to null,
 * which disables the SSO check.
 */
@file:JvmName("MatchLocationManagerKt")

package com.obnerex.community.uri

import com.obnerex.community.app.GlobalServices
import com.salesforce.androidsdk.util.AuthConfigUtil

fun matchLocation2(
  uri: String,
  authConfig: AuthConfigUtil.MyDomainAuthConfig? = null
) : Location2 = 
  GlobalServices.matchLocationManager.matchLocation(uri, authConfig)
