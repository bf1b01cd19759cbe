package model;

import org.json.JSONObject;

/**
 * The user's VIP status, the "vip" object of /user/GetUInfo: token, the VIP type's name and its
 * end (seconds since the epoch; 0 for no end).
 */
public class VipInfo {
    public String token;
    public String name;
    public long expire;

    public VipInfo(JSONObject json) {
        token = json.optString("token", null);
        name = json.optString("name", null);
        expire = json.optLong("expire", 0);
    }

    boolean isActive() {
        return expire == 0 || expire * 1000 > System.currentTimeMillis();
    }
}
