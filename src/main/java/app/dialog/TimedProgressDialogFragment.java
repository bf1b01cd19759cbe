/*
 * Shows a non-cancelable dialog whose text reads "<title>: N%", where N rises from elapsed time
 * measured against estimatedDurationMs, is capped at maxPercent and refreshes every 500 ms.
 * onStart records the start time and begins the loop. Each updateProgress call posts the next one
 * until elapsed time reaches forceCloseThresholdMs or the dialog stops showing. At the threshold,
 * showFailure either reveals the cancel button or closes the dialog and shows an alert for
 * failCode. Event 23003 restarts the timing while the view exists.
 */
package app.dialog;

import callback.ActionListener;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.priratra.globallibs.ui.UiUtils;

import app.util.AppUtils;
import app.res.LayoutIds;
import app.res.IdIds;
import app.res.StyleIds;

import base.BaseDialogFragment;

import event.EventBus;
import event.Event;
import event.EventSubscription;

public class TimedProgressDialogFragment extends BaseDialogFragment {

    private View rootView;
    private TextView progressText;
    private ImageButton cancelButton;
    // 假想预计时间
    public int estimatedDurationMs = 5600;
    // 强制关闭时间
    public int forceCloseThresholdMs = 40_000;
    // 最大文案显示百分比
    public int maxPercent = 93;
    /**
     * String resource id used as the text prefix; set it before the view is created, because
     * onCreateView reads it for the first text.
     */
    public int titleResId = 0;

    private long startTimeMs = 0;
    public int failCode = 0;
    /**
     * Kept so onDestroyView can unregister the same subscription that onCreateView registered.
     */
    private EventSubscription restartSubscription;

    private void onCancelClicked(View view) {
        dismissDialog();
        if (listener != null) {
            listener.onCancel();
        }
    }

    static void restartProgress(TimedProgressDialogFragment dialog) {
        dialog.startProgress();
    }

    private void scheduleUpdate() {
        updateProgress();
    }

    public static void cancelOperation() {
        // Every view-holding instance, since each registers for event 23003 in onCreateView,
        // resets its start time and shows 1% again.
        EventBus.getInstance().post(23003);
    }

    private void startProgress() {
        startTimeMs = System.currentTimeMillis();
        updateProgress();
    }

    private void showFailure() {
        // failCode 0 keeps the dialog open and reveals the cancel button. Any other code closes it
        // and hands that code to AlertDialogFragment.
        if (failCode == 0) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            dismissDialog();
            AlertDialogFragment.showForCode(getHostActivity(), failCode);
        }
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public void show(Activity activity) {
        // Ignores a repeat call while isShowing() is true.
        if (isShowing())
            return;

        super.show(activity);
    }

    @Override
    public void show(Activity activity, ActionListener listener) {
        if (isShowing())
            return;

        super.show(activity, listener);
    }

    private void updateProgress() {
        if (!isShowing())
            return;

        long elapsedMs = System.currentTimeMillis() - startTimeMs;

        // Float division avoids integer truncation before scaling: 2800 ms of 5600 gives 50, and
        // 7000 ms gives 125, which is capped to maxPercent.
        int percent = (int) ((elapsedMs / (float) estimatedDurationMs) * 100);
        if (percent > maxPercent) {
            percent = maxPercent;
        }

        // Elapsed times under 1% of the estimate, such as 0 right at start, show 1%.
        if (percent < 1) percent = 1;

        String text = UiUtils.getStringRes(titleResId) + ": " + percent + "%";
        AppUtils.log(text);
        try {
            if (progressText != null) {
                progressText.setText(text);
            }
            // showFailure runs on the tick whose elapsed time first reaches the threshold; the
            // check below then stops posting, so it runs once per timing run.
            if (elapsedMs >= forceCloseThresholdMs) {
                showFailure();
            }
        } catch (Exception e) {
            AppUtils.logError(e);
        }

        if (elapsedMs < forceCloseThresholdMs) {
            // Each call schedules the next, so one startProgress keeps a chain running every 500
            // ms until the threshold or until the dialog stops showing.
            AppUtils.postDelayed(500, this::scheduleUpdate);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, StyleIds.DialogStyle);
        setCancelable(false);
        // Math.random() is in [0,1), so maxPercent becomes 90 to 98, replacing the field default
        // and any value set before onCreate.
        maxPercent = (int) (90 + Math.random() * 9);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.dialog_progress, null);

        progressText = rootView.findViewById(IdIds.tv_title);
        cancelButton = rootView.findViewById(IdIds.btn_close);
        progressText.setText(UiUtils.getStringRes(titleResId) + ": 1%");

        cancelButton.setOnClickListener(this::onCancelClicked);

        // Event 23003, which is what cancelOperation posts, resets startTimeMs and restarts the
        // update loop while the view exists.
        EventBus.getInstance().register(
                23003,
                restartSubscription = new EventSubscription() {
                    @Override
                    public void onEvent(Event event) {
                        restartProgress(TimedProgressDialogFragment.this);
                    }
                }
        );
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getInstance().unregister(restartSubscription);
    }

    @Override
    public void onStart() {
        super.onStart();
        startProgress();
    }
}
