/*
 * Collects a feedback message, a contact and optional images, then sends them with
 * sendFeedbackWithFiles. Images come from pickImages through the add button of the horizontal
 * attachment list and are appended to AttachItemAdapter, which later hands back their Uris.
 * Submitting first offers the text to handleDebugCommand, then checks the fields, shows a loading
 * state and closes the screen only after a successful answer.
 */
package com.priratra.globallibs.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.HashMap;
import java.util.List;

import app.res.IdIds;

import app.account.DebugCommandHandler;

import app.media.FileInfo;

import com.priratra.globallibs.ui.adapter.AttachItemAdapter;

import com.priratra.globallibs.databinding.ActivityFeedbackBinding;

import callback.ResultCallback;

import app.dialog.ToastUtils;

import app.res.StringIds;

import utils.LocaleContextWrapper;

import base.BaseActivity;

public class FeedBackV2Activity extends BaseActivity {

    private ActivityFeedbackBinding binding;
    private AttachItemAdapter imageAdapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedBackV2Activity.class));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        binding = ActivityFeedbackBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupTitleBar(true, binding.titleBar);

        initImageList();
        bindClickListeners();
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void onSubmitClick(View view) {
        submitFeedback();
    }

    private void bindClickListeners() {
        binding.btnSubmit.setOnClickListener(this::onSubmitClick);
        binding.btnClose.setOnClickListener(this::onCloseClick);
    }

    private void initImageList() {
        // The adapter calls onAddImageClick with a position that is not used; every tap opens the
        // picker.
        imageAdapter = new AttachItemAdapter(this, this::onAddImageClick);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        binding.rvImages.setLayoutManager(layoutManager);
        binding.rvImages.setAdapter(imageAdapter);
    }

    private void loadImages() {
        pickImages(this::addImages);
    }

    private void onAddImageClick(int position) {
        loadImages();
    }


    private void addImages(List newPhotos) {
        // A null or empty pick adds nothing; otherwise each entry is cast to FileInfo and appended
        // in the order returned.
        if (newPhotos != null && !newPhotos.isEmpty()) {
            for (int i = 0; i < newPhotos.size(); i++) {
                imageAdapter.addItem((FileInfo) newPhotos.get(i));
            }
        }
    }

    private void submitFeedback() {
        EditText inputContent = findViewById(IdIds.contentInput);
        EditText inputEmail = findViewById(IdIds.emailInput);
        String content = inputContent.getText().toString();
        String address = inputEmail.getText().toString();

        // Content that handleDebugCommand accepts is consumed here and never sent as feedback, and
        // the field checks are skipped.
        if (DebugCommandHandler.getInstance().handleDebugCommand(content)) {
            return;
        }

        if (content.isEmpty() || address.isEmpty()) {
            showToast(StringIds.fillAllFields);
            return;
        }

        if (address.length() < 6) {
            showToast(StringIds.contactTooShort);
            return;
        }

        Uri[] images = imageAdapter.getFiles();

        HashMap<String, Object> map = new HashMap<>();
        map.put("content", content);
        map.put("files", images);

        // The loading state is hidden on both outcomes, each time on the UI thread.
        showLoading();

        DebugCommandHandler.getInstance().sendFeedbackWithFiles(map, address, new ResultCallback() {
            // The server's answer arrives on a network thread; the screen is updated on its own
            // thread.
            @Override
            public void onSuccess(Object result) {
                runOnUiThread(() -> handleResult((Boolean) result));
            }

            // The screen stays open with what was typed, so the feedback can be sent again.
            @Override
            public void onFailure(Object error) {
                runOnUiThread(() -> {
                    hideLoading();
                    ToastUtils.showError(error);
                });
            }

            // The Boolean is not checked: any answer that reaches onSuccess closes the screen with
            // the success message.
            public void handleResult(Boolean success) {
                hideLoading();
                showSubmitSuccess();
                finish();
            }
        });
    }
}
