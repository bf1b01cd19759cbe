/*
 * Holds the root LinearLayout and four child views of the activity_delete_account layout: a back
 * button, a delete text, a confirm edit field, and its hint label. inflate creates the layout and
 * passes its root to bind. bind finds the four views by ID and either returns the binding or
 * throws for the first ID it cannot find.
 */
package com.priratra.globallibs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.priratra.globallibs.R;

/**
 * Typed references for the activity_delete_account layout, written by hand in the style of a generated
 * ViewBinding, with a LinearLayout as root.
 */
public final class ActivityDeleteAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final EditText etConfirm;

  @NonNull
  public final TextView tvConfirmHint;

  /**
   * Private, so each instance comes from bind, after all four lookups have succeeded.
   */
  private ActivityDeleteAccountBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull TextView btnDelete, @NonNull EditText etConfirm, @NonNull TextView tvConfirmHint) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDelete = btnDelete;
    this.etConfirm = etConfirm;
    this.tvConfirmHint = tvConfirmHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that inflate returns the layout's root and not parent. When attachToParent
    // is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if etConfirm is missing, btnBack and btnDelete are found first, id then holds
   * R.id.etConfirm, and the message names etConfirm. tvConfirmHint is never looked up.
   */
  @NonNull
  public static ActivityDeleteAccountBinding bind(@NonNull View rootView) {
    // A view that is absent breaks out of this block with id holding the ID just tried. The throw
    // below reports it by resource name.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }
      id = R.id.btnDelete;
      TextView btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }
      id = R.id.etConfirm;
      EditText etConfirm = rootView.findViewById(id);
      if (etConfirm == null) {
        break missingId;
      }
      id = R.id.tvConfirmHint;
      TextView tvConfirmHint = rootView.findViewById(id);
      if (tvConfirmHint == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityDeleteAccountBinding((LinearLayout) rootView, btnBack, btnDelete,
          etConfirm, tvConfirmHint);
    }
    // Reports the ID as package:type/entry text rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
