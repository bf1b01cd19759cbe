/*
 * Shows a title and message at the top of the screen in a full-width window that does not take
 * focus and closes when tapped anywhere. newInstance stores both strings in the arguments bundle,
 * and onCreate copies them into fields. onViewCreated binds them through the view binding that
 * onCreateView inflates and onDestroyView releases.
 */
package app.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import base.BaseDialogFragment;

import com.velritec.officer.databinding.SimpleMessageBinding;

import app.res.StyleIds;

public class SimpleMessageDialogFragment extends BaseDialogFragment {
    private String title = "";
    private String message = "";

    private SimpleMessageBinding binding;

    private void bindContent() {
        // An empty or null title hides the title view; the other branch sets VISIBLE explicitly.
        if (title == null || title.isEmpty()) {
            binding.titleText.setVisibility(View.GONE);
        } else {
            binding.titleText.setVisibility(View.VISIBLE);
            binding.titleText.setText(title);
        }
        binding.messageText.setText(message);
    }

    private void onCloseClicked(View view) {
        dismissDialog();
    }

    public SimpleMessageDialogFragment() {

    }

    /**
     * Passing the strings through arguments rather than fields keeps them after the system
     * recreates the fragment, because arguments are saved with it.
     */
    public static SimpleMessageDialogFragment newInstance(String title, String desc) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("msg", desc);
        SimpleMessageDialogFragment dialogFragment = new SimpleMessageDialogFragment();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    private void bindClicks() {
        // Tapping the root view closes the dialog; no separate close button is wired.
        binding.getRoot().setOnClickListener(this::onCloseClicked);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, StyleIds.TopDialogStyle);
        if (getArguments() != null) {
            // The two-argument getString returns "" for a missing key or a null value, so the
            // fields are never null here.
            title = getArguments().getString("title", "");
            message = getArguments().getString("msg", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = SimpleMessageBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding so views from a destroyed hierarchy are not held.
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog() is null when the fragment is not shown as a dialog, and window setup is
        // skipped then.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();

            // 定位顶部，占满宽度
            window.setGravity(Gravity.TOP);

            WindowManager.LayoutParams params =
                    window.getAttributes();

            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            // 不获取焦点
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

            window.setAttributes(params);

            // 设置进出动画
            window.setWindowAnimations(StyleIds.TopDialogAnimation);
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindContent();
        bindClicks();
    }
}
