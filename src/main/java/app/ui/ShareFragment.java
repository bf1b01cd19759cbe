/*
 * Lets the user send one file URI to a chosen target and reports the outcome. share either hands
 * the URI straight to the system share and reports success, or creates this fragment with the URI
 * and its MIME type as arguments, which onCreate reads back. Each target button builds and starts
 * a send intent; a started share records success and closes, while a failure records its reason
 * and leaves the sheet open. onDestroyView turns the recorded status into exactly one listener
 * call: success, failure with the last reason, or cancel.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

import callback.ActionListener;

import app.files.ShareLauncher;

import app.base.BaseOcrFragment;

import app.dialog.ToastUtils;
import app.media.FileInfoFactory;

import app.analytics.Analytics;

import app.util.AppUtils;

import app.res.IdIds;
import app.res.LayoutIds;

public class ShareFragment extends BaseOcrFragment {
    // 分享弹窗根视图
    private View rootView;
    /**
     * Status stays pending unless a share starts or fails; closing while pending reports a cancel.
     */
    private static final int SHARE_RESULT_PENDING = 0;
    private static final int SHARE_RESULT_SUCCESS = 1;
    private static final int SHARE_RESULT_FAILED = 2;
    private Uri fileUri;
    private String mimeType = "application/octet-stream";
    private int shareStatus = SHARE_RESULT_PENDING;
    /**
     * Holds the most recent failure reason, passed to onFailure when the page closes after a
     * failure.
     */
    private String statusMessage = "";

    private void onCloseClicked(View view) {
        close();
    }

    // 初始化分享按钮点击事件
    void bindShareButtons() {

        // 取消按钮
        rootView.findViewById(IdIds.shareCancel).setOnClickListener(v -> {
            onCloseClicked(v);
        });

        // 微信分享
        rootView.findViewById(IdIds.shareWechat).setOnClickListener(v -> {
            onShareWeChatClicked(v);
        });

        // QQ分享
        rootView.findViewById(IdIds.shareQq).setOnClickListener(v -> {
            onShareQQClicked(v);
        });

        // 钉钉分享
        rootView.findViewById(IdIds.shareDingtalk).setOnClickListener(v -> {
            onShareDingTalkClicked(v);
        });

        // 邮箱分享
        rootView.findViewById(IdIds.shareEmail).setOnClickListener(v -> {
            onShareEmailClicked(v);
        });

        // 系统分享
        rootView.findViewById(IdIds.shareSystem).setOnClickListener(v -> {
            onShareSystemClicked(v);
        });
    }

    /**
     * 分享到微信
     */
    private void onShareWeChatClicked(View view) {
        // The fixed activity name makes this an explicit component, unlike the package-only
        // targets.
        shareToApp("com.tencent.mm", "微信", "com.tencent.mm.ui.tools.ShareImgUI");
        Analytics.logEvent("分享到微信");
    }

    /**
     * 分享到 QQ
     */
    private void onShareQQClicked(View view) {
        shareToAppByPackage("com.tencent.mobileqq", "QQ");
        Analytics.logEvent("分享到QQ");
    }

    /**
     * 分享到钉钉
     */
    private void onShareDingTalkClicked(View view) {
        shareToAppByPackage("com.alibaba.android.rimet", "钉钉");
        Analytics.logEvent("分享到钉钉");
    }

    /**
     * 分享到邮箱（优先使用邮件应用）
     */
    private void onShareEmailClicked(View view) {
        shareViaEmail();
        Analytics.logEvent("分享到邮箱");
    }

    /**
     * 分享到系统（调起系统分享菜单）
     */
    private void onShareSystemClicked(View view) {
        shareViaSystem();
        Analytics.logEvent("调用系统分享");
    }

    private void shareViaSystem() {
        if (fileUri == null) {
            onShareFailed("没有可分享的文件");
            return;
        }

        ShareLauncher.share(requireActivity(), fileUri, ShareLauncher.Target.OTHER);
        // Counted as success as soon as the system share is launched.
        onShareSucceeded();
    }

    public static void share(Activity activity, Uri uri, ActionListener callback) {

        // With system share enabled no sheet is shown: the share launches at once and a non-null
        // callback hears success immediately.
        if (AppUtils.isSystemShareEnabled()) {
            Analytics.logEvent("调用系统分享");

            ShareLauncher.share(activity, uri, ShareLauncher.Target.OTHER);
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        ShareFragment it = new ShareFragment();
        // The MIME type is worked out from the URI here and carried in the arguments, since
        // onCreate reads only arguments.
        String mime = FileInfoFactory.getMimeType(uri);
        Bundle bundle = new Bundle();
        bundle.putParcelable("file_uri", uri);
        bundle.putString("mime_type", mime);
        it.setArguments(bundle);
        it.show(activity, callback);
    }

    public static void shareFile(Activity activity, String filePath, ActionListener callback) {
        // Converts the path to a shareable URI via FileInfoFactory, then follows share.
        Uri fileUri = FileInfoFactory.getFileUri(new File(filePath));
        share(activity, fileUri, callback);
    }

    // 记录分享失败
    private void onShareFailed(String reason) {
        // Does not close, so another target can still be tried; a later success overwrites the
        // status.
        statusMessage = reason;
        ToastUtils.showToastText(reason);
        Analytics.logEvent("分享失败", reason);
        shareStatus = SHARE_RESULT_FAILED;
    }

    private void onShareSucceeded() {
        shareStatus = SHARE_RESULT_SUCCESS;
        close();
    }

    private void shareToApp(String packageName, String appName, String activityName) {
        if (fileUri == null) {
            onShareFailed("没有可分享的文件");
            return;
        }

        try {
            // 检查应用是否已安装
            PackageManager pm = requireActivity().getPackageManager();
            try {
                // Looking up the package tells installed from missing; NameNotFoundException
                // becomes a not-installed failure.
                pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                onShareFailed("未安装" + appName);
                return;
            }

            // 创建分享Intent
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(mimeType);
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);

            // Without an activity name the intent is limited to the package and the system picks
            // its matching activity; with one, that exact component is targeted.
            if (activityName == null) {
                shareIntent.setPackage(packageName);
            } else {
                shareIntent.setClassName(packageName, activityName);
            }

            // 设置URI权限标志
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The read-permission flag lets the receiving app open the content URI. Success is
            // recorded once startActivity returns, not when the other app finishes.
            startActivity(shareIntent);
            onShareSucceeded();
        } catch (Exception e) {
            // Any exception from building or starting the intent, such as no matching activity, is
            // logged and reported as a failure.
            AppUtils.logError(e);
            onShareFailed("分享到" + appName + "失败");
        }
    }

    /**
     * 通过包名分享（使用通用的 ACTION_SEND Intent）
     */
    private void shareToAppByPackage(String packageName, String appName) {
        shareToApp(packageName, appName, null);
    }

    /**
     * 通过邮箱分享
     */
    private void shareViaEmail() {
        if (fileUri == null) {
            onShareFailed("没有可分享的文件");
            return;
        }

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // message/rfc822 limits the chooser to apps that handle email messages.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "分享文件");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "请查看附件中的文件");
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            // A chooser is shown so any email app can take the file.
            startActivity(Intent.createChooser(emailIntent, "选择邮件应用"));
            onShareSucceeded();
        } catch (Exception e) {
            onShareFailed("未找到邮件应用，请安装邮件应用或使用系统分享");
            AppUtils.logWarn("邮件应用检测失败: " + e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing arguments leave fileUri null, which each share path checks before building
            // an intent.
            fileUri = getArguments().getParcelable("file_uri");
            // Falls back to application/octet-stream when no MIME type was passed.
            mimeType = getArguments().getString("mime_type", "application/octet-stream");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 创建并返回主布局
        rootView = inflater.inflate(LayoutIds.fragmentShare, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each close reports one result from shareStatus; nothing is reported if no listener is
        // set.
        if (listener != null) {
            if (shareStatus == SHARE_RESULT_SUCCESS) {
                listener.onSuccess();
            } else if (shareStatus == SHARE_RESULT_FAILED) {
                listener.onFailure(statusMessage);
            } else {
                listener.onCancel();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Buttons are bound here, after onCreateView has set rootView, because bindShareButtons
        // looks them up from it.
        super.onViewCreated(view, savedInstanceState);
        // 绑定分享按钮点击事件
        bindShareButtons();
    }
}
