/*
 * Gives typed access to the views of the biometric lock screen, whose root is a LinearLayout
 * holding four buttons, a button bar, an icon and two text views. Both inflate overloads build the
 * layout without attaching it, optionally add it to a parent by hand, and then call bind. bind
 * looks up each child by id in a fixed order. It returns a binding only if every view is found;
 * otherwise it throws and names the first id that was missing, so a binding's fields are never
 * null.
 */
package com.obnerex.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnerex.community.R;

public final class ActivityBiometricLockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button biometricBrowserButton;

  @NonNull
  public final LinearLayout biometricButtonBar;

  @NonNull
  public final TextView biometricDescription;

  @NonNull
  public final ImageView biometricIcon;

  @NonNull
  public final Button biometricLogoutButton;

  @NonNull
  public final Button biometricPasscodeButton;

  @NonNull
  public final Button biometricRetryButton;

  @NonNull
  public final Button biometricSettingsButton;

  @NonNull
  public final TextView biometricStatus;

  private ActivityBiometricLockBinding(@NonNull LinearLayout rootView,
      @NonNull Button biometricBrowserButton, @NonNull LinearLayout biometricButtonBar,
      @NonNull TextView biometricDescription, @NonNull ImageView biometricIcon,
      @NonNull Button biometricLogoutButton, @NonNull Button biometricPasscodeButton,
      @NonNull Button biometricRetryButton, @NonNull Button biometricSettingsButton,
      @NonNull TextView biometricStatus) {
    this.rootView = rootView;
    this.biometricBrowserButton = biometricBrowserButton;
    this.biometricButtonBar = biometricButtonBar;
    this.biometricDescription = biometricDescription;
    this.biometricIcon = biometricIcon;
    this.biometricLogoutButton = biometricLogoutButton;
    this.biometricPasscodeButton = biometricPasscodeButton;
    this.biometricRetryButton = biometricRetryButton;
    this.biometricSettingsButton = biometricSettingsButton;
    this.biometricStatus = biometricStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBiometricLockBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling inflate with no parent and no attaching, so the layout is built on its
    // own and the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBiometricLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout's own root rather than the
    // parent, which is the view bind needs. Attaching is done below.
    View root = inflater.inflate(R.layout.activity_biometric_lock, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBiometricLockBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any null lookup breaks out of this labeled block to the error path below. The constructor is
    // reached only when all nine views are found.
    missingId: {
      id = R.id.biometricBrowserButton;
      Button biometricBrowserButton = ViewBindings.findChildViewById(rootView, id);
      if (biometricBrowserButton == null) {
        break missingId;
      }

      id = R.id.biometricButtonBar;
      LinearLayout biometricButtonBar = ViewBindings.findChildViewById(rootView, id);
      if (biometricButtonBar == null) {
        break missingId;
      }

      id = R.id.biometricDescription;
      TextView biometricDescription = ViewBindings.findChildViewById(rootView, id);
      if (biometricDescription == null) {
        break missingId;
      }

      // This id uses the resource name biometric_icon, while the field is named biometricIcon. A
      // layout change must keep this id.
      id = R.id.biometric_icon;
      ImageView biometricIcon = ViewBindings.findChildViewById(rootView, id);
      if (biometricIcon == null) {
        break missingId;
      }

      id = R.id.biometricLogoutButton;
      Button biometricLogoutButton = ViewBindings.findChildViewById(rootView, id);
      if (biometricLogoutButton == null) {
        break missingId;
      }

      id = R.id.biometricPasscodeButton;
      Button biometricPasscodeButton = ViewBindings.findChildViewById(rootView, id);
      if (biometricPasscodeButton == null) {
        break missingId;
      }

      id = R.id.biometricRetryButton;
      Button biometricRetryButton = ViewBindings.findChildViewById(rootView, id);
      if (biometricRetryButton == null) {
        break missingId;
      }

      id = R.id.biometricSettingsButton;
      Button biometricSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (biometricSettingsButton == null) {
        break missingId;
      }

      id = R.id.biometricStatus;
      TextView biometricStatus = ViewBindings.findChildViewById(rootView, id);
      if (biometricStatus == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. If the layout's root were of another type, this cast
      // would throw ClassCastException.
      return new ActivityBiometricLockBinding((LinearLayout) rootView, biometricBrowserButton,
          biometricButtonBar, biometricDescription, biometricIcon, biometricLogoutButton,
          biometricPasscodeButton, biometricRetryButton, biometricSettingsButton, biometricStatus);
    }
    // getResourceName turns the numeric id into its full resource name, which makes the exception
    // message readable. For example, a missing status view gives a message that ends with
    // id/biometricStatus.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
