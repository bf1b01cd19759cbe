package model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user, from the data of /user/GetUInfo: uid, countrycode, phone, wxbind,
 * expire (end of the login, seconds since the epoch; 0 for none) and the vip object.
 * toJson hands the same data on to the JavaScript side.
 */
public class AccountInfo {
    /** The VIP token saveToken last kept; null when cleared. */
    static String savedToken;

    private final JSONObject json;
    public int uid;
    public int countryCode;
    public VipInfo vip;
    private String token;
    private final String phone;
    private final boolean wechatBound;
    private final long expire;

    public AccountInfo(JSONObject json) {
        this.json = json != null ? json : new JSONObject();
        uid = this.json.optInt("uid");
        countryCode = this.json.optInt("countrycode");
        phone = this.json.optString("phone", "");
        wechatBound = this.json.optBoolean("wxbind");
        expire = this.json.optLong("expire", 0);
        token = this.json.optString("token", null);
        JSONObject vipJson = this.json.optJSONObject("vip");
        vip = vipJson != null ? new VipInfo(vipJson) : null;
    }

    public static void saveToken(String token) {
        savedToken = token;
    }

    public void setToken(String token) {
        this.token = token;
        try {
            json.put("token", token);
        } catch (JSONException ignored) {
        }
    }

    public boolean isVip() {
        return vip != null && vip.isActive();
    }

    public String getVipName() {
        return vip != null ? vip.name : null;
    }

    public boolean isExpired() {
        return expire > 0 && expire * 1000 <= System.currentTimeMillis();
    }

    public boolean isPhoneBound() {
        return !phone.isEmpty();
    }

    public boolean hasBoundPhone() {
        return isPhoneBound();
    }

    public boolean isWechatBound() {
        return wechatBound;
    }

    public String toJson() {
        return json.toString();
    }
}
