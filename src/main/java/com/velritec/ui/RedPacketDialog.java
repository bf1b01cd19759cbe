/*
 * Offers a discounted VIP purchase in a non-cancelable dialog fragment and reports the chosen
 * payment method or a close. The static show keeps one instance, hiding any previous one, fills
 * prices and the VIP name from a JSON string and shows it. onCreateView then binds those values
 * and preselects WeChat or Alipay. Paying reports 1 or 2 through onSuccess; closing reports -1
 * through onResult.
 */
package com.velritec.ui;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.velritec.officer.R;
import com.priratra.globallibs.base.BaseFragmentDialog;
import callback.BoolCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketDialog extends BaseFragmentDialog {
    private View view;
    /**
     * The one dialog that show created; show and hide replace or clear it.
     */
    private static RedPacketDialog instance;

    public BoolCallback listener;

    private RadioGroup payMethod;

    /**
     * These defaults are shown only when cfg is not valid JSON; otherwise show overwrites them.
     */
    public int price_origin = 188;
    public int price_down = 100;
    public int price_real = 88;

    public String vip_name = "高级VIP";

    /**
     * Preselects the payment radio: 1 checks Alipay, any other value checks WeChat.
     */
    public int paytype = 0;



    @Override
    public void onStart() {
        super.onStart();
        // Back presses and outside touches do not dismiss it; only close or hide do.
        this.setCancelable(false);
    }

    @Override
    public void close() {
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.red_packet, container, false);
        payMethod = view.findViewById(R.id.radioPayMethod);

        TextView lb_orgin = view.findViewById(R.id.lb_orgin);
        TextView txt_origin_price = view.findViewById(R.id.txt_origin_price);
        TextView txt_price_down = view.findViewById(R.id.txt_price_down);
        TextView txt_real_price = view.findViewById(R.id.txt_real_price);
        TextView txt_vip_name = view.findViewById(R.id.txt_vip_name);

        lb_orgin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        txt_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Prices are whole numbers shown as plain text, for example 188, 100 and 88.
        txt_origin_price.setText(Integer.toString(price_origin));
        txt_price_down.setText(Integer.toString(price_down));
        txt_real_price.setText(Integer.toString(price_real));
        txt_vip_name.setText(vip_name);

        // Closing without paying reports -1 to the listener and clears the kept instance.
        view.findViewById(R.id.close).setOnClickListener(
                v -> {
                    if (listener != null) {
                        listener.onResult(-1);
                    }
                    close();
                    instance = null;
                }
        );
        view.findViewById(R.id.pay).setOnClickListener(
                v -> pay()
        );



        if ( paytype == 1) {
            payMethod.check(R.id.alipay);
        } else {
            payMethod.check(R.id.wechat);
        }
        return view;
    }

    /**
     * pay leaves the dialog open, and it stays until close or hide runs. Without a listener
     * nothing happens.
     */
    public void pay() {
        if (listener == null) {
            return;
        }
        // Reported code is 2 when WeChat is checked and 1 (Alipay) otherwise, the numbering of
        // the incoming paytype.
        int paytype = 1;
        if (payMethod.getCheckedRadioButtonId() == R.id.wechat) {
            paytype = 2;
        } else {
            paytype = 1;
        }
        listener.onSuccess(paytype);
    }

    public static void show(AppCompatActivity activity, int paytype, String cfg, BoolCallback listener) {
        if (instance != null) {
            hide();
        }
        // Fields are set before safeShow, so onCreateView sees them.
        instance = new RedPacketDialog();
        instance.listener = listener;
        instance.paytype = paytype;
        instance.setStyle(DialogFragment.STYLE_NO_TITLE, com.priratra.ocr.R.style.loading_dialog);
        try {
            // An invalid cfg throws here before any field is set, so all defaults remain. A valid
            // one missing a key gives 0 for a price or "" for vip; for example, "{}" shows 0, 0, 0
            // and an empty name.
            JSONObject jsonObject = new JSONObject(cfg);
            instance.price_origin = jsonObject.optInt("origin");
            instance.price_down = jsonObject.optInt("down");
            instance.price_real = jsonObject.optInt("real");
            instance.vip_name = jsonObject.optString("vip");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        safeShow(activity, instance);
    }

    public static void hide() {
        safeHide(instance);
        // Clears the reference even when there was nothing to hide, so a later show starts fresh.
        instance = null;
    }
}
