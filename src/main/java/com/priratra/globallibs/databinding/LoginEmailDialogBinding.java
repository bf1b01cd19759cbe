/*
 * Holds the children of R.layout.login_email_dialog in public final fields, so callers reach each
 * view without repeated lookups. The inflate overloads build the hierarchy, detached or added to a
 * parent, and pass its root to bind. bind can also wrap a hierarchy inflated elsewhere. It looks
 * up ten required children in a fixed order and throws on the first one absent, so a constructed
 * binding never holds a null reference. getRoot returns the ConstraintLayout that bind was given.
 */
package com.priratra.globallibs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.priratra.globallibs.R;
import com.priratra.globallibs.ui.view.AgreeUserAgreement;

public final class LoginEmailDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AgreeUserAgreement agreeUserAgreement;

  @NonNull
  public final FrameLayout back;

  @NonNull
  public final TextView btnGetvcode;

  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final EditText editEmail;

  @NonNull
  public final EditText editVcode;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final View view;

  /**
   * Private, so the only way to get an instance is through bind, after every lookup has succeeded.
   */
  private LoginEmailDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AgreeUserAgreement agreeUserAgreement, @NonNull FrameLayout back,
      @NonNull TextView btnGetvcode, @NonNull TextView btnLogin, @NonNull EditText editEmail,
      @NonNull EditText editVcode, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout linearLayout2, @NonNull TextView textView3, @NonNull View view) {
    this.rootView = rootView;
    this.agreeUserAgreement = agreeUserAgreement;
    this.back = back;
    this.btnGetvcode = btnGetvcode;
    this.btnLogin = btnLogin;
    this.editEmail = editEmail;
    this.editVcode = editVcode;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.textView3 = textView3;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginEmailDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginEmailDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the result as the layout's root instead of the parent. The
    // root is then added by hand, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.login_email_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginEmailDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // findViewById searches rootView and all its descendants. The checks run in declaration order,
    // so if both back and btn_login are absent, the block exits with id still set to R.id.back,
    // and only back is reported.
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

      id = R.id.btn_getvcode;
      TextView btnGetvcode = rootView.findViewById(id);
      if (btnGetvcode == null) {
        break missingId;
      }

      id = R.id.btn_login;
      TextView btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.edit_email;
      EditText editEmail = rootView.findViewById(id);
      if (editEmail == null) {
        break missingId;
      }

      id = R.id.edit_vcode;
      EditText editVcode = rootView.findViewById(id);
      if (editVcode == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = rootView.findViewById(id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a ConstraintLayout. Any other view type throws
      // ClassCastException here, even if it contains every id.
      return new LoginEmailDialogBinding((ConstraintLayout) rootView, agreeUserAgreement, back,
          btnGetvcode, btnLogin, editEmail, editVcode, linearLayout, linearLayout2, textView3,
          view);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the missing view rather than printing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
