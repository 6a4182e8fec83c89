/*
 * Gives typed access to a snackbar layout rooted in a ConstraintLayout, made up of an action
 * button, a progress bar and a text view. inflate builds the layout detached, adds it to the
 * parent only when asked, and hands it to bind. bind finds the three children in order and returns
 * a binding only if all are present. Otherwise it throws with the resource name of the first id
 * that was not found.
 */
package com.obnerex.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnerex.community.R;

public final class AnchoredSnackbarLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button snackbarAction;

  @NonNull
  public final ProgressBar snackbarProgressbar;

  @NonNull
  public final TextView snackbarText;

  private AnchoredSnackbarLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button snackbarAction, @NonNull ProgressBar snackbarProgressbar,
      @NonNull TextView snackbarText) {
    this.rootView = rootView;
    this.snackbarAction = snackbarAction;
    this.snackbarProgressbar = snackbarProgressbar;
    this.snackbarText = snackbarText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnchoredSnackbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the layout with no parent and nothing attached. The caller decides where the returned
    // root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnchoredSnackbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind needs. Asking
    // the inflater to attach would return the parent instead.
    View root = inflater.inflate(R.layout.anchored_snackbar_layout, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnchoredSnackbarLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A null result from any lookup breaks to the exception below, so a returned binding always
    // has all three views.
    missingId: {
      id = R.id.snackbar_action;
      Button snackbarAction = ViewBindings.findChildViewById(rootView, id);
      if (snackbarAction == null) {
        break missingId;
      }

      id = R.id.snackbar_progressbar;
      ProgressBar snackbarProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (snackbarProgressbar == null) {
        break missingId;
      }

      id = R.id.snackbar_text;
      TextView snackbarText = ViewBindings.findChildViewById(rootView, id);
      if (snackbarText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new AnchoredSnackbarLayoutBinding((ConstraintLayout) rootView, snackbarAction,
          snackbarProgressbar, snackbarText);
    }
    // The id is turned into its resource name so the NullPointerException says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
