/*
 * Builds signed GET URLs for the backend, sends them with OkHttp, and turns the JSON replies into
 * callback results or returned objects. The build methods first add the shared signed fields to
 * the caller's map. They then either encode the fields as a plain query or encrypt them all as
 * JSON into one "e" parameter. The fetch methods read the reply, check it for an auth error, and
 * unwrap or decrypt its "data" field. The one piece of mutable state is the time of the last
 * auth-error broadcast, which is shared by all requests on an instance.
 */
package app.net;

import callback.ResultCallback;

import app.util.ClipboardUtil;
import app.util.StringUtils;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;

/**
 * API 调用：封装通用 GET 请求与响应解析。
 */
public class ApiClient {

    /**
     * Created once in the constructor and reused for every request, with a 10 s connect timeout
     * and a 60 s read timeout.
     */
    private OkHttpClient httpClient;
    /**
     * Public and static, so a change here affects the URLs that every instance builds afterwards.
     */
    public static String baseUrl = "https://service.example/app3_";
    /**
     * Time in epoch milliseconds of the last auth-error broadcast; zero means none has been sent
     * yet.
     */
    private long lastAuthErrorMillis = 0;

    public ApiClient() {
        initClient();
    }

    private void initClient() {
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Writes into the caller's map, so reusing one map across calls overwrites these keys with
     * fresh values and a fresh signature.
     */
    private void addCommonParams(HashMap params) {
        String timestamp = ClipboardUtil.timestamp();
        params.put("a", app.account.AppConfig.appId);
        params.put("c", app.account.AppConfig.channel);
        params.put("v", Integer.toString(app.account.AppConfig.versionCode));
        params.put("l", app.account.AppConfig.language);
        params.put("n", app.account.AppConfig.appName);
        params.put("d", app.account.AppConfig.getDeviceId());
        params.put("t", timestamp);
        params.put("z", "2003");
        // A user id above zero counts as signed in: "u" is sent and the user token is used as the
        // key. Otherwise "u" is left out and the fixed guest key is used.
        int memberId = app.account.AppConfig.getUserId();
        String secretKey;
        if (memberId > 0) {
            params.put("u", Integer.toString(memberId));
            secretKey = app.account.AppConfig.getUserToken();
        } else {
            secretKey = "YOUR_GUEST_TOKEN";
        }
        // 签名原文：用户 id、密钥、时间戳与盐
        String key = memberId + "_" + secretKey + "_" + timestamp + "_YOUR_SIGN_SALT";
        params.put("x", ClipboardUtil.sign(key));
    }

    /**
     * Puts every field into one JSON object and returns the encrypted JSON text. A field that
     * fails to insert is logged and left out, and the rest are still sent.
     */
    private String encryptParams(HashMap params) {
        JSONObject jsonParams = new JSONObject();
        for (Object o : params.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            String k = (String) entry.getKey();
            Object v = entry.getValue();
            try {
                jsonParams.put(k, v);
            } catch (JSONException e) {
                app.util.AppUtils.logException(e);
            }
        }
        String s = jsonParams.toString();
        // The plaintext JSON, including the signature, goes to the log before it is encrypted.
        app.util.AppUtils.log(s);
        return ClipboardUtil.encrypt(s);
    }

    /**
     * Each pair is written as key=value followed by "&", the last pair included. Values must be
     * Strings because of the cast, and a null value is logged and sent as an empty string.
     */
    private String buildQuery(HashMap params) {
        String k;
        String v;
        StringBuilder builder = new StringBuilder();
        for (Object o : params.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            k = (String) entry.getKey();
            if (entry.getValue() == null) {
                app.util.AppUtils.logWarn(k + " is null ");
            }
            v = urlEncode((String) entry.getValue());
            builder.append(k);
            builder.append("=");
            builder.append(v);
            builder.append("&");
        }
        return builder.toString();
    }

    /**
     * Synchronized because asynchronous replies come in on OkHttp worker threads and all of them
     * share lastAuthErrorMillis.
     */
    private synchronized boolean checkAuthError(JSONObject json) {
        if (json == null) {
            return false;
        }
        // Reports an auth error on every matching reply but broadcasts the event at most once
        // every 10 s. For example, with errors at 0 ms, 4000 ms and 12000 ms, only the first and
        // the third send it.
        if (json.optInt("code") == ResultCode.AUTH_ERR.getCode()) {
            long now = System.currentTimeMillis();
            if (now - lastAuthErrorMillis > 10000) {
                lastAuthErrorMillis = now;
                event.EventBus.getInstance().send(105);
            }
            return true;
        }
        return false;
    }

    /**
     * An auth error is only logged here. Its code is not OK, so it still reaches onError like any
     * other failure code together with the server's "msg".
     */
    private void parseResponse(String jsonString, final ResultCallback callback) throws JSONException {
        JSONObject json = new JSONObject(jsonString);
        if (checkAuthError(json)) {
            app.util.AppUtils.log("登陆失效");
        }
        int code = json.getInt("code");
        if (code == ResultCode.OK.getCode()) {
            json = decodeData(json);
            callback.onSuccess(json);
            return;
        }
        String msg = json.optString("msg");
        callback.onError(new model.ApiError(code, msg));
    }

    /**
     * 提取 data 字段的数据，非对象时设置到 data 字段.
     */
    JSONObject unwrapData(JSONObject json) {
        JSONObject data = null;
        try {
            Object obj = json.get("data");
            if (obj instanceof JSONObject) {
                data = json.getJSONObject("data");
            } else if (obj instanceof JSONArray) {
                data = new JSONObject();
                data.put("data", (JSONArray) obj);
            }
        } catch (JSONException e) {
            app.util.AppUtils.logException(e);
        }
        if (data == null) {
            data = new JSONObject();
            try {
                data.put("data", json.getString("data"));
            } catch (JSONException e) {
                app.util.AppUtils.logException(e);
            }
        }
        return data;
    }

    /**
     * The path is appended to baseUrl plus the app id, and the encrypted params are URL-encoded
     * into the single "e" parameter.
     */
    public String buildEncryptedUrl(String path, HashMap params) {
        if (params == null) {
            params = new HashMap();
        }
        addCommonParams(params);
        String encrypted = encryptParams(params);
        String fullPath = baseUrl + app.account.AppConfig.appId + path;
        String url = fullPath + "?e=" + urlEncode(encrypted);
        return url;
    }

    /**
     * Unlike buildUrl, the path is used as is, with no baseUrl or app id in front, so the caller
     * must pass a full URL.
     */
    public String buildPlainUrl(String path, HashMap params) {
        if (params == null) {
            params = new HashMap();
        }
        addCommonParams(params);
        String query = buildQuery(params);
        String url = path + "?" + query;
        return url;
    }

    public String buildUrl(String path, HashMap params) {
        if (params == null) {
            params = new HashMap();
        }
        addCommonParams(params);
        String query = buildQuery(params);
        String fullPath = baseUrl + app.account.AppConfig.appId + path;

        String url = fullPath + "?" + query;
        return url;
    }

    /**
     * Fire-and-forget request whose outcome is only logged.
     */
    public void getAsync(String path, HashMap params) {
        getWithCallback(path, params, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                app.util.AppUtils.log(String.valueOf(data));
            }

            @Override
            public void onFailure(Object error) {
                app.util.AppUtils.log(String.valueOf(error));
            }
        });
    }

    /**
     * Uses the plain query form, not the encrypted one used by requestSync.
     */
    public void getWithCallback(String path, HashMap params, ResultCallback callback) {
        String url = buildUrl(path, params);
        fetchAsync(url, callback);
    }

    /**
     * 有 encypt 标记时解密 data 字段，否则提取 data.
     */
    JSONObject decodeData(JSONObject json) {
        if (json.has("encypt")) {
            String data = json.optString("data");
            String decrypted = ClipboardUtil.decrypt(data);
            if (app.util.AppUtils.isDebug()) {
                app.util.AppUtils.log("decrpt:%s", decrypted);
            }
            if (StringUtils.isEmpty(decrypted)) {
                return new JSONObject();
            }
            try {
                return new JSONObject(decrypted);
            } catch (JSONException e) {
                app.util.AppUtils.log("not JSONObject");
                JSONObject temp = new JSONObject();
                try {
                    temp.put("data", new JSONArray(decrypted));
                } catch (JSONException e2) {
                    app.util.AppUtils.log("not JSONArray");
                    try {
                        temp.put("data", decrypted);
                    } catch (JSONException ee) {
                        app.util.AppUtils.logException(ee);
                    }
                }
                return temp;
            }
        } else {
            return unwrapData(json);
        }
    }

    /**
     * 同步请求.
     */
    public JSONObject fetchSync(String url) {
        Request req = new Request.Builder()
                .url(url)
                .build();
        JSONObject data = null;
        app.util.AppUtils.log(url);
        try {
            Response resp = httpClient.newCall(req).execute();
            String body = resp.body().string();
            app.util.AppUtils.log("httpGet_2" + body);
            data = new JSONObject(body);
            if (checkAuthError(data)) {
                app.util.AppUtils.log("登陆失效2");
                return null;
            }
            data = decodeData(data);
        } catch (JSONException e) {
            app.analytics.Analytics.report("网络连接", e.getMessage());
            app.util.AppUtils.logException(e);
        } catch (IOException e) {
            app.analytics.Analytics.report("网络连接", e.getMessage());
            app.util.AppUtils.logException(e);
        }
        return data;
    }

    /**
     * The result reaches the callback on an OkHttp background thread. A non-2xx status or a
     * transport failure is reported as NETWORK_ERR, unreadable JSON as JSON_ERR, and a body read
     * error as IO_ERR.
     */
    public void fetchAsync(String url, final ResultCallback callback) {
        Request req = new Request.Builder()
                .url(url)
                .build();
        app.util.AppUtils.log("httpGet_0 = " + url);
        httpClient.newCall(req).enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    // Closed here because the body is never read on this path, and reading it is
                    // what would release the connection.
                    response.close();
                    callback.onError(new model.ApiError(ResultCode.NETWORK_ERR.getCode()));
                    return;
                }
                try {
                    String body = response.body().string();
                    app.util.AppUtils.log("httpGet_1 = " + body);
                    parseResponse(body, callback);
                } catch (JSONException e) {
                    app.analytics.Analytics.report("网络连接", e.getMessage());
                    app.util.AppUtils.logException(e);
                    callback.onError(new model.ApiError(ResultCode.JSON_ERR.getCode()));
                } catch (IOException e) {
                    app.analytics.Analytics.report("网络连接", e.getMessage());
                    app.util.AppUtils.logException(e);
                    callback.onError(new model.ApiError(ResultCode.IO_ERR.getCode()));
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                app.analytics.Analytics.report("网络连接", e.getMessage());
                callback.onError(new model.ApiError(ResultCode.NETWORK_ERR.getCode()));
            }
        });
    }

    /**
     * Encrypted-parameter counterpart of getWithCallback, and it blocks like fetchSync.
     */
    public JSONObject requestSync(String path, HashMap params) {
        String url = buildEncryptedUrl(path, params);
        return fetchSync(url);
    }

    /**
     * Form encoding, so spaces become "+". Null becomes an empty string, and if the charset is
     * unsupported the value is returned unencoded.
     */
    public static String urlEncode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            AppUtils.logException(e);
        }
        return value;
    }

    /**
     * Turns form encoding into percent-encoding. "+" becomes %20, and ! ' ( ) ~ are restored as
     * literals, so "a b(c)" gives "a%20b(c)". If encoding fails, the input is returned unchanged.
     */
    public static String encodeUrlComponent(String path) {
        String encoded = path;
        try {
            encoded = URLEncoder.encode(path, "UTF-8")
                    .replaceAll("\\+", "%20")
                    .replaceAll("\\%21", "!")
                    .replaceAll("\\%27", "'")
                    .replaceAll("\\%28", "(")
                    .replaceAll("\\%29", ")")
                    .replaceAll("\\%7E", "~");
        } catch (UnsupportedEncodingException e) {
        }
        return encoded;
    }
}
