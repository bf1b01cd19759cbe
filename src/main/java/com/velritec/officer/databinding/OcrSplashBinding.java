/*
 * Holds typed references to the eight required child views of the ocr_splash layout, found under a
 * LinearLayout root. Callers either inflate the layout, optionally attaching it to a parent, or
 * hand an existing tree to bind. Both routes end in bind, which looks up each view by ID in a
 * fixed order and builds the binding only when all are found. The fields are final and set once in
 * the constructor, so a binding never points at a different tree.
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
 * Typed references for the ocr_splash layout, written by hand in the style of a generated
 * ViewBinding, with a LinearLayout as root.
 */
public final class OcrSplashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView alphaView;

  @NonNull
  public final TextView hintOne;

  @NonNull
  public final TextView hintTwo;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final ImageView progressImage;

  /**
   * Declared as a plain View, so bind accepts any view type under this ID.
   */
  @NonNull
  public final View progressIndicator;

  @NonNull
  public final ImageView rotatingImage;

  @NonNull
  public final TextView skipButton;

  /**
   * Private, so a binding can only come from bind, after every view has been found.
   */
  private OcrSplashBinding(@NonNull LinearLayout rootView, @NonNull ImageView alphaView,
      @NonNull TextView hintOne, @NonNull TextView hintTwo, @NonNull TextView nextButton,
      @NonNull ImageView progressImage, @NonNull View progressIndicator,
      @NonNull ImageView rotatingImage, @NonNull TextView skipButton) {
    this.rootView = rootView;
    this.alphaView = alphaView;
    this.hintOne = hintOne;
    this.hintTwo = hintTwo;
    this.nextButton = nextButton;
    this.progressImage = progressImage;
    this.progressIndicator = progressIndicator;
    this.rotatingImage = rotatingImage;
    this.skipButton = skipButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OcrSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OcrSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation. The view is attached by the explicit
    // addView below when asked, so a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.ocr_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OcrSplashBinding bind(@NonNull View rootView) {
    // A view that is absent breaks out of this block with id holding the ID just tried. The throw
    // below reports it by resource name.
    int id;
    missingId: {
      // findViewById searches the root and all its descendants. When several views are missing,
      // the error names the first in this order: if both hintTwo and skipButton are absent, the
      // message names hintTwo.
      id = R.id.alphaView;
      ImageView alphaView = rootView.findViewById(id);
      if (alphaView == null) {
        break missingId;
      }
      id = R.id.hintOne;
      TextView hintOne = rootView.findViewById(id);
      if (hintOne == null) {
        break missingId;
      }
      id = R.id.hintTwo;
      TextView hintTwo = rootView.findViewById(id);
      if (hintTwo == null) {
        break missingId;
      }
      id = R.id.nextButton;
      TextView nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }
      id = R.id.progressImage;
      ImageView progressImage = rootView.findViewById(id);
      if (progressImage == null) {
        break missingId;
      }
      id = R.id.progressIndicator;
      View progressIndicator = rootView.findViewById(id);
      if (progressIndicator == null) {
        break missingId;
      }
      id = R.id.rotatingImage;
      ImageView rotatingImage = rootView.findViewById(id);
      if (rotatingImage == null) {
        break missingId;
      }
      id = R.id.skipButton;
      TextView skipButton = rootView.findViewById(id);
      if (skipButton == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout's root is not a LinearLayout.
      return new OcrSplashBinding((LinearLayout) rootView, alphaView, hintOne, hintTwo, nextButton,
          progressImage, progressIndicator, rotatingImage, skipButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
