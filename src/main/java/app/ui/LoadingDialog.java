package app.ui;

import androidx.fragment.app.FragmentActivity;

import app.dialog.LoadingDialogFragment;

// 全局加载对话框
/**
 * The app's one loading spinner is LoadingDialogFragment; these are the names the VIP centre and the
 * login controller call it by, so both paths show and hide the same spinner.
 */
public class LoadingDialog {

    /**
     * 隐藏加载对话框
     */
    public static void hide() {
        LoadingDialogFragment.dismissLoading();
    }

    /**
     * 显示加载对话框
     */
    public static void show(FragmentActivity activity) {
        LoadingDialogFragment.show(activity);
    }

    /**
     * 延迟隐藏加载对话框
     * 在指定延迟后自动隐藏
     *
     * @param activity 父活动
     * @param delay    延迟时间
     */
    public static void showDelayed(FragmentActivity activity, int delay) {
        LoadingDialogFragment.showWithTimeout(activity, delay);
    }
}
