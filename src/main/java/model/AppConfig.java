package model;

import app.model.OssConfig;

import org.json.JSONObject;

/**
 * The server config, the data of /pub/Cfg3: plain string values by key, the OSS target ("oss")
 * and the app-update notice ("appinfo"). getValue() is the whole config as a JSON string.
 */
public class AppConfig {
    private final JSONObject json;
    public OssConfig ossConfig;
    public UpgradeInfo upgradeInfo;

    public AppConfig(JSONObject json) {
        this.json = json != null ? json : new JSONObject();
        JSONObject oss = this.json.optJSONObject("oss");
        ossConfig = oss != null ? new OssConfig(oss) : null;
        JSONObject appInfo = this.json.optJSONObject("appinfo");
        upgradeInfo = appInfo != null ? new UpgradeInfo(appInfo) : null;
    }

    public String getValue(String key) {
        return json.optString(key);
    }

    public String getValue() {
        return json.toString();
    }
}
