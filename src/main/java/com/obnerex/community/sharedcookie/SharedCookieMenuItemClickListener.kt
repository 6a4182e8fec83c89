/*
 * Handles top app bar clicks. Only openInBrowser is consumed, and it hands the current page to an
 * external VIEW intent; any other item returns false for default handling.
 */
package com.obnerex.community.sharedcookie

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.obnerex.community.R

class SharedCookieMenuItemClickListener(
    private val context: Context,
    private val viewModel: SharedCookieViewModel
) : Toolbar.OnMenuItemClickListener {

    /**
     * Handle menu clicks from the top app bar.
     *
     * @return True if the menu item was handled, false otherwise.
     */
    override fun onMenuItemClick(menuItem: MenuItem): Boolean = with(menuItem) {
        when (itemId) {
            R.id.openInBrowser -> {
                onOpenInBrowser()
                true
            }
            else -> false
        }
    }

    /**
     * Acts only when the latest state is Success; during Load, or before any state exists, the tap
     * does nothing.
     */
    private fun onOpenInBrowser() {
        val state = viewModel.state.value
        if (state is SharedCookieState.Success) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(state.location)))
        }
    }
}
