/*
 * Preloads a tab by having the candidate's navigation context load its URL in Location mode.
 */
package com.obnerex.community.navigation

import com.obnerex.community.navigation.urlloader.LoadUrlMode
import kotlinx.coroutines.CoroutineScope

internal class NavUiLoaderPresenterPreloadTabClosure(
  private val candidate: FreezeCandidate
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    candidate.navContext.loadUrl(LoadUrlMode.Location)
  }
}
