/*
 * Shows a page with a title and body text taken from its arguments, closed by either of its two
 * buttons. newInstance stores both strings in the bundle, onCreate reads them back, and
 * onViewCreated binds them to the views.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.BasePageFragment;

import com.velritec.officer.databinding.InfoDialogBinding;

public class InfoDialogFragment extends BasePageFragment {

    private InfoDialogBinding binding;
    private String title = "";
    private String content = "";

    public static InfoDialogFragment newInstance(String title, String content) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        InfoDialogFragment fragment = new InfoDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getString with a default also covers a key stored with null, so title and content
            // are never null when bound.
            title = getArguments().getString("title", "");
            content = getArguments().getString("content", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = InfoDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindData();
        bindListeners();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared because the fragment can outlive its view; the binding is used only between
        // onViewCreated and this point.
        binding = null;
    }

    private void bindData() {
        binding.tvTitle.setText(title);
        binding.tvContent.setText(content);
    }

    private void bindListeners() {
        binding.btnConfirm.setOnClickListener(this::onConfirmClicked);
        binding.btnClose.setOnClickListener(this::onCloseClicked);
    }

    /**
     * Confirm and close both just dismiss through the base class, and no result goes back to a
     * caller.
     */
    private void onConfirmClicked(View v) {
        dismissCurrentDialogFragment();
    }

    private void onCloseClicked(View v) {
        dismissCurrentDialogFragment();
    }

}
