/*
 * Reports whether a URL contains the auth config's login page URL or any of its SSO URLs; a null
 * config or null lists give false.
 */
@file:JvmName("UriLocationManagerKt")

package com.obnerex.community.uri

import com.salesforce.androidsdk.util.AuthConfigUtil

internal fun isSsoUrl(url: String, authConfig: AuthConfigUtil.MyDomainAuthConfig?) = authConfig?.let {
  // For example, the SSO entry "/sso/start?rp=1" is reduced to "/sso/start", so any URL containing
  // that prefix matches.
  when {
    it.loginPageUrl?.let { loginPageUrl -> url.contains(loginPageUrl) } == true -> true
    // SSO URLs are compared without their query string
    it.ssoUrls?.any { ssoUrl -> url.contains(ssoUrl.split('?', limit = 2).first()) } == true -> true
    else -> false
  }
} ?: false
