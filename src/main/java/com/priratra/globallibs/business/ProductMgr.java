package com.priratra.globallibs.business;

import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

import app.account.ApiClient;
import callback.ResultCallback;
import model.ProductInfo;

/**
 * The VIP plans (products) sold in the app, loaded from the server with /user/ListSku2, and the
 * pay channel the server proposes (1 Alipay, 2 WeChat). getPlan, load and getDefaultPayType are
 * the names the VIP center uses for getProduct, loadProducts and getDefaultPayChannel.
 */
public class ProductMgr {
    private static ProductMgr instance;

    /** The sku ids of each product group: monthly 1, quarterly 2, yearly 3 and the cross-sale 160. */
    private static final HashMap<String, int[]> GROUPS = new HashMap<>();

    static {
        GROUPS.put("vip", new int[]{1, 2, 3, 160});
    }

    private final SparseArray<ProductInfo> products = new SparseArray<>();
    private int defaultPayChannel = 2;

    public static ProductMgr getInstance() {
        if (instance == null) {
            instance = new ProductMgr();
        }
        return instance;
    }

    /**
     * Asks the server for the products of the group and keeps them by id; the callback gets true
     * once every product of the group is known, or the server's error.
     */
    public void loadProducts(String group, ResultCallback<Boolean> callback) {
        int[] ids = GROUPS.get(group);
        if (ids == null) {
            callback.onFailure("unknown product group " + group);
            return;
        }
        ApiClient.getInstance().listSkus(ids, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                JSONObject data = (JSONObject) result;
                JSONArray skus = data.optJSONArray("skus");
                if (skus == null) {
                    callback.onFailure(data);
                    return;
                }
                synchronized (products) {
                    for (int i = 0; i < skus.length(); i++) {
                        JSONObject sku = skus.optJSONObject(i);
                        ProductInfo p = new ProductInfo();
                        p.id = sku.optInt("id");
                        p.title = sku.optString("title");
                        p.price = (float) sku.optDouble("price");
                        p.originalPrice = (float) sku.optDouble("originalprice");
                        p.discount = sku.optInt("discount");
                        products.put(p.id, p);
                    }
                    for (int id : ids) {
                        if (products.get(id) == null) {
                            callback.onFailure("no product " + id);
                            return;
                        }
                    }
                }
                defaultPayChannel = data.optInt("paytype", defaultPayChannel);
                callback.onSuccess(true);
            }

            @Override
            public void onFailure(Object error) {
                callback.onFailure(error);
            }
        });
    }

    public void load(String group, ResultCallback<Boolean> callback) {
        loadProducts(group, callback);
    }

    /**
     * The product with this id, or null before loadProducts has brought it.
     */
    public ProductInfo getProduct(int id) {
        synchronized (products) {
            return products.get(id);
        }
    }

    public ProductInfo getPlan(int id) {
        return getProduct(id);
    }

    public int getDefaultPayChannel() {
        return defaultPayChannel;
    }

    public int getDefaultPayType() {
        return getDefaultPayChannel();
    }
}
