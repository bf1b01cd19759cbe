/*
 * Binds the login_china_dialog layout, giving typed access to an agreement view, a back container
 * and three text views under a ConstraintLayout root. inflate creates the tree and passes it to
 * bind; bind looks up each of the five IDs in order and either returns a binding or throws
 * NullPointerException naming the first one it could not find.
 */
package com.priratra.globallibs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.priratra.globallibs.R;
import com.priratra.globallibs.ui.view.AgreeUserAgreement;

public final class LoginChinaDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the project's AgreeUserAgreement view, so the layout must use that class at this ID;
   * a view of another class there passes the null check but fails the assignment with
   * ClassCastException.
   */
  @NonNull
  public final AgreeUserAgreement agreeUserAgreement;

  /**
   * back is a FrameLayout here, not the LinearLayout used under the same ID in the feedback
   * layout.
   */
  @NonNull
  public final FrameLayout back;

  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView toPhoneLogin;

  private LoginChinaDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AgreeUserAgreement agreeUserAgreement, @NonNull FrameLayout back,
      @NonNull TextView btnLogin, @NonNull TextView textView3, @NonNull TextView toPhoneLogin) {
    this.rootView = rootView;
    this.agreeUserAgreement = agreeUserAgreement;
    this.back = back;
    this.btnLogin = btnLogin;
    this.textView3 = textView3;
    this.toPhoneLogin = toPhoneLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginChinaDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginChinaDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies only layout parameters; attaching is done below and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.login_china_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginChinaDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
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
      TextView btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.to_phone_login;
      TextView toPhoneLogin = rootView.findViewById(id);
      if (toPhoneLogin == null) {
        break missingId;
      }

      // All five lookups passed; the root is cast to ConstraintLayout, which throws if the
      // layout's top view is another type.
      return new LoginChinaDialogBinding((ConstraintLayout) rootView, agreeUserAgreement, back,
          btnLogin, textView3, toPhoneLogin);
    }
    // Resolves the failed ID to a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
