/*
 * Runs an Alipay payment on a new background thread and delivers the result back through a
 * Handler. pay stores the listener in a static field, then the worker thread blocks in
 * PayTask.payV2 and posts the result map as message 1001. PayResultHandler reads resultStatus and
 * calls onSuccess for 9000 or onFailure with the parsed code otherwise. Only one listener is kept,
 * so a second pay call replaces the listener an earlier, unfinished payment will report to.
 */
package pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

// 支付宝支付入口
public abstract class AlipayLauncher {
    private static PayResultListener callback;

    /**
     * Handler's no-argument constructor binds to the Looper of the thread that initializes this
     * class, so handleMessage runs there and not on the payment thread.
     */
    private static PayResultHandler handler = new PayResultHandler();

    static PayResultListener getCallback() {
        return callback;
    }

    /**
     * 发起支付宝支付
     *
     * @param activity 上下文
     * @param info 订单信息
     * @param listener 支付结果回调
     */
    public static void pay(final Activity activity, String info, PayResultListener listener) {
        callback = listener;
        final String orderInfo = info;
        Runnable payRunnable = () -> {
            // 支付宝支付请求对象
            PayTask alipay = new PayTask(activity);
            // 调起支付并等待结果
            Map<String, String> result = alipay.payV2(orderInfo, true);
            // 构造消息
            Message msg = new Message();
            msg.what = 1001; // 通知消息码
            msg.obj = result; // 支付结果
            // 向 Handler 发送支付结果
            handler.sendMessage(msg);
        };
        // payV2 blocks until the payment flow ends, so it runs on its own thread; the thread is
        // not kept or joined.
        new Thread(payRunnable).start();
    }

    private static class PayResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // 结果码 9000 表示支付成功
                    @SuppressWarnings("unchecked")
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    String status = map.get("resultStatus");
                    // A missing resultStatus makes parseInt throw NumberFormatException. A status
                    // of "6001", for example, becomes onFailure(6001).
                    int code = Integer.parseInt(status);
                    if (code != 9000) {
                        AlipayLauncher.getCallback().onFailure(code);
                        return;
                    }
                    // 返回结果
                    AlipayLauncher.getCallback().onSuccess("");
                    break;
            }
        }
    }

}
