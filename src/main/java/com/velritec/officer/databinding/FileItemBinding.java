/*
 * Holds typed references to the file_item layout's LinearLayout root and to its six children:
 * checkLayout, checkView, iconView, nameText, sizeText and timeText. inflate inflates
 * R.layout.file_item, adds the root to a parent only when asked, and then calls bind. bind looks
 * the IDs up in that order and constructs an instance only when all are present.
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
 * Typed references for the file_item layout, written by hand in the style of a generated
 * ViewBinding, with a LinearLayout as root.
 */
public final class FileItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * checkLayout is the only child reference here typed as a LinearLayout; the view under its ID
   * must be a LinearLayout or a subclass of it.
   */
  @NonNull
  public final LinearLayout checkLayout;

  @NonNull
  public final ImageView checkView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final TextView timeText;

  /**
   * Called only by bind, after each lookup has returned a non-null view. checkView and iconView
   * are both ImageView, and nameText, sizeText and timeText are all TextView, so an argument swap
   * within either group would still compile.
   */
  private FileItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout checkLayout,
      @NonNull ImageView checkView, @NonNull ImageView iconView, @NonNull TextView nameText,
      @NonNull TextView sizeText, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.checkLayout = checkLayout;
    this.checkView = checkView;
    this.iconView = iconView;
    this.nameText = nameText;
    this.sizeText = sizeText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root's layout_ attributes produce no layout parameters when the root is
   * inflated.
   */
  @NonNull
  public static FileItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null because addView is called on it. Otherwise
   * parent is used only to build the root's layout parameters.
   */
  @NonNull
  public static FileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.file_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first ID that findViewById cannot find under rootView stops the lookups. If checkLayout
   * and checkView are found but iconView is not, id holds R.id.iconView, and nameText, sizeText
   * and timeText are left unchecked.
   */
  @NonNull
  public static FileItemBinding bind(@NonNull View rootView) {
    // A view that is absent breaks out of this block with id holding the ID just tried. The throw
    // below reports it by resource name.
    int id;
    missingId: {
      id = R.id.checkLayout;
      LinearLayout checkLayout = rootView.findViewById(id);
      if (checkLayout == null) {
        break missingId;
      }
      id = R.id.checkView;
      ImageView checkView = rootView.findViewById(id);
      if (checkView == null) {
        break missingId;
      }
      id = R.id.iconView;
      ImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }
      id = R.id.nameText;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }
      id = R.id.sizeText;
      TextView sizeText = rootView.findViewById(id);
      if (sizeText == null) {
        break missingId;
      }
      id = R.id.timeText;
      TextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all six lookups succeed.
      return new FileItemBinding((LinearLayout) rootView, checkLayout, checkView, iconView,
          nameText, sizeText, timeText);
    }
    // The exception message ends with the failing ID in getResourceName's package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
