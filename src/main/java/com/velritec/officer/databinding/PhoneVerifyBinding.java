/*
 * Binds the phone_verify layout, a LinearLayout root holding nine required views. These are a
 * phone input and a code input, a send-code button and a submit button, a close image, and an
 * agreement checkbox with its text and two links. Entry is through inflate or bind: inflate
 * creates the tree from the layout resource and defers to bind, which resolves each ID in
 * declaration order and throws on the first one missing. The resulting object only carries
 * references; reading input, checking the box or wiring clicks is left to whoever holds it.
 */
package com.velritec.officer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.velritec.officer.R;

/**
 * Typed references for the phone_verify layout, written by hand in the style of a generated
 * ViewBinding, with a LinearLayout as root.
 */
public final class PhoneVerifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as CheckBox, so the view under this ID must be a CheckBox or a subclass. Any other view
   * type fails at the assignment in bind with ClassCastException.
   */
  @NonNull
  public final CheckBox agreeCheckBox;

  @NonNull
  public final TextView agreementText;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final TextView privacyLink;

  @NonNull
  public final TextView sendCodeButton;

  @NonNull
  public final TextView submitButton;

  @NonNull
  public final TextView userAgreementLink;

  private PhoneVerifyBinding(@NonNull LinearLayout rootView, @NonNull CheckBox agreeCheckBox,
      @NonNull TextView agreementText, @NonNull ImageView closeButton, @NonNull EditText codeInput,
      @NonNull EditText phoneInput, @NonNull TextView privacyLink, @NonNull TextView sendCodeButton,
      @NonNull TextView submitButton, @NonNull TextView userAgreementLink) {
    this.rootView = rootView;
    this.agreeCheckBox = agreeCheckBox;
    this.agreementText = agreementText;
    this.closeButton = closeButton;
    this.codeInput = codeInput;
    this.phoneInput = phoneInput;
    this.privacyLink = privacyLink;
    this.sendCodeButton = sendCodeButton;
    this.submitButton = submitButton;
    this.userAgreementLink = userAgreementLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the root element are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.phone_verify, parent, false);
    // Done after inflation rather than by the inflater, so the returned binding still wraps the
    // layout root; it throws if parent is null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneVerifyBinding bind(@NonNull View rootView) {
    // A view that is absent breaks out of this block with id holding the ID just tried. The throw
    // below reports it by resource name.
    int id;
    missingId: {
      // Lookups go in field declaration order. With codeInput and userAgreementLink both absent,
      // the message names codeInput, because the block is left at the first null.
      id = R.id.agreeCheckBox;
      CheckBox agreeCheckBox = rootView.findViewById(id);
      if (agreeCheckBox == null) {
        break missingId;
      }
      id = R.id.agreementText;
      TextView agreementText = rootView.findViewById(id);
      if (agreementText == null) {
        break missingId;
      }
      id = R.id.closeButton;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.codeInput;
      EditText codeInput = rootView.findViewById(id);
      if (codeInput == null) {
        break missingId;
      }
      id = R.id.phoneInput;
      EditText phoneInput = rootView.findViewById(id);
      if (phoneInput == null) {
        break missingId;
      }
      id = R.id.privacyLink;
      TextView privacyLink = rootView.findViewById(id);
      if (privacyLink == null) {
        break missingId;
      }
      id = R.id.sendCodeButton;
      TextView sendCodeButton = rootView.findViewById(id);
      if (sendCodeButton == null) {
        break missingId;
      }
      id = R.id.submitButton;
      TextView submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }
      id = R.id.userAgreementLink;
      TextView userAgreementLink = rootView.findViewById(id);
      if (userAgreementLink == null) {
        break missingId;
      }

      // Every local here is non-null, which is what lets the fields be marked @NonNull.
      return new PhoneVerifyBinding((LinearLayout) rootView, agreeCheckBox, agreementText,
          closeButton, codeInput, phoneInput, privacyLink, sendCodeButton, submitButton,
          userAgreementLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
