/*
 * Holds typed references to the fragment_file_list layout's FrameLayout root, its RecyclerView and
 * SwipeRefreshLayout, and two child bindings. inflate inflates R.layout.fragment_file_list,
 * optionally attaches the root, and calls bind. bind resolves emptyLayout, fileList,
 * permissionLayout and refreshLayout in that order. For emptyLayout and permissionLayout it wraps
 * the found view in its own binding before going on to the next ID.
 */
package com.velritec.officer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.velritec.officer.R;

/**
 * Typed references for the fragment_file_list layout, written by hand in the style of a generated
 * ViewBinding, with a FrameLayout as root.
 */
public final class FragmentFileListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds a LayoutFileEmptyBinding built from the view under R.id.emptyLayout, not the view
   * itself.
   */
  @NonNull
  public final LayoutFileEmptyBinding emptyLayout;

  @NonNull
  public final RecyclerView fileList;

  /**
   * Holds a LayoutFilePermissionBinding built from the view under R.id.permissionLayout.
   */
  @NonNull
  public final LayoutFilePermissionBinding permissionLayout;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Receives the two child bindings already built by bind, together with the two plain views.
   */
  private FragmentFileListBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutFileEmptyBinding emptyLayout, @NonNull RecyclerView fileList,
      @NonNull LayoutFilePermissionBinding permissionLayout,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.fileList = fileList;
    this.permissionLayout = permissionLayout;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFileListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null if attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static FragmentFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_file_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups stop at the first absent ID. If fileList is absent, id holds R.id.fileList, and
   * permissionLayout and refreshLayout are not looked up. By then emptyLayout has already been
   * found and wrapped.
   */
  @NonNull
  public static FragmentFileListBinding bind(@NonNull View rootView) {
    // A view that is absent breaks out of this block with id holding the ID just tried. The throw
    // below reports it by resource name.
    int id;
    missingId: {
      id = R.id.emptyLayout;
      // Kept as a plain View, because LayoutFileEmptyBinding.bind takes the view found under this
      // ID.
      View emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }
      // This child bind runs before fileList is looked up, so its outcome comes first in the
      // sequence.
      LayoutFileEmptyBinding binding_emptyLayout =
          LayoutFileEmptyBinding.bind(emptyLayout);
      id = R.id.fileList;
      RecyclerView fileList = rootView.findViewById(id);
      if (fileList == null) {
        break missingId;
      }
      id = R.id.permissionLayout;
      View permissionLayout = rootView.findViewById(id);
      if (permissionLayout == null) {
        break missingId;
      }
      LayoutFilePermissionBinding binding_permissionLayout =
          LayoutFilePermissionBinding.bind(permissionLayout);
      id = R.id.refreshLayout;
      // Must be a SwipeRefreshLayout or a subclass of it, or this assignment throws
      // ClassCastException.
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all four lookups and both child binds have completed.
      return new FragmentFileListBinding((FrameLayout) rootView, binding_emptyLayout, fileList,
          binding_permissionLayout, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
