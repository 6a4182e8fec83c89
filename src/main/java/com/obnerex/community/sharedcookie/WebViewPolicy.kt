/*
 * Immutable value holder for five boolean switches and an integer mixed-content mode setting.
 */
package com.obnerex.community.sharedcookie

data class WebViewPolicy(
    val enableFileAccess: Boolean,
    val enableContentAccess: Boolean,
    val enableGeolocation: Boolean,
    val enableJavaScript: Boolean,
    val mixedContentMode: Int,
    val domStorageEnabled: Boolean
)
