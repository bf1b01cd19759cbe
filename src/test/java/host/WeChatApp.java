package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Host stand-in for the WeChat app, which can't run here: it is "installed" as package com.tencent.mm, takes the
 * requests the real WeChat SDK sends it (AppHost hands it every intent for that package) and answers them the way
 * WeChat does, with an intent to the app's &lt;package&gt;.wxapi entry activity that the SDK's handleIntent accepts.
 * - Sign-in (SendAuth): a code "OPENID.NONCE" for the WeChat account signed in here ({@link #openid}); the
 *   server stand-in reads the openid from it. {@link #authErrCode} set to -2 / -4 plays a cancel / deny.
 * - Pay (PayReq, to WXPayEntryActivity): unpaid (errCode -2) unless a test calls {@link #setPaid}; a paid answer
 *   first tells {@link #onPaid} the prepay id.
 * - Anything else (e.g. the customer-service chat) is recorded in {@link #requests}; {@link #answers} may answer it.
 */
public class WeChatApp {
    public static final String PACKAGE = "com.tencent.mm";
    static final int SDK_VERSION = 638067200;

    /** The WeChat account signed in on this phone. */
    public String openid = "wxuser1";
    /** 0: the user agrees to sign in; -2 cancel, -4 deny. */
    public int authErrCode = 0;
    private boolean paid;
    /** Told the prepay id of each paid payment, as WeChat Pay's notice tells the app's server (the host points it there). */
    public java.util.function.Consumer<String> onPaid = id -> { };
    /** Every request received, as its bundle (with "_wxapi_command_type"). */
    public final List<Bundle> requests = new ArrayList<>();
    /** Answers by command type, beside sign-in (1) and pay (5); null leaves a request unanswered. */
    public final Map<Integer, Function<Bundle, BaseResp>> answers = new HashMap<>();
    /** The activity (simple name under .wxapi) each answer goes to, by command type. */
    public final Map<Integer, String> entries = new HashMap<>();
    private int nonce;

    public WeChatApp() {
        entries.put(5, "WXPayEntryActivity");
    }

    /** Only a test's own call makes the next payments succeed. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** Puts the WeChat package on the device. */
    public WeChatApp install(Application app) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionName = "8.0.50";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        // where the SDK sends a PayReq
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        info.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("00")};
        shadowOf(app.getPackageManager()).installPackage(info);
        Provider.weChat = this;
        org.robolectric.Robolectric.setupContentProvider(Provider.class, "com.tencent.mm.sdk.comm.provider");
        return this;
    }

    public static boolean isFor(Intent intent) {
        return intent.getComponent() != null && PACKAGE.equals(intent.getComponent().getPackageName());
    }

    /** A request the app sent; the answer is started as an activity of the app, as WeChat would. */
    public void receive(Application app, Intent intent) {
        Bundle req = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        requests.add(req);
        int type = req.getInt("_wxapi_command_type");
        BaseResp resp;
        if (type == 1) {
            SendAuth.Req auth = new SendAuth.Req(req);
            SendAuth.Resp r = new SendAuth.Resp();
            r.errCode = authErrCode;
            r.state = auth.state;
            r.code = authErrCode == 0 ? openid + "." + (++nonce) : null;
            resp = r;
        } else if (type == 5) {
            PayReq pay = new PayReq();
            pay.fromBundle(req);
            PayResp r = new PayResp();
            r.prepayId = pay.prepayId;
            r.extData = pay.extData;
            r.errCode = paid ? 0 : -2;
            if (paid) {
                onPaid.accept(pay.prepayId);
            }
            resp = r;
        } else {
            Function<Bundle, BaseResp> answer = answers.get(type);
            resp = answer == null ? null : answer.apply(req);
        }
        if (resp == null) {
            return;
        }
        resp.transaction = req.getString("_wxapi_basereq_transaction");
        String appPackage = intent.getStringExtra("_mmessage_appPackage");
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=" + openid;
        Intent answer = new Intent();
        answer.setClassName(appPackage, appPackage + ".wxapi." + entries.getOrDefault(type, "WXEntryActivity"));
        answer.putExtras(extras);
        answer.putExtra("_mmessage_sdkVersion", SDK_VERSION);
        answer.putExtra("_mmessage_appPackage", PACKAGE);
        answer.putExtra("_mmessage_content", content);
        answer.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, SDK_VERSION, PACKAGE));
        answer.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(answer);
    }

    // the SDK hands WeChat some requests (the customer-service chat) as a query of its provider
    public static class Provider extends android.content.ContentProvider {
        static WeChatApp weChat;

        /** openCustomerServiceChat: args appId, corpId, url; recorded as command type 37. */
        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] p, String s, String[] args, String o) {
            Bundle req = new Bundle();
            req.putInt("_wxapi_command_type", 37);
            req.putString("_wxapi_path", uri.getPath());
            req.putString("_wxapi_open_customer_service_chat_corpId", args[1]);
            req.putString("_wxapi_open_customer_service_chat_url", args[2]);
            weChat.requests.add(req);
            System.out.println("wechat: customer-service chat " + args[2]);
            return null;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) {
            return 0;
        }
    }
}
