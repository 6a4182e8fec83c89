/*
 * Handles a click on an item in the more-tab menu by showing the matching tab, setting the toolbar
 * title to the item's menu name and closing the menu.
 */
package com.obnerex.community.navigation

import android.view.View
import kotlinx.coroutines.CoroutineScope

internal class NavUiLoaderPresenterMoreItemClickClosure(
  private val presenter: NavUiLoaderPresenter,
  private val position: Int,
  private val item: FreezeCandidate
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // More items come after the first maxTabCount - 1 tabs, so position 0 with maxTabCount 5 maps
    // to tab index 4.
    presenter.tabNavigator2.showLoadingView(presenter.maxTabCount - 1 + position)
    presenter.tabNavigator2.showTab(presenter.maxTabCount - 1 + position)
    presenter.tabNavigator2.homeTab()
    presenter.activity.binding.toolbar.visibility = View.VISIBLE
    presenter.activity.binding.toolbar.title = item.menuItem.name
    presenter.tabNavigator2.hideMoreTabMenu()
  }
}
