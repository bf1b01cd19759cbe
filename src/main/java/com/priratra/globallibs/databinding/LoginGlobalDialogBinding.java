/*
 * Holds the five required children of R.layout.login_global_dialog, under a ConstraintLayout root,
 * in public final fields. Both inflate paths produce a root and hand it to bind. bind checks each
 * child in turn and throws on the first missing one, so a binding exists only when all five were
 * found.
 */
package com.priratra.globallibs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.priratra.globallibs.R;
import com.priratra.globallibs.ui.view.AgreeUserAgreement;

public final class LoginGlobalDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AgreeUserAgreement agreeUserAgreement;

  @NonNull
  public final FrameLayout back;

  /**
   * Unlike the email and phone bindings, btnLogin here is an ImageView, so callers cannot treat it
   * as a TextView.
   */
  @NonNull
  public final ImageView btnLogin;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView toEmailLogin;

  private LoginGlobalDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AgreeUserAgreement agreeUserAgreement, @NonNull FrameLayout back,
      @NonNull ImageView btnLogin, @NonNull TextView textView3, @NonNull TextView toEmailLogin) {
    this.rootView = rootView;
    this.agreeUserAgreement = agreeUserAgreement;
    this.back = back;
    this.btnLogin = btnLogin;
    this.textView3 = textView3;
    this.toEmailLogin = toEmailLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginGlobalDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginGlobalDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. It is added to separately so the returned view is
    // this layout's root, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.login_global_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginGlobalDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups go in a fixed order. If to_email_login is the only absent id, the four earlier finds
    // succeed and the error names to_email_login.
    missingId: {
      id = R.id.agreeUserAgreement;
      AgreeUserAgreement agreeUserAgreement = rootView.findViewById(id);
      if (agreeUserAgreement == null) {
        break missingId;
      }

      id = R.id.back;
      FrameLayout back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_login;
      ImageView btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.to_email_login;
      TextView toEmailLogin = rootView.findViewById(id);
      if (toEmailLogin == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new LoginGlobalDialogBinding((ConstraintLayout) rootView, agreeUserAgreement, back,
          btnLogin, textView3, toEmailLogin);
    }
    // The resource name, not the raw integer id, goes into the message, so the failure points at
    // the layout entry to check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
