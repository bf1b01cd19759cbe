/*
 * Binds the agree_agreement_view layout: its LinearLayout root, an ImageView checkbox and a text
 * view, resolved by ID in bind and fixed for the life of the instance.
 */
package com.priratra.globallibs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priratra.globallibs.R;

public final class AgreeAgreementViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * An ImageView rather than a CheckBox, so it holds no checked state; any on/off state must be
   * kept by the code that uses it.
   */
  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final TextView customTextView;

  private AgreeAgreementViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView checkbox,
      @NonNull TextView customTextView) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.customTextView = customTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgreeAgreementViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgreeAgreementViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens below, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.agree_agreement_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgreeAgreementViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups stop at the first absent view: if checkbox is missing, custom_text_view is never
    // searched and id keeps R.id.checkbox for the error.
    missingId: {
      id = R.id.checkbox;
      ImageView checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.custom_text_view;
      TextView customTextView = rootView.findViewById(id);
      if (customTextView == null) {
        break missingId;
      }

      return new AgreeAgreementViewBinding((LinearLayout) rootView, checkbox, customTextView);
    }
    // Converts the failed ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
