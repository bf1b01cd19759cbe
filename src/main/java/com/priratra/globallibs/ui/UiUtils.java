/*
 * Static helpers for screens: dialog and keyboard handling, resource URIs, help links, clickable
 * agreement text, lifecycle checks and a click throttle. Several read AppConfig.appContext, so it
 * must be set before they run. The static fields for the help pages, the help type and the last
 * click time are shared by every caller in the process.
 */
package com.priratra.globallibs.ui;

import callback.BoolCallback;

import app.dialog.ServiceLauncher;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.net.ApiClient;
import app.res.StringIds;
import app.account.AppConfig;
import app.util.AppUtils;

public abstract class UiUtils {

    public static String helpPageZh = "help2.html";
    public static String helpPageEn = "help_en.html";
    /**
     * Appended as the type parameter of the help URL; AppUtils.isChinese picks between the two
     * page names.
     */
    public static int helpType = 0;

    /**
     * 安全地关闭一个Dialog
     */
    public static void dismissSafely(DialogInterface dialog) {
        // A null dialog is ignored, and any exception from dismiss is logged and not rethrown.
        if (dialog == null) return;
        try {
            dialog.dismiss();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * 获取资源的URI
     */
    public static Uri getResourceUri(int drawableResId) {
        Resources resources = AppConfig.appContext.getResources();
        return Uri.parse(
                ContentResolver.SCHEME_ANDROID_RESOURCE +
                        "://" + resources.getResourcePackageName(drawableResId) +
                        '/' + resources.getResourceTypeName(drawableResId) +
                        '/' + resources.getResourceEntryName(drawableResId)
        );
    }

    public static void focusAndShowKeyboard(EditText editText) {
        // 延时打开键盘
        AppUtils.runDelayed(200, () -> {
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) AppConfig.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * 构建帮助地址
     */
    public static String buildHelpUrl(String desc, int tab) {
        // Only appname and desc are URL-encoded; appId, tab and helpType are appended as they are.
        String appname = ApiClient.encodeUrlComponent(AppConfig.appName);
        desc = ApiClient.encodeUrlComponent(desc);
        return "http://help.example/http_res/editor_help/" + (AppUtils.isChinese() ? helpPageZh : helpPageEn) + "?appid=" + AppConfig.appId + "&appname=" + appname + "&desc=" + desc + "&tab=" + tab + "&type=" + helpType;
    }

    static public String getStringRes(int resId) {
        return AppConfig.appContext.getResources().getString(resId);
    }

    /**
     * Updated only by isRapidClick when it accepts a click.
     */
    static long lastClickTime = 0;

    /**
     * 设置带可点击链接的提示文本
     *
     * @param activity              用于打开页面的Activity
     * @param view                  目标文本控件
     * @param bindingAgreementClick 链接前文字的点击回调
     */
    public static void setClickableHelpText(Activity activity, TextView view, BoolCallback bindingAgreementClick) {
        // wholeText must contain both the feature book and tips texts, because indexOf returns -1
        // for a missing one and the span ranges would be invalid.
        String wholeText = getStringRes(StringIds.wholeText);
        String featureBookText = getStringRes(StringIds.featureBook);
        String tipsText = getStringRes(StringIds.tips);

        SpannableString spannableString = new SpannableString(wholeText);

        // 第一段可点击
        int featureBookStart = wholeText.indexOf(featureBookText);
        int featureBookEnd = featureBookStart + featureBookText.length();
        ClickableSpan bindingSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                bindingAgreementClick.onResult(null);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#333333"));
            }
        };
        // The text before the feature book link gets its own dark grey span, which calls
        // bindingAgreementClick with null.
        spannableString.setSpan(bindingSpan, 0, featureBookStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan featureBookSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ServiceLauncher.getInstance().openFeatureBook(activity);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#0042B3"));
            }
        };
        spannableString.setSpan(featureBookSpan, featureBookStart, featureBookEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 第二段可点击
        int tipsStart = wholeText.indexOf(tipsText);
        int tipsEnd = tipsStart + tipsText.length();
        ClickableSpan tipsSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ServiceLauncher.getInstance().openTips(activity);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#0042B3"));
            }
        };
        spannableString.setSpan(tipsSpan, tipsStart, tipsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannableString);
        // LinkMovementMethod is what makes taps on the ClickableSpans reach their onClick.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setHighlightColor(Color.TRANSPARENT);  // 禁止点后闪色块
    }

    /**
     * 是否撤销
     */
    public static boolean isActivityGone(Activity activity) {
        // Returns true for a null, destroyed or finishing Activity.
        if (activity == null) {
            // activity为空
            return true;
        }
        if (activity.isDestroyed()) {
            // activity被销毁
            return true;
        }
        if (activity.isFinishing()) {
            // activity正在关闭
            return true;
        }
        return false;
    }

    /**
     * 是否撤销
     */
    public static boolean isFragmentGone(Fragment fragment) {
        if (fragment == null) {
            // fragment为空
            return true;
        }
        // A fragment that is not currently added counts as gone.
        return !fragment.isAdded();
    }

    static long clickIntervalMs = 3000;

    /**
     * Clicks at t, t+1000 and t+3500 ms return false, true and false, since only an accepted click
     * moves lastClickTime and the window is 3000 ms.
     */
    public static boolean isRapidClick() {
        long now = System.currentTimeMillis();
        if ((float) (now - lastClickTime) < clickIntervalMs) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static void setMembershipAgreementText(Activity context, TextView membershipAgreement, String defaultColor, String linkColor) {
        // Both colors are inserted into HTML font tags. The click listener covers the whole
        // TextView, not just the agreement title.
        String fullText = "<font color=\"" + defaultColor + "\">开通会员即代表同意</font><font color=\"" + linkColor + "\">《<u>会员服务协议</u>》</font>";
        membershipAgreement.setText(Html.fromHtml(fullText));
        membershipAgreement.setOnClickListener((v) -> {
            ServiceLauncher.getInstance().openMembershipAgreement(context);
        });
    }
}
