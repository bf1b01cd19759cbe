/*
 * Binds one row of the item_attach_insert layout: a file name label and two images under a
 * LinearLayout root. Callers either inflate a new row or bind a view they already hold; bind
 * requires all three IDs and throws otherwise.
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

public final class ItemAttachInsertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fileNameTv;

  /**
   * imgDel and imgIcon are both ImageViews; the binding only holds them, so what each shows and
   * any click handling are set by the caller.
   */
  @NonNull
  public final ImageView imgDel;

  @NonNull
  public final ImageView imgIcon;

  private ItemAttachInsertBinding(@NonNull LinearLayout rootView, @NonNull TextView fileNameTv,
      @NonNull ImageView imgDel, @NonNull ImageView imgIcon) {
    this.rootView = rootView;
    this.fileNameTv = fileNameTv;
    this.imgDel = imgDel;
    this.imgIcon = imgIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAttachInsertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAttachInsertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the row is added manually below, so passing
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_attach_insert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAttachInsertBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in declaration order, so with file_name_tv present and img_del missing, id is
    // R.id.img_del when the break leaves the block.
    missingId: {
      id = R.id.file_name_tv;
      TextView fileNameTv = rootView.findViewById(id);
      if (fileNameTv == null) {
        break missingId;
      }

      id = R.id.img_del;
      ImageView imgDel = rootView.findViewById(id);
      if (imgDel == null) {
        break missingId;
      }

      id = R.id.img_icon;
      ImageView imgIcon = rootView.findViewById(id);
      if (imgIcon == null) {
        break missingId;
      }

      return new ItemAttachInsertBinding((LinearLayout) rootView, fileNameTv, imgDel, imgIcon);
    }
    // Builds the error text from the failed ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
