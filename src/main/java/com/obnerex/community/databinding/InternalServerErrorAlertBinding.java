/*
 * View binding for the internal_server_error_alert layout. Four child views (a barrier, logout and
 * reload buttons, and a message) are looked up by id in a fixed order, and the first missing one
 * raises NullPointerException with its resource name. iseAlertRoot is the ConstraintLayout root
 * itself, so it is never looked up.
 */
package com.obnerex.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnerex.community.R;

public final class InternalServerErrorAlertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier buttonBarrier;

  @NonNull
  public final AppCompatButton iseAlertLogoutButton;

  @NonNull
  public final TextView iseAlertMessage;

  @NonNull
  public final AppCompatButton iseAlertReloadButton;

  @NonNull
  public final ConstraintLayout iseAlertRoot;

  private InternalServerErrorAlertBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier buttonBarrier, @NonNull AppCompatButton iseAlertLogoutButton,
      @NonNull TextView iseAlertMessage, @NonNull AppCompatButton iseAlertReloadButton,
      @NonNull ConstraintLayout iseAlertRoot) {
    this.rootView = rootView;
    this.buttonBarrier = buttonBarrier;
    this.iseAlertLogoutButton = iseAlertLogoutButton;
    this.iseAlertMessage = iseAlertMessage;
    this.iseAlertReloadButton = iseAlertReloadButton;
    this.iseAlertRoot = iseAlertRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InternalServerErrorAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InternalServerErrorAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached with the parent's layout params, then adds the view to the parent only
    // when asked. parent must not be null in that case.
    View root = inflater.inflate(R.layout.internal_server_error_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InternalServerErrorAlertBinding bind(@NonNull View rootView) {
    int id;
    // A break exits to the error path below with id still holding the lookup that failed.
    missingId: {
      id = R.id.buttonBarrier;
      // A view found with this id but of another type fails the cast with ClassCastException, not
      // with the missing-view error.
      Barrier buttonBarrier = ViewBindings.findChildViewById(rootView, id);
      if (buttonBarrier == null) {
        break missingId;
      }

      id = R.id.ise_alert_logout_button;
      AppCompatButton iseAlertLogoutButton = ViewBindings.findChildViewById(rootView, id);
      if (iseAlertLogoutButton == null) {
        break missingId;
      }

      id = R.id.ise_alert_message;
      TextView iseAlertMessage = ViewBindings.findChildViewById(rootView, id);
      if (iseAlertMessage == null) {
        break missingId;
      }

      id = R.id.ise_alert_reload_button;
      AppCompatButton iseAlertReloadButton = ViewBindings.findChildViewById(rootView, id);
      if (iseAlertReloadButton == null) {
        break missingId;
      }

      // The root view serves as iseAlertRoot without any lookup, so it can never be reported as
      // missing. It must be a ConstraintLayout, or the cast fails.
      ConstraintLayout iseAlertRoot = (ConstraintLayout) rootView;

      return new InternalServerErrorAlertBinding((ConstraintLayout) rootView, buttonBarrier,
          iseAlertLogoutButton, iseAlertMessage, iseAlertReloadButton, iseAlertRoot);
    }
    // The message names the first missing view, checked in the order barrier, logout button,
    // message, reload button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
