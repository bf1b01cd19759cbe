/*
 * Holds typed references to the layout_file_permission layout: a button and a text view, both
 * TextViews, under a LinearLayout root. The inflate methods create the layout and then call bind.
 * bind checks requestButton first, then requestText, and throws on the first one missing. Once
 * built, a binding's fields never change.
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
 * Typed references for the layout_file_permission layout, written by hand in the style of a generated
 * ViewBinding, with a LinearLayout as root.
 */
public final class LayoutFilePermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView requestButton;

  @NonNull
  public final TextView requestText;

  private LayoutFilePermissionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView requestButton, @NonNull TextView requestText) {
    this.rootView = rootView;
    this.requestButton = requestButton;
    this.requestText = requestText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFilePermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFilePermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does it, and it needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_file_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFilePermissionBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block early keeps id at the failed lookup. Reaching the return means both views
    // were found.
    missingId: {
      id = R.id.requestButton;
      TextView requestButton = rootView.findViewById(id);
      if (requestButton == null) {
        break missingId;
      }
      id = R.id.requestText;
      TextView requestText = rootView.findViewById(id);
      if (requestText == null) {
        break missingId;
      }

      // Any root that is not a LinearLayout makes this cast throw ClassCastException.
      return new LayoutFilePermissionBinding((LinearLayout) rootView, requestButton, requestText);
    }
    // If requestText is missing, id is R.id.requestText, and its resource name goes into the
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
