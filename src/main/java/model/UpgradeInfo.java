package model;

import org.json.JSONObject;

/**
 * The app-update notice of the server config ("appinfo"): versions below minversion are asked
 * to upgrade with this title and message.
 */
public class UpgradeInfo {
    public int minVersion;
    public String title;
    public String message;

    public UpgradeInfo(JSONObject json) {
        minVersion = json.optInt("minversion");
        title = json.optString("title");
        message = json.optString("message");
    }
}
