/*
 * Holds typed references to the dialog_list layout's LinearLayout root, its cancelButton and
 * titleText TextViews, its titleLayout LinearLayout and its RecyclerView. inflate inflates
 * R.layout.dialog_list, optionally adds the root to a parent, and then calls bind. bind resolves
 * the four IDs in order and builds an instance only when none is absent.
 */
package com.velritec.officer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.velritec.officer.R;

/**
 * Typed references for the dialog_list layout, written by hand in the style of a generated
 * ViewBinding, with a LinearLayout as root.
 */
public final class DialogListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelButton;

  /**
   * Typed as RecyclerView, so the view under this ID must be a RecyclerView or a subclass of it,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView titleText;

  /**
   * Reached only from bind with views already checked for null; no validation happens here.
   */
  private DialogListBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelButton,
      @NonNull RecyclerView itemList, @NonNull LinearLayout titleLayout,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.itemList = itemList;
    this.titleLayout = titleLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used to build the root's layout parameters even when attachToParent is false; it
   * must be non-null if attachToParent is true.
   */
  @NonNull
  public static DialogListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each findViewById searches rootView and its descendants, and the first null ends the search.
   * If cancelButton is found but itemList is not, id holds R.id.itemList, and the thrown message
   * carries that ID's resource name.
   */
  @NonNull
  public static DialogListBinding bind(@NonNull View rootView) {
    // A view that is absent breaks out of this block with id holding the ID just tried. The throw
    // below reports it by resource name.
    int id;
    missingId: {
      id = R.id.cancelButton;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }
      id = R.id.itemList;
      RecyclerView itemList = rootView.findViewById(id);
      if (itemList == null) {
        break missingId;
      }
      id = R.id.titleLayout;
      LinearLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }
      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      return new DialogListBinding((LinearLayout) rootView, cancelButton, itemList, titleLayout,
          titleText);
    }
    // getResourceName gives the package:type/entry form of the failing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
