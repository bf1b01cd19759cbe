/*
 * Keeps the app's single account state: the server config, the current user record, and flags that
 * gate setup and login. WeChat, phone-code and UUID logins all go through applyLoginResponse,
 * which stores uid and token, runs fetchUserInfo, then posts event 101. Bind flows go through
 * handleTokenResult instead. initSession passes null to saveToken and fetches config, retrying
 * after a delay on failure, then user info. Either outcome of that user-info step calls
 * markBlocked, which posts event 100 so pending waitForInit callers resume. Being logged in means
 * both a stored token and a non-null user record.
 */
package app.account;

import app.analytics.OssUploader;
import callback.ActionListener;
import callback.BoolCallback;
import callback.ResultCallback;
import app.dialog.AlreadyRegisteredFragment;
import app.dialog.ToastUtils;
import event.EventBus;
import event.Event;
import event.EventSubscription;
import app.util.AppFlags;
import app.res.StringIds;
import app.util.AppUtils;
import app.util.KeyValueStore;
import app.util.TokenStore;

import java.util.HashMap;

import org.json.JSONObject;

import model.AccountInfo;
import model.AppConfig;
import model.OssSign;
import model.UpgradeInfo;
import model.VipInfo;

/**
 * Every caller shares one mutable instance through getInstance, so the fields below are global
 * account state.
 */
public class AccountManager {

    /**
     * Set at the end of initOnce so its setup sequence runs once per instance.
     */
    private boolean inited = false;
    /**
     * Set by markBlocked after initSession's user-info step finishes. While it is true,
     * waitForInit answers at once instead of subscribing to event 100.
     */
    private boolean loginBlocked = false;
    /**
     * Becomes true on the first registerEvents call and is never reset here.
     */
    private boolean authFailSubscribed = false;

    /**
     * Holds only the latest waitForInit subscription. cancelPendingLogin clears it only when the
     * firing subscription is still this one, so an older waiter firing does not drop a newer
     * reference.
     */
    EventSubscription loginSubscription;
    private AccountInfo userInfo;
    /**
     * Null until fetchConfig succeeds. getConfigValue reads it directly, while getAppInfo catches
     * the resulting exception and returns null.
     */
    public AppConfig config;

    private static AccountManager instance;

    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * 获取服务器配置参数
     */
    public void fetchConfig(ResultCallback callback) {
        // The config is stored before the caller is told, and the caller receives null rather than
        // the config, so it must read config or getConfigValue afterwards.
        ApiClient.getInstance().getServerConfig(new ResultCallback() {
            @Override
            public void onSuccess(Object config) {
                setConfig((AppConfig) config);
                if (callback == null)
                    return;
                callback.onSuccess(null);
            }

            @Override
            public void onFailure(Object msg) {
                if (callback == null)
                    return;
                callback.onFailure(msg);
            }
        });
    }

    /**
     * 初始化SDK
     */
    public void initSdk() {
        // The first-launch key is written before initOnce, so from here on isFirstLaunch and
        // initIfNeeded see it as set. Event 106 is posted as part of that marking.
        markFirstLaunch();
        initOnce();
    }

    /**
     * 查询用户信息，也就是GetUInfo接口
     *
     * @param callback
     */
    public void fetchUserInfo(ResultCallback callback) {
        // With no stored token, no request is made and the callback fails at once with null.
        if (!TokenStore.hasToken()) {
            callback.onFailure(null);
            return;
        }
        ApiClient.getInstance().getUserInfo(new ResultCallback() {
            @Override
            public void onSuccess(Object userInfo) {
                // applyUserInfo runs before the caller's callback, so the user record, the token
                // handling and event 103 are all in place when onSuccess(true) arrives.
                applyUserInfo((AccountInfo) userInfo);
                if (callback == null)
                    return;
                callback.onSuccess(true);
            }

            @Override
            public void onFailure(Object msg) {
                if (callback == null)
                    return;
                callback.onFailure(msg);
            }
        });
    }

