/*
 * Holds typed references to the item_kt_select layout: a text view and an ImageView under a
 * LinearLayout root. The inflate methods create the layout and hand it to bind. bind finds both
 * children by id and throws, naming the missing id, if either is absent. The object keeps the
 * views of one inflation for the caller to fill.
 */
package com.velritec.officer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.velritec.officer.R;

/**
 * Typed references for the item_kt_select layout, written by hand in the style of a generated
 * ViewBinding, with a LinearLayout as root.
 */
public final class ItemKtSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemText;

  @NonNull
  public final ImageView selectIcon;

  private ItemKtSelectBinding(@NonNull LinearLayout rootView, @NonNull TextView itemText,
      @NonNull ImageView selectIcon) {
    this.rootView = rootView;
    this.itemText = itemText;
    this.selectIcon = selectIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKtSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKtSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_kt_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKtSelectBinding bind(@NonNull View rootView) {
    int id;
    // A missing child breaks out of this block with id left at that child's id, for the message
    // below.
    missingId: {
      id = R.id.itemText;
      TextView itemText = rootView.findViewById(id);
      if (itemText == null) {
        break missingId;
      }
      id = R.id.selectIcon;
      // findViewById is generic, so a view under selectIcon that is not an ImageView fails here
      // with ClassCastException rather than returning null.
      ImageView selectIcon = rootView.findViewById(id);
      if (selectIcon == null) {
        break missingId;
      }

      // The root view has to be a LinearLayout for this cast to succeed.
      return new ItemKtSelectBinding((LinearLayout) rootView, itemText, selectIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
