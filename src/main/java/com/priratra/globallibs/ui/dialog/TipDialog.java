/*
 * Shows two-button tip dialogs in two ways. The static show overloads first clear and dismiss any
 * dialog held in the static instance. They then build a BaseTipDialog with both buttons and pass
 * its ok and cancel to the caller's ActionListener as onConfirm and onCancel. The class is also a
 * DialogFragment of its own: its constructors store the texts and listener, and initUI puts them
 * into the DialogTipBinding layout. Either button clears the listener, closes the dialog and then
 * reports once, while onDismiss reports onCancel if the listener is still set.
 */
package com.priratra.globallibs.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.R;
import base.BaseActivity;
import com.priratra.globallibs.databinding.DialogTipBinding;
import callback.ActionListener;

public class TipDialog extends DialogFragment {
    private static final String TAG = "TipDialog";
    private String tip;
    private String title;
    private String ok;
    /**
     * Passed to setCancelable in onCreate; this class only ever assigns it false, and clearState
     * resets it to false.
     */
    private boolean cancelable = false;
    /**
     * Non-null means this dialog has not yet reported a result; onDismiss relies on that to decide
     * whether to send onCancel.
     */
    private ActionListener listener;
    private DialogTipBinding binding;
    private Activity currentActivity;
    /**
     * Shared dialog that hide dismisses and close compares against; in this class it is set only
     * by getInstance and reset to null by hide.
     */
    public static TipDialog instance;

    /**
     * Confirm-labelled dialog with the system hint title and the after-pay binding text, built by
     * the five-argument show.
     */
    public static void afterPayTip(AppCompatActivity act, ActionListener listener) {
        show(act.getString(R.string.determine),
                act.getString(R.string.SYS_HINT),
                act.getString(R.string.after_pay_bind_tip),
                act, listener);
    }

    /**
     * Resets every field the constructors fill, plus cancelable, on the shared instance; it
     * dereferences instance, so callers must check it is non-null first.
     */
    private static void clearState() {
        instance.ok = null;
        instance.title = null;
        instance.tip = null;
        instance.currentActivity = null;
        instance.listener = null;
        instance.cancelable = false;
    }

    /**
     * Closes any shared TipDialog, then shows a BaseTipDialog with title, tip, both buttons and a
     * custom confirm label. The adapter calls listener with no null check, so listener must not be
     * null once a button is used.
     */
    public static void show(String okText, String title, String content, AppCompatActivity act, ActionListener listener) {
        if (instance != null) {
            clearState();
            hide();
        }
        new BaseTipDialog.Builder()
                .setListener(new BaseTipDialog.IDialogListener() {
                    @Override
                    public void ok() {
                        listener.onConfirm();
                    }

                    @Override
                    public void cancel() {
                        listener.onCancel();
                    }
                })
                .setShowConfirmButton(true)
                .setShowCancelButton(true)
                .setShowTitle(true)
                .setShowTip(true)
                .setTitleText(title)
                .setTipText(content)
                .setConfirmText(okText)
                .build()
                .pop(act);

    }

    /**
     * Same as the five-argument form, but no confirm text is set on the builder.
     */
    public static void show(String title, String content, AppCompatActivity act, ActionListener listener) {
        if (instance != null) {
            clearState();
            hide();
        }
        new BaseTipDialog.Builder()
                .setListener(new BaseTipDialog.IDialogListener() {
                    @Override
                    public void ok() {
                        listener.onConfirm();
                    }

                    @Override
                    public void cancel() {
                        listener.onCancel();
                    }
                })
                .setShowConfirmButton(true)
                .setShowCancelButton(true)
                .setShowTitle(true)
                .setShowTip(true)
                .setTitleText(title)
                .setTipText(content)
                .build()
                .pop(act);

    }