    /**
     * 微信登录
     *
     * @param code
     * @param callback
     */
    public void loginWeChat(String code, ResultCallback callback) {
        ApiClient.getInstance().wxLogin(code, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                JSONObject json = (JSONObject) obj;
                // The login response's uid, token and islogin fields are what applyLoginResponse
                // reads.
                applyLoginResponse(json, callback);
            }

            @Override
            public void onFailure(Object msg) {
                callback.onFailure(msg);
            }
        });
    }

    /**
     * 绑定微信
     *
     * @param code
     * @param resetOld
     * @param callback
     */
    public void bindWeChat(String code, boolean resetOld, ResultCallback callback) {
        ApiClient.getInstance().wxBindLogin(code, resetOld, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                JSONObject json = (JSONObject) obj;
                // Bind results pass type 1 here, while bindPhone passes 2. The type only reaches
                // AlreadyRegisteredFragment.newInstance.
                handleTokenResult(1, json, callback);
            }

            @Override
            public void onFailure(Object msg) {
                callback.onFailure(msg);
            }
        });
    }

    /**
     * 请求验证码
     *
     * @param phone
     * @param callback
     */
    public void requestSmsCode(String phone, ResultCallback callback) {
        ApiClient.getInstance().sendSmsCode(phone, callback);
    }

    /**
     * 发送请求
     *
     * @param path
     * @param params
     * @param callback
     */
    public void postRequest(String path, HashMap params, ResultCallback callback) {
        // Goes straight to the shared HTTP client's getWithCallback with no response adapting, so
        // callback receives whatever that client delivers.
        ApiClient.getInstance().getHttpClient().getWithCallback(path, params, callback);
    }

    /**
     * 请求UUID登录账号
     */
    public void loginByUuid(ResultCallback callback) {
        // An already logged-in user gets onFailure(null) and no UUID request. checkLoginState
        // tests the same condition before calling, so it never reaches this branch.
        if (isLoggedIn()) {
            callback.onFailure(null);
            return;
        }
        ApiClient.getInstance().uuidLogin(new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                JSONObject json = (JSONObject) obj;
                applyLoginResponse(json, callback);
            }

            @Override
            public void onFailure(Object msg) {
                callback.onFailure(msg);
            }
        });

    }

    /**
     * 获取oss签名对象
     *
     * @param path 签名内容
     * @return
     */
    public OssSign getOssSign(String path) {
        // The signature is returned directly rather than through a callback, so the calling thread
        // waits until requestSync yields its JSONObject.
        return ApiClient.getInstance().requestOssSign(path);
    }

    public void setUserInfo(AccountInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * In session-token mode the token flows from UserSession into the record. Otherwise it flows
     * from the record's vip token into storage, and is skipped when vip is null. A null record
     * passes null to saveToken. Event 103 is posted in every case, which logout relies on by
     * calling this with null.
     */
    public void applyUserInfo(AccountInfo userInfo) {
        setUserInfo(userInfo);
        if (userInfo != null) {
            if (AppUtils.isSessionTokenMode()) {
                userInfo.setToken(UserSession.getInstance().getToken());
            } else {
                VipInfo vip = userInfo.vip;
                if (vip != null) {
                    saveToken(vip.token);
                }
            }
        } else {
            saveToken(null);
        }
        EventBus.getInstance().post(103);
    }

    public void saveToken(String token) {
        AccountInfo.saveToken(token);
    }


    /**
     * Returns null whenever isLoggedIn is false, even if userInfo is still set but the token store
     * is empty.
     */
    public AccountInfo getLoggedInUser() {
        return isLoggedIn() ? userInfo : null;
    }


    public void setConfig(AppConfig config) {
        this.config = config;
        // config must be non-null, since its ossConfig is read and handed to the OSS uploader.
        OssUploader.setConfig(config.ossConfig);
    }

    /**
     * 获取用户ID，如果不存在，则返回UUID
     *
     * @return
     */
    public String getUserId() {
        AccountInfo userInfo = AccountManager.getInstance().getLoggedInUser();
        // Example: a logged-in user with uid 42 yields "42". With no token or no record, the
        // stored UUID is returned instead.
        return userInfo != null ? String.valueOf(userInfo.uid) : TokenStore.getUuid();
    }

    /**
     * 获取配置参数
     *
     * @param key
     * @return
     */
    public String getConfigValue(String key) {
        return config.getValue(key);
    }

    public UpgradeInfo getAppInfo() {
        // Reading upgradeInfo before any config has loaded throws NullPointerException, which this
        // catch turns into null.
        try {
            return config.upgradeInfo;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 已标记首次进入时初始化SDK
     */
    public void initIfNeeded() {
        // Calls initOnce only after first launch has been marked, or on every call when
        // AppFlags.firstInCheck is off.
        if (isFirstLaunch()) {
            initOnce();
        }
    }

    /**
     * 注销用户状态
     */
    public void logout() {
        // Order: stored tokens first, then event 102, then applyUserInfo(null), which passes null
        // to saveToken and posts 103, and finally editor sessions are cleared.
        TokenStore.clear();
        EventBus.getInstance().post(102);
        applyUserInfo(null);
        EditorSessions.getInstance().clear();
    }

    /**
     * 是否已标记首次进入，未开启检查时总是返回true
     *
     * @return
     */
    public boolean isFirstLaunch() {
        if(!AppFlags.firstInCheck) return true;
        // Only the key's presence counts, not its stored boolean, so clearing must remove the key
        // rather than write false.
        return KeyValueStore.contains("mmkv_first_in");
    }

    public void markFirstLaunch() {
        KeyValueStore.putBoolean("mmkv_first_in", true);
        EventBus.getInstance().post(106);
    }

    public void clearFirstLaunch() {
        KeyValueStore.remove("mmkv_first_in");
    }

    /**
     * 判断用户是否是VIP
     *
     * @return
     */
    public Boolean isVipUser() {
        // Reads userInfo alone, without the token check that isLoggedIn adds.
        if (userInfo == null) {
            return false;
        }
        return userInfo.isVip();
    }

    /**
     * 判断用户是否已经登录
     *
     * @return
     */
    public Boolean isLoggedIn() {
        if (!TokenStore.hasToken()) {
            return false;
        }
        return userInfo != null;
    }

    /**
     * 手机号绑定登录
     *
     * @param phone
     * @param vcode
     * @param resetOld
     * @param callback
     */
    public void bindPhone(String phone, String vcode, boolean resetOld, ResultCallback callback) {
        ApiClient.getInstance().phoneBindLogin(phone, vcode, resetOld, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                JSONObject json = (JSONObject) obj;
                // Type 2 marks the phone flow when the registered-account dialog is created.
                handleTokenResult(2, json, callback);
            }

            @Override
            public void onFailure(Object msg) {
                callback.onFailure(msg);
            }
        });
    }

    /**
     * 验证码登录
     *
     * @param phone    手机号
     * @param vcode    验证码
     * @param callback
     */
    public void loginByPhoneCode(String phone, String vcode, ResultCallback callback) {
        ApiClient.getInstance().phoneLogin(phone, vcode, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                JSONObject json = (JSONObject) obj;
                applyLoginResponse(json, callback);
            }

            @Override
            public void onFailure(Object msg) {
                callback.onFailure(msg);
            }
        });
    }

    public boolean isLoginBlocked() {
        return loginBlocked;
    }

    /**
     * 等待事件100后回调，已收到则立即回调
     */
    public void waitForInit(BoolCallback callback) {
        // Once markBlocked has set the flag, the callback fires at once with null, the same value
        // cancelPendingLogin passes later.
        if (isLoginBlocked()) {
            callback.onResult(null);
            return;
        }
        // Each waiter has its own subscription, which it removes when 100 arrives.
        EventSubscription[] subscription = new EventSubscription[1];
        // The one-element array lets the lambda refer to its own subscription, which it needs in
        // order to unregister itself.
        subscription[0] = (listener) -> {
            cancelPendingLogin(subscription[0], callback, listener);
        };
        // Only the newest waiter is kept in the field. Earlier subscriptions stay registered until
        // event 100 arrives.
        loginSubscription = subscription[0];
        EventBus.getInstance().register(100, subscription[0]);
    }

    public void checkLoginState(BoolCallback callback) {
        // With UUID login disabled, the answer is just whether a user record exists, with no token
        // check and no request.
        if (!AppFlags.uuidLoginEnabled) {
            callback.onResult(userInfo != null);
            return;
        }
        if (isLoggedIn()) {
            callback.onResult(true);
            return;
        }
        // Otherwise an anonymous UUID login is tried. On success the callback gets isLoggedIn
        // re-evaluated on the main thread rather than the login response value. Failures are
        // forwarded to onFailure on the main thread.
        loginByUuid(new ResultCallback() {
            private void notifyLoginState(BoolCallback cb) {
                cb.onResult(AccountManager.this.isLoggedIn());
            }

            @Override
            public void onSuccess(Object result) {
                AppUtils.log("uuid login success");
                AppUtils.runOnMainThread(() -> notifyLoginState(callback));
            }

            @Override
            public void onFailure(Object error) {
                AppUtils.log("uuid login failed");
                AppUtils.runOnMainThread(() -> callback.onFailure(error));
            }
        });
    }

    public void initOnce() {
        // The flag is set only after the setup calls return, so if one of them throws, inited
        // stays false and a later call repeats the whole sequence.
        if (inited)
            return;
        AppUtils.init();
        SessionUpdater.getInstance().refresh();
        ApiClient.getInstance().fetchOaid(1);
        inited = true;
        AppUtils.log("sdk inited");
    }

    /**
     * Lets initSession's config-failure callback reach the private scheduleRetry.
     */
    static void retryFromCallback(AccountManager self) {
        self.scheduleRetry();
    }

    /**
     * Used by both outcomes of initSession's user-info request.
     */
    static void blockLogin(AccountManager self) {
        self.markBlocked();
    }

    static void dispatchToken(AccountManager self, int type, JSONObject json, ResultCallback callback) {
        self.handleTokenResult(type, json, callback);
    }

    static void dispatchLogin(AccountManager self, JSONObject json, ResultCallback callback) {
        self.applyLoginResponse(json, callback);
    }

    /**
     * Unregisters first, so each waiter fires once. The event itself is ignored, and the callback
     * always receives null.
     */
    private void cancelPendingLogin(EventSubscription subscription, BoolCallback callback, Event event) {
        EventBus.getInstance().unregister(subscription);
        if (loginSubscription == subscription) {
            loginSubscription = null;
        }
        callback.onResult(null);
    }

    private void retryLogin() {
        // Repeats the whole initSession sequence, including saveToken(null) and the registerEvents
        // call.
        initSession();
    }

    private void markBlocked() {
        // The flag is set before event 100 is posted, so a waitForInit call made from a listener
        // of that event returns at once instead of subscribing again. Event 101 follows only when
        // both a token and a user record are present.
        loginBlocked = true;
        EventBus.getInstance().post(100);
        if (isLoggedIn()) {
            EventBus.getInstance().post(101);
        }
    }

    /**
     * Triggered by event 105. logout posts 103.
     */
    private void onLogoutEvent(Event event) {
        logout();
        // Local account state is cleared before the network-error toast is shown.
        ToastUtils.showNetworkError();
    }

    private void handleTokenResult(int type, JSONObject json, ResultCallback callback) {
        // optString gives an empty string when token is absent. An empty token continues as a
        // normal login via loginWithoutToken. A non-empty token opens the already-registered
        // dialog, and both of its buttons fail the callback with StringIds.bindCancelled.
        String token = json.optString("token");
        if (token.isEmpty()) {
            loginWithoutToken(json, callback);
            return;
        }else {
            AlreadyRegisteredFragment f = AlreadyRegisteredFragment.newInstance(type);
            // The dialog is attached to the activity held by WechatLogin, for phone binding as
            // well.
            f.show(WechatLogin.getInstance().activity, new ActionListener() {
                @Override
                public void onConfirm() {
                    callback.onFailure(StringIds.bindCancelled);
                }

                @Override
                public void onCancel() {
                    callback.onFailure(StringIds.bindCancelled);
                }
            });
        }
    }

    private void applyLoginResponse(JSONObject json, ResultCallback callback) {
        // uid and token are saved before fetchUserInfo, whose TokenStore.hasToken check needs
        // them. A missing uid is stored as 0 and a missing token as an empty string.
        TokenStore.saveLogin(json.optInt("uid"), json.optString("token"));
        // islogin is captured now and returned to the caller on success. When it is false and
        // debugMode is on, the debug session is also refreshed.
        boolean isLogin = json.optBoolean("islogin");
        if (!isLogin && AppFlags.debugMode) {
            DebugCommandHandler.getInstance().refreshSession();
        }
        fetchUserInfo(new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleResult((Boolean) obj);
            }

            @Override
            public void onFailure(Object msg) {
                callback.onFailure(msg);
            }

            public void handleResult(Boolean result) {
                // Event 101 is posted before the caller's onSuccess, so listeners see the login
                // first. The Boolean from fetchUserInfo is ignored.
                EventBus.getInstance().post(101);
                callback.onSuccess(isLogin);
            }
        });

    }

    /**
     * 登录没有token
     *
     * @param json
     * @param callback
     */
    private void loginWithoutToken(JSONObject json, ResultCallback callback) {
        // Same tail as applyLoginResponse, but nothing is written to TokenStore, so fetchUserInfo
        // depends on a token stored earlier.
        final Boolean isLogin = json.optBoolean("islogin");
        fetchUserInfo(new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleResult((Boolean) obj);
            }

            @Override
            public void onFailure(Object msg) {
                callback.onFailure(msg);
            }

            public void handleResult(Boolean result) {
                EventBus.getInstance().post(101);
                callback.onSuccess(isLogin);
            }
        });
    }

    /**
     * 加载配置并查询用户信息，配置失败时延时重试
     */
    public void initSession() {
        // Runs on every call, including each retry after a config failure.
        saveToken(null);
        fetchConfig(new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                // fetchConfig reports success with null, so result here is null and unused.
                handleResult((Boolean) obj);
            }

            @Override
            public void onFailure(Object msg) {
                // A config failure schedules retryLogin after 1000 via AppUtils.runDelayed, which
                // starts initSession again from the top. No retry count is kept, so this repeats
                // until config succeeds.
                retryFromCallback(AccountManager.this);
            }

            public void handleResult(Boolean result) {
                fetchUserInfo(new ResultCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        handleResult((Boolean) obj);
                    }

                    @Override
                    public void onFailure(Object msg) {
                        // Both failure and success of the user-info request end in blockLogin, so
                        // waitForInit callers are released either way.
                        blockLogin(AccountManager.this);
                    }

                    public void handleResult(Boolean result) {
                        blockLogin(AccountManager.this);
                    }
                });
            }
        });
        // These run immediately, not after the requests above complete.
        initIfNeeded();
        registerEvents();
    }

    private void scheduleRetry() {
        AppUtils.runDelayed(1000, () -> retryLogin());
    }

    void registerEvents() {
        // initSession runs again after a config failure; the handler is registered once.
        if (authFailSubscribed) {
            return;
        }
        authFailSubscribed = true;
        // Event 105 leads to onLogoutEvent, which logs out and then shows the network-error toast.
        EventBus.getInstance().register(105, (listener) -> {
            onLogoutEvent(listener);
        });
    }

}
