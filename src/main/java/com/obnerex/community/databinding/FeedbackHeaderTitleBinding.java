package com.obnerex.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnerex.community.R;

/**
 * A view binding class for the <code>feedback_header_title.xml</code> resource.
 */
public final class FeedbackHeaderTitleBinding implements ViewBinding {
  /**
   * Holds the header's root and its two child views. Each is found once in bind and kept.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView title;

  private FeedbackHeaderTitleBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.divider = divider;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate and bind a new instance of {@link FeedbackHeaderTitleBinding} from an inflater.
   * <p>
   * The bound view can then be used as the contents of fragment or similar.
   *
   * @return a new {@link FeedbackHeaderTitleBinding} instance bound to a new, inflated view
   * @see #inflate(LayoutInflater, ViewGroup, boolean)
   */
  @NonNull
  public static FeedbackHeaderTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate and bind a new instance of {@link FeedbackHeaderTitleBinding} from an inflater.
   *
   * @return a new {@link FeedbackHeaderTitleBinding} instance bound to a new, inflated view
   */
  @NonNull
  public static FeedbackHeaderTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand, so root is always the header view itself.
    // A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.feedback_header_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackHeaderTitleBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves id holding the missing view's ID. The exception therefore names
    // the first required child that is absent.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new FeedbackHeaderTitleBinding((LinearLayout) rootView, divider, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