    /**
     * Tip-only variant: setShowTitle(false) and no title text, so only the content and the two
     * buttons are configured.
     */
    public static void show(String content, AppCompatActivity act, ActionListener listener) {
        if (instance != null) {
            clearState();
            hide();
        }
        new BaseTipDialog.Builder()
                .setListener(new BaseTipDialog.IDialogListener() {
                    @Override
                    public void ok() {
                        listener.onConfirm();
                    }

                    @Override
                    public void cancel() {
                        listener.onCancel();
                    }
                })
                .setShowConfirmButton(true)
                .setShowCancelButton(true)
                .setShowTitle(false)
                .setShowTip(true)
                .setTipText(content)
                .build()
                .pop(act);

    }

    /**
     * No caller texts: the title is the system hint string and the tip is the delete-account
     * message, both read from resources through act.
     */
    public static void show(AppCompatActivity act, ActionListener listener) {
        if (instance != null) {
            clearState();
            hide();
        }
        new BaseTipDialog.Builder()
                .setListener(new BaseTipDialog.IDialogListener() {
                    @Override
                    public void ok() {
                        listener.onConfirm();
                    }

                    @Override
                    public void cancel() {
                        listener.onCancel();
                    }
                })
                .setShowConfirmButton(true)
                .setShowCancelButton(true)
                .setShowTitle(true)
                .setShowTip(true)
                .setTitleText(act.getString(R.string.SYS_HINT))
                .setTipText(act.getString(R.string.DELETE_ACCOUNT))
                .build()
                .pop(act);

    }

    /**
     * Fragment forms pop on f.requireActivity(), which throws IllegalStateException if the
     * fragment is not attached to an activity.
     */
    public static void show(String title, String content, Fragment f, ActionListener listener) {
        if (instance != null) {
            clearState();
            hide();
        }
        new BaseTipDialog.Builder()
                .setListener(new BaseTipDialog.IDialogListener() {
                    @Override
                    public void ok() {
                        listener.onConfirm();
                    }

                    @Override
                    public void cancel() {
                        listener.onCancel();
                    }
                })
                .setShowConfirmButton(true)
                .setShowCancelButton(true)
                .setShowTitle(true)
                .setShowTip(true)
                .setTitleText(title)
                .setTipText(content)
                .build()
                .pop(f.requireActivity());

    }

    /**
     * Fragment counterpart of the tip-only activity form, with the title hidden.
     */
    public static void show(String content, Fragment f, ActionListener listener) {
        if (instance != null) {
            clearState();
            hide();
        }
        new BaseTipDialog.Builder()
                .setListener(new BaseTipDialog.IDialogListener() {
                    @Override
                    public void ok() {
                        listener.onConfirm();
                    }

                    @Override
                    public void cancel() {
                        listener.onCancel();
                    }
                })
                .setShowConfirmButton(true)
                .setShowCancelButton(true)
                .setShowTitle(false)
                .setShowTip(true)
                .setTipText(content)
                .build()
                .pop(f.requireActivity());

    }

    /**
     * f.getString also needs the fragment attached; the preset texts match the activity form
     * without text arguments.
     */
    public static void show(Fragment f, ActionListener listener) {
        if (instance != null) {
            clearState();
            hide();
        }
        new BaseTipDialog.Builder()
                .setListener(new BaseTipDialog.IDialogListener() {
                    @Override
                    public void ok() {
                        listener.onConfirm();
                    }

                    @Override
                    public void cancel() {
                        listener.onCancel();
                    }
                })
                .setShowConfirmButton(true)
                .setShowCancelButton(true)
                .setShowTitle(true)
                .setShowTip(true)
                .setTitleText(f.getString(R.string.SYS_HINT))
                .setTipText(f.getString(R.string.DELETE_ACCOUNT))
                .build()
                .pop(f.requireActivity());

    }

    /**
     * Each constructor sets only the fields it is given; the rest stay null, which initUI turns
     * into a hidden title, an empty tip or the default button text.
     */
    public TipDialog(String okText, String title, String content, Activity act, ActionListener listener) {
        ok = okText;
        this.title = title;
        tip = content;
        currentActivity = act;
        this.listener = listener;
    }

