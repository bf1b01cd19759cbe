/*
 * Holds the root LinearLayout and nine child views of the activity_customer_service layout: a back
 * button, four text buttons, a RecyclerView, the title bar, and two info labels. inflate creates
 * the layout and passes its root to bind. bind resolves each view by ID and builds the binding
 * only when all nine are present, and it can also wrap a view inflated elsewhere. Otherwise it
 * throws, naming the first missing ID.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.priratra.globallibs.R;

/**
 * Typed references for the activity_customer_service layout, written by hand in the style of a generated
 * ViewBinding, with a LinearLayout as root.
 */
public final class ActivityCustomerServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnChatBottom;

  @NonNull
  public final TextView btnChatTop;

  @NonNull
  public final TextView btnFeedback;

  @NonNull
  public final TextView btnService;

  /**
   * Only located here. This class sets no layout manager or adapter on it, so the screen using the
   * binding has to supply both before items appear.
   */
  @NonNull
  public final RecyclerView rvHotQuestions;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final TextView tvModelInfo;

  @NonNull
  public final TextView tvWechatId;

  /**
   * Reached only from bind, after every lookup has returned non-null.
   */
  private ActivityCustomerServiceBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull TextView btnChatBottom, @NonNull TextView btnChatTop, @NonNull TextView btnFeedback,
      @NonNull TextView btnService, @NonNull RecyclerView rvHotQuestions,
      @NonNull LinearLayout titleBar, @NonNull TextView tvModelInfo, @NonNull TextView tvWechatId) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnChatBottom = btnChatBottom;
    this.btnChatTop = btnChatTop;
    this.btnFeedback = btnFeedback;
    this.btnService = btnService;
    this.rvHotQuestions = rvHotQuestions;
    this.titleBar = titleBar;
    this.tvModelInfo = tvModelInfo;
    this.tvWechatId = tvWechatId;
  }

  /**
   * Returns the same object that bind received, typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomerServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned root is the layout itself. Attaching is left to
    // the addView call below.
    View root = inflater.inflate(R.layout.activity_customer_service, parent, false);
    // Needs a non-null parent when true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if only tvWechatId, the last lookup, is absent, the eight earlier views are found and
   * then dropped. The thrown message names tvWechatId.
   */
  @NonNull
  public static ActivityCustomerServiceBinding bind(@NonNull View rootView) {
    // A view that is absent breaks out of this block with id holding the ID just tried. The throw
    // below reports it by resource name.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }
      id = R.id.btnChatBottom;
      TextView btnChatBottom = rootView.findViewById(id);
      if (btnChatBottom == null) {
        break missingId;
      }
      id = R.id.btnChatTop;
      TextView btnChatTop = rootView.findViewById(id);
      if (btnChatTop == null) {
        break missingId;
      }
      id = R.id.btnFeedback;
      TextView btnFeedback = rootView.findViewById(id);
      if (btnFeedback == null) {
        break missingId;
      }
      id = R.id.btnService;
      TextView btnService = rootView.findViewById(id);
      if (btnService == null) {
        break missingId;
      }
      id = R.id.rvHotQuestions;
      RecyclerView rvHotQuestions = rootView.findViewById(id);
      if (rvHotQuestions == null) {
        break missingId;
      }
      id = R.id.titleBar;
      LinearLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      id = R.id.tvModelInfo;
      TextView tvModelInfo = rootView.findViewById(id);
      if (tvModelInfo == null) {
        break missingId;
      }
      id = R.id.tvWechatId;
      TextView tvWechatId = rootView.findViewById(id);
      if (tvWechatId == null) {
        break missingId;
      }

      // Throws ClassCastException if the view handed to bind is not a LinearLayout.
      return new ActivityCustomerServiceBinding((LinearLayout) rootView, btnBack, btnChatBottom,
          btnChatTop, btnFeedback, btnService, rvHotQuestions, titleBar, tvModelInfo, tvWechatId);
    }
    // Turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
