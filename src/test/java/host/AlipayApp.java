package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Host stand-in for the Alipay app, which can't run here: it is "installed" as package com.eg.android.AlipayGphone
 * and takes the payment where the real Alipay SDK hands it to the Alipay app, its pay service (the IAlixPay binder
 * the SDK binds with action com.eg.android.AlipayGphone.IAlixPay). The SDK only binds an Alipay app whose signing
 * certificate carries Alipay's public key (the modulus is in the SDK), so the package's certificate carries that key.
 * Every payment is cancelled (resultStatus 6001) unless a test calls {@link #setPaid}; a paid answer (9000) first
 * tells {@link #onPaid} the order (out_trade_no), as Alipay's notice tells the app's server.
 */
public class AlipayApp {
    public static final String PACKAGE = "com.eg.android.AlipayGphone";
    /** The public key modulus the Alipay SDK expects of the Alipay app's signing certificate (com.alipay.sdk.m.l.a.b). */
    static final String ALIPAY_KEY = "b6cbad6cbd5ed0d209afc69ad3b7a617efaae9b3c47eabe0be42d924936fa78c8001b1fd74b079e5ff9690061dacfa4768e981a526b9ca77156ca36251cf2f906d105481374998a7e6e6e18f75ca98b8ed2eaf86ff402c874cca0a263053f22237858206867d210020daa38c48b20cc9dfd82b44a51aeb5db459b22794e2d649";

    private boolean paid;
    /** The order strings received. */
    public final List<String> orders = new ArrayList<>();
    /** Told the order id of each paid payment (the test points it at the server stand-in). */
    public Consumer<String> onPaid = id -> { };

    /** Only a test's own call makes the next payments succeed. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** Puts the Alipay package on the device and its pay service where the SDK binds it. */
    public AlipayApp install(Application app) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionName = "10.5.0";
        info.versionCode = 1000;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.signatures = new Signature[]{new Signature(certificate())};
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(PACKAGE + ".IAlixPay").setPackage(PACKAGE),
                new ComponentName(PACKAGE, "com.alipay.android.app.MspService"), new PayService());
        // the SDK refuses a payment within 3 s of the last (SystemClock) as a double request (5000); its static outlives
        // a test in Robolectric's class loader while the clock starts over, so a new device has it clear
        org.robolectric.util.ReflectionHelpers.setStaticField(
                org.robolectric.util.ReflectionHelpers.loadClass(AlipayApp.class.getClassLoader(), "com.alipay.sdk.m.y.c"), "b", -3000L);
        return this;
    }

    /** The Alipay app's answer to an order: the SDK's result string. */
    synchronized String pay(String orderInfo) {
        orders.add(orderInfo);
        if (!paid) {
            return "resultStatus={6001};memo={用户中途取消};result={}";
        }
        try {
            String orderId = "";
            int biz = orderInfo.indexOf("biz_content=");
            if (biz >= 0) {
                String json = orderInfo.substring(biz + "biz_content=".length());
                int end = json.indexOf("}&");
                orderId = new JSONObject(end < 0 ? json : json.substring(0, end + 1)).optString("out_trade_no");
            }
            onPaid.accept(orderId);
            return "resultStatus={9000};memo={};result={" + new JSONObject().put("alipay_trade_app_pay_response",
                    new JSONObject().put("code", "10000").put("msg", "Success").put("out_trade_no", orderId)) + "}";
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The Alipay app's pay service, as the SDK calls it. */
    class PayService extends IAlixPay.Stub {
        @Override
        public String Pay(String orderInfo) {
            return pay(orderInfo);
        }

        @Override
        public String pay02(String orderInfo, Map extras) {
            return pay(orderInfo);
        }

        @Override
        public String prePay(String orderInfo) {
            return "";
        }

        @Override
        public String test() {
            return "";
        }

        @Override
        public int getVersion() {
            return 3;
        }

        @Override
        public void registerCallback(IRemoteServiceCallback callback) {
        }

        @Override
        public void registerCallback03(IRemoteServiceCallback callback, String orderInfo, Map extras) {
        }

        @Override
        public void unregisterCallback(IRemoteServiceCallback callback) {
        }

        @Override
        public void deployFastConnect() {
        }

        @Override
        public boolean manager(String command) {
            return false;
        }

        @Override
        public void r03(String a, String b, Map c) {
        }
    }

    /** An X.509 certificate (DER) carrying Alipay's public key; nothing checks its signature. */
    static byte[] certificate() {
        try {
            byte[] key = KeyFactory.getInstance("RSA").generatePublic(
                    new RSAPublicKeySpec(new BigInteger(ALIPAY_KEY, 16), BigInteger.valueOf(65537))).getEncoded();
            byte[] alg = der(0x30, der(0x06, new byte[]{42, -122, 72, -122, -9, 13, 1, 1, 11}), new byte[]{5, 0});
            byte[] name = der(0x30, der(0x31, der(0x30, der(0x06, new byte[]{85, 4, 3}), der(0x0c, "Alipay".getBytes("UTF-8")))));
            byte[] validity = der(0x30, der(0x17, "200101000000Z".getBytes("US-ASCII")), der(0x17, "491231000000Z".getBytes("US-ASCII")));
            byte[] tbs = der(0x30, der(0xa0, der(0x02, new byte[]{2})), der(0x02, new byte[]{1}), alg, name, validity, name, key);
            return der(0x30, tbs, alg, der(0x03, new byte[]{0, 0}));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            body.write(p, 0, p.length);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int n = body.size();
        if (n < 128) {
            out.write(n);
        } else if (n < 256) {
            out.write(0x81);
            out.write(n);
        } else {
            out.write(0x82);
            out.write(n >> 8);
            out.write(n & 0xff);
        }
        out.write(body.toByteArray(), 0, n);
        return out.toByteArray();
    }
}
