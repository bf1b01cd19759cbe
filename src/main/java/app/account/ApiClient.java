/*
 * Builds a query-parameter map for each server endpoint and sends it through one shared
 * app.net.ApiClient, created when the singleton is first requested. Many calls adapt the raw
 * JSONObject response before the caller sees it: into AppConfig, AccountInfo or OssSign, into a
 * string field, or into a boolean. Others pass the caller's callback straight through. OAID
 * reporting runs fetchOaid, then onOaidReceived, uploadBehaviourDelayed and uploadBehaviour. The
 * last of these stores a KeyValueStore key per oaid and action, so each pair is sent at most once
 * while the key remains. Every login and bind request also carries Build.MODEL as devicemodel.
 */
package app.account;

import callback.ResultCallback;
import app.util.AppFlags;
import app.util.AppUtils;
import app.util.ClientParams;
import app.util.ClipboardUtil;
import app.util.HttpUtils;
import app.util.KeyValueStore;
import app.util.StringUtils;
import app.util.TokenStore;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import org.json.JSONObject;

import model.AccountInfo;
import model.AppConfig;
import model.OssSign;

public class ApiClient {
    private static ApiClient instance;
    /**
     * The shared transport behind every request in this class. It is null until initHttpClient
     * runs, which getInstance does when it first creates the instance.
     */
    private app.net.ApiClient http;

