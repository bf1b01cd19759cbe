/*
 * Singleton that manages one modal progress dialog held in static fields. showDialog builds the
 * dialog, optionally starts a main-thread tick that advances progress by one and reschedules
 * itself with a delay from computeDelay, and registers an observer so destroying the owner's
 * lifecycle calls dismiss. dismiss closes the dialog, cancels the tick, detaches the observer and
 * resets progress to 0 for the next show.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.Iterator;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import app.res.StringIds;

import app.account.AppConfig;

import app.res.DrawableIds;
import app.res.IdIds;
import app.res.LayoutIds;

public final class ProgressDialogManager {
    public static final ProgressDialogManager INSTANCE = new ProgressDialogManager();
    /**
     * delayMs and progressSteps pair up by index: the delay between ticks eases from 16 ms at 0 to
     * 2000 ms at 90.
     */
    private static final int[] delayMs = { 16, 33, 100, 300, 2000 };
    private static final int[] progressSteps = { 0, 30, 50, 70, 90 };
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Dialog dialog;
    private static int progress;
    private static Runnable progressTick;
    private static Runnable syncRunnable;
    /**
     * When set, ticks keep rescheduling but stop advancing progress; show clears it.
     */
    private static boolean holdProgress;
    private static final ProgressDismissObserver dismissObserver = new ProgressDismissObserver();
    /**
     * The lifecycle whose destruction dismisses the current dialog.
     */
    private static Lifecycle observedLifecycle;

    private ProgressDialogManager(){

    }

    /**
     * Finds the first band i (0 to 3) with p below progressSteps[i + 1], defaulting to the last
     * band, then interpolates the delay linearly within it. Example: p = 40 falls in band 1 (30 to
     * 50), ratio (40 - 30) / 20 = 0.5, delay 33 + 67 * 0.5 = 66 ms; p = 90 and above uses band 3
     * with ratio 1, giving 2000 ms.
     */
    private final long computeDelay(int progress) {
        int p = RangesKt.coerceIn(progress, 0, 90);

        IntRange it = new IntRange(0, 3);
        int index = 3;
        for (Iterator iterator = it.iterator(); iterator.hasNext();) {
            int i = ((Number) iterator.next()).intValue();
            if (p < progressSteps[i + 1]) {
                index = i;
                break;
            }
        }

        int start = progressSteps[index];
        int end = progressSteps[index + 1];
        int startDelay = delayMs[index];
        int endDelay = delayMs[index + 1];
        float ratio = end == start ? 1.0F : (float) (p - start) / (float) (end - start);
        long delay = (long) ((float) startDelay + (float) (endDelay - startDelay) * ratio);
        return RangesKt.coerceIn(delay, 16L, 2000L);
    }

    public final void show(FragmentActivity activity, boolean autoProgress, int text) {
        holdProgress = false;
        showDialog(activity, activity, autoProgress, text);
    }

    /**
     * 使用默认参数显示进度对话框
     */
    public static void showWithDefaults(ProgressDialogManager manager, FragmentActivity activity, boolean autoProgress, int text, int mask, Object marker) {
        // Bit 2 of mask forces autoProgress on, and bit 4 swaps text for the default progress
        // string.
        if ((mask & 2) != 0) {
            autoProgress = true;
        }

        if ((mask & 4) != 0) {
            text = StringIds.progressDefault;
        }

        manager.show(activity, autoProgress, text);
    }

    private static final void tick(ProgressBar bar) {

        // progress is not capped here; past 90 computeDelay clamps it, so ticks continue every
        // 2000 ms.
        if (!holdProgress) {
            progress++;
        }

        bar.setProgress(progress);
        long d = INSTANCE.computeDelay(progress);
        // 按当前进度计算的延迟安排下一次刷新
        handler.postDelayed(progressTick, d);
    }

    private static final void syncProgress(ProgressBar bar) {
        bar.setProgress(progress);
    }

    /**
     * 关闭进度条
     */
    public final void dismiss() {
        // 关闭对话框窗口
        Dialog dlg = dialog;
        if (dlg != null) {
            dlg.dismiss();
        }

        // 结束模拟任务
        Runnable runnable = progressTick;
        if (runnable != null) {
            // Removes any pending tick so the loop started by showDialog stops.
            handler.removeCallbacks(runnable);
        }

        // The owner's destruction no longer concerns a dialog shown after this.
        if (observedLifecycle != null) {
            observedLifecycle.removeObserver(dismissObserver);
        }

        dialog = null;
        observedLifecycle = null;
        progressTick = null;
        // Reset so the next auto-progress dialog starts from 0.
        progress = 0;
    }

    /**
     * 显示加载进度对话框。
     *
     * @param owner 控制对话框生命周期的 LifecycleOwner。
     * @param activity 显示对话框所需的上下文。
     * @param autoProgress 是否自动推进进度。 (默认值= true)
     * @param text 要显示的文本.
     */
    public final void showDialog(LifecycleOwner owner, Context activity, boolean autoProgress, int text) {

        if (activity == null) {
            return;
        }

        // A second call while a dialog is showing is ignored, leaving the first dialog, its
        // progress and its owner in place.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        Dialog dl = new Dialog(activity);
        Window window = dl.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(DrawableIds.dialogBackground);
        }

        dl.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dl.setContentView(LayoutIds.dialogProgress);
        // Not cancelable by back or outside touch, so it closes only through dismiss.
        dl.setCancelable(false);
        // 设置标题文字
        TextView tv = dl.findViewById(IdIds.progressText);
        if (tv != null) {
            // The string is looked up through the application context and shown with a trailing
            // ellipsis.
            tv.setText(AppConfig.context.getString(text) + "...");
        }

        // 设置进度条
        ProgressBar progressBar = dl.findViewById(IdIds.progressBar);
        progressTick = () -> {
            tick(progressBar);
        };

        if (autoProgress) {
            // Without autoProgress the bar keeps its current value, since nothing posts
            // progressTick.
            handler.post(progressTick);
        }

        syncRunnable = () -> {
            syncProgress(progressBar);
        };

        dialog = dl;
        // 显示对话框
        dl.show();
        // 当 owner 的生命周期变为 DESTROYED（Activity/Fragment 销毁）时，自动调用 dismiss()
        // 防止LifecycleOwner已经想要销毁而进度条还要更新的情况
        observedLifecycle = owner.getLifecycle();
        observedLifecycle.addObserver(dismissObserver);
    }
}
