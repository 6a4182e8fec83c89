/*
 * View binding for the fingerprint_dialog layout: a LinearLayout root with nine child views
 * (buttons, texts, an icon and containers). bind looks each child up by id in a fixed order and
 * stops at the first one it cannot find. It then throws NullPointerException naming that resource,
 * so a binding is only returned when all nine are present. inflate creates the view detached,
 * attaches it to the parent if asked, and then binds.
 */
package com.obnerex.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnerex.community.R;

public final class FingerprintDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button biometricBrowserButton;

  @NonNull
  public final RelativeLayout biometricContainer;

  @NonNull
  public final TextView biometricDescription;

  @NonNull
  public final ImageView biometricIcon;

  @NonNull
  public final Button biometricLogoutButton;

  @NonNull
  public final TextView biometricStatus;

  @NonNull
  public final LinearLayout buttonPanel;

  @NonNull
  public final Button openSettingsButton;

  @NonNull
  public final Button usePasscodeButton;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private FingerprintDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button biometricBrowserButton, @NonNull RelativeLayout biometricContainer,
      @NonNull TextView biometricDescription, @NonNull ImageView biometricIcon,
      @NonNull Button biometricLogoutButton, @NonNull TextView biometricStatus,
      @NonNull LinearLayout buttonPanel, @NonNull Button openSettingsButton,
      @NonNull Button usePasscodeButton) {
    this.rootView = rootView;
    this.biometricBrowserButton = biometricBrowserButton;
    this.biometricContainer = biometricContainer;
    this.biometricDescription = biometricDescription;
    this.biometricIcon = biometricIcon;
    this.biometricLogoutButton = biometricLogoutButton;
    this.biometricStatus = biometricStatus;
    this.buttonPanel = buttonPanel;
    this.openSettingsButton = openSettingsButton;
    this.usePasscodeButton = usePasscodeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FingerprintDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FingerprintDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params, but attaching waits until the addView below.
    View root = inflater.inflate(R.layout.fingerprint_dialog, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FingerprintDialogBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup, so the error path can name the view that was
    // missing.
    int id;
    // Each break jumps past the return to the error path, and control leaves the block normally
    // only through the return.
    missingId: {
      id = R.id.biometric_browser_button;
      // The lookup searches the root's descendants. The result is cast to the declared type, so a
      // view of the wrong type raises ClassCastException instead of the missing-view error.
      Button biometricBrowserButton = ViewBindings.findChildViewById(rootView, id);
      if (biometricBrowserButton == null) {
        break missingId;
      }

      id = R.id.biometric_container;
      RelativeLayout biometricContainer = ViewBindings.findChildViewById(rootView, id);
      if (biometricContainer == null) {
        break missingId;
      }

      id = R.id.biometric_description;
      TextView biometricDescription = ViewBindings.findChildViewById(rootView, id);
      if (biometricDescription == null) {
        break missingId;
      }

      id = R.id.biometric_icon;
      ImageView biometricIcon = ViewBindings.findChildViewById(rootView, id);
      if (biometricIcon == null) {
        break missingId;
      }

      id = R.id.biometric_logout_button;
      Button biometricLogoutButton = ViewBindings.findChildViewById(rootView, id);
      if (biometricLogoutButton == null) {
        break missingId;
      }

      id = R.id.biometric_status;
      TextView biometricStatus = ViewBindings.findChildViewById(rootView, id);
      if (biometricStatus == null) {
        break missingId;
      }

      id = R.id.buttonPanel;
      LinearLayout buttonPanel = ViewBindings.findChildViewById(rootView, id);
      if (buttonPanel == null) {
        break missingId;
      }

      id = R.id.open_settings_button;
      Button openSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (openSettingsButton == null) {
        break missingId;
      }

      id = R.id.use_passcode_button;
      Button usePasscodeButton = ViewBindings.findChildViewById(rootView, id);
      if (usePasscodeButton == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or the cast fails.
      return new FingerprintDialogBinding((LinearLayout) rootView, biometricBrowserButton,
          biometricContainer, biometricDescription, biometricIcon, biometricLogoutButton,
          biometricStatus, buttonPanel, openSettingsButton, usePasscodeButton);
    }
    // Turns the numeric id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
