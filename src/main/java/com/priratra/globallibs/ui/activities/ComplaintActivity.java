/*
 * Collects a complaint: one reason chosen from five tags, a free-text description and a contact,
 * then sends them through sendComplaint. Tag clicks both restyle the tags and set the reason
 * string, and text watchers keep two length counters current. ComplaintSubmitCallback shows the
 * result and closes the screen once the server answers.
 */
package com.priratra.globallibs.ui.activities;

import app.util.StringUtils;
import utils.LocaleContextWrapper;

import app.dialog.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.res.DrawableIds;

import app.account.DebugCommandHandler;

import com.priratra.globallibs.databinding.ActivityComplaintBinding;

import base.BaseActivity;

public class ComplaintActivity extends BaseActivity {

    private ActivityComplaintBinding binding;
    /**
     * Starts empty, so submit is refused until a tag has been tapped; each tag click overwrites it
     * with that tag's fixed reason text.
     */
    private String reason = "";

    public static void start(Context context) {
        context.startActivity(new Intent(context, ComplaintActivity.class));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        binding = ActivityComplaintBinding.inflate(getLayoutInflater());
        setupTitleBarWithColor(true, binding.titleBar, "#FFFFFFFF");
        setContentView(binding.getRoot());

        bindClickListeners();
        bindTextCounters();
    }

    private void bindClickListeners() {
        binding.btnBack.setOnClickListener(this::onBackClick);
        binding.layoutPorn.setOnClickListener(this::onPornTagClick);
        binding.layoutViolence.setOnClickListener(this::onViolenceTagClick);
        binding.layoutHarmful.setOnClickListener(this::onHarmfulTagClick);
        binding.layoutInfringement.setOnClickListener(this::onInfringementTagClick);
        binding.layoutOther.setOnClickListener(this::onOtherTagClick);
        binding.btnClose.setOnClickListener(this::onCloseClick);
        binding.btnSubmit.setOnClickListener(this::onSubmitClick);
    }

    private void bindTextCounters() {
        binding.etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit, deletions included, so after 12 characters are typed the
                // counter reads "12/300"; it only shows the count and does not cut the text.
                binding.tvContentCount.setText(s.length() + "/300");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        binding.etContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same counter for the contact field against 30; a 5-character contact shows
                // "5/30".
                binding.tvContactCount.setText(s.length() + "/30");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void onPornTagClick(View view) {
        // Highlight and reason are set together in each tag handler, so the tag shown as selected
        // matches the reason that is sent.
        highlightSelectedTag(binding.tvPorn);
        reason = "色情";
    }

    private void onViolenceTagClick(View view) {
        highlightSelectedTag(binding.tvViolence);
        reason = "血腥暴力";
    }

    private void onHarmfulTagClick(View view) {
        highlightSelectedTag(binding.tvHarmful);
        reason = "有害的";
    }

    private void onInfringementTagClick(View view) {
        highlightSelectedTag(binding.tvInfringement);
        reason = "侵权";
    }

    private void onOtherTagClick(View view) {
        highlightSelectedTag(binding.tvOther);
        reason = "其他";
    }

    private void onSubmitClick(View view) {
        String feedback = binding.etContent.getText().toString();
        String contact = binding.etContact.getText().toString();
        // All three values are required; if any is missing a toast is shown and nothing is sent.
        if (StringUtils.isEmpty(reason) || StringUtils.isEmpty(contact) || StringUtils.isEmpty(feedback)) {
            ToastUtils.showIncomplete();
            return;
        }
        // The callback holds this activity so it can show the confirmation and call finish on the
        // UI thread.
        DebugCommandHandler.getInstance().sendComplaint(reason, feedback, contact, new ComplaintSubmitCallback(this));
    }

    private void highlightSelectedTag(View selectedTag) {
        // Every tag is reset to the normal background first, so only the tapped one ends up with
        // the selected background.
        binding.tvPorn.setBackgroundResource(DrawableIds.tagNormal);
        binding.tvViolence.setBackgroundResource(DrawableIds.tagNormal);
        binding.tvHarmful.setBackgroundResource(DrawableIds.tagNormal);
        binding.tvInfringement.setBackgroundResource(DrawableIds.tagNormal);
        binding.tvOther.setBackgroundResource(DrawableIds.tagNormal);

        selectedTag.setBackgroundResource(DrawableIds.tagSelected);
    }
}
