/*
 * Starts a payment through PaymentFlow and ties one more payment check to the lifecycle of the
 * screen that started it. When that lifecycle is destroyed, the observer removes itself, resets
 * the retry count and polls VIP status again; the result of that check is discarded. Only the
 * latest observer is remembered.
 */
package app.account;

import callback.ResultCallback;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.priratra.globallibs.ui.UiUtils;

import app.util.AppUtils;

public class PayLifecycleBinder {
    private static PayLifecycleBinder instance;
    private DefaultLifecycleObserver observer;

    public static PayLifecycleBinder getInstance() {
        if (instance == null) {
            instance = new PayLifecycleBinder();
        }
        return instance;
    }

    public void bind(Lifecycle lifecycle) {
        if (observer != null) {
            // The earlier observer is removed from the lifecycle passed now; one added to a
            // different lifecycle stays registered there.
            lifecycle.removeObserver(observer);
        }
        observer = new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onDestroy(owner);
                owner.getLifecycle().removeObserver(this);
                AppUtils.log("payObserver onDestroy");
                PaymentFlow.getInstance().resetRetryAndCheck(new ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        handleResult(result);
                    }

                    @Override
                    public void onFailure(Object error) {
                    }

                    public void handleResult(Boolean success) {
                    }
                });
            }
        };
        lifecycle.addObserver(observer);
    }

    public void startPay(AppCompatActivity activity, Lifecycle lifecycle, int mode, String order, String token, int type, ResultCallback callback) {
        // A gone activity or a rapid click starts nothing and binds no observer.
        if (UiUtils.isActivityGone(activity) || UiUtils.isRapidClick()) {
            return;
        }

        // Mode 2 is the WeChat path, with order passed as pay's first argument. Mode 1 pays in the
        // activity with the given type. Any other mode starts no payment but still binds.
        if (mode == 2) {
            PaymentFlow.getInstance().pay(order, token, callback);
        }

        if (mode == 1) {
            PaymentFlow.getInstance().payInActivity(activity, type, order, token, callback);
        }

        bind(lifecycle);
    }
}
