/*
 * Binds the permission_guide layout: a LinearLayout root plus five TextViews for the message, the
 * two links and the confirm and cancel actions. inflate builds the tree and passes it to bind,
 * which resolves every ID in turn and refuses to build a partial binding. Each public field is
 * therefore non-null once construction succeeds.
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
 * Typed references for the permission_guide layout, written by hand in the style of a generated
 * ViewBinding, with a LinearLayout as root.
 */
public final class PermissionGuideBinding implements ViewBinding {
  /**
   * Returned by getRoot; the TextView fields all point at this view or its descendants, since bind
   * finds them through it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView agreementLink;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView privacyLink;

  private PermissionGuideBinding(@NonNull LinearLayout rootView, @NonNull TextView agreementLink,
      @NonNull TextView cancelButton, @NonNull TextView confirmButton,
      @NonNull TextView messageText, @NonNull TextView privacyLink) {
    this.rootView = rootView;
    this.agreementLink = agreementLink;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.messageText = messageText;
    this.privacyLink = privacyLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent fixed to false so the returned view is the layout root itself
    // rather than parent; attaching, when asked, happens next.
    View root = inflater.inflate(R.layout.permission_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionGuideBinding bind(@NonNull View rootView) {
    // A view that is absent breaks out of this block with id holding the ID just tried. The throw
    // below reports it by resource name.
    int id;
    missingId: {
      // Checked in field order, and the first ID not found stops the lookup, so a layout lacking
      // both cancelButton and privacyLink reports cancelButton.
      id = R.id.agreementLink;
      TextView agreementLink = rootView.findViewById(id);
      if (agreementLink == null) {
        break missingId;
      }
      id = R.id.cancelButton;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }
      id = R.id.confirmButton;
      TextView confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }
      id = R.id.messageText;
      TextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }
      id = R.id.privacyLink;
      TextView privacyLink = rootView.findViewById(id);
      if (privacyLink == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null views.
      return new PermissionGuideBinding((LinearLayout) rootView, agreementLink, cancelButton,
          confirmButton, messageText, privacyLink);
    }
    // getResourceName turns the int ID into its full package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
