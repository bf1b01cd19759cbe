/*
 * Bridges account, login, configuration, recent-file and HTTP services to React Native and pushes
 * app events back to JavaScript. Each bridged method calls a singleton manager and settles the
 * promise from its callback, usually resolving false or null on failure rather than rejecting. The
 * constructor stores the context in a static field and subscribes to the user-info update event.
 * Because the field is static, the sendEvent helpers emit through the most recently created
 * module's context. On each user-info update JavaScript receives App_UInfo_Event, then also
 * App_Logout_Event when no user is logged in.
 */
package com.velritec.libs;

import callback.ActionListener;
import callback.BoolCallback;
import callback.ResultCallback;

import app.util.StringUtils;

import app.dialog.ToastUtils;

import app.ui.PhoneVerifyFragment;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.AppUtils;

import app.account.AccountManager;
import app.account.EditorSessions;
import app.account.WechatLogin;

import model.AccountInfo;

import app.media.FileInfo;
import app.media.FileInfoFactory;

import app.media.FilePicker;

import event.EventBus;

import com.priratra.globallibs.constant.Sys_Event;

public class ServiceModule extends ReactContextBaseJavaModule {

    /**
     * Static so sendEvent works without a module instance; each new module overwrites it, and it
     * stays null until the first module is built.
     */
    private static ReactApplicationContext reactContext;

    public ServiceModule(@androidx.annotation.NonNull ReactApplicationContext context) {
        super(context);
        reactContext = context;

        this.init();
    }

    @androidx.annotation.NonNull
    @Override
    public String getName() {
        return "ServiceModule";
    }

    /**
     * Empty bodies give JavaScript's event emitter something to call when it subscribes and
     * unsubscribes; events are emitted through sendEvent whether or not anyone is listening.
     */
    @ReactMethod
    public void addListener(String eventName) {}

    @ReactMethod
    public void removeListeners(Integer count) {}

    public static void sendEvent(String eventName) {
        sendEvent(eventName, null);
    }

