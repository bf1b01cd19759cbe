package com.priratra.globallibs.business;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.priratra.globallibs.ui.UiUtils;

import app.account.PaymentFlow;
import callback.ResultCallback;
import com.priratra.globallibs.AppUtil;

/**
 * 监听支付回调的管理类
 * 发起支付后，启动此监听器来监听是否完成支付
 *
 */
public class PayMonitorMgr {
    /**
     * Created lazily on the first call, so every caller shares one instance and its single
     * observer slot.
     */
    private static PayMonitorMgr instance;
    private DefaultLifecycleObserver payObserver;

    public static PayMonitorMgr getInstance() {
        if (instance == null)
            instance = new PayMonitorMgr();
        return instance;
    }

    /**
     * Only one pay observer is kept. The earlier one is removed from the lifecycle passed in now,
     * not from the one it was first added to.
     */
    public void observeLifecycle(Lifecycle lifecycle) {
        if (payObserver != null) {
            lifecycle.removeObserver(payObserver);
        }
        payObserver = new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onDestroy(owner);
                // Removes itself first, so each registration fires once, when the watched owner is
                // destroyed.
                owner.getLifecycle().removeObserver(this);
                AppUtil.log("payObserver onDestroy");

                // Coming back from payment can destroy the watched screen, so that is when the pay
                // result is queried.
                PaymentFlow iap = PaymentFlow.getInstance();
                iap.resetRetryAndCheck(new ResultCallback<Boolean>() {
                    @Override
                    public void onFailure(Object o) {

                    }

                    @Override
                    public void onSuccess(Boolean result) {
                    }
                });
            }
        };
        lifecycle.addObserver(payObserver);
    }

    /**
     * 请求支付
     *
     * @param context     请求的 Activity
     * @param lifecycle   要监听的生命周期
     * @param type        支付类型，订阅制或者买断制
     * @param productId   商品 id
     * @param productName 商品名称
     * @param payCallback 支付回调
     */
    public void requestPay(androidx.appcompat.app.AppCompatActivity context, Lifecycle lifecycle, int type, String productId, String productName, int priceId, ResultCallback payCallback) {
        // An unavailable context or a rapid repeat click returns before any payment starts or any
        // observer is added.
        if (UiUtils.isActivityGone(context)) {
            return;
        }
        if (UiUtils.isRapidClick()) {
            return;
        }

        // Type 2 pays with WeChat and type 1 with Alipay (priceId picks the PrePay variant);
        // productId carries the price and productName the sku id. Any other value starts no
        // payment, but the observer is still registered.
        if (type == 2) {
            PaymentFlow.getInstance().pay(productId, productName, payCallback);
        }

        if (type == 1) {
            PaymentFlow.getInstance().payInActivity(context, priceId, productId, productName, payCallback);
        }

        observeLifecycle(lifecycle);
    }
}
