/*
 * Holds typed references to every view in the activity_user_feedback layout so callers can use
 * fields instead of repeated lookups. A caller gets an instance through inflate, which creates the
 * layout and hands the root to bind, or through bind on an existing root. bind searches the tree
 * for each required ID in a fixed order and stops at the first one that is absent. All fields are
 * final and set once in the private constructor, so an instance always reflects the one tree it
 * was bound to.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.priratra.globallibs.R;

public final class ActivityUserFeedbackBinding implements ViewBinding {
  /**
   * The layout's top view; the same object is also exposed as content, since bind casts the root
   * rather than searching for a child.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The binding only holds this list view; it shows nothing until the caller attaches an adapter
   * and a layout manager.
   */
  @NonNull
  public final RecyclerView attachContainer;

  /**
   * back is a LinearLayout in this layout; other layouts use the same ID for a different view
   * type, so the field type depends on which binding is used.
   */
  @NonNull
  public final LinearLayout back;

  @NonNull
  public final TextView btnCopyEmail;

  @NonNull
  public final TextView btnCopyLine;

  @NonNull
  public final TextView btnCopyPhone;

  @NonNull
  public final TextView btnCopyQQ;

  @NonNull
  public final TextView btnCopyWX;

  @NonNull
  public final TextView buttonSubmit;

  /**
   * Both contact containers, chinaContact and globalContact, must exist in the layout; bind fails
   * if either is absent.
   */
  @NonNull
  public final ConstraintLayout chinaContact;

  @NonNull
  public final EditText contact;

  /**
   * Not a child view: bind assigns the root itself here, so content and getRoot() return the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView desc1;

  @NonNull
  public final EditText edit;

  @NonNull
  public final ImageView emailIcon;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final ConstraintLayout globalContact;

  @NonNull
  public final LinearLayout globalInfo1;

  @NonNull
  public final LinearLayout globalInfo2;

  @NonNull
  public final LinearLayout globalInfo3;

  /**
   * Despite its name, imageView14 is a ConstraintLayout, as are imageView16, imageView5 and
   * imageView6; only imageView4 is an ImageView, so casting by name would fail.
   */
  @NonNull
  public final ConstraintLayout imageView14;

  @NonNull
  public final ConstraintLayout imageView16;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ConstraintLayout imageView5;

  @NonNull
  public final ConstraintLayout imageView6;

  @NonNull
  public final ImageView lineIcon;

  @NonNull
  public final TextView lineText;

  @NonNull
  public final TextView lxfs;

  @NonNull
  public final ImageView phoneIcon;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final ConstraintLayout qqInfo;

  @NonNull
  public final TextView qqText;

  /**
   * Typed as plain View, so only View methods such as size and visibility are available without a
   * cast.
   */
  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final ConstraintLayout time;

  @NonNull
  public final ConstraintLayout wxInfo;

  @NonNull
  public final TextView wxText;

  /**
   * Private so instances come only from bind, which guarantees every argument was found in the
   * tree; the constructor itself does no checks.
   */
  private ActivityUserFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView attachContainer, @NonNull LinearLayout back,
      @NonNull TextView btnCopyEmail, @NonNull TextView btnCopyLine, @NonNull TextView btnCopyPhone,
      @NonNull TextView btnCopyQQ, @NonNull TextView btnCopyWX, @NonNull TextView buttonSubmit,
      @NonNull ConstraintLayout chinaContact, @NonNull EditText contact,
      @NonNull LinearLayout content, @NonNull TextView desc1, @NonNull EditText edit,
      @NonNull ImageView emailIcon, @NonNull TextView emailText,
      @NonNull ConstraintLayout globalContact, @NonNull LinearLayout globalInfo1,
      @NonNull LinearLayout globalInfo2, @NonNull LinearLayout globalInfo3,
      @NonNull ConstraintLayout imageView14, @NonNull ConstraintLayout imageView16,
      @NonNull ImageView imageView4, @NonNull ConstraintLayout imageView5,
      @NonNull ConstraintLayout imageView6, @NonNull ImageView lineIcon,
      @NonNull TextView lineText, @NonNull TextView lxfs, @NonNull ImageView phoneIcon,
      @NonNull TextView phoneText, @NonNull ConstraintLayout qqInfo, @NonNull TextView qqText,
      @NonNull View statusBar, @NonNull TextView textView4, @NonNull TextView textView5,
      @NonNull ConstraintLayout time, @NonNull ConstraintLayout wxInfo, @NonNull TextView wxText) {
    this.rootView = rootView;
    this.attachContainer = attachContainer;
    this.back = back;
    this.btnCopyEmail = btnCopyEmail;
    this.btnCopyLine = btnCopyLine;
    this.btnCopyPhone = btnCopyPhone;
    this.btnCopyQQ = btnCopyQQ;
    this.btnCopyWX = btnCopyWX;
    this.buttonSubmit = buttonSubmit;
    this.chinaContact = chinaContact;
    this.contact = contact;
    this.content = content;
    this.desc1 = desc1;
    this.edit = edit;
    this.emailIcon = emailIcon;
    this.emailText = emailText;
    this.globalContact = globalContact;
    this.globalInfo1 = globalInfo1;
    this.globalInfo2 = globalInfo2;
    this.globalInfo3 = globalInfo3;
    this.imageView14 = imageView14;
    this.imageView16 = imageView16;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.lineIcon = lineIcon;
    this.lineText = lineText;
    this.lxfs = lxfs;
    this.phoneIcon = phoneIcon;
    this.phoneText = phoneText;
    this.qqInfo = qqInfo;
    this.qqText = qqText;
    this.statusBar = statusBar;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.time = time;
    this.wxInfo = wxInfo;
    this.wxText = wxText;
  }

  /**
   * Returns the root narrowed to LinearLayout, the type bind cast it to, so callers get
   * layout-specific methods without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so layout parameters declared on the root are not resolved against
   * any container.
   */
  @NonNull
  public static ActivityUserFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when the caller asked to attach, so the parent is
    // used only for layout parameters; the view is then added by hand below, which means parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_user_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the fresh tree, so a layout missing any required ID throws here rather than
    // later.
    return bind(root);
  }

  @NonNull
  public static ActivityUserFeedbackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores the ID before looking it up, so when a lookup returns null the break leaves
    // id holding that failed ID; for example, if desc1 is absent, the checks before it pass, id
    // equals R.id.desc1, and control jumps past the return to the error path.
    missingId: {
      id = R.id.attach_container;
      RecyclerView attachContainer = rootView.findViewById(id);
      if (attachContainer == null) {
        break missingId;
      }

      id = R.id.back;
      LinearLayout back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_copy_email;
      TextView btnCopyEmail = rootView.findViewById(id);
      if (btnCopyEmail == null) {
        break missingId;
      }

      id = R.id.btn_copy_line;
      TextView btnCopyLine = rootView.findViewById(id);
      if (btnCopyLine == null) {
        break missingId;
      }

      id = R.id.btn_copy_phone;
      TextView btnCopyPhone = rootView.findViewById(id);
      if (btnCopyPhone == null) {
        break missingId;
      }

      id = R.id.btn_copy_QQ;
      TextView btnCopyQQ = rootView.findViewById(id);
      if (btnCopyQQ == null) {
        break missingId;
      }

      id = R.id.btn_copy_WX;
      TextView btnCopyWX = rootView.findViewById(id);
      if (btnCopyWX == null) {
        break missingId;
      }

      id = R.id.button_submit;
      TextView buttonSubmit = rootView.findViewById(id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.china_contact;
      ConstraintLayout chinaContact = rootView.findViewById(id);
      if (chinaContact == null) {
        break missingId;
      }

      id = R.id.contact;
      EditText contact = rootView.findViewById(id);
      if (contact == null) {
        break missingId;
      }

      // Cast, not a lookup: content is the root, so it cannot be missing, but a root that is not a
      // LinearLayout fails here with ClassCastException before any later check.
      LinearLayout content = (LinearLayout) rootView;

      id = R.id.desc1;
      TextView desc1 = rootView.findViewById(id);
      if (desc1 == null) {
        break missingId;
      }

      id = R.id.edit;
      EditText edit = rootView.findViewById(id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.email_icon;
      ImageView emailIcon = rootView.findViewById(id);
      if (emailIcon == null) {
        break missingId;
      }

      id = R.id.email_text;
      TextView emailText = rootView.findViewById(id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.global_contact;
      ConstraintLayout globalContact = rootView.findViewById(id);
      if (globalContact == null) {
        break missingId;
      }

      id = R.id.global_info1;
      LinearLayout globalInfo1 = rootView.findViewById(id);
      if (globalInfo1 == null) {
        break missingId;
      }

      id = R.id.global_info2;
      LinearLayout globalInfo2 = rootView.findViewById(id);
      if (globalInfo2 == null) {
        break missingId;
      }

      id = R.id.global_info3;
      LinearLayout globalInfo3 = rootView.findViewById(id);
      if (globalInfo3 == null) {
        break missingId;
      }

      id = R.id.imageView14;
      ConstraintLayout imageView14 = rootView.findViewById(id);
      if (imageView14 == null) {
        break missingId;
      }

      id = R.id.imageView16;
      ConstraintLayout imageView16 = rootView.findViewById(id);
      if (imageView16 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = rootView.findViewById(id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.image_view5;
      ConstraintLayout imageView5 = rootView.findViewById(id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.image_view6;
      ConstraintLayout imageView6 = rootView.findViewById(id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.line_icon;
      ImageView lineIcon = rootView.findViewById(id);
      if (lineIcon == null) {
        break missingId;
      }

      id = R.id.line_text;
      TextView lineText = rootView.findViewById(id);
      if (lineText == null) {
        break missingId;
      }

      id = R.id.lxfs;
      TextView lxfs = rootView.findViewById(id);
      if (lxfs == null) {
        break missingId;
      }

      id = R.id.phone_icon;
      ImageView phoneIcon = rootView.findViewById(id);
      if (phoneIcon == null) {
        break missingId;
      }

      id = R.id.phone_text;
      TextView phoneText = rootView.findViewById(id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.qqInfo;
      ConstraintLayout qqInfo = rootView.findViewById(id);
      if (qqInfo == null) {
        break missingId;
      }

      id = R.id.qq_text;
      TextView qqText = rootView.findViewById(id);
      if (qqText == null) {
        break missingId;
      }

      // Looked up as a generic View, so any view type with this ID satisfies the check.
      id = R.id.statusBar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = rootView.findViewById(id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = rootView.findViewById(id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.time;
      ConstraintLayout time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.wxInfo;
      ConstraintLayout wxInfo = rootView.findViewById(id);
      if (wxInfo == null) {
        break missingId;
      }

      id = R.id.wx_text;
      TextView wxText = rootView.findViewById(id);
      if (wxText == null) {
        break missingId;
      }

      // Reached only when all 36 lookups succeeded; the root is cast again to LinearLayout for the
      // private field.
      return new ActivityUserFeedbackBinding((LinearLayout) rootView, attachContainer, back,
          btnCopyEmail, btnCopyLine, btnCopyPhone, btnCopyQQ, btnCopyWX, buttonSubmit, chinaContact,
          contact, content, desc1, edit, emailIcon, emailText, globalContact, globalInfo1,
          globalInfo2, globalInfo3, imageView14, imageView16, imageView4, imageView5, imageView6,
          lineIcon, lineText, lxfs, phoneIcon, phoneText, qqInfo, qqText, statusBar, textView4,
          textView5, time, wxInfo, wxText);
    }
    // Turns the failed numeric ID into its resource name, of the form package:id/name, so the
    // exception names the view; getResourceName throws Resources.NotFoundException if the ID is
    // unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported as NullPointerException, so callers catching a specific error
    // type must catch that.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
