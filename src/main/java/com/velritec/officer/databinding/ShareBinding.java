/*
 * Binds the share layout: a LinearLayout root and five TextViews, close, downlaod, shareMore,
 * shareQQ and shareWx. Callers get an instance only through inflate or bind. inflate creates the
 * tree and calls bind, which checks the five IDs one after another and either returns a fully
 * populated binding or throws.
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
 * Typed references for the share layout, written by hand in the style of a generated
 * ViewBinding, with a LinearLayout as root.
 */
public final class ShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView close;

  @NonNull
  public final TextView downlaod;

  @NonNull
  public final TextView shareMore;

  @NonNull
  public final TextView shareQQ;

  @NonNull
  public final TextView shareWx;

  private ShareBinding(@NonNull LinearLayout rootView, @NonNull TextView close,
      @NonNull TextView downlaod, @NonNull TextView shareMore, @NonNull TextView shareQQ,
      @NonNull TextView shareWx) {
    this.rootView = rootView;
    this.close = close;
    this.downlaod = downlaod;
    this.shareMore = shareMore;
    this.shareQQ = shareQQ;
    this.shareWx = shareWx;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params here. Inflating without attaching keeps
    // the returned view equal to the layout root, which bind then casts.
    View root = inflater.inflate(R.layout.share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareBinding bind(@NonNull View rootView) {
    // A view that is absent breaks out of this block with id holding the ID just tried. The throw
    // below reports it by resource name.
    int id;
    missingId: {
      // Stops at the first absent ID: with downlaod and shareWx both missing, the message names
      // downlaod, since it is looked up second.
      id = R.id.close;
      TextView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }
      id = R.id.downlaod;
      TextView downlaod = rootView.findViewById(id);
      if (downlaod == null) {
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

      // Argument order must match the constructor's parameter list. All five are TextViews, so a
      // swap would still compile and bind the wrong views.
      return new ShareBinding((LinearLayout) rootView, close, downlaod, shareMore, shareQQ,
          shareWx);
    }
    // Resolves the int ID to its resource name, so the message shows the layout ID rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
