/*
 * Classifies a URI by ordered checks: frontdoor, mobile auth redirect and SSO URLs give FrontDoor,
 * and logout URLs give Logout. Relative or http URLs go to ManagedUrlManager, and any other URI
 * becomes External.
 */
package com.obnerex.community.uri

import com.salesforce.androidsdk.util.AuthConfigUtil

class MatchLocationManagerImpl(
  private val managedUrlManager: ManagedUrlManager
) : MatchLocationManager {
  override fun matchLocation(uri: String, authConfig: AuthConfigUtil.MyDomainAuthConfig?): Location2 {
    // Runs before the logout check, so a URI that matches both yields FrontDoor.
    if (uri.contains("frontdoor.jsp") 
      || uri.contains("/services/identity/mobileauthredirect")
      || isSsoUrl(uri, authConfig)) {
      return Location2.FrontDoor
    } 
    if (uri.contains("/secur/logout.jsp")) {
      return Location2.Logout
    }

    if (uri.startsWith('/') or uri.startsWith("http", ignoreCase = true) or uri.startsWith("https", ignoreCase = true)) {
      return managedUrlManager.resolve(uri)
    }

    return Location2.Managed.External(uri)
  }
}