    public TipDialog(String title, String content, Activity act, ActionListener listener) {
        this.title = title;
        tip = content;
        currentActivity = act;
        this.listener = listener;
    }

    public TipDialog(String content, Activity act, ActionListener listener) {
        tip = content;
        currentActivity = act;
        this.listener = listener;
    }

    public TipDialog(Activity act, ActionListener listener) {
        currentActivity = act;
        this.listener = listener;
    }

    /**
     * Used by getInstance, and the framework also needs it to recreate the fragment; a recreated
     * dialog has null texts and no listener.
     */
    public TipDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the dialog is created; with false, back press and outside touches cannot
        // dismiss it, so the buttons are the way out.
        this.setCancelable(cancelable);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Material_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the fragment's own layout inflater rather than the one passed in, and
        // without attaching to container.
        binding = DialogTipBinding.inflate(getLayoutInflater());
        LinearLayout root = binding.getRoot();

        // initUI reads binding's views, so it has to come after binding is assigned.
        initUI();

        return root;
    }

    private void initUI() {
        // A null title hides the title view entirely instead of leaving an empty line.
        if (title == null) {
            binding.title.setVisibility(View.GONE);
        } else {
            binding.title.setText(title);
        }

        binding.tip.setText(tip == null ? "" : tip);
        // Without a custom label the confirm button reads R.string.determine.
        binding.determine.setText(ok == null ? getString(R.string.determine) : ok);

        // The listener is cleared before hiding so onDismiss does not report a second cancel. A
        // dialog that is not the static instance (built by a constructor, or recreated) closes
        // itself; a recreated one has no listener to call.
        binding.cancel.setOnClickListener(v -> {
            ActionListener dl = listener;
            listener = null;
            close();
            if (dl != null) {
                dl.onCancel();
            }
        });

        // Same order as cancel but ends in onConfirm; a second tap finds listener null and reports
        // nothing, though close runs again.
        binding.determine.setOnClickListener(v -> {
            ActionListener dl = listener;
            listener = null;
            close();

            if (dl != null) {
                dl.onConfirm();
            }
        });
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Runs for every dismissal. The buttons null listener first, and so does clearState before
        // the static show methods call hide, so neither path reaches onCancel here.
        super.onDismiss(dialog);

        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Goes through hide when this is the shared instance, so the static reference is dropped too;
     * any other TipDialog only dismisses itself.
     */
    private void close() {
        if (instance == this) {
            hide();
        } else {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Does nothing without an instance. The reference is nulled even if dismissing throws, so the
     * next getInstance creates a fresh dialog.
     */
    public static void hide() {
        if (instance == null) {
            return;
        }
        try {
            // Allowing state loss avoids the IllegalStateException a plain dismiss raises after
            // the activity has saved its state; other exceptions are passed to AppUtil.e.
            instance.dismissAllowingStateLoss();
        } catch (Exception e) {
            AppUtil.e(e);
        }
        instance = null;
    }

    /**
     * Lazily creates a dialog through the no-argument constructor, so it has no texts and no
     * listener.
     */
    public static TipDialog getInstance() {
        if (instance == null) {
            instance = new TipDialog();
        }
        return instance;
    }

    /**
     * Instance forms don't use this object's fields: they cast act to BaseActivity, throwing
     * ClassCastException for any other activity, and forward to the static show with the same
     * arguments.
     */
    public void show(String title, String content, Activity act, ActionListener listener) {
        show(title, content, (BaseActivity) act, listener);
    }

    /**
     * Cast and forward as above, for the form with a custom button label.
     */
    public void show(String buttonText, String title, String content, Activity act, ActionListener listener) {
        show(buttonText, title, content, (BaseActivity) act, listener);
    }

    public void show(String content, Activity act, ActionListener listener) {
        show(content, (BaseActivity) act, listener);
    }

    public void show(Activity act, ActionListener listener) {
        show((BaseActivity) act, listener);
    }
}
