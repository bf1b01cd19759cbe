/*
 * Gives the React layer one bridge to app-wide services. These include config values such as
 * links, app name and UUID, the package build number, toasts and dialogs, support and account
 * screens, printing and sharing through DocumentTools, saving into Downloads and hiding the splash
 * screen. Most methods act on the bridge's current activity: some return early when UiUtils
 * reports it gone, while others pass it on as it is. Getters settle their promise at once, but
 * execOnInited and save2Download settle it later from callbacks.
 */
package com.velritec.libs;

import callback.BoolCallback;

import app.util.ClientParams;
import app.util.StringUtils;

import permissions.PermissionUtils;

import app.dialog.LoadingDialogFragment;
import app.dialog.AlertDialogFragment;
import app.dialog.ServiceLauncher;
import app.dialog.ToastUtils;

import app.res.StringIds;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.priratra.globallibs.ui.UiUtils;
import com.priratra.globallibs.ui.activities.ChatActivity;
import com.priratra.globallibs.ui.activities.ComplaintActivity;
import com.priratra.globallibs.ui.activities.CustomerServiceActivity;
import com.priratra.globallibs.ui.activities.RevokePrivacyPolicyActivity;
import com.priratra.globallibs.ui.activities.DeleteAccountActivity;
import com.velritec.officer.LaunchActivity;
import com.velritec.officer.MainActivity;

import app.account.AppConfig;
import app.util.AppUtils;
import core.KfFileLoader;

import document.DocumentTools;

import app.account.AccountManager;
import app.account.EventReporter;

import app.media.FileInfo;
import app.media.FileInfoFactory;

public class DDSTARModule extends ReactContextBaseJavaModule {

    private final ReactApplicationContext reactContext;

