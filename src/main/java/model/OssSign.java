package model;

import org.json.JSONObject;

/**
 * The answer of /user/OSSUploadSign. A failed request gives a null object and a null signature.
 */
public class OssSign {
    public String signature;

    public OssSign(JSONObject json) {
        signature = json != null ? json.optString("signature", null) : null;
    }
}
