/*
 * Wraps the progress_bar layout and exposes its ProgressBar together with its root LinearLayout,
 * using the same path of inflate and then bind, where bind throws if indeterminateBar is missing.
 */
package com.obnerex.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnerex.community.R;

public final class ProgressBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar indeterminateBar;

  @NonNull
  public final LinearLayout layoutToHide;

  private ProgressBarBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar indeterminateBar,
      @NonNull LinearLayout layoutToHide) {
    this.rootView = rootView;
    this.indeterminateBar = indeterminateBar;
    this.layoutToHide = layoutToHide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds to the parent only when asked, so bind always receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // indeterminateBar is the only view found by lookup, so it is the only id that can appear in
      // the missing-view message.
      id = R.id.indeterminateBar;
      ProgressBar indeterminateBar = ViewBindings.findChildViewById(rootView, id);
      if (indeterminateBar == null) {
        break missingId;
      }

      // layoutToHide is not looked up by id: it is the root itself, so layoutToHide and getRoot()
      // return the same LinearLayout object.
      LinearLayout layoutToHide = (LinearLayout) rootView;

      // The cast fails with ClassCastException if the root is not a LinearLayout.
      return new ProgressBarBinding((LinearLayout) rootView, indeterminateBar, layoutToHide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
