/*
 * Holds typed references to the four child views of the input_dialog layout and to its
 * LinearLayout root. Both inflate overloads inflate R.layout.input_dialog and hand the root to
 * bind, which finds cancelButton, inputEdit, okButton and titleText in that order. It builds the
 * instance only when all four are present.
 */
package com.velritec.officer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.velritec.officer.R;

/**
 * Typed references for the input_dialog layout, written by hand in the style of a generated
 * ViewBinding, with a LinearLayout as root.
 */
public final class DialogInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final TextView okButton;

  @NonNull
  public final TextView titleText;

  /**
   * Called only from bind once every view is known to be non-null; it stores the references
   * without checking them.
   */
  private DialogInputBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelButton,
      @NonNull EditText inputEdit, @NonNull TextView okButton, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.inputEdit = inputEdit;
    this.okButton = okButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not turned into layout parameters when it is
   * inflated.
   */
  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true needs a non-null parent, because addView is then called on it.
   */
  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.input_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first ID that findViewById cannot find under rootView. If inputEdit is absent,
   * okButton and titleText are not looked up, and the message names inputEdit.
   */
  @NonNull
  public static DialogInputBinding bind(@NonNull View rootView) {
    // A view that is absent breaks out of this block with id holding the ID just tried. The throw
    // below reports it by resource name.
    int id;
    missingId: {
      id = R.id.cancelButton;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }
      id = R.id.inputEdit;
      EditText inputEdit = rootView.findViewById(id);
      if (inputEdit == null) {
        break missingId;
      }
      id = R.id.okButton;
      TextView okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }
      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all four lookups succeed.
      return new DialogInputBinding((LinearLayout) rootView, cancelButton, inputEdit, okButton,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
