package market;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.IdIds;
import app.res.StyleIds;

public class MarketTools {
    private static MarketTools instance;

    /**
     * The instance is created on the first call and reused after that.
     */
    public static MarketTools getInstance() {
        if (instance == null) {
            instance = new MarketTools();
        }
        return instance;
    }

    private void openMarket(Context context) {
        String packageName = context.getPackageName();
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK allows the start to work even when the context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("MarketTools", "要跳转的应用市场不存在!");
        } catch (Exception e) {
            Log.e("MarketTools", "其他错误：" + e.getMessage());
        }
    }

    private void onMarketClick(Activity activity, View v) {
        openMarket(activity);
    }

    private void buildRateDialog(Activity activity, String title, String message) {
        final Dialog noticeDialog = new Dialog(activity, StyleIds.dialogStyle);

        // Inflated with no parent. After setContentView the root gets layout params from the
        // dialog's content frame, which the width change below relies on.
        LinearLayout root = (LinearLayout) LayoutInflater.from(activity).inflate(LayoutIds.rateDialog, null);
        // set into noticeDialog
        noticeDialog.setContentView(root);
        // set width, height
        ViewGroup.LayoutParams params = root.getLayoutParams();
        // Width is 74% of the screen width, truncated to an int; for example, 1080 px gives 799.
        params.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.74);
        root.setLayoutParams(params);

        ((TextView) root.findViewById(IdIds.dialogTitle)).setText(title);
        ((TextView) root.findViewById(IdIds.dialogMessage)).setText(message);

        root.findViewById(IdIds.cancelButton).setOnClickListener(v -> {
            noticeDialog.dismiss();
        });

        root.findViewById(IdIds.confirmButton).setOnClickListener(v -> {
            noticeDialog.dismiss();
            onMarketClick(activity, v);
        });

        // location
        noticeDialog.getWindow().setGravity(Gravity.CENTER);
        // Not cancelable, so neither the back key nor an outside touch closes the dialog; only the
        // two buttons do.
        noticeDialog.setCancelable(false);
        noticeDialog.show();
    }

    public void showRateDialogAsync(Activity activity, String title, String message, String extra) {
        // runOnUiThread runs at once when already on the UI thread and otherwise posts the build.
        // The extra argument is not passed on.
        activity.runOnUiThread(() -> buildRateDialog(activity, title, message));
    }
}
