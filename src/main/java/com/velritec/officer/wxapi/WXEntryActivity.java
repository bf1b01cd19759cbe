/*
 * A fresh start and a reused instance both hand the intent to WeChatApi.api, which calls back
 * onReq or onResp. The activity finishes when the intent is not handled and after each callback.
 */
package com.velritec.officer.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import pay.WeChatApi;
import pay.WeChatAuthListener;

/**
 * The activity WeChat answers a sign-in request to (the SDK's fixed name, &lt;package&gt;.wxapi.WXEntryActivity):
 * the answer goes to the listener WeChatApi.authorize kept, as the code or "errcode=N".
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this reply, not the one that
        // first started the activity.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        if (WeChatApi.api == null || !WeChatApi.api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        WeChatAuthListener listener = WeChatApi.authCallback;
        // Cleared before any check, so a stored listener is consumed by the first response of any
        // type and is called at most once.
        WeChatApi.authCallback = null;
        if (listener != null && resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                listener.onSuccess(((SendAuth.Resp) resp).code);
            } else {
                // For example, errCode -2 with errStr "cancel" gives "errcode=-2 cancel"; a null
                // errStr is printed as null.
                listener.onFailure("errcode=" + resp.errCode + " " + resp.errStr);
            }
        }
        finish();
    }
}
