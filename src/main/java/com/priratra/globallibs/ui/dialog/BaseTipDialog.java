/*
 * A confirm/cancel tip dialog built on BaseFragmentDialog. Builder gathers visibility flags, texts
 * and a listener, and build copies them into final fields. onCreate fixes the style and makes the
 * dialog non-cancelable. onCreateView inflates the binding and calls initUI, which applies the
 * settings and wires both buttons. show and close wrap the base calls to notify the listener, and
 * a button press closes the dialog before calling ok or cancel.
 */
package com.priratra.globallibs.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priratra.globallibs.R;
import com.priratra.globallibs.base.BaseFragmentDialog;
import com.priratra.globallibs.databinding.DialogTipBinding;

/**
 * Bottom-style confirm/cancel dialog, created through Builder. All settings are fixed when it is
 * built. The framework recreates it through the no-argument constructor, with the Builder's
 * defaults and no listener.
 */
public class BaseTipDialog extends BaseFragmentDialog {
    /**
     * Assigned in onCreateView before initUI runs, which depends on it.
     */
    private DialogTipBinding binding;
    /**
     * Nullable, for example after framework recreation; each callback checks it before use.
     */
    private final IDialogListener listener;
    private final boolean showConfirmButton;
    private final boolean showCancelButton;
    private final boolean showTitle;
    private final boolean showTip;
    private final String titleText;
    private final String tipText;
    private final String confirmText;
    private final String cancelText;

    /**
     * Uses the Builder defaults: confirm, cancel and tip shown, title hidden, no custom texts.
     */
    public BaseTipDialog() {
        this(new Builder());
    }

    private BaseTipDialog(Builder builder) {
        this.listener = builder.listener;
        this.showConfirmButton = builder.showConfirmButton;
        this.showCancelButton = builder.showCancelButton;
        this.showTitle = builder.showTitle;
        this.showTip = builder.showTip;
        this.titleText = builder.titleText;
        this.tipText = builder.tipText;
        this.confirmText = builder.confirmText;
        this.cancelText = builder.cancelText;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
        // Back presses and outside touches do not dismiss the dialog, so ok or cancel is reached
        // through the buttons.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogTipBinding.inflate(inflater);
        initUI();
        return binding.getRoot();
    }

    private void initUI() {
        // The shared viewLine is hidden when either button is hidden, so it stays visible only
        // when both buttons are shown.
        if (!showConfirmButton) {
            binding.viewLine.setVisibility(View.GONE);
            binding.determine.setVisibility(View.GONE);
        }
        if (!showCancelButton) {
            binding.viewLine.setVisibility(View.GONE);
            binding.cancel.setVisibility(View.GONE);
        }
        if (!showTitle) {
            binding.title.setVisibility(View.GONE);
        }
        if (!showTip) {
            binding.tip.setVisibility(View.GONE);
        }

        // A null text keeps whatever the layout defines, so only texts set on the Builder override
        // it.
        if (titleText != null) {
            binding.title.setText(titleText);
        }
        if (tipText != null) {
            binding.tip.setText(tipText);
        }
        if (confirmText != null) {
            binding.determine.setText(confirmText);
        }
        if (cancelText != null) {
            binding.cancel.setText(cancelText);
        }

        // close runs first, so the listener receives hide before ok; the same order applies to
        // cancel.
        binding.determine.setOnClickListener(view -> {
            close();
            if (listener != null) {
                listener.ok();
            }
        });
        binding.cancel.setOnClickListener(v -> {
            close();
            if (listener != null) {
                listener.cancel();
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Drops the window title and sets the window animation style to DialogAnimation for
        // showing and hiding.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        return dialog;
    }

    @Override
    public void show(Activity activity) {
        super.show(activity);
        // show() fires only after the base show has run.
        if (listener != null) {
            listener.show();
        }
    }

    @Override
    public void close() {
        // Every close, including one from a button, reports hide to the listener after the base
        // close.
        super.close();
        if (listener != null) {
            listener.hide();
        }
    }

    /**
     * Only ok has to be implemented; cancel, show and hide default to doing nothing.
     */
    public interface IDialogListener {
        default void cancel() {
        }

        default void show() {
        }

        default void hide() {
        }

        void ok();
    }

    public static class Builder {
        private IDialogListener listener;
        private boolean showConfirmButton = true;
        private boolean showCancelButton = true;
        private boolean showTitle = false;
        private boolean showTip = true;
        private String titleText;
        private String tipText;
        private String confirmText;
        private String cancelText;

        public Builder setListener(IDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setShowConfirmButton(boolean showConfirmButton) {
            this.showConfirmButton = showConfirmButton;
            return this;
        }

        public Builder setShowCancelButton(boolean showCancelButton) {
            this.showCancelButton = showCancelButton;
            return this;
        }

        public Builder setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        public Builder setShowTip(boolean showTip) {
            this.showTip = showTip;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setTipText(String tipText) {
            this.tipText = tipText;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        /**
         * Each call makes a new dialog from the Builder's current values, so one Builder can
         * produce several dialogs.
         */
        public BaseTipDialog build() {
            return new BaseTipDialog(this);
        }
    }

}
