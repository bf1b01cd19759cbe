package app.model;

import org.json.JSONObject;

/**
 * Where uploads go: OSS bucket and endpoint, the public base and CDN URLs, the top folder and
 * the app id. Built in code, or from the "oss" object of the server config.
 */
public class OssConfig {
    public String bucket;
    public String endpoint;
    public String baseUrl;
    public String cdnUrl;
    public String folder;
    public int appId;

    public OssConfig() {
    }

    public OssConfig(JSONObject json) {
        bucket = json.optString("bucket");
        endpoint = json.optString("endpoint");
        baseUrl = json.optString("baseurl");
        cdnUrl = json.optString("cdnurl");
        folder = json.optString("folder");
        appId = json.optInt("appid");
    }
}
