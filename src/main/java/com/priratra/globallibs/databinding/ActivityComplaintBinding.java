/*
 * Holds the root LinearLayout and 18 child views of the activity_complaint layout: a back button,
 * close and submit texts, two edit fields with their count labels, five layout* rows with five
 * matching tv* labels, and the title bar. There are two ways in: inflate builds the layout and
 * hands its root to bind, or a caller passes an existing view to bind directly. Either way, bind
 * finds every view by ID and then calls the private constructor. If any view is missing, it throws
 * instead of returning a partial binding.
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
 * Typed references for the activity_complaint layout, written by hand in the style of a generated
 * ViewBinding, with a LinearLayout as root.
 */
public final class ActivityComplaintBinding implements ViewBinding {
  /**
   * Returned by getRoot. This is the exact view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final EditText etContact;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final LinearLayout layoutHarmful;

  @NonNull
  public final LinearLayout layoutInfringement;

  @NonNull
  public final LinearLayout layoutOther;

  @NonNull
  public final LinearLayout layoutPorn;

  @NonNull
  public final LinearLayout layoutViolence;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final TextView tvContactCount;

  @NonNull
  public final TextView tvContentCount;

  @NonNull
  public final TextView tvHarmful;

  @NonNull
  public final TextView tvInfringement;

  @NonNull
  public final TextView tvOther;

  @NonNull
  public final TextView tvPorn;

  @NonNull
  public final TextView tvViolence;

  private ActivityComplaintBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull TextView btnClose, @NonNull TextView btnSubmit, @NonNull EditText etContact,
      @NonNull EditText etContent, @NonNull LinearLayout layoutHarmful,
      @NonNull LinearLayout layoutInfringement, @NonNull LinearLayout layoutOther,
      @NonNull LinearLayout layoutPorn, @NonNull LinearLayout layoutViolence,
      @NonNull LinearLayout titleBar, @NonNull TextView tvContactCount,
      @NonNull TextView tvContentCount, @NonNull TextView tvHarmful,
      @NonNull TextView tvInfringement, @NonNull TextView tvOther, @NonNull TextView tvPorn,
      @NonNull TextView tvViolence) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnClose = btnClose;
    this.btnSubmit = btnSubmit;
    this.etContact = etContact;
    this.etContent = etContent;
    this.layoutHarmful = layoutHarmful;
    this.layoutInfringement = layoutInfringement;
    this.layoutOther = layoutOther;
    this.layoutPorn = layoutPorn;
    this.layoutViolence = layoutViolence;
    this.titleBar = titleBar;
    this.tvContactCount = tvContactCount;
    this.tvContentCount = tvContentCount;
    this.tvHarmful = tvHarmful;
    this.tvInfringement = tvInfringement;
    this.tvOther = tvOther;
    this.tvPorn = tvPorn;
    this.tvViolence = tvViolence;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers can use LinearLayout methods
   * on the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes in the XML have no container to
   * resolve against. The result is not attached anywhere.
   */
  @NonNull
  public static ActivityComplaintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it. Passing
   * parent with attachToParent false only lets the inflater build the root's layout params for
   * that parent type.
   */
  @NonNull
  public static ActivityComplaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so that inflate returns the layout's own root rather than parent.
    // Attaching, when asked for, is done by the addView call below.
    View root = inflater.inflate(R.layout.activity_complaint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks the views up in field order. That order only decides which ID is reported when more than
   * one view is missing.
   */
  @NonNull
  public static ActivityComplaintBinding bind(@NonNull View rootView) {
    // A view that is absent breaks out of this block with id holding the ID just tried. The throw
    // below reports it by resource name.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }
      id = R.id.btnClose;
      TextView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }
      id = R.id.btnSubmit;
      TextView btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }
      id = R.id.etContact;
      EditText etContact = rootView.findViewById(id);
      if (etContact == null) {
        break missingId;
      }
      id = R.id.etContent;
      EditText etContent = rootView.findViewById(id);
      if (etContent == null) {
        break missingId;
      }
      id = R.id.layoutHarmful;
      LinearLayout layoutHarmful = rootView.findViewById(id);
      if (layoutHarmful == null) {
        break missingId;
      }
      id = R.id.layoutInfringement;
      LinearLayout layoutInfringement = rootView.findViewById(id);
      if (layoutInfringement == null) {
        break missingId;
      }
      id = R.id.layoutOther;
      LinearLayout layoutOther = rootView.findViewById(id);
      if (layoutOther == null) {
        // Example: if btnBack through layoutInfringement are all found but layoutOther is not, id
        // holds R.id.layoutOther when this break runs. The earlier lookups are discarded, and the
        // message names layoutOther.
        break missingId;
      }
      id = R.id.layoutPorn;
      LinearLayout layoutPorn = rootView.findViewById(id);
      if (layoutPorn == null) {
        break missingId;
      }
      id = R.id.layoutViolence;
      LinearLayout layoutViolence = rootView.findViewById(id);
      if (layoutViolence == null) {
        break missingId;
      }
      id = R.id.titleBar;
      LinearLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      id = R.id.tvContactCount;
      TextView tvContactCount = rootView.findViewById(id);
      if (tvContactCount == null) {
        break missingId;
      }
      id = R.id.tvContentCount;
      TextView tvContentCount = rootView.findViewById(id);
      if (tvContentCount == null) {
        break missingId;
      }
      id = R.id.tvHarmful;
      TextView tvHarmful = rootView.findViewById(id);
      if (tvHarmful == null) {
        break missingId;
      }
      id = R.id.tvInfringement;
      TextView tvInfringement = rootView.findViewById(id);
      if (tvInfringement == null) {
        break missingId;
      }
      id = R.id.tvOther;
      TextView tvOther = rootView.findViewById(id);
      if (tvOther == null) {
        break missingId;
      }
      id = R.id.tvPorn;
      TextView tvPorn = rootView.findViewById(id);
      if (tvPorn == null) {
        break missingId;
      }
      id = R.id.tvViolence;
      TextView tvViolence = rootView.findViewById(id);
      if (tvViolence == null) {
        break missingId;
      }

      // The null checks do not cover the root's own type. If the view passed to bind is not a
      // LinearLayout, this cast throws ClassCastException.
      return new ActivityComplaintBinding((LinearLayout) rootView, btnBack, btnClose, btnSubmit,
          etContact, etContent, layoutHarmful, layoutInfringement, layoutOther, layoutPorn,
          layoutViolence, titleBar, tvContactCount, tvContentCount, tvHarmful, tvInfringement,
          tvOther, tvPorn, tvViolence);
    }
    // getResourceName returns the package:type/entry form, such as …:id/layoutOther, so the error
    // names the view instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
