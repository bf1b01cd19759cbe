package com.velritec.ui;

import com.priratra.globallibs.listener.IExecListener;

/**
 * Hands the promotion offer's result (pay type, or negative when given up) to the VIP center
 * dialog that opened it.
 */
public class PromotionListener implements IExecListener<Integer> {
    private final VipCenterDialog dialog;

    public PromotionListener(VipCenterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Integer result) {
        VipCenterDialog.handleResult(dialog, result);
    }
}
