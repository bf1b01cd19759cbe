/*
 * Holds typed references to the simple_message layout's title and message TextViews under a
 * LinearLayout root. Both inflate methods end in bind. bind finds messageText and then titleText
 * by id, and builds the binding only when both exist. Otherwise it throws with the missing id's
 * name.
 */
package com.velritec.officer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.velritec.officer.R;

/**
 * Typed references for the simple_message layout, written by hand in the style of a generated
 * ViewBinding, with a LinearLayout as root.
 */
public final class SimpleMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView titleText;

  private SimpleMessageBinding(@NonNull LinearLayout rootView, @NonNull TextView messageText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // This form inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView is used instead of letting the inflater attach; with attachToParent true, a null
    // parent would fail here.
    View root = inflater.inflate(R.layout.simple_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleMessageBinding bind(@NonNull View rootView) {
    int id;
    // messageText is checked before titleText, so when both are missing, only messageText is
    // named.
    missingId: {
      id = R.id.messageText;
      TextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }
      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // This cast requires the root view to be a LinearLayout.
      return new SimpleMessageBinding((LinearLayout) rootView, messageText, titleText);
    }
    // getResourceName turns the id kept from the failed lookup into its full resource name for the
    // error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
