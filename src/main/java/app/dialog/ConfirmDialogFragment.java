/*
 * Builds a bottom confirm dialog whose title, message and two buttons are each shown or hidden and
 * labeled from a Builder. The private constructor copies the builder's values into the fragment
 * once, and onCreateView applies them to the binding through bindViews. Clicks dismiss the dialog
 * and then call onConfirm or cancel on the ConfirmListener. The show and close overrides add
 * onAttach and onDismiss calls after the base behavior.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.res.StyleIds;

import base.BaseDialogFragment;

import com.velritec.officer.databinding.ConfirmDialogBinding;

public class ConfirmDialogFragment extends BaseDialogFragment {
    private ConfirmDialogBinding binding;
    private ConfirmListener listener;
    private boolean hasConfirm;
    private boolean hasCancel;
    private boolean hasTitle;
    private boolean hasMessage;
    private String title;
    private String message;
    private String confirmText;
    private String cancelText;

    public ConfirmDialogFragment() {
    }

    /**
     * Takes a copy of each builder field, so changing the builder after build does not affect a
     * fragment already made.
     */
    private ConfirmDialogFragment(Builder builder) {
        listener = builder.listener;
        hasConfirm = builder.showConfirm;
        hasCancel = builder.showCancel;
        hasTitle = builder.showTitle;
        hasMessage = builder.showMessage;
        title = builder.title;
        message = builder.message;
        confirmText = builder.confirmText;
        cancelText = builder.cancelText;
    }

    /**
     * Hiding either button also hides the shared divider, so the divider shows only when both
     * buttons do. Visibility and text are set separately: a title given without setShowTitle(true)
     * stays hidden, and a null text keeps the layout's default.
     */
    private void bindViews() {
        if (!hasConfirm) {
            binding.divider.setVisibility(View.GONE);
            binding.btnConfirm.setVisibility(View.GONE);
        }

        if (!hasCancel) {
            binding.divider.setVisibility(View.GONE);
            binding.btnCancel.setVisibility(View.GONE);
        }

        if (!hasTitle)
            binding.tvTitle.setVisibility(View.GONE);

        if (!hasMessage)
            binding.tvMessage.setVisibility(View.GONE);

        if (title != null)
            binding.tvTitle.setText(title);

        if (message != null)
            binding.tvMessage.setText(message);

        if (confirmText != null)
            binding.btnConfirm.setText(confirmText);

        if (cancelText != null)
            binding.btnCancel.setText(cancelText);

        binding.btnConfirm.setOnClickListener(this::onConfirmClicked);
        binding.btnCancel.setOnClickListener(this::onCancelClicked);
    }

    /**
     * The close override calls onDismiss first, so listeners see onDismiss before
     * onConfirm or cancel.
     */
    private void onConfirmClicked(View v) {
        dismissDialog();

        if (listener != null)
            listener.onConfirm();
    }

    private void onCancelClicked(View v) {
        dismissDialog();

        if (listener != null)
            listener.cancel();
    }

    @Override
    public void close() {
        // The base close runs before onDismiss, so the listener hears about it only after the
        // dialog has been asked to close.
        super.close();

        if (listener != null)
            listener.onDismiss();
    }

    /**
     * onAttach fires as soon as super.show returns, not when the view is attached.
     */
    @Override
    public void show(Activity activity) {
        super.show(activity);

        if (listener != null)
            listener.onAttach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, StyleIds.BottomDialog);
        setCancelable(false);
        // Restored by the system after its activity was recreated: the builder's settings and
        // listener are gone, so the dialog closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * requestFeature must come before the window gets any content, which is why it is done here
     * rather than after the view is created.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg = super.onCreateDialog(savedInstanceState);
        dlg.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dlg.getWindow().getAttributes().windowAnimations = StyleIds.DialogAnimation;
        return dlg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews runs right after inflation, so every setting is applied before the view is
        // returned.
        binding = ConfirmDialogBinding.inflate(inflater);
        bindViews();
        return binding.getRoot();
    }

    /**
     * onConfirm and cancel must be implemented; onAttach and onDismiss are optional hooks with
     * empty defaults.
     */
    public interface ConfirmListener {
        void onConfirm();

        void cancel();

        default void onAttach() {
        }

        default void onDismiss() {
        }
    }

    /**
     * Defaults show both buttons and the message but hide the title. cancelText has no setter
     * here, so the layout's cancel label is kept.
     */
    public static class Builder {
        private ConfirmListener listener;
        private boolean showConfirm = true;
        private boolean showCancel = true;
        private boolean showTitle = false;
        private boolean showMessage = true;
        private String title;
        private String message;
        private String confirmText;
        private String cancelText;

        public Builder() {
        }

        public Builder setListener(ConfirmListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setShowConfirm(boolean show) {
            this.showConfirm = show;
            return this;
        }

        public Builder setShowCancel(boolean show) {
            this.showCancel = show;
            return this;
        }

        public Builder setShowTitle(boolean show) {
            this.showTitle = show;
            return this;
        }

        public Builder setShowMessage(boolean show) {
            this.showMessage = show;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        /**
         * Each call makes a new fragment holding the builder's current settings.
         */
        public ConfirmDialogFragment build() {
            return new ConfirmDialogFragment(this);
        }
    }

}
