/*
 * Receives the outcome of UI loading: either native navigation built from freeze candidates, a
 * first URL and branding, or a single web view.
 */
package com.obnerex.community.navigation

import java.net.URI

interface UiLoaderPresenter {
    suspend fun onBuildNativeNavigationExperience(
        candidates: FreezeCandidates,
        firstUrl: URI,
        branding: NavBranding
    )

    suspend fun onBuildSingleWebViewExperience(first: NavContext)
}
