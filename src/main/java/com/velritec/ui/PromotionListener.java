package com.velritec.ui;

import callback.BoolCallback;

/**
 * Hands the promotion offer's result (pay type, or negative when given up) to the VIP center
 * dialog that opened it.
 */
public class PromotionListener implements BoolCallback {
    private final VipCenterDialog dialog;

    public PromotionListener(VipCenterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(Object result) {
        VipCenterDialog.handleResult(dialog, (Integer) result);
    }
}
