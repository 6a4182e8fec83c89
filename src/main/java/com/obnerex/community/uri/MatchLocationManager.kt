/*
 * Declares how a URI string, with an optional auth config, maps to a Location2.
 */
package com.obnerex.community.uri

import com.salesforce.androidsdk.util.AuthConfigUtil

interface MatchLocationManager {
  fun matchLocation(uri: String, authConfig: AuthConfigUtil.MyDomainAuthConfig?) : Location2
}
