/*
 * Extension-style helpers for DialogFragment. Lifecycle observers apply a no-title style at
 * creation, and the bottom-sheet variant also makes the window edge-to-edge with bottom padding
 * that follows the keyboard and navigation bar. showSafely and dismissSafely put off their work to
 * a later resume when the FragmentManager has saved state or the view is not resumed. Both use
 * pendingShowTags, keyed by the dialog's class name, so a dismiss that comes before a deferred
 * show cancels that show. From API 29 the padding comes from window insets; below it, a global
 * layout listener measures the visible display frame.
 */
package app.files;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.util.AppUtils;

import java.util.HashSet;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import app.res.StyleIds;

public abstract class DialogHelper {
    /**
     * Class names of dialogs whose show is waiting for a fragment to resume. It is a static raw
     * set shared by every caller of showSafely and dismissSafely.
     */
    private static HashSet pendingShowTags = new HashSet();

    public static final HashSet getPendingShowTags() {
        return pendingShowTags;
    }

    /**
     * Adds a lifecycle observer. On create it applies the theme. On start it lets the window draw
     * under the system bars and pads the bottom for the keyboard or navigation bar.
     */
    public static final void applyEdgeToEdge(final DialogFragment dialogFragment, final int theme) {
        Intrinsics.checkNotNullParameter(dialogFragment, "<this>");
        // The observer stays registered for the fragment's lifetime. onStart therefore runs on
        // every start and re-applies the window settings and listeners each time.
        dialogFragment.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onStart(LifecycleOwner lifecycleOwner) {
                Intrinsics.checkNotNullParameter(lifecycleOwner, "owner");
                DefaultLifecycleObserver.super.onStart(lifecycleOwner);
                Dialog dialog = dialogFragment.getDialog();
                if (dialog != null) {
                    final Window window = dialog.getWindow();
                    if (window != null) {
                        // Lets the dialog window draw behind the system bars. The padding set
                        // below then keeps the content above the keyboard or navigation bar.
                        WindowCompat.setDecorFitsSystemWindows(window, false);
                        window.setNavigationBarColor(0);
                        // Colour 0 is fully transparent. The window is then anchored to the
                        // bottom, spans the full width and wraps its content in height.
                        WindowManager.LayoutParams attributes = window.getAttributes();
                        attributes.gravity = Gravity.BOTTOM;
                        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(attributes);
                    }
                }
                // requireView throws if the fragment has no view by start, so this path expects a
                // dialog with a content view.
                View requireView = dialogFragment.requireView();
                Intrinsics.checkNotNullExpressionValue(requireView, "requireView(...)");
                // From Q (API 29) the IME inset is reported with the others, so one inset listener
                // covers both. Returning here skips the legacy layout-listener path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ViewCompat.setOnApplyWindowInsetsListener(requireView, (view, insets) -> applyBottomPadding(view, insets));
                    return;
                }
                // older versions: detect the keyboard from the visible display frame
                final Ref.BooleanRef keyboardShown = new Ref.BooleanRef();
                // These refs are shared by the layout listener and the inset listener, so each can
                // pad with the other's latest value.
                final Ref.IntRef navigationBarBottom = new Ref.IntRef();
                final Ref.IntRef keyboardHeight = new Ref.IntRef();
                requireView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardPaddingListener(dialogFragment, requireView, keyboardShown, keyboardHeight, navigationBarBottom));
                // On pre-Q devices this listener supplies only the navigation bar height; the
                // layout listener measures the keyboard.
                ViewCompat.setOnApplyWindowInsetsListener(requireView, (view, insets) -> applyNavigationBarPadding(navigationBarBottom, keyboardHeight, view, insets));

            }

            private static final WindowInsetsCompat applyBottomPadding(View view, WindowInsetsCompat windowInsetsCompat) {
                Intrinsics.checkNotNullParameter(view, "v");
                Intrinsics.checkNotNullParameter(windowInsetsCompat, "insets");
                // Pads with the larger of the keyboard and navigation-bar bottom insets. For
                // example, a keyboard of 800 px and a bar of 48 px give 800; with the keyboard
                // closed the result is 48.
                int max = Math.max(windowInsetsCompat.getInsets(WindowInsetsCompat.Type.ime()).bottom, windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom);
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), max);
                // Returns the insets unconsumed so that child views still receive them.
                return windowInsetsCompat;
            }

            private static final WindowInsetsCompat applyNavigationBarPadding(Ref.IntRef navigationBarBottom, Ref.IntRef keyboardHeight, View view, WindowInsetsCompat windowInsetsCompat) {
                Intrinsics.checkNotNullParameter(view, "v");
                Intrinsics.checkNotNullParameter(windowInsetsCompat, "insets");
                int bottom = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                // Stores the navigation bar height for the layout listener's next flip, then pads
                // with the larger of it and the last measured keyboard height.
                navigationBarBottom.element = bottom;
                int max = Math.max(keyboardHeight.element, bottom);
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), max);
                return windowInsetsCompat;
            }

            @Override
            public void onCreate(LifecycleOwner lifecycleOwner) {
                Intrinsics.checkNotNullParameter(lifecycleOwner, "owner");
                DefaultLifecycleObserver.super.onCreate(lifecycleOwner);
                // setStyle only takes effect before the dialog is created, so it runs at
                // ON_CREATE, ahead of onCreateDialog.
                dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, theme);
            }
        });
    }

    /**
     * applyEdgeToEdge with the bottom dialog style, the default Kotlin callers rely on.
     */
    public static final void applyEdgeToEdge(DialogFragment dialogFragment) {
        applyEdgeToEdge(dialogFragment, StyleIds.bottomDialog);
    }

    /**
     * Bit 1 of mask selects StyleIds.bottomDialog.
     */
    public static void applyEdgeToEdge$default(DialogFragment dialogFragment, int theme, int mask, Object marker) {
        if ((mask & 1) != 0) {
            theme = StyleIds.bottomDialog;
        }
        applyEdgeToEdge(dialogFragment, theme);
    }

    /**
     * Registers the same ON_CREATE style hook as applyEdgeToEdge, with no window or padding
     * changes.
     */
    public static final void setDialogStyle(final DialogFragment dialogFragment, final int theme) {
        Intrinsics.checkNotNullParameter(dialogFragment, "<this>");
        dialogFragment.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onCreate(LifecycleOwner lifecycleOwner) {
                Intrinsics.checkNotNullParameter(lifecycleOwner, "owner");
                DefaultLifecycleObserver.super.onCreate(lifecycleOwner);
                dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, theme);
            }
        });
    }

    /**
     * setDialogStyle with the plain dialog style, the default Kotlin callers rely on.
     */
    public static final void setDialogStyle(DialogFragment dialogFragment) {
        setDialogStyle(dialogFragment, StyleIds.plainDialog);
    }

    /**
     * Bit 1 of mask selects StyleIds.plainDialog.
     */
    public static void setDialogStyle$default(DialogFragment dialogFragment, int theme, int mask, Object marker) {
        if ((mask & 1) != 0) {
            theme = StyleIds.plainDialog;
        }
        setDialogStyle(dialogFragment, theme);
    }

    /**
     * Pre-Q keyboard detection. It compares the display height with the bottom of the visible
     * frame and changes padding only when the open or closed state flips.
     */
    private static final class KeyboardPaddingListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final DialogFragment fragment;
        final Ref.BooleanRef keyboardShown;
        final View view;
        final Ref.IntRef keyboardHeight;
        final Ref.IntRef navigationBarBottom;

        KeyboardPaddingListener(DialogFragment dialogFragment, View view, Ref.BooleanRef keyboardShown, Ref.IntRef keyboardHeight, Ref.IntRef navigationBarBottom) {
            this.fragment = dialogFragment;
            this.view = view;
            this.keyboardShown = keyboardShown;
            this.keyboardHeight = keyboardHeight;
            this.navigationBarBottom = navigationBarBottom;
        }

        @Override
        public void onGlobalLayout() {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // A fresh DisplayMetrics is filled on every layout pass, so a rotation changes the
            // threshold at once.
            this.fragment.requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenHeight = displayMetrics.heightPixels;
            Rect rect = new Rect();
            this.view.getWindowVisibleDisplayFrame(rect);
            // Height hidden below the visible frame, which covers the keyboard and anything else
            // over the bottom. For example, a 2000 px display with a frame bottom of 1200 hides
            // 800.
            int hiddenHeight = screenHeight - rect.bottom;
            double hidden = hiddenHeight;
            double screen = screenHeight;
            // treat more than 15% of the screen as an open keyboard
            if (hidden > screen * 0.15d && !this.keyboardShown.element) {
                // Only the change from closed to open pads, so repeated layouts while the keyboard
                // is up don't rewrite the padding. For example, 800 of 2000 is above the 300
                // threshold, so the padding becomes the larger of 800 and the navigation bar
                // height.
                this.keyboardShown.element = true;
                this.keyboardHeight.element = hiddenHeight;
                int max = Math.max(hiddenHeight, this.navigationBarBottom.element);
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), max);
            } else if (hidden <= screen * 0.15d && this.keyboardShown.element) {
                // On close, the small leftover height (say 48 of 2000, below 300) is stored as the
                // keyboard height, and the padding drops to the larger of it and the navigation
                // bar inset.
                this.keyboardShown.element = false;
                this.keyboardHeight.element = hiddenHeight;
                int max = Math.max(hiddenHeight, this.navigationBarBottom.element);
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), max);
            }
        }
    }

    /**
     * Uses the dialog's class name as its tag, so only one dialog of each class can be showing or
     * pending through this method.
     */
    public static final void showSafely(final DialogFragment dialogFragment, final FragmentManager fragmentManager) {
        Intrinsics.checkNotNullParameter(dialogFragment, "<this>");
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        // A fragment with this tag already present means the call does nothing, so there is no
        // duplicate dialog.
        if (fragmentManager.findFragmentByTag(dialogFragment.getClass().getName()) == null) {
            // A commit after state is saved throws IllegalStateException, so in that case the show
            // is put off.
            if (!fragmentManager.isStateSaved()) {
                dialogFragment.show(fragmentManager, dialogFragment.getClass().getName());
                return;
            }
            // state already saved: show again once a fragment resumes
            getPendingShowTags().add(dialogFragment.getClass().getName());
            // Non-recursive callbacks. The first fragment that resumes retries the show only if
            // the tag is still pending, which dismissSafely can clear, and then unregisters. Each
            // deferred call registers its own callback.
            fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {

                @Override
                public void onFragmentResumed(FragmentManager fm, Fragment f) {
                    Intrinsics.checkNotNullParameter(fm, "fm");
                    Intrinsics.checkNotNullParameter(f, "f");
                    AppUtils.log("onResume: showObserver");
                    if (getPendingShowTags().contains(dialogFragment.getClass().getName())) {
                        getPendingShowTags().remove(dialogFragment.getClass().getName());
                        // The retry goes through showSafely again, so a state that is still saved
                        // defers once more, and an existing tag skips the show.
                        showSafely(dialogFragment, fragmentManager);
                    }
                    fragmentManager.unregisterFragmentLifecycleCallbacks(this);
                }
            }, false);
        }
    }

    /**
     * Cancels any deferred show first. It then dismisses at once if the view lifecycle is at least
     * RESUMED, or else waits for that lifecycle's next ON_RESUME.
     */
    public static final void dismissSafely(final DialogFragment dialogFragment) {
        Intrinsics.checkNotNullParameter(dialogFragment, "<this>");
        getPendingShowTags().remove(dialogFragment.getClass().getName());
        // A dialog that isn't added has nothing to dismiss; removing the pending tag was all that
        // was needed.
        if (!dialogFragment.isAdded()) {
            return;
        }
        // getViewLifecycleOwner throws when the fragment has no view, so this branch needs an
        // added dialog whose view has been created.
        if (dialogFragment.getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            dialogFragment.dismiss();
            return;
        }
        final DefaultLifecycleObserver dismissObserver = new DefaultLifecycleObserver() {
            @Override
            public void onResume(LifecycleOwner lifecycleOwner) {
                Intrinsics.checkNotNullParameter(lifecycleOwner, "owner");
                AppUtils.log("onResume: dismissObserver");
                // Re-entering dismissSafely now takes the resumed branch and calls dismiss. The
                // observer then removes itself, so it fires only once.
                DialogHelper.dismissSafely(dialogFragment);
                dialogFragment.getViewLifecycleOwner().getLifecycle().removeObserver(this);
            }
        };
        // Lifecycle observers must be added on the main thread, so adding this one is posted to
        // the main looper.
        new Handler(Looper.getMainLooper()).post(() -> observeResume(dialogFragment, dismissObserver));
    }

    private static final void observeResume(DialogFragment dialogFragment, DefaultLifecycleObserver dismissObserver) {
        dialogFragment.getViewLifecycleOwner().getLifecycle().addObserver(dismissObserver);
    }
}
