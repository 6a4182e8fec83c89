/*
 * Shows a full-window error dialog and lets the user either refresh the session and reload the
 * community, or log out. showAlertOnError starts display in the activity's coroutine scope.
 * display switches to the main thread, sizes the dialog root to the window's visible frame and
 * wires both buttons, each of which launches its work in the activity scope.
 */
package com.obnerex.community.webview

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.obnerex.community.R
import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.marker.SessionRefreshCause
import com.obnerex.community.marker.mark
import com.obnerex.community.marker.setCause
import com.obnerex.community.sessionrefresh.SessionRefreshManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InternalServerErrorAlert(
    private val activity: CommunitiesWebviewActivity,
    private val refreshManager: SessionRefreshManager) : MarkerScope<GlobalMarker> by GlobalServices.markerScope {

    /**
     * Uses the default showReload of false, so the reload button starts out hidden.
     */
    fun showAlertOnError(){
        activity.launch {
            display()
        }
    }

    suspend fun display(showReload: Boolean = false){
       withContext(Dispatchers.Main){
           mark(GlobalMarker.InternalServerErrorAlertDisplayed)
           val display = Rect()
           // The visible frame leaves out the areas covered by system bars.
           activity.window.decorView.getWindowVisibleDisplayFrame(display)
           val builder = AlertDialog.Builder(activity, R.style.Community_Safe_AlertDialogFullScreen)
           builder.setView(R.layout.internal_server_error_alert)
           // The dialog's views are inflated only once it is shown, so findViewById must come
           // after show().
           val errorAlert = builder.show()
           errorAlert.findViewById<ViewGroup>(R.id.ise_alert_root)?.let { internalServerErrorLayout ->
               val layoutParams = internalServerErrorLayout.layoutParams
               // For a visible frame of 1080 by 2160, the root is set to exactly that size and
               // fills the window.
               layoutParams.height = display.height()
               layoutParams.width = display.width()
               internalServerErrorLayout.layoutParams = layoutParams
           }
           errorAlert.findViewById<Button>(R.id.ise_alert_reload_button)?.let { button ->
               button.setOnClickListener {
                   activity.launch {
                       // refreshSession runs to completion before reloadCommunity, because both
                       // run in order inside this one coroutine.
                       mark(GlobalMarker.SessionRefreshMayStart){
                           setCause(SessionRefreshCause.InternalServerError)
                       }
                       GlobalServices.userManager.refreshSession()
                       activity.reloadCommunity()
                   }
                   // The dialog is dismissed right away, without waiting for the launched refresh.
                   errorAlert.dismiss()
               }
               // The listener is still attached when the button is hidden with GONE.
               button.visibility = if (showReload) View.VISIBLE else View.GONE
           }
           errorAlert.findViewById<Button>(R.id.ise_alert_logout_button)?.let { button ->
               button.setOnClickListener {
                   activity.launch {
                       GlobalServices.userManager.logout(activity, true)
                   }
                   errorAlert.dismiss()
               }
           }
       }
    }
}
