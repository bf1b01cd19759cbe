/*
 * Holds typed references to eleven TextViews in the file_detail layout and to its LinearLayout
 * root. inflate builds the tree from R.layout.file_detail, adds it to a parent only on request,
 * and passes it to bind. bind resolves the IDs in field order and constructs the binding only once
 * all eleven have been found. The fields are final and point into the one view tree that was
 * bound.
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
 * Typed references for the file_detail layout, written by hand in the style of a generated
 * ViewBinding, with a LinearLayout as root.
 */
public final class FileDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All eleven fields share the TextView type, so a view under any of these IDs must be a TextView
   * or a subclass of it.
   */
  @NonNull
  public final TextView downlaod;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final TextView fileTime;

  @NonNull
  public final TextView ocr;

  @NonNull
  public final TextView primaryAction;

  @NonNull
  public final TextView print;

  @NonNull
  public final TextView rename;

  @NonNull
  public final TextView secondaryAction;

  @NonNull
  public final TextView shareMore;

  @NonNull
  public final TextView shareQQ;

  @NonNull
  public final TextView shareWx;

  /**
   * Every parameter after the root is a TextView, so the compiler cannot catch two arguments
   * exchanged in the call from bind. The order here must match that call exactly, or a field will
   * point at another view.
   */
  private FileDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView downlaod,
      @NonNull TextView fileName, @NonNull TextView fileTime, @NonNull TextView ocr,
      @NonNull TextView primaryAction, @NonNull TextView print, @NonNull TextView rename,
      @NonNull TextView secondaryAction, @NonNull TextView shareMore, @NonNull TextView shareQQ,
      @NonNull TextView shareWx) {
    this.rootView = rootView;
    this.downlaod = downlaod;
    this.fileName = fileName;
    this.fileTime = fileTime;
    this.ocr = ocr;
    this.primaryAction = primaryAction;
    this.print = print;
    this.rename = rename;
    this.secondaryAction = secondaryAction;
    this.shareMore = shareMore;
    this.shareQQ = shareQQ;
    this.shareWx = shareWx;
  }

  /**
   * Returns the stored LinearLayout, the same object on every call.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container at this point.
   */
  @NonNull
  public static FileDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it. Passing
   * parent to inflate with attachToRoot false only lets the inflater size the root's layout
   * parameters.
   */
  @NonNull
  public static FileDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.file_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order from downlaod to shareWx. The first ID not found under rootView
   * ends the block. For example, if downlaod, fileName and fileTime are found but ocr is not, id
   * holds R.id.ocr, and primaryAction through shareWx are never looked up.
   */
  @NonNull
  public static FileDetailBinding bind(@NonNull View rootView) {
    // A view that is absent breaks out of this block with id holding the ID just tried. The throw
    // below reports it by resource name.
    int id;
    missingId: {
      id = R.id.downlaod;
      TextView downlaod = rootView.findViewById(id);
      if (downlaod == null) {
        break missingId;
      }
      id = R.id.fileName;
      TextView fileName = rootView.findViewById(id);
      if (fileName == null) {
        break missingId;
      }
      id = R.id.fileTime;
      TextView fileTime = rootView.findViewById(id);
      if (fileTime == null) {
        break missingId;
      }
      id = R.id.ocr;
      TextView ocr = rootView.findViewById(id);
      if (ocr == null) {
        break missingId;
      }
      id = R.id.primaryAction;
      TextView primaryAction = rootView.findViewById(id);
      if (primaryAction == null) {
        break missingId;
      }
      id = R.id.print;
      TextView print = rootView.findViewById(id);
      if (print == null) {
        break missingId;
      }
      id = R.id.rename;
      TextView rename = rootView.findViewById(id);
      if (rename == null) {
        break missingId;
      }
      id = R.id.secondaryAction;
      TextView secondaryAction = rootView.findViewById(id);
      if (secondaryAction == null) {
        break missingId;
      }
      id = R.id.shareMore;
      TextView shareMore = rootView.findViewById(id);
      if (shareMore == null) {
        break missingId;
      }
      id = R.id.shareQQ;
      TextView shareQQ = rootView.findViewById(id);
      if (shareQQ == null) {
        break missingId;
      }
      id = R.id.shareWx;
      TextView shareWx = rootView.findViewById(id);
      if (shareWx == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after every lookup has succeeded, so a root of another
      // type surfaces as ClassCastException, not as a missing-view error.
      return new FileDetailBinding((LinearLayout) rootView, downlaod, fileName, fileTime, ocr,
          primaryAction, print, rename, secondaryAction, shareMore, shareQQ, shareWx);
    }
    // Only a break reaches here, so id is always an ID that was actually tried and returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
