/*
 * Shows a coupon that the user can claim, then counts down the thirty minutes for which the claim
 * lasts. Whether the coupon has been claimed is kept in KeyValueStore as the "HasReceivedCoupon"
 * flag, with the end time stored under "endtime", so every banner reads the same state. Binding
 * stores the views, wires the click, subscribes to event 10009 and draws the current state. A
 * click stores the flag and end time, redraws, posts 10009 so other banners redraw, then runs the
 * callback. When the countdown ends, it clears the flag and posts 10009 again.
 */
package com.priratra.globallibs.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import app.res.StringRes;
import app.util.KeyValueStore;
import event.EventBus;
import event.Event;
import event.EventSubscription;

public class CouponBanner {
    /**
     * Every field is set by bindCouponWithText, and refreshView and the countdown use them without
     * null checks, so a bind must come before any of them.
     */
    Context context;
    TextView statusText;

    // 优惠券类
    float discount;
    /**
     * Both values are shown through an int cast, which drops the fraction, so a threshold of 9.9
     * is displayed as 9.
     */
    float threshold;

    // 是否已领取
    final String receivedFlagKey = "HasReceivedCoupon";

    // 两个View
    View receivedView;
    View unreceivedView;

    // 领取按钮回调
    CouponCallback callback;

    /**
     * The end time is shared by every banner, so one countdown and one refresh subscription run
     * at a time, those of the banner bound last, until its views leave their window.
     */
    static CountDownTimer timer;
    static EventSubscription refreshSubscription;

    /**
     * Run after a click has stored the claimed state and end time and posted the refresh event.
     */
    public interface CouponCallback {
        void onReceived();
    }

    /**
     * Lets the anonymous CountDownTimer format with the outer banner; onTick passes
     * CouponBanner.this.
     */
    static String formatTime(CouponBanner t, int seconds) {
        return t.formatDuration(seconds);
    }

    /**
     * The flag and end time are stored before refreshView, so the redraw sees the claimed state
     * and starts the countdown from the new end time.
     */
    private void onReceiveClicked(String timeFormat, CouponCallback c, View v) {
        KeyValueStore.putBoolean(receivedFlagKey, true);
        // (60 * 60 * 1000) / 2 is 1,800,000 ms, which is thirty minutes from now.
        KeyValueStore.putLong("endtime", System.currentTimeMillis() + (60 * 60 * 1000) / 2);
        refreshView(timeFormat);
        // 全局发送刷新事件
        EventBus.getInstance().post(10009);
        c.onReceived();
    }

    private void onRefreshEvent(String timeFormat, Event ev) {
        refreshView(timeFormat);
    }

