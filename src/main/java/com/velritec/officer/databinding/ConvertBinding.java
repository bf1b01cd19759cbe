/*
 * Holds typed references to the 34 child views of the convert layout and to its FrameLayout root,
 * so callers can reach each view without repeated lookups. The inflate overloads build the tree
 * from R.layout.convert and pass its root to bind; callers that already hold an inflated tree can
 * call bind directly. bind looks up each ID in a fixed order and calls the private constructor
 * only when every lookup returns a view. All references are final and are set once, so an instance
 * stays tied to the view tree it was bound to.
 */
package com.velritec.officer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.velritec.officer.R;

/**
 * Typed references for the convert layout, written by hand in the style of a generated
 * ViewBinding, with a FrameLayout as root.
 */
public final class ConvertBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the view it receives to FrameLayout, so the convert
   * layout's top element must be a FrameLayout or a subclass of it.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each field's type is the type its findViewById result is assigned to in bind, so a view of
   * another class under the same ID fails there with a ClassCastException and never reaches these
   * fields.
   */
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout colorItem;

  @NonNull
  public final TextView colorText;

  @NonNull
  public final LinearLayout compressionItem;

  @NonNull
  public final TextView compressionText;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView extensionText;

  @NonNull
  public final TextView fileDateText;

  @NonNull
  public final ImageView fileIcon;

  @NonNull
  public final TextView fileNameText;

  @NonNull
  public final TextView fileSizeText;

  @NonNull
  public final LinearLayout imageTypeItem;

  @NonNull
  public final TextView imageTypeText;

  @NonNull
  public final LinearLayout officeOptionItem;

  @NonNull
  public final ImageView officeOptionToggle;

  @NonNull
  public final LinearLayout orientationItem;

  @NonNull
  public final TextView orientationText;

  /**
   * outputNameInput, prefixInput and suffixInput are the only EditText references in this binding;
   * each has a LinearLayout field of matching name alongside it.
   */
  @NonNull
  public final EditText outputNameInput;

  @NonNull
  public final LinearLayout outputNameSection;

  @NonNull
  public final LinearLayout pageSizeItem;

  @NonNull
  public final TextView pageSizeText;

  @NonNull
  public final ImageView pdfOptionToggle;

  @NonNull
  public final EditText prefixInput;

  @NonNull
  public final LinearLayout prefixSection;

  @NonNull
  public final LinearLayout rotationItem;

  @NonNull
  public final TextView rotationText;

  @NonNull
  public final LinearLayout startBar;

  @NonNull
  public final EditText suffixInput;

  @NonNull
  public final LinearLayout suffixSection;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout topBar;

  /**
   * Typed as plain View, so bind accepts a view of any class under this ID, and only View methods
   * are reachable through it without a cast.
   */
  @NonNull
  public final View touchBlocker;

  @NonNull
  public final LinearLayout wordOptionItem;

  @NonNull
  public final TextView wordOptionText;

  /**
   * Only bind calls this constructor, after each lookup has returned a non-null view, and it runs
   * no checks of its own. Many adjacent parameters share a type, so a swap in the argument list in
   * bind would still compile and bind the wrong view to a field.
   */
  private ConvertBinding(@NonNull FrameLayout rootView, @NonNull ImageView backButton,
      @NonNull LinearLayout colorItem, @NonNull TextView colorText,
      @NonNull LinearLayout compressionItem, @NonNull TextView compressionText,
      @NonNull TextView confirmButton, @NonNull TextView extensionText,
      @NonNull TextView fileDateText, @NonNull ImageView fileIcon, @NonNull TextView fileNameText,
      @NonNull TextView fileSizeText, @NonNull LinearLayout imageTypeItem,
      @NonNull TextView imageTypeText, @NonNull LinearLayout officeOptionItem,
      @NonNull ImageView officeOptionToggle, @NonNull LinearLayout orientationItem,
      @NonNull TextView orientationText, @NonNull EditText outputNameInput,
      @NonNull LinearLayout outputNameSection, @NonNull LinearLayout pageSizeItem,
      @NonNull TextView pageSizeText, @NonNull ImageView pdfOptionToggle,
      @NonNull EditText prefixInput, @NonNull LinearLayout prefixSection,
      @NonNull LinearLayout rotationItem, @NonNull TextView rotationText,
      @NonNull LinearLayout startBar, @NonNull EditText suffixInput,
      @NonNull LinearLayout suffixSection, @NonNull TextView titleText,
      @NonNull LinearLayout topBar, @NonNull View touchBlocker,
      @NonNull LinearLayout wordOptionItem, @NonNull TextView wordOptionText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.colorItem = colorItem;
    this.colorText = colorText;
    this.compressionItem = compressionItem;
    this.compressionText = compressionText;
    this.confirmButton = confirmButton;
    this.extensionText = extensionText;
    this.fileDateText = fileDateText;
    this.fileIcon = fileIcon;
    this.fileNameText = fileNameText;
    this.fileSizeText = fileSizeText;
    this.imageTypeItem = imageTypeItem;
    this.imageTypeText = imageTypeText;
    this.officeOptionItem = officeOptionItem;
    this.officeOptionToggle = officeOptionToggle;
    this.orientationItem = orientationItem;
    this.orientationText = orientationText;
    this.outputNameInput = outputNameInput;
    this.outputNameSection = outputNameSection;
    this.pageSizeItem = pageSizeItem;
    this.pageSizeText = pageSizeText;
    this.pdfOptionToggle = pdfOptionToggle;
    this.prefixInput = prefixInput;
    this.prefixSection = prefixSection;
    this.rotationItem = rotationItem;
    this.rotationText = rotationText;
    this.startBar = startBar;
    this.suffixInput = suffixInput;
    this.suffixSection = suffixSection;
    this.titleText = titleText;
    this.topBar = topBar;
    this.touchBlocker = touchBlocker;
    this.wordOptionItem = wordOptionItem;
    this.wordOptionText = wordOptionText;
  }

  /**
   * Returns the same FrameLayout on every call; this is the view a caller sets as content or adds
   * to a container.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no parent to build layout
   * parameters from until the root is added somewhere.
   */
  @NonNull
  public static ConvertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because addView is called on it
   * otherwise.
   */
  @NonNull
  public static ConvertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters for the
    // root from parent, while the explicit addView below does the attach.
    View root = inflater.inflate(R.layout.convert, parent, false);
    if (attachToParent) {
      // The attach happens before bind, so if bind then throws, root has already been added to
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById checks rootView itself and then its descendants, returning the first view with a
   * matching ID. Lookups run in field order and stop at the first absent view, so IDs after it are
   * never checked. For example, if backButton is found but colorItem is not, id holds
   * R.id.colorItem at the break, and the exception names colorItem even if later views are absent
   * too.
   */
  @NonNull
  public static ConvertBinding bind(@NonNull View rootView) {
    // A view that is absent breaks out of this block with id holding the ID just tried. The throw
    // below reports it by resource name.
    int id;
    missingId: {
      // id is reassigned just before each lookup, so at any break it holds exactly the ID that
      // returned null.
      id = R.id.backButton;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }
      id = R.id.colorItem;
      LinearLayout colorItem = rootView.findViewById(id);
      if (colorItem == null) {
        break missingId;
      }
      id = R.id.colorText;
      TextView colorText = rootView.findViewById(id);
      if (colorText == null) {
        break missingId;
      }
      id = R.id.compressionItem;
      LinearLayout compressionItem = rootView.findViewById(id);
      if (compressionItem == null) {
        break missingId;
      }
      id = R.id.compressionText;
      TextView compressionText = rootView.findViewById(id);
      if (compressionText == null) {
        break missingId;
      }
      id = R.id.confirmButton;
      TextView confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }
      id = R.id.extensionText;
      TextView extensionText = rootView.findViewById(id);
      if (extensionText == null) {
        break missingId;
      }
      id = R.id.fileDateText;
      TextView fileDateText = rootView.findViewById(id);
      if (fileDateText == null) {
        break missingId;
      }
      id = R.id.fileIcon;
      ImageView fileIcon = rootView.findViewById(id);
      if (fileIcon == null) {
        break missingId;
      }
      id = R.id.fileNameText;
      TextView fileNameText = rootView.findViewById(id);
      if (fileNameText == null) {
        break missingId;
      }
      id = R.id.fileSizeText;
      TextView fileSizeText = rootView.findViewById(id);
      if (fileSizeText == null) {
        break missingId;
      }
      id = R.id.imageTypeItem;
      LinearLayout imageTypeItem = rootView.findViewById(id);
      if (imageTypeItem == null) {
        break missingId;
      }
      id = R.id.imageTypeText;
      TextView imageTypeText = rootView.findViewById(id);
      if (imageTypeText == null) {
        break missingId;
      }
      id = R.id.officeOptionItem;
      LinearLayout officeOptionItem = rootView.findViewById(id);
      if (officeOptionItem == null) {
        break missingId;
      }
      id = R.id.officeOptionToggle;
      ImageView officeOptionToggle = rootView.findViewById(id);
      if (officeOptionToggle == null) {
        break missingId;
      }
      id = R.id.orientationItem;
      LinearLayout orientationItem = rootView.findViewById(id);
      if (orientationItem == null) {
        break missingId;
      }
      id = R.id.orientationText;
      TextView orientationText = rootView.findViewById(id);
      if (orientationText == null) {
        break missingId;
      }
      id = R.id.outputNameInput;
      EditText outputNameInput = rootView.findViewById(id);
      if (outputNameInput == null) {
        break missingId;
      }
      id = R.id.outputNameSection;
      LinearLayout outputNameSection = rootView.findViewById(id);
      if (outputNameSection == null) {
        break missingId;
      }
      id = R.id.pageSizeItem;
      LinearLayout pageSizeItem = rootView.findViewById(id);
      if (pageSizeItem == null) {
        break missingId;
      }
      id = R.id.pageSizeText;
      TextView pageSizeText = rootView.findViewById(id);
      if (pageSizeText == null) {
        break missingId;
      }
      id = R.id.pdfOptionToggle;
      ImageView pdfOptionToggle = rootView.findViewById(id);
      if (pdfOptionToggle == null) {
        break missingId;
      }
      id = R.id.prefixInput;
      EditText prefixInput = rootView.findViewById(id);
      if (prefixInput == null) {
        break missingId;
      }
      id = R.id.prefixSection;
      LinearLayout prefixSection = rootView.findViewById(id);
      if (prefixSection == null) {
        break missingId;
      }
      id = R.id.rotationItem;
      LinearLayout rotationItem = rootView.findViewById(id);
      if (rotationItem == null) {
        break missingId;
      }
      id = R.id.rotationText;
      TextView rotationText = rootView.findViewById(id);
      if (rotationText == null) {
        break missingId;
      }
      id = R.id.startBar;
      LinearLayout startBar = rootView.findViewById(id);
      if (startBar == null) {
        break missingId;
      }
      id = R.id.suffixInput;
      EditText suffixInput = rootView.findViewById(id);
      if (suffixInput == null) {
        break missingId;
      }
      id = R.id.suffixSection;
      LinearLayout suffixSection = rootView.findViewById(id);
      if (suffixSection == null) {
        break missingId;
      }
      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.topBar;
      LinearLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }
      id = R.id.touchBlocker;
      // The check here passes for a view of any class, since the result is kept as a View.
      View touchBlocker = rootView.findViewById(id);
      if (touchBlocker == null) {
        break missingId;
      }
      id = R.id.wordOptionItem;
      LinearLayout wordOptionItem = rootView.findViewById(id);
      if (wordOptionItem == null) {
        break missingId;
      }
      id = R.id.wordOptionText;
      TextView wordOptionText = rootView.findViewById(id);
      if (wordOptionText == null) {
        break missingId;
      }

      // The root cast runs only after all 34 lookups succeed. A root that is not a FrameLayout
      // then throws ClassCastException, not the missing-view exception.
      return new ConvertBinding((FrameLayout) rootView, backButton, colorItem, colorText,
          compressionItem, compressionText, confirmButton, extensionText, fileDateText, fileIcon,
          fileNameText, fileSizeText, imageTypeItem, imageTypeText, officeOptionItem,
          officeOptionToggle, orientationItem, orientationText, outputNameInput, outputNameSection,
          pageSizeItem, pageSizeText, pdfOptionToggle, prefixInput, prefixSection, rotationItem,
          rotationText, startBar, suffixInput, suffixSection, titleText, topBar, touchBlocker,
          wordOptionItem, wordOptionText);
    }
    // Reached only by a break, so id is always one of the IDs tried above. getResourceName returns
    // the full name in package:type/entry form, for example one ending in id/colorItem.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
