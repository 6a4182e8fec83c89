/*
 * Sets a more-menu row's icon from the payload string, converted to a drawable with the adapter's
 * activity.
 */
package com.obnerex.community.navigation

import kotlinx.coroutines.CoroutineScope

internal class NavUiLoaderPresenterNavMoreItemAdapterSetIconClosure(
  private val holder: NavUiLoaderPresenter.NavMoreItemAdapter.NavMoreItemViewHolder,
  private val payload: String,
  private val adapter: NavUiLoaderPresenter.NavMoreItemAdapter
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    holder.iconImageView.setImageDrawable(payload.toDrawable(adapter.activity))
  }
}