    /**
     * Reads the stored end time and cancels any running shared timer first, so only one countdown
     * ticks.
     */
    private void startCountdown(String timeFormat) {

        long endTime = KeyValueStore.getLong("endtime");

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // When the end time is still ahead, the text is updated every 1000 ms with the remaining
        // mm:ss.
        if (endTime > System.currentTimeMillis()) {
            // ⏳ 启动倒计时
            timer = new CountDownTimer(endTime - System.currentTimeMillis(), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // For example, 754000 ms left gives 754 seconds, which formats as "12:34".
                    String t = formatTime(CouponBanner.this, (int) millisUntilFinished / 1000);
                    // A null or empty format shows the bare time; otherwise the time fills the %s
                    // of a format such as "有效期：%s".
                    if (timeFormat == null || timeFormat.isEmpty()) {
                        statusText.setText(t);
                    } else {
                        statusText.setText(String.format(timeFormat, t));
                    }
                }

                @Override
                public void onFinish() {
                    // On expiry the banner returns to the unclaimed layout and clears the flag.
                    // Posting 10009 lets the other bound banners redraw.
                    statusText.setText(StringRes.couponText(((int) threshold) + "", ((int) discount) + ""));
                    receivedView.setVisibility(View.VISIBLE);
                    unreceivedView.setVisibility(View.GONE);
                    KeyValueStore.putBoolean(receivedFlagKey, false);
                    EventBus.getInstance().post(10009);
                }
            }.start();
        } else {
            // An end time already past or never set resets to unreceived, with the coupon text,
            // without posting the event.
            statusText.setText(StringRes.couponText(((int) threshold) + "", ((int) discount) + ""));
            receivedView.setVisibility(View.VISIBLE);
            unreceivedView.setVisibility(View.GONE);
            KeyValueStore.putBoolean(receivedFlagKey, false);
        }
    }

    /**
     * Up to 3600 seconds gives whole minutes and seconds: 125 gives "02:05" and 3600 gives
     * "60:00". Above that, only the part past the last full hour is shown: 7200 gives "00:00",
     * 3725 gives "02:05" and 3630 gives "00:30". Hours never appear.
     */
    private String formatDuration(int seconds) {
        int minutes = 0;
        int secs = 0;

        if (seconds <= 3600) {
            minutes = seconds / 60;
            secs = seconds % 60;
            if (secs == 0) {
                secs = 0;
            }
        } else {
            if (seconds % 3600 == 0) {
                minutes = 0;
                secs = 0;
            } else {
                if ((seconds % 3600) > 60) {
                    minutes = (seconds % 3600) / 60;
                    secs = (seconds % 3600) % 60;
                    if (secs == 0) {
                        secs = 0;
                    }
                } else {
                    minutes = 0;
                    secs = seconds % 3600;
                }
            }
        }

        // 格式化输出
        return (minutes < 10 ? "0" + minutes : String.valueOf(minutes)) + ":"
                + (secs < 10 ? "0" + secs : String.valueOf(secs));
    }

    /**
     * 绑定优惠券UI与行为
     *
     * @param discount       优惠券折扣金额
     * @param threshold      优惠券满足金额
     * @param receivedView   未领取状态的View
     * @param unreceivedView 已领取状态的View
     * @param statusText     状态文字
     * @param callback       领取按钮回调
     *                       |
     *                       |-> 内部会自动处理点击事件，绑定点击事件与回调
     *                       |-> 内部会自动处理倒计时，展示优惠券剩余时间
     *                       |-> 内部会自动监听全局刷新事件，更新状态文字
     *                       |-> 内部会自动处理点击事件，更新状态文字
     *                       |
     *                       |-> 不管处于已领取和未领取何种状态，你都不必关心，专注处理你自己的事情即可
     *                       |
     */
    public void bindCoupon(float discount,
                           float threshold,
                           View receivedView,
                           View unreceivedView,
                           TextView statusText,
                           Context context,
                           CouponCallback callback) {
        // Passing true always shows the countdown behind the "有效期：%s" prefix.
        bindCouponOptional(discount, threshold, receivedView, unreceivedView, statusText, context, callback, true);
    }

    public void bindCouponWithText(float discount,
                                   float threshold,
                                   View receivedView,
                                   View unreceivedView,
                                   TextView statusText,
                                   Context context,
                                   CouponCallback callback,
                                   String optionalStatusFormat) {
        // A second bind on the same instance replaces every field and adds another attach-state
        // listener.
        this.discount = discount;
        this.threshold = threshold;
        this.receivedView = receivedView;
        this.unreceivedView = unreceivedView;
        this.statusText = statusText;
        this.callback = callback;
        this.context = context;
        // 点击 → 记录并提示
        receivedView.setOnClickListener(v -> {
            onReceiveClicked(optionalStatusFormat, callback, v);
        });
        // 监听刷新事件
        if (refreshSubscription != null) {
            EventBus.getInstance().unregister(refreshSubscription);
        }
        refreshSubscription = ev -> {
            onRefreshEvent(optionalStatusFormat, ev);
        };
        EventBus.getInstance().subscribe(10009, refreshSubscription);
        // 界面关闭（视图离开窗口）时停止倒计时并取消订阅
        EventSubscription subscription = refreshSubscription;
        receivedView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The listener removes itself, so it runs at most once.
                v.removeOnAttachStateChangeListener(this);
                // Cleanup happens only if no later bind has replaced the subscription. Otherwise
                // the newer banner's timer and subscription keep running.
                if (refreshSubscription == subscription) {
                    EventBus.getInstance().unregister(subscription);
                    refreshSubscription = null;
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                }
            }
        });
        // The first draw comes from the stored flag, so a coupon already claimed resumes its
        // countdown.
        refreshView(optionalStatusFormat);
    }

    public void bindCouponOptional(float discount,
                                   float threshold,
                                   View receivedView,
                                   View unreceivedView,
                                   TextView statusText,
                                   Context context,
                                   CouponCallback callback,
                                   boolean isNeedShowTime) {
        // true becomes the "有效期：%s" format; false becomes null, so the countdown shows bare mm:ss.
        bindCouponWithText(discount, threshold, receivedView, unreceivedView, statusText, context, callback, isNeedShowTime ? "有效期：%s" : null);
    }

    public boolean hasReceived() {
        return KeyValueStore.getBoolean(receivedFlagKey);
    }

    /**
     * When claimed, receivedView is hidden, unreceivedView is shown and the countdown starts.
     * Otherwise the reverse applies and the coupon text is shown.
     */
    void refreshView(String optionalStatusFormat) {
        if (hasReceived()) {
            receivedView.setVisibility(View.GONE);
            unreceivedView.setVisibility(View.VISIBLE);
            startCountdown(optionalStatusFormat);
        } else {
            receivedView.setVisibility(View.VISIBLE);
            unreceivedView.setVisibility(View.GONE);
            statusText.setText(StringRes.couponText(((int) threshold) + "", ((int) discount) + ""));
        }
    }
}