    public DDSTARModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "DDSTARModule";
    }

    /**
     * Looks up this app's own package with no extra flags. It throws when the name is not found,
     * which getAppBuild catches.
     */
    private PackageInfo getPackageInfo() throws PackageManager.NameNotFoundException {
        return getReactApplicationContext().getPackageManager().getPackageInfo(
                getReactApplicationContext().getPackageName(), 0);
    }

    @ReactMethod
    public void getAgreementLink(Promise promise) {
        promise.resolve(AppConfig.getAgreementUrl());
    }

    @ReactMethod
    public void getPrivacyLink(Promise promise) {
        promise.resolve(AppConfig.getPrivacyUrl());
    }

    @ReactMethod
    public void getUUID(Promise promise) {
        promise.resolve(AppConfig.getUuid());
    }

    @ReactMethod
    public void execOnInited(Promise promise) {
        // The callback's result is ignored. The promise only signals that account setup is done
        // and stays pending until the callback runs.
        AccountManager.getInstance().waitForInit(r -> {
            promise.resolve(null);
        });
    }

    @ReactMethod
    public void errTip(String msg) {
        ToastUtils.showLongToast(msg);
    }

    @ReactMethod
    public void errDialog(String msg) {
        // Needs a current activity both for the title string and to show the dialog; without one
        // nothing is shown, as in the sibling methods.
        Activity activity = getReactApplicationContext().getCurrentActivity();
        if (UiUtils.isActivityGone(activity)) {
            return;
        }
        AlertDialogFragment dialog = new AlertDialogFragment(3);
        dialog.title = activity.getString(StringIds.errDialogTitle);
        dialog.message = msg;
        dialog.show(activity);
    }

    @ReactMethod
    public void showReportIssue() {
        Activity activity = getReactApplicationContext().getCurrentActivity();
        if (UiUtils.isActivityGone(activity)) {
            return;
        }
        ComplaintActivity.start(activity);
    }

    @ReactMethod
    public void showFeedback() {
        Activity activity = getReactApplicationContext().getCurrentActivity();
        if (UiUtils.isActivityGone(activity)) {
            return;
        }
        CustomerServiceActivity.start(activity);
    }

    @ReactMethod
    public void filterFileName(String file, Promise promise) {
        promise.resolve(StringUtils.filter(file));
    }

    @ReactMethod
    public void getAppName(Promise promise) {
        promise.resolve(AppConfig.appName);
    }

    @ReactMethod
    public void isDebug(Promise promise) {
        promise.resolve(AppUtils.isDebug());
    }

    @ReactMethod
    public void isZYT(Promise promise) {
        promise.resolve(ClientParams.isZyt());
    }

    /**
     * Unlike the screen-opening methods, this makes no gone check before handing the current
     * activity to DocumentTools; the same holds for shareFile.
     */
    @ReactMethod
    public void printFile(String file) {
        Activity activity = getReactApplicationContext().getCurrentActivity();
        DocumentTools.getInstance().printFile(activity, file);
    }

    @ReactMethod
    public void shareFile(String file) {
        Activity activity = getReactApplicationContext().getCurrentActivity();
        DocumentTools.getInstance().share(activity, file, 2);
    }

    @ReactMethod
    public void getAppBuild(Promise promise) {
        // Resolves the string "unknown" if the package lookup throws. Otherwise it resolves the
        // version code as decimal text, so 42 becomes "42".
        String code = "unknown";
        try {
            PackageInfo info = getPackageInfo();
            code = Integer.toString(info.versionCode);
        } catch (Exception e) {
            AppUtils.logError(e);
        }
        promise.resolve(code);
    }

    @ReactMethod
    public void getLanguage(Promise promise) {
        // Language and channel are read from the application context kept by the constructor, not
        // from the current activity.
        String lang = AppUtils.getLanguage(reactContext);
        promise.resolve(lang);
    }

    @ReactMethod
    public void getAppChannel(Promise promise) {
        String channel = AppUtils.getChannel(reactContext);
        promise.resolve(channel);
    }

    @ReactMethod
    public void getBeian(Promise promise) {
        promise.resolve(AppConfig.beian);
    }

    @ReactMethod
    public void openBeian() {
        Activity activity = getReactApplicationContext().getCurrentActivity();
        ServiceLauncher.openBeian(activity);
    }

    @ReactMethod
    public void showAgreement() {
        // Runs through AppUtils.runAsync and reads the current activity when the task runs, not
        // when the method is called; showPrivacy does the same.
        AppUtils.runAsync(() -> {
            Activity activity = getReactApplicationContext().getCurrentActivity();
            ServiceLauncher.getInstance().showUserAgreement(activity);
        });
    }

    @ReactMethod
    public void showPrivacy() {
        AppUtils.runAsync(() -> {
            Activity activity = getReactApplicationContext().getCurrentActivity();
            ServiceLauncher.getInstance().showPrivacyPolicy(activity);
        });
    }

    @ReactMethod
    public void showLoading() {
        Activity activity = getReactApplicationContext().getCurrentActivity();
        // The cast needs the current activity to be an AppCompatActivity; hideLoading and
        // save2Download make the same cast.
        LoadingDialogFragment.show((AppCompatActivity) activity);
    }

    @ReactMethod
    public void hideLoading() {
        Activity activity = getReactApplicationContext().getCurrentActivity();
        LoadingDialogFragment.dismissLoading((AppCompatActivity) activity);
    }

    @ReactMethod
    public void showRevokePermission() {
        Activity activity = getReactApplicationContext().getCurrentActivity();
        if (UiUtils.isActivityGone(activity)) {
            return;
        }
        // The revoke screen is given LaunchActivity's class and a callback that ignores its
        // result.
        RevokePrivacyPolicyActivity.start(activity, LaunchActivity.class, new BoolCallback() {
            @Override
            public void onResult(Object result) {
            }
        });
    }

    @ReactMethod
    public void showKfChat() {
        Activity activity = getReactApplicationContext().getCurrentActivity();
        if (UiUtils.isActivityGone(activity)) {
            return;
        }
        ChatActivity.startChat(activity);
    }

    @ReactMethod
    public void deleteAccount() {
        Activity activity = getReactApplicationContext().getCurrentActivity();
        // The account screen's result is ignored and nothing is reported back to React.
        DeleteAccountActivity.start(activity, new BoolCallback() {
            @Override
            public void onResult(Object result) {
            }
        });
    }

    @ReactMethod
    public void openHelpLink() {
        Activity activity = getReactApplicationContext().getCurrentActivity();
        DocumentTools.getInstance().openHelp(activity);
    }

    @ReactMethod
    public void getVipTitleImg(Promise promise) {
        String file = KfFileLoader.load("vip_title");
        promise.resolve(file);
    }

    @ReactMethod
    public void getAppArea(Promise promise) {
        // Always resolves an empty string.
        promise.resolve("");
    }

    @ReactMethod
    public void save2Download(String filepath, String filename, Promise promise) {
        Activity activity = getReactApplicationContext().getCurrentActivity();
        // The promise settles only inside the permission callback. It resolves false when storage
        // access is denied; otherwise it resolves the boolean result of the copy into Downloads.
        PermissionUtils.requestStorage((AppCompatActivity) activity,
                r -> {
                    if (!r) {
                        // Each outcome sends its own report: denial and a failed copy use
                        // reportEvent112 with different codes, and a success uses
                        // reportEvent112Alt.
                        EventReporter.getInstance().reportEvent112(97);
                        promise.resolve(false);
                        return;
                    }

                    // The file is rebuilt from its path and copied under the name the caller
                    // chose.
                    FileInfo fileInfo = FileInfoFactory.fromPath(filepath);
                    boolean ok = FileInfoFactory.saveToDownload(fileInfo, filename);
                    if (ok) {
                        EventReporter.getInstance().reportEvent112Alt(2);
                    } else {
                        EventReporter.getInstance().reportEvent112(98);
                    }
                    promise.resolve(ok);
                });
    }

    @ReactMethod
    public void closeSplash() {
        // Does nothing until MainActivity has set its static instance.
        MainActivity activity = MainActivity.instance;
        if (activity == null) {
            return;
        }
        activity.hideSplash();
    }
}
