/*
 * Builds a login-page row that pairs a check mark with agreement text whose two named phrases are
 * tappable. The constructor inflates the layout into this view, turns the phrases into links, then
 * starts unchecked; the private flag and the check image change together, and setAgree is the only
 * place that writes the flag.
 */
package com.priratra.globallibs.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.priratra.globallibs.R;
import com.priratra.globallibs.databinding.AgreeAgreementViewBinding;

import app.dialog.ServiceLauncher;

/**
 * The agreement row of the login pages: a check mark and a text whose user-agreement and privacy-policy
 * parts open those pages. The page toggles it with setAgree; isAgree reads it back.
 */
public class AgreeUserAgreement extends LinearLayout {
    private final AgreeAgreementViewBinding binding;
    private boolean agree;

    public AgreeUserAgreement(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToParent true the inflated views become children of this LinearLayout itself.
        binding = AgreeAgreementViewBinding.inflate(LayoutInflater.from(context), this, true);
        bindText();
        setAgree(false);
    }

    private void bindText() {
        String text = getContext().getString(R.string.agree_agreement_text);
        SpannableString spannable = new SpannableString(text);
        link(spannable, text, getContext().getString(R.string.agree_user_agreement), true);
        link(spannable, text, getContext().getString(R.string.agree_privacy_policy), false);
        binding.customTextView.setText(spannable);
        // LinkMovementMethod routes touches to the ClickableSpans; without it taps on the phrases
        // do nothing, and the transparent highlight hides the pressed-span background.
        binding.customTextView.setMovementMethod(LinkMovementMethod.getInstance());
        binding.customTextView.setHighlightColor(Color.TRANSPARENT);
    }

    private void link(SpannableString spannable, String text, String part, boolean agreement) {
        // Only the first occurrence is linked, and a phrase absent from the full text (a
        // translation worded differently) leaves that part plain. If the phrase starts at 10 and
        // is 6 chars long, the span covers 10 up to 16, end excluded.
        int start = text.indexOf(part);
        if (start < 0)
            return;
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The context is cast to Activity on each tap, so this view must be inflated from
                // an Activity context or the tap throws ClassCastException.
                Activity activity = (Activity) getContext();
                if (agreement) {
                    ServiceLauncher.getInstance().showUserAgreement(activity);
                } else {
                    ServiceLauncher.getInstance().showPrivacyPolicy(activity);
                }
            }
        }, start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void setAgree(boolean agree) {
        this.agree = agree;
        // Selected state and image are both set from the same flag, so they never disagree.
        binding.checkbox.setSelected(agree);
        binding.checkbox.setImageResource(agree ? R.drawable.pay_checked : R.drawable.pay_unchecked);
    }

    public boolean isAgree() {
        return agree;
    }
}
