package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.priratra.globallibs.ui.UiUtils;

import base.BaseDialogFragment;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import app.util.AppUtils;
import app.res.LayoutIds;
import app.res.StyleIds;

// 全局加载对话框
public class LoadingDialog extends BaseDialogFragment {
    /**
     * Serializes show() calls. A non-null instance means a dialog was shown and hide() has not yet
     * run.
     */
    private static final Object lock = new Object();
    // 单例实例的弱引用（避免内存泄漏）
    private static WeakReference<LoadingDialog> instance;

    @Override
    protected String getFragmentTag() {
        return "LoadingDialog";
    }

    // 在 Fragment 创建时初始化配置
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置对话框为无标题栏的样式
        setStyle(DialogFragment.STYLE_NO_TITLE, StyleIds.loadingDialog);
        // 设置对话框不可取消（通过编程方式控制关闭）
        setCancelable(false);
    }

    // 创建 Fragment 的视图
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载加载动画的布局
        return inflater.inflate(LayoutIds.dialogLoading, null);
    }

    /**
     * 隐藏加载对话框
     * 在主线程中执行以确保UI线程安全
     */
    public static void hide() {
        AppUtils.runOnMainThread(() -> {
            // 获取弱引用并检查对象是否存在
            WeakReference<LoadingDialog> loading = instance;
            if (loading == null)
                return;

            // 获取对话框实例并关闭
            LoadingDialog dialog = loading.get();
            if (dialog != null) {
                dialog.dismissFragment();
            }
            // 清除实例引用
            instance = null;
        });
    }

    /**
     * 显示加载对话框
     * 使用同步确保线程安全
     */
    public static void show(FragmentActivity activity) {
        synchronized (lock) {
            // 如果对话框已经显示，则不再重复显示
            if (instance != null)
                return;
            // 检查活动是否有效
            if (UiUtils.isActivityGone(activity)) {
                return;
            }
            // 创建新实例并保存弱引用
            BaseDialogFragment result = new LoadingDialog();
            instance = new WeakReference<>((LoadingDialog) result);
            // 显示对话框
            result.showFragment(activity);
        }
    }

    /**
     * 延迟隐藏加载对话框
     * 在指定延迟后自动隐藏
     * 
     * @param activity 父活动
     * @param delay    延迟时间
     */
    public static void showDelayed(FragmentActivity activity, int delay) {
        // 显示加载对话框
        show(activity);
        // 验证延迟时间
        if (delay <= 0)
            return;
        // 在延迟后自动隐藏对话框
        AppUtils.runDelayed(activity, delay, () -> {
            hide();
        });
    }
}
