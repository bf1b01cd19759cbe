/*
 * Binds the dialog_rateus layout, exposing three buttons and a clickable row under a FrameLayout
 * root. inflate creates the tree and passes it to bind, which must find all four IDs or throw
 * NullPointerException naming the first missing one.
 */
package com.priratra.globallibs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priratra.globallibs.R;

public final class DialogRateusBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnCancel;

  /**
   * btnClose is an ImageButton while btnCancel and btnFeedback are Buttons, so text-setting calls
   * only apply to the latter two.
   */
  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final Button btnFeedback;

  /**
   * Named like a button but typed as LinearLayout, so listeners go on the container and any text
   * inside it is not reachable through this field.
   */
  @NonNull
  public final LinearLayout btnRateus;

  private DialogRateusBinding(@NonNull FrameLayout rootView, @NonNull Button btnCancel,
      @NonNull ImageButton btnClose, @NonNull Button btnFeedback, @NonNull LinearLayout btnRateus) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.btnFeedback = btnFeedback;
    this.btnRateus = btnRateus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRateusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRateusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout parameters; the view is added below when requested, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_rateus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRateusBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageButton btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_feedback;
      Button btnFeedback = rootView.findViewById(id);
      if (btnFeedback == null) {
        break missingId;
      }

      id = R.id.btn_rateus;
      LinearLayout btnRateus = rootView.findViewById(id);
      if (btnRateus == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout's top view is not a FrameLayout,
      // after all four lookups have passed.
      return new DialogRateusBinding((FrameLayout) rootView, btnCancel, btnClose, btnFeedback,
          btnRateus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