    /**
     * Drops the event without error when no module exists yet or the React instance is not active,
     * so callers need no checks of their own; params may be null, as the one-argument form passes.
     */
    public static void sendEvent(String eventName, WritableMap params) {
        if (reactContext != null && reactContext.hasActiveReactInstance()) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        }
    }

    void init() {
        // user info update event listener
        EventBus.getInstance().register(Sys_Event.SYS_UINFO_UPDATE,
                event -> {
                    AppUtils.log("Sys_Event.SYS_UINFO_UPDATE");
                    // Exceptions from emitting or from the login check are logged here and do not
                    // escape into the event bus dispatch.
                    try {
                        ServiceModule.sendEvent("App_UInfo_Event");

                        if (!AccountManager.getInstance().isLoggedIn()) {
                            ServiceModule.sendEvent("App_Logout_Event");
                        }
                    } catch (Exception e) {
                        AppUtils.logException(e);
                    }
                }
        );
    }

    @ReactMethod
    public void Logout() {
        AccountManager.getInstance().logout();
    }

    @ReactMethod
    public void WXLogin(Promise promise) {
        // Cast without a type check, so this expects the current activity to be an
        // AppCompatActivity.
        AppCompatActivity activity = (AppCompatActivity) getCurrentActivity();

        WechatLogin.getInstance().wechatLogin(
                activity,
                new ResultCallback() {
                    // Any success resolves true, because onResult ignores the Boolean it receives;
                    // only the failure path yields false.
                    @Override
                    public void onSuccess(Object param) {
                        Boolean result = (Boolean) param;
                        onResult(result);
                    }

                    @Override
                    public void onFailure(Object param) {
                        promise.resolve(false);
                    }

                    public void onResult(Boolean result) {
                        promise.resolve(true);
                    }
                }
        );
    }

    @ReactMethod
    public void PhoneLogin(Promise promise) {
        AppCompatActivity activity = (AppCompatActivity) getCurrentActivity();

        // The verification fragment is shown on the UI thread because bridge methods run off it;
        // confirm resolves true, while failure or cancel resolves false.
        activity.runOnUiThread(() -> {
            PhoneVerifyFragment.getInstance().show(
                    activity,
                    new ActionListener() {
                        @Override
                        public void onConfirm() {
                            promise.resolve(true);
                        }

                        @Override
                        public void onFailure(Object param) {
                            promise.resolve(false);
                        }

                        @Override
                        public void onCancel() {
                            promise.resolve(false);
                        }
                    }
            );
        });
    }

    @ReactMethod
    public void BindPhone(Promise promise) {
        // Shows the same phone verification fragment and settles the promise the same way as
        // PhoneLogin.
        AppCompatActivity activity = (AppCompatActivity) getCurrentActivity();

        activity.runOnUiThread(() -> {
            PhoneVerifyFragment.getInstance().show(
                    activity,
                    new ActionListener() {
                        @Override
                        public void onConfirm() {
                            promise.resolve(true);
                        }

                        @Override
                        public void onFailure(Object param) {
                            promise.resolve(false);
                        }

                        @Override
                        public void onCancel() {
                            promise.resolve(false);
                        }
                    }
            );
        });
    }

    @ReactMethod
    public void refreshUInfo(Promise promise) {
        // Resolves null on both success and failure, so JavaScript learns only that the refresh
        // finished and reads the new data through getUInfoStr.
        AccountManager.getInstance().fetchUserInfo(
                new ResultCallback() {
                    @Override
                    public void onSuccess(Object param) {
                        Boolean result = (Boolean) param;
                        onResult(result);
                    }
                    @Override
                    public void onFailure(Object param) {
                        promise.resolve(null);
                    }
                    public void onResult(Boolean result) {
                        promise.resolve(null);
                    }
                }
        );
    }

    @ReactMethod
    public void getCfgStr(Promise promise) {
        // Waits until the account manager reports that initialization is done, then resolves
        // whatever the config currently holds; the callback's own argument is ignored.
        AccountManager.getInstance().waitForInit(
                result -> promise.resolve(AccountManager.getInstance().config.getValue())
        );
    }

    @ReactMethod
    public void getInAppURL(String db, String id, Promise promise) {
        EditorSessions.getInstance().fetchInAppUrl(
                db,
                0,
                id,
                new BoolCallback() {
                    // Resolves the fetched URL string, or null on failure; as with the callbacks
                    // above, the cast selects the String overload.
                    @Override
                    public void onResult(Object param) {
                        String result = (String) param;
                        onResult(result);
                    }

                    @Override
                    public void onFailure(Object param) {
                        promise.resolve(null);
                    }
                    public void onResult(String result) {
                        promise.resolve(result);
                    }
                }
        );
    }

    @ReactMethod
    public void getUInfoStr(Promise promise) {
        // Resolves the logged-in user as a JSON string, or null when no one is logged in.
        AccountInfo user = AccountManager.getInstance().getLoggedInUser();
        if (user == null) {
            promise.resolve(null);
            return;
        }
        promise.resolve(user.toJson());
    }

    @ReactMethod
    public void getRecentSessions(Promise promise) {
        List<JSONObject> fileList = FilePicker.getRecent();
        JSONArray ret = new JSONArray();

        // Keeps only recent entries whose editorurl carries a fileID parameter, and adds the
        // file's name and extension to each kept object. An entry without fileID is skipped, and
        // one whose parsing throws is logged and skipped without stopping the loop.
        for (int i = 0;i<fileList.size();i++) {
            JSONObject json = fileList.get(i);
            String editorUrl = json.optString("editorurl");
            try {
                Map<String, String> urlParams = StringUtils.parseParams(editorUrl);
                String fileID = urlParams.get("fileID");
                if (fileID != null) {
                    FileInfo f = FileInfoFactory.create(fileID);
                    json.put("name", f.fileName);
                    json.put("ext", f.fileExt);
                    ret.put(json);
                }
            }catch (Exception e) {
                AppUtils.logException(e);
            }
        }

        // Always resolved as a JSON array string, which is "[]" when no entry qualifies.
        promise.resolve(ret.toString());
    }

    @ReactMethod
    public void HttpGet(String service, ReadableMap params, Promise promise) {
        HashMap<String, String> paramMap = new HashMap<>();

        ReadableMapKeySetIterator iterator = params.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            ReadableType type = params.getType(key);

            // Every value is flattened to a string, and numbers go through getDouble, so 3 becomes
            // "3.0". Null, array and map values are left out of the request.
            switch (type) {
                case String:
                    paramMap.put(key, params.getString(key));
                    break;
                case Number:
                    paramMap.put(key, String.valueOf(params.getDouble(key)));
                    break;
                case Boolean:
                    paramMap.put(key, String.valueOf(params.getBoolean(key)));
                    break;
                default:
                    break;
            }
        }

        // Sent through the account manager's postRequest. A success resolves the response JSON as
        // a string; a failure shows an error toast and resolves null.
        AccountManager.getInstance().postRequest(
            service,
            paramMap,
            new ResultCallback() {
                @Override
                public void onSuccess(Object param) {
                    JSONObject r = (JSONObject) param;
                    onResult(r);
                }

                @Override
                public void onFailure(Object param) {
                    ToastUtils.showErrorWithDefault(param);
                    onError();
                }

                public void onResult(JSONObject result) {
                    promise.resolve(result.toString());
                }

                public void onError() {
                    promise.resolve(null);
                }
            }
        );
    }
}
