package com.obnerex.community.errorcheck

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.ContentViewCallback
import com.obnerex.community.R
import com.obnerex.community.databinding.UxCheckSnackbarBinding
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.GlobalMarkerScope
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.marker.mark
import com.obnerex.community.view.awaitClick
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * An error check snackbar with a message, an optional action button and a close button.
 *
 * When the user dismisses the snackbar by swiping it away or by tapping the close button,
 * a corresponding marker is set.
 */
class UxCheckSnackbar(
  private val activityScope: CoroutineScope,
  markerScope: MarkerScope<GlobalMarker>,
  parent: CoordinatorLayout,
  private val binding: UxCheckSnackbarBinding,
  contentViewCallback: com.google.android.material.snackbar.ContentViewCallback
) :
  BaseTransientBottomBar<UxCheckSnackbar>(
    parent,
    binding.root,
    contentViewCallback
  ),
  MarkerScope<GlobalMarker> by markerScope {

  companion object {
    /**
     * Makes a [UxCheckSnackbar] within the given [CoordinatorLayout].
     */
    fun make(scope: CoroutineScope, parent: CoordinatorLayout): UxCheckSnackbar {
      val binding = UxCheckSnackbarBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
      )

      return UxCheckSnackbar(
        activityScope = scope,
        markerScope = GlobalMarkerScope, // independent of Activity!
        parent = parent,
        binding = binding,
        contentViewCallback = NoExtraAnimationContentViewCallback
      )
    }
  }

  init {
    duration = LENGTH_INDEFINITE

    // force snackbar to have no side padding because we have a shadow image
    view.setPadding(0, 0, 0, 0)

    view.background = ContextCompat.getDrawable(parent.context, R.drawable.ux_check_snackbar_shadow)

    // some magic numbers to define margins around Snackbar
    with(view.layoutParams as CoordinatorLayout.LayoutParams) {
      // These values are raw pixels, so the visible margins change with screen density.
      setMargins(/* left = */
        32,
        /* top= */
        0,
        /* right= */
        32,
        /* bottom= */
        256
      )
      height = ViewGroup.LayoutParams.WRAP_CONTENT
      width = ViewGroup.LayoutParams.MATCH_PARENT
      view.layoutParams = this
    }

    // upon tapping "close" button, dismiss the snackbar
    activityScope.launch {
      // A tap reports DISMISS_EVENT_MANUAL, which the callback below turns into the close-button
      // marker.
      binding.close.awaitClick()
      dispatchDismiss(BaseCallback.DISMISS_EVENT_MANUAL)
    }

    // increase hit box size for close button view. the offset values have no special meaning
    (binding.close.parent as View).post {
      // Posted so the button has been laid out first, since its hit rect would be empty before
      // layout. For example, a 48×48 px button gets a 112×112 px touch area.
      val hitRect = Rect()
      binding.close.getHitRect(hitRect)
      hitRect.left -= 32
      hitRect.top -= 32
      hitRect.right += 32
      hitRect.bottom += 32
      val expandedArea = TouchDelegate(hitRect, binding.close)
      (binding.close.parent as View).touchDelegate = expandedArea
    }

    addCallback(object : BaseCallback<UxCheckSnackbar>() {

      override fun onDismissed(transientBottomBar: UxCheckSnackbar, event: Int) {
        // Only a swipe or the close button sets a marker. Timeouts, the action and dismissals from
        // code set none.
        when (event) {
          DISMISS_EVENT_SWIPE -> activityScope.launch {
            mark(GlobalMarker.ErrorCheckDismissedBySwipe)
          }
          DISMISS_EVENT_MANUAL -> activityScope.launch {
            mark(GlobalMarker.ErrorCheckDismissedByCloseButton)
          }
        }
      }
    })
  }

  fun setModeSuccess(message: CharSequence) {
    // This is the only mode that dismisses itself. All other modes stay until they are dismissed.
    duration = LENGTH_LONG
    binding.message.text = message
    binding.message.setCompoundDrawablesRelativeWithIntrinsicBounds(
      R.drawable.ic_ux_check_snackbar_success, 0, 0, 0
    )
    binding.message.visibility = View.VISIBLE
    binding.action.visibility = View.GONE
  }

  /**
   * You must manually call [show] after setting up the mode.
   */
  fun setModeAction(buttonTitle: CharSequence, message: CharSequence? = null) {
    duration = LENGTH_INDEFINITE

    // A null message leaves the previous text and its visibility unchanged.
    if (message != null) {
      binding.message.text = message
    }

    // Clears any success icon that an earlier setModeSuccess left behind.
    binding.message.setCompoundDrawablesRelative(null, null, null, null)
    binding.action.text = buttonTitle
    binding.action.visibility = View.VISIBLE
  }

  fun setModeMessage(message: CharSequence) {
    duration = LENGTH_INDEFINITE
    binding.message.text = message
    binding.message.setCompoundDrawablesRelative(null, null, null, null)
    binding.message.visibility = View.VISIBLE
    binding.action.visibility = View.GONE
  }

  /**
   * Dismisses the Snackbar if it is shown or queued and suspends until it has been dismissed.
   */
  suspend fun awaitDismiss() = suspendCoroutine<Unit> { continuation ->
    if (isShownOrQueued) {
      addCallback(object : BaseCallback<UxCheckSnackbar>() {
        override fun onDismissed(transientBottomBar: UxCheckSnackbar, event: Int) {
          // Removed before resuming so that a later dismissal cannot resume the same continuation
          // a second time, which would throw.
          removeCallback(this)
          continuation.resume(Unit)
        }
      })
      // ACTION is used so the init callback, which marks only SWIPE and MANUAL, sets no marker for
      // a dismissal made from code.
      dispatchDismiss(BaseCallback.DISMISS_EVENT_ACTION)
    } else {
      continuation.resume(Unit)
    }
  }

  /**
   * Suspends until the Snackbar has been shown.
   */
  suspend fun awaitShow() = suspendCoroutine<Unit> { continuation ->
    if (isShownOrQueued) {
      // This also resumes at once when the bar is only queued, so it may not be visible yet.
      continuation.resume(Unit)
    } else {
      addCallback(object : BaseCallback<UxCheckSnackbar>() {
        override fun onShown(transientBottomBar: UxCheckSnackbar) {
          removeCallback(this)
          continuation.resume(Unit)
        }
      })
      show()
    }
  }

  /**
   * Shows the Snackbar in action mode and suspends until the action button is clicked.
   */
  suspend fun awaitAction(buttonTitle: CharSequence, message: CharSequence? = null) {
    setModeAction(buttonTitle, message)
    show()
    // Returns on the first click without dismissing the bar.
    binding.action.awaitClick()
  }
}