    public void initHttpClient() {
        http = new app.net.ApiClient();
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
            // The HTTP client is created right after construction, so an instance obtained through
            // getInstance already has one.
            instance.initHttpClient();
        }
        return instance;
    }

    public void getServerConfig(ResultCallback callback) {
        HashMap params = new HashMap();
        params.put("wb", ClientParams.getWebViewVersion());
        params.put("zyt", ClientParams.isZyt() ? "1" : "0");
        http.getWithCallback("/pub/Cfg3", params, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                JSONObject json = (JSONObject) obj;
                AppConfig result = new AppConfig(json);
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(Object msg) {
                // Failures are converted with String.valueOf, so a null message arrives as the
                // text "null".
                callback.onFailure(String.valueOf(msg));
            }
        });
    }

    public void checkFileExists(String fileUrl, ResultCallback callback) {
        HashMap params = new HashMap();
        params.put("fileurl", fileUrl);
        http.getWithCallback("/storage/FileExist", params, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                JSONObject json = (JSONObject) obj;
                boolean exist = json.optBoolean("exist", false);
                callback.onSuccess(exist);
            }

            @Override
            public void onFailure(Object msg) {
                // Any request failure is reported as onSuccess(false), the same as a server answer
                // of false. A response with no exist field also yields false.
                callback.onSuccess(false);
            }
        });
    }

    public void openEditor(String url, String path, String fileName, String param, boolean force, ResultCallback callback) {

        // Only path is encoded, while fileName and param are appended as given. Example: url "u",
        // fileName "f", param "view" and force true give u?fileUrl=<encoded
        // path>&user=f&action=view&tryFix=1.
        String url1 = url + "?fileUrl=" + app.net.ApiClient.encodeUrlComponent(path) + "&user=" + fileName + "&action=" + param;
        if (force) {
            url1 += "&tryFix=1";
        }
        HttpUtils.request(url1, 100L, callback);
    }

    public void phoneBindLogin(String phone, String code, boolean resetOld, ResultCallback callback) {
        HashMap params = new HashMap();
        params.put("phone", phone);
        params.put("devicemodel", Build.MODEL);
        params.put("vcode", code);
        // resetoldaccount is added only when resetOld is true. Otherwise the key is left out
        // rather than sent as false.
        if (resetOld) {
            params.put("resetoldaccount", "100");
        }
        http.getWithCallback("/user/PhoneBindLogin", params, callback);
    }

    public void phoneLogin(String phone, String code, ResultCallback callback) {
        HashMap params = new HashMap();
        params.put("phone", phone);
        params.put("devicemodel", Build.MODEL);
        params.put("vcode", code);
        http.getWithCallback("/user/PhoneLogin", params, callback);
    }

    public void queryTask(String taskId, String taskType, ResultCallback callback) {
        HashMap params = new HashMap();
        params.put("taskid", taskId);
        params.put("tasktype", taskType);
        http.getWithCallback("/user/QueryTask", params, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                JSONObject json = (JSONObject) obj;
                // The data field goes back to the caller as a string, empty when absent.
                String url = json.optString("data");
                callback.onSuccess(url);
            }

            @Override
            public void onFailure(Object msg) {
                callback.onFailure(msg);
            }
        });
    }

    public void submitFeedback(String content, String phone, ResultCallback callback) {
        HashMap params = new HashMap();
        params.put("content", content);
        params.put("contact", phone);
        http.getWithCallback("/user/Feedback", params, callback);
    }

    public void submitFeedbackDetailed(String content, String contact, String phone, ResultCallback callback) {
        HashMap params = new HashMap();
        // content and contact are joined with a comma into one content value, phone is sent as
        // contact, and type is fixed at 2. Example: ("slow", "x", "123") sends content "slow,x",
        // contact "123" and type "2".
        params.put("content", content + "," + contact);
        params.put("contact", phone);
        params.put("type", String.valueOf(2));
        http.getWithCallback("/user/Feedback", params, callback);
    }

    public void requestTask(String taskType, JSONObject taskParams, ResultCallback callback) {
        HashMap params = new HashMap();
        params.put("tasktype", taskType);
        // taskParams must be non-null. Its JSON text is both logged and sent, and the response's
        // data field comes back as the task id.
        params.put("taskparams", taskParams.toString());
        AppUtils.log(taskParams.toString());
        http.getWithCallback("/user/RequestTask", params, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                JSONObject json = (JSONObject) obj;
                String taskId = json.optString("data");
                callback.onSuccess(taskId);
            }

            @Override
            public void onFailure(Object msg) {
                callback.onFailure(msg);
            }
        });
    }

    public OssSign requestOssSign(String path) {
        HashMap params = new HashMap();
        params.put("signcontent", path);
        // The result comes back directly, with no callback, and is wrapped in an OssSign.
        JSONObject obj = http.requestSync("/user/OSSUploadSign", params);
        return new OssSign(obj);
    }

    public void sendSmsCode(String phone, ResultCallback callback) {
        HashMap params = new HashMap();
        params.put("phone", phone);
        http.getWithCallback("/user/GetSMSCode", params, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                JSONObject json = (JSONObject) obj;
                // The response's vcode field is handed to the caller as a string, empty when
                // absent.
                String vcode = json.optString("vcode");
                callback.onSuccess(vcode);
            }

            @Override
            public void onFailure(Object msg) {
                callback.onFailure(msg);
            }
        });
    }

    public void reportUserAction(int actionType, int p1, int p2) {
        HashMap params = new HashMap();
        params.put("actiontype", String.valueOf(actionType));
        // Zero or negative extras are left out. Example: (3, 0, 7) sends actiontype 3 and r1 7,
        // with no r0. The request goes through getAsync with no callback.
        if (p1 > 0) {
            params.put("r0", String.valueOf(p1));
        }
        if (p2 > 0) {
            params.put("r1", String.valueOf(p2));
        }
        http.getAsync("/user/UserAction", params);
    }

    public void getUserInfo(ResultCallback callback) {
        HashMap params = new HashMap();
        // The editor type is turned into a string by concatenating it with an empty string.
        params.put("editor", "" + AppFlags.editorType);
        http.getWithCallback("/user/GetUInfo", params, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                JSONObject json = (JSONObject) obj;
                AccountInfo userInfo = new AccountInfo(json);
                callback.onSuccess(userInfo);
            }

            @Override
            public void onFailure(Object msg) {
                callback.onFailure(msg);
            }
        });
    }

    public void uuidLogin(ResultCallback callback) {
        HashMap params = new HashMap();
        // The UUID from TokenStore identifies the anonymous account being logged into.
        params.put("uuid", TokenStore.getUuid());
        params.put("devicemodel", Build.MODEL);
        http.getWithCallback("/user/UUIDLogin", params, callback);
    }

    public void openWpsEditor(String fileUrl, String action, ResultCallback callback) {
        HashMap params = new HashMap();
        params.put("fileurl", fileUrl);
        params.put("action", action);
        params.put("version", String.valueOf(AppFlags.editorVersion));
        http.getWithCallback("/weboffice2/GoWPS2Editor", params, callback);
    }

    public void wxLogin(String code, ResultCallback callback) {
        HashMap params = new HashMap();
        params.put("code", code);
        params.put("devicemodel", Build.MODEL);
        http.getWithCallback("/user/WXLogin", params, callback);
    }

    public void wxBindLogin(String code, boolean resetOld, ResultCallback callback) {
        HashMap params = new HashMap();
        params.put("code", code);
        params.put("devicemodel", Build.MODEL);
        if (resetOld) {
            params.put("resetoldaccount", "100");
        }
        http.getWithCallback("/user/WXBindLogin", params, callback);
    }

    public void wxPrePay(String type, String orderId, ResultCallback callback) {
        HashMap params = new HashMap();
        // type is fixed to wxapp. The caller's type argument is sent as price and orderId as
        // skuid.
        params.put("type", "wxapp");
        params.put("price", type);
        params.put("skuid", orderId);
        http.getWithCallback("/user/WXPrePayV3", params, callback);
    }

    public void reportUsage(String event, Object... p) {
        HashMap params = new HashMap();
        params.put("type", event);
        // Each non-null vararg becomes p plus its index, keeping its position, so nulls leave
        // gaps. Example: ("open", "a", null, 5) sends type open, p0 a and p2 5.
        for (int i = 0; i < p.length; i++) {
            if (p[i] != null) {
                String value = p[i].toString();
                params.put("p" + i, value);
            }
        }
        // The outcome is only logged, and the caller gets no callback.
        http.getWithCallback("/pub/Usage", params, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                AppUtils.log("AppUsage upload success!!!");
            }

            @Override
            public void onFailure(Object msg) {
                AppUtils.log("AppUsage upload failed!!!");
            }
        });
    }

    public void getInAppTryFix(String path, long size, ResultCallback callback) {
        HashMap params = new HashMap();
        params.put("fileurl", path);
        params.put("filesize", String.valueOf(size));
        http.getWithCallback("/office/GetInAppTryfix", params, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                JSONObject json = (JSONObject) obj;
                callback.onSuccess(json);
            }

            @Override
            public void onFailure(Object msg) {
                callback.onFailure(msg);
            }
        });
    }

    public void reportAppError(int errorCode, String errorMsg, ResultCallback callback) {
        HashMap params = new HashMap();
        // The error code appears both as a prefix of content and as type. Example: (7, "io") sends
        // content "7,io" and type "7".
        params.put("content", errorCode + "," + errorMsg);
        params.put("type", String.valueOf(errorCode));
        http.getWithCallback("/office/AppErr", params, callback);
    }

    public void fetchOaid(int actionType) {
        // Returns at once when OAID is disabled. Otherwise the OAID arrives through
        // AppUtils.getOaid's callback, and actionType is carried along to onOaidReceived.
        if (!AppFlags.isOaidEnabled()) {
            return;
        }
        AppUtils.log("getOAID_Common");
        AppUtils.getOaid((oaid) -> {
            onOaidReceived(actionType, (String) oaid);
        });
    }

    private void uploadBehaviour(int actionType, String oaid, String keyword) {
        // The key combines oaid and action, e.g. oaid "abc" with action 4 gives
        // uploadBehaviour_abc_4. It is stored before the request is sent, so a failed upload is
        // not sent again under that key.
        String key = "uploadBehaviour_" + oaid + "_" + actionType;
        if (KeyValueStore.contains(key)) {
            AppUtils.log("同oaid动作重复提交：" + key);
            return;
        }
        KeyValueStore.putString(key, "1");
        HashMap params = new HashMap();
        params.put("oaid", oaid);
        params.put("action", String.valueOf(actionType));
        params.put("type", keyword);
        http.getWithCallback("/user/AdUpload", params, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                AppUtils.log(actionType + ":行为上报成功");
            }

            @Override
            public void onFailure(Object msg) {
                AppUtils.log(actionType + ":行为上报失败");
            }
        });
    }

    /**
     * synchronized covers the key checks made directly here. The delayed upload runs later on the
     * main looper, outside this lock.
     */
    private synchronized void uploadBehaviourDelayed(int actionType, String oaid, String keyword) {
        // Action 13 first sends action 4 for the same oaid if that key is not stored yet, then
        // sends 13 after 1000 ms on the main looper. Other actions are sent at once.
        if (actionType == 13) {
            if (!KeyValueStore.contains("uploadBehaviour_" + oaid + "_4")) {
                uploadBehaviour(4, oaid, keyword);
            }
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                uploadBehaviourNow(actionType, oaid, keyword);
            }, 1000L);
        } else {
            uploadBehaviour(actionType, oaid, keyword);
        }
    }

    private void uploadBehaviourNow(int actionType, String oaid, String keyword) {
        uploadBehaviour(actionType, oaid, keyword);
    }

    private void onOaidReceived(int actionType, String oaid) {
        AppUtils.log("getOAID=" + oaid);
        // When StringUtils.isEmpty reports the OAID empty, nothing is uploaded beyond the log
        // line.
        if (StringUtils.isEmpty(oaid)) {
            return;
        }
        uploadBehaviourDelayed(actionType, oaid, "");
    }

    public void onPayComplete(String oaid) {
        AppUtils.log("adUpload_PayComplete:" + oaid);
        // The argument is read as a number through StringUtils.toInt. Null or a value below 5
        // stops here, so "7" continues to fetchOaid(13) while "3" does not. The upload itself uses
        // a freshly fetched OAID, not this argument.
        if (oaid == null || StringUtils.toInt(oaid) < 5) {
            return;
        }
        getInstance().fetchOaid(13);
    }

    /**
     * The three Alipay pre-pay calls share /user/PrePay and type alipayapp. This one adds
     * alipay_gama, prePayAlipayV2 adds alipay_v2, and prePayAlipay adds neither.
     */
    public void prePayAlipayGama(String price, String orderId, ResultCallback callback) {
        HashMap params = new HashMap();
        params.put("type", "alipayapp");
        params.put("price", price);
        params.put("skuid", orderId);
        params.put("alipay_gama", "1");
        http.getWithCallback("/user/PrePay", params, callback);
    }

    public void prePayAlipay(String price, String orderId, ResultCallback callback) {
        HashMap params = new HashMap();
        params.put("type", "alipayapp");
        params.put("price", price);
        params.put("skuid", orderId);
        http.getWithCallback("/user/PrePay", params, callback);
    }

    public void prePayAlipayV2(String price, String orderId, ResultCallback callback) {
        HashMap params = new HashMap();
        params.put("type", "alipayapp");
        params.put("price", price);
        params.put("skuid", orderId);
        params.put("alipay_v2", "1");
        http.getWithCallback("/user/PrePay", params, callback);
    }

    /**
     * Exposes the shared transport, which AccountManager.postRequest uses directly.
     */
    public app.net.ApiClient getHttpClient() {
        return http;
    }

    public String signRequest(String path, HashMap params) {
        // Only builds the URL string through buildPlainUrl and returns it. No request is sent.
        return http.buildPlainUrl(path, params);
    }

    public void listSkus(int[] ids, ResultCallback callback) {
        // ids are joined through ClipboardUtil.join with a "," separator, and psize is fixed at
        // 100.
        String skuids = ClipboardUtil.join(ids, ",");
        HashMap params = new HashMap();
        params.put("psize", "100");
        params.put("skuids", skuids);
        http.getWithCallback("/user/ListSku2", params, callback);
    }

    public void cancelAccount(ResultCallback callback) {
        HashMap params = new HashMap();
        http.getWithCallback("/user/CancelAccount", params, callback);
    }

    public void notifyDocSaved(String fileName, String downloadUrl) {
        // When AppUtils reports these notices disabled, only a log line with the file name and URL
        // is written. Otherwise the request goes through getAsync with no callback.
        if (AppUtils.isDocNotifyDisabled()) {
            AppUtils.log("docSaveToRecovery jump.    " + fileName + "    " + downloadUrl);
            return;
        }
        HashMap params = new HashMap();
        params.put("filename", fileName);
        params.put("download_url", downloadUrl);
        http.getAsync("/storage/DocSavedNotify", params);
    }
}
