package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The pay area of the server stand-in: the VIP plans (/user/ListSku2) and the orders that the
 * WeChat (/user/WXPrePayV3) and Alipay (/user/PrePay) payments are made for. Billing is a plain
 * stand-in: an order stays unpaid unless a test's own call pays it ({@link #pay}), which is what
 * the payment provider's notice would do, and then its user (AccountRoutes) is VIP.
 */
public class PayRoutes {
    /** state keys: the plan catalogue (sku id to plan), the orders (order id to order), the default pay type. */
    public static final String SKUS = "pay.skus", ORDERS = "pay.orders", DEFAULT_PAY_TYPE = "pay.defaultPayType";
    /** state key prefix of a user's VIP flag: "vip.<uid>" is true once one of that user's orders is paid (GetUInfo reads it). */
    public static final String VIP = "vip.";

    public static void install(AppServer s) {
        s.state.putIfAbsent(SKUS, catalogue());
        s.state.putIfAbsent(ORDERS, new LinkedHashMap<String, JSONObject>());
        s.state.putIfAbsent(DEFAULT_PAY_TYPE, 2);
        s.routes.put("/user/ListSku2", req -> listSkus(s, req));
        s.routes.put("/user/PrePay", req -> {
            JSONObject order = newOrder(s, req, "alipay");
            // Alipay's order string, as the app hands it to the Alipay SDK
            return "app_id=" + s.state.getOrDefault("pay.alipayAppId", "2021000000000000")
                    + "&method=alipay.trade.app.pay&charset=utf-8&version=1.0"
                    + "&biz_content=" + new JSONObject()
                    .put("out_trade_no", order.getString("id"))
                    .put("total_amount", order.getString("price"))
                    .put("subject", order.getString("title"))
                    + (order.optBoolean("v2") ? "&alipay_v2=1" : "");
        });
        s.routes.put("/user/WXPrePayV3", req -> {
            JSONObject order = newOrder(s, req, "wechat");
            long now = System.currentTimeMillis() / 1000;
            return new JSONObject()
                    .put("appid", s.state.getOrDefault("pay.wxAppId", "wx0000000000000000"))
                    .put("partnerid", "1900000000")
                    .put("prepayid", order.getString("id"))
                    .put("package", "Sign=WXPay")
                    .put("noncestr", order.getString("id").substring(0, 16))
                    .put("timestamp", String.valueOf(now))
                    .put("sign", Integer.toHexString((order.getString("id") + now).hashCode()))
                    .put("signType", "MD5");
        });
    }

    /** Plan 1 is the one the screens preselect and give the coupon to; 160 is the cross-sale offer. */
    static Map<Integer, JSONObject> catalogue() {
        Map<Integer, JSONObject> skus = new LinkedHashMap<>();
        skus.put(1, plan(1, "永久会员", 198, 398, 20));
        skus.put(2, plan(2, "年度会员", 128, 258, 0));
        skus.put(3, plan(3, "月度会员", 30, 58, 0));
        skus.put(160, plan(160, "限时特惠年度会员", 98, 258, 0));
        return skus;
    }

    static JSONObject plan(int id, String title, double price, double originalPrice, int discount) {
        try {
            return new JSONObject().put("id", id).put("title", title).put("price", price)
                    .put("originalprice", originalPrice).put("discount", discount);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    static Object listSkus(AppServer s, AppServer.Request req) throws Exception {
        Map<Integer, JSONObject> skus = (Map<Integer, JSONObject>) s.state.get(SKUS);
        JSONArray list = new JSONArray();
        String ids = req.get("skuids");
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            JSONObject sku = skus.get(Integer.parseInt(id.trim()));
            if (sku != null) {
                list.put(sku);
            }
        }
        return new JSONObject().put("skus", list).put("paytype", s.state.get(DEFAULT_PAY_TYPE));
    }

    /** An unpaid order for the sku at the price asked, for the signed-in user ("u"). */
    @SuppressWarnings("unchecked")
    static JSONObject newOrder(AppServer s, AppServer.Request req, String channel) throws Exception {
        Map<Integer, JSONObject> skus = (Map<Integer, JSONObject>) s.state.get(SKUS);
        String skuid = req.get("skuid");
        JSONObject sku = skuid == null ? null : skus.get(Integer.parseInt(skuid));
        if (sku == null) {
            throw new AppServer.Fail(1, "no such sku " + skuid);
        }
        if (req.get("price") == null) {
            throw new AppServer.Fail(1, "no price");
        }
        JSONObject order = new JSONObject()
                .put("id", UUID.randomUUID().toString().replace("-", ""))
                .put("channel", channel)
                .put("skuid", sku.getInt("id"))
                .put("title", sku.getString("title"))
                .put("price", req.get("price"))
                .put("uid", AccountRoutes.user(s, req).uid)
                .put("v2", "1".equals(req.get("alipay_v2")))
                .put("paid", false);
        Map<String, JSONObject> orders = (Map<String, JSONObject>) s.state.get(ORDERS);
        synchronized (orders) {
            orders.put(order.getString("id"), order);
        }
        s.log.println("server: order " + order.getString("id") + " " + channel + " sku " + skuid + " price " + req.get("price"));
        return order;
    }

    /**
     * A test's own call: the provider reports the order paid, so the order is paid and its user VIP.
     * Returns false when there is no such order.
     */
    @SuppressWarnings("unchecked")
    public static boolean pay(AppServer s, String orderId) throws Exception {
        Map<String, JSONObject> orders = (Map<String, JSONObject>) s.state.get(ORDERS);
        JSONObject order;
        synchronized (orders) {
            order = orders.get(orderId);
        }
        if (order == null) {
            return false;
        }
        order.put("paid", true);
        s.state.put(VIP + order.getInt("uid"), true);
        s.log.println("server: order " + orderId + " paid");
        return true;
    }

    /** The order the provider's stand-in is paying, by the id it carries (WeChat prepayid, Alipay out_trade_no). */
    @SuppressWarnings("unchecked")
    public static JSONObject order(AppServer s, String orderId) {
        Map<String, JSONObject> orders = (Map<String, JSONObject>) s.state.get(ORDERS);
        synchronized (orders) {
            return orders.get(orderId);
        }
    }
}
