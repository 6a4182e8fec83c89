/*
 * Prepares a context's web view and attaches the context's root view to the activity's web view
 * collection.
 */
package com.obnerex.community.navigation

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlinx.coroutines.CoroutineScope

internal class NavUiLoaderPresenterAddToActivityClosure(
  private val navContext: NavContext,
  private val presenter: NavUiLoaderPresenter,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val webView = navContext.webView.value

    // The web view starts hidden, gets a freshly generated id and is sized to fill its parent
    // frame.
    webView.visibility = View.GONE
    webView.id = View.generateViewId()
    webView.layoutParams = FrameLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT
    )

    // The index check keeps the root view from being added twice, and index 0 places it before the
    // existing children in drawing order.
    if (presenter.activity.binding.webViewCollection.indexOfChild(navContext.rootView.value) == -1)
      presenter.activity.binding.webViewCollection.addView(navContext.rootView.value, 0)
  }
}
