/*
 * Holds a static instance field, with dismissInstance and resetState, and three static show
 * methods. Each show method closes any tracked instance, then builds and shows a
 * ConfirmDialogFragment whose cancel and onConfirm callbacks are adapted to the caller's
 * ActionListener. The fragment's own path binds title, body and confirm text in onCreateView and
 * turns a button tap into one listener call. onDismiss reports onCancel for any other dismissal
 * while a listener is still held, so clearing the listener before dismissing is what keeps a
 * single outcome per dialog.
 */
package app.dialog;

import callback.ActionListener;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.priratra.globallibs.ui.UiUtils;

import app.res.StringIds;

import app.util.AppUtils;

import com.velritec.officer.databinding.ConfirmDialogBinding;

/**
 * 消息弹窗
 */
public class MessageDialogFragment extends DialogFragment {

    /**
     * The tracked dialog that the show methods close first; dismissInstance sets it back to null.
     */
    public static MessageDialogFragment instance;

    private Activity hostActivity;
    private String title;
    private String body;
    private String confirmText;
    private ActionListener listener;
    private ConfirmDialogBinding binding;
    private boolean cancelable = false;

    public static void dismissInstance() {
        if (instance == null) {
            return;
        }
        try {
            // Allows state loss so closing still works after the host activity has saved its
            // state; failures are logged and the field is cleared anyway.
            instance.dismissAllowingStateLoss();
        } catch (Exception e) {
            AppUtils.logError(e);
        }
        instance = null;
    }

    private void applyContent() {
        // A null title hides the subtitle row; a null body shows empty text and a null confirmText
        // falls back to the confirm string resource.
        if (title == null) {
            binding.subtitleText.setVisibility(View.GONE);
        } else {
            binding.subtitleText.setText(title);
        }

        binding.bodyText.setText(body == null ? "" : body);
        binding.confirmButton.setText(confirmText == null ? UiUtils.getStringRes(StringIds.confirm) : confirmText);

        binding.cancelButton.setOnClickListener(this::onCancelClicked);
        binding.confirmButton.setOnClickListener(this::onConfirmClicked);
    }

    private void onCancelClicked(View view) {
        // Copies and clears the field first; otherwise onDismiss, fired through dismissInstance,
        // would call onCancel too and report the cancel twice.
        ActionListener listener = this.listener;
        this.listener = null;
        dismissInstance();
        listener.onCancel();
    }

    private void onConfirmClicked(View view) {
        ActionListener listener = this.listener;
        this.listener = null;
        dismissInstance();
        // 关闭前已置空监听，onDismiss不会再次回调
        listener.onConfirm();
    }

    public static void showMessage(String body, AppCompatActivity activity, ActionListener listener) {
        // resetState drops the old instance's listener first, so its onDismiss does not report a
        // cancel for a dialog the caller is replacing.
        if (instance != null) {
            resetState();
            dismissInstance();
        }

        // The anonymous ConfirmListener maps cancel() to onCancel and onConfirm() to onConfirm;
        // the captured listener must be non-null when either fires.
        new ConfirmDialogFragment.Builder().setListener(new ConfirmDialogFragment.ConfirmListener() {
            @Override
            public void cancel() {
                listener.onCancel();
            }

            @Override
            public void onConfirm() {
                listener.onConfirm();
            }
        }).setShowConfirm(true).setShowCancel(true).setShowTitle(false).setShowMessage(true).setMessage(body).build().show(activity);
    }

    public static void showMessageWithTitle(String title, String body, AppCompatActivity activity, ActionListener listener) {

        if (instance != null) {
            resetState();
            dismissInstance();
        }

        new ConfirmDialogFragment.Builder().setListener(new ConfirmDialogFragment.ConfirmListener() {
            @Override
            public void cancel() {
                listener.onCancel();
            }

            @Override
            public void onConfirm() {
                listener.onConfirm();
            }
        }).setShowConfirm(true).setShowCancel(true).setShowTitle(true).setShowMessage(true).setTitle(title).setMessage(body).build().show(activity);
    }

    /**
     * buttonText, the first parameter, becomes the confirm button label; everything else matches
     * showMessageWithTitle.
     */
    public static void showMessageWithTitleAndBody(String buttonText, String title, String body, AppCompatActivity activity, ActionListener listener) {
        if (instance != null) {
            resetState();
            dismissInstance();
        }

        new ConfirmDialogFragment.Builder().setListener(new ConfirmDialogFragment.ConfirmListener() {
            @Override
            public void cancel() {
                listener.onCancel();
            }

            @Override
            public void onConfirm() {
                listener.onConfirm();
            }
        }).setShowConfirm(true).setShowCancel(true).setShowTitle(true).setShowMessage(true).setTitle(title).setMessage(body).setConfirmText(buttonText).build().show(activity);
    }

    /**
     * Precondition: instance is non-null, which every caller checks first. Setting cancelable back
     * to false matches the field default.
     */
    private static void resetState() {
        MessageDialogFragment.instance.hostActivity = null;
        MessageDialogFragment.instance.title = null;
        MessageDialogFragment.instance.body = null;
        MessageDialogFragment.instance.confirmText = null;
        MessageDialogFragment.instance.listener = null;
        MessageDialogFragment.instance.cancelable = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the cancelable field, which stays false unless changed elsewhere, so back presses
        // and outside taps are ignored by default.
        setCancelable(cancelable);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Material_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.binding = ConfirmDialogBinding.inflate(getLayoutInflater());
        LinearLayout root = binding.getRoot();
        applyContent();
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Reached only for dismissals not started by the buttons, since both button handlers and
        // resetState clear listener beforehand.
        if (listener != null) {
            listener.onCancel();
        }
    }
}
