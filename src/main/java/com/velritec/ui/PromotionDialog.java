package com.velritec.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.priratra.globallibs.base.BaseFragmentDialog;
import com.priratra.globallibs.business.ProductMgr;
import com.velritec.officer.R;

import callback.BoolCallback;
import model.ProductInfo;

/**
 * The cross-sale offer (plan 160) shown when the VIP center is left. It reports once: the pay type
 * picked (1 Alipay, 2 WeChat), or -1 when it is given up or backed out of. close() removes it
 * without a report. open is the name the VIP center uses for show.
 */
public class PromotionDialog extends BaseFragmentDialog {
    private BoolCallback resultListener;

    public void show(AppCompatActivity activity, BoolCallback listener) {
        resultListener = listener;
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
        show(activity);
    }

    public void open(AppCompatActivity activity, BoolCallback listener) {
        show(activity, listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_promotion, container, false);
        ProductInfo plan = ProductMgr.getInstance().getProduct(160);
        TextView title = view.findViewById(R.id.promotion_title);
        TextView price = view.findViewById(R.id.promotion_price);
        title.setText(plan.title);
        price.setText(getString(R.string.vip_promotion_price, (int) plan.price, (int) plan.originalPrice));
        view.findViewById(R.id.promotion_alipay).setOnClickListener(v -> report(1));
        view.findViewById(R.id.promotion_wechat).setOnClickListener(v -> report(2));
        view.findViewById(R.id.promotion_give_up).setOnClickListener(v -> report(-1));
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        report(-1);
    }

    @Override
    public void close() {
        resultListener = null;
        super.close();
    }

    private void report(int result) {
        BoolCallback listener = resultListener;
        resultListener = null;
        super.close();
        if (listener != null) {
            listener.onResult(result);
        }
    }
}
