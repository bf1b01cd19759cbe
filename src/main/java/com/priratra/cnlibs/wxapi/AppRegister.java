/*
 * Registers the app through WeChatApi each time this receiver gets a broadcast, whatever the
 * intent holds.
 */
package com.priratra.cnlibs.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pay.WeChatApi;

/**
 * 微信APP注册接收器
 */
public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        WeChatApi.registerApp();
    }
}
