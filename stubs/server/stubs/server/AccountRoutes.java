package stubs.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the server's account side: config (/pub/Cfg3), device, WeChat and phone sign-in with binding, user
 * info, editor sessions and the telemetry the app sends. Users, tokens, SMS codes and documents are kept in memory;
 * sign-in is plain: a WeChat code (from the WeChat stand-in, "openid.nonce") names the WeChat user, an SMS code is
 * printed to the log as the phone would show it. Nobody is VIP unless a test (or the purchase stand-in) sets it.
 */
public class AccountRoutes {

    /** A user of the stand-in. vipExpire: 0 = not VIP, -1 = VIP without end, else seconds since the epoch. */
    public static class User {
        public final int uid;
        public String token;
        public String uuid;
        public String phone;
        public String openid;
        public String vipName;
        public long vipExpire;

        User(int uid) {
            this.uid = uid;
            this.token = newToken();
        }

        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject().put("uid", uid).put("countrycode", 86)
                    .put("phone", phone == null ? "" : phone).put("wxbind", openid != null).put("expire", 0);
            if (vipExpire != 0) {
                json.put("vip", new JSONObject().put("token", "vip-" + token).put("name", vipName)
                        .put("expire", Math.max(vipExpire, 0)));
            }
            return json;
        }
    }

    static final SecureRandom RANDOM = new SecureRandom();

    static String newToken() {
        return Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
    }

    @SuppressWarnings("unchecked")
    public static synchronized List<User> users(AppServer s) {
        return (List<User>) s.state.computeIfAbsent("users", k -> new ArrayList<User>());
    }

    /** The signed-in user of the request; code 403 for a guest. */
    public static User user(AppServer s, AppServer.Request r) throws AppServer.Fail {
        for (User u : users(s)) {
            if (u.uid == r.uid) {
                return u;
            }
        }
        throw new AppServer.Fail(403, "not signed in");
    }

    static synchronized User find(AppServer s, java.util.function.Predicate<User> p) {
        for (User u : users(s)) {
            if (p.test(u)) {
                return u;
            }
        }
        return null;
    }

    static synchronized User create(AppServer s) {
        User u = new User(10001 + users(s).size());
        users(s).add(u);
        s.tokens.put(u.uid, u.token);
        return u;
    }

    /** The login reply: uid, token and whether the account existed before (islogin). */
    static JSONObject login(User u, boolean existed) throws JSONException {
        return new JSONObject().put("uid", u.uid).put("token", u.token).put("islogin", existed);
    }

    /**
     * Binds a WeChat or phone identity to the signed-in user. Owned by another account: the reply carries that
     * account (a non-empty token), unless resetoldaccount=100 takes it over.
     */
    static JSONObject bind(AppServer s, AppServer.Request r, User owner, Runnable take, Runnable release) throws AppServer.Fail, JSONException {
        User me = user(s, r);
        if (owner != null && owner != me) {
            if (!"100".equals(r.get("resetoldaccount"))) {
                return login(owner, true);
            }
            release.run();
        }
        take.run();
        return new JSONObject().put("uid", me.uid).put("token", "").put("islogin", true);
    }

    static String openid(String code) throws AppServer.Fail {
        int dot = code == null ? -1 : code.indexOf('.');
        if (dot <= 0) {
            throw new AppServer.Fail(602, "bad WeChat code");
        }
        return code.substring(0, dot);
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> smsCodes(AppServer s) {
        return (Map<String, String>) s.state.computeIfAbsent("smsCodes", k -> new java.util.concurrent.ConcurrentHashMap<String, String>());
    }

    static void checkCode(AppServer s, AppServer.Request r) throws AppServer.Fail {
        String sent = smsCodes(s).get(r.get("phone"));
        if (sent == null || !sent.equals(r.get("vcode"))) {
            throw new AppServer.Fail(503, "wrong code");
        }
        smsCodes(s).remove(r.get("phone"));
    }

    /** The server config; tests may change it through s.state "config". */
    static synchronized JSONObject config(AppServer s) throws JSONException {
        JSONObject config = (JSONObject) s.state.get("config");
        if (config == null) {
            config = new JSONObject()
                    .put("oss", new JSONObject().put("bucket", OssRoutes.BUCKET).put("endpoint", OssRoutes.url(s).replaceAll("/$", ""))
                            .put("baseurl", OssRoutes.url(s) + OssRoutes.BUCKET + "/").put("cdnurl", OssRoutes.url(s) + OssRoutes.BUCKET + "/")
                            .put("folder", "appbucket").put("appid", 100014000))
                    .put("appinfo", new JSONObject().put("minversion", 0).put("title", "").put("message", ""))
                    .put("wxkf", s.url() + "kefu?id=kf1") // the chat joins scene_param with &
                    .put("editorurl", s.url() + "editor");
            s.state.put("config", config);
        }
        return config;
    }

    @SuppressWarnings("unchecked")
    public static synchronized List<JSONObject> telemetry(AppServer s) {
        return (List<JSONObject>) s.state.computeIfAbsent("telemetry", k -> new ArrayList<JSONObject>());
    }

    @SuppressWarnings("unchecked")
    static synchronized Map<String, String> documents(AppServer s) {
        return (Map<String, String>) s.state.computeIfAbsent("documents", k -> new LinkedHashMap<String, String>());
    }

    /** The editor page of a document, by its file URL; a new document gets the next file id. */
    static synchronized JSONObject editor(AppServer s, String fileUrl, String action) throws AppServer.Fail, JSONException {
        if (fileUrl == null || fileUrl.isEmpty()) {
            throw new AppServer.Fail(409, "no file");
        }
        Map<String, String> docs = documents(s);
        String id = docs.containsKey(fileUrl) ? fileUrl : null;
        for (Map.Entry<String, String> e : docs.entrySet()) {
            if (e.getValue().equals(fileUrl)) {
                id = e.getKey();
            }
        }
        if (id == null) {
            id = "doc" + (docs.size() + 1);
            docs.put(id, fileUrl);
        }
        return new JSONObject().put("url", s.url() + "editor?fileID=" + id + "&action=" + (action == null ? "edit" : action))
                .put("fileid", id);
    }

    public static void install(AppServer s) {
        s.routes.put("/pub/Cfg3", r -> {
            // a test's own failures first (s.state "cfgFailures"), as a server that is not reachable yet
            Integer failures = (Integer) s.state.get("cfgFailures");
            if (failures != null && failures > 0) {
                s.state.put("cfgFailures", failures - 1);
                throw new AppServer.Fail(500, "config not ready");
            }
            return config(s);
        });
        s.routes.put("/user/UUIDLogin", r -> {
            String uuid = r.get("uuid");
            if (uuid == null || uuid.isEmpty()) {
                throw new AppServer.Fail(409, "no uuid");
            }
            User u = find(s, x -> uuid.equals(x.uuid));
            boolean existed = u != null;
            if (u == null) {
                u = create(s);
                u.uuid = uuid;
            }
            return login(u, existed);
        });
        s.routes.put("/user/GetUInfo", r -> {
            User u = user(s, r);
            // an order paid through the pay stand-in (PayRoutes) makes its user VIP
            if (u.vipExpire == 0 && Boolean.TRUE.equals(s.state.get(PayRoutes.VIP + u.uid))) {
                u.vipExpire = -1;
                u.vipName = "VIP";
            }
            return u.toJson();
        });
        s.routes.put("/user/WXLogin", r -> {
            String openid = openid(r.get("code"));
            User u = find(s, x -> openid.equals(x.openid));
            boolean existed = u != null;
            if (u == null) {
                u = create(s);
                u.openid = openid;
            }
            return login(u, existed);
        });
        s.routes.put("/user/WXBindLogin", r -> {
            String openid = openid(r.get("code"));
            User owner = find(s, x -> openid.equals(x.openid));
            User me = user(s, r);
            return bind(s, r, owner, () -> me.openid = openid, () -> owner.openid = null);
        });
        s.routes.put("/user/GetSMSCode", r -> {
            String phone = r.get("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                throw new AppServer.Fail(505, "no such phone");
            }
            String code = String.format("%04d", RANDOM.nextInt(10000)); // the app's code fields take 4 digits
            smsCodes(s).put(phone, code);
            s.log.println("SMS to " + phone + ": " + code);
            return new JSONObject();
        });
        s.routes.put("/user/PhoneLogin", r -> {
            checkCode(s, r);
            String phone = r.get("phone");
            User u = find(s, x -> phone.equals(x.phone));
            boolean existed = u != null;
            if (u == null) {
                u = create(s);
                u.phone = phone;
            }
            return login(u, existed);
        });
        s.routes.put("/user/PhoneBindLogin", r -> {
            checkCode(s, r);
            String phone = r.get("phone");
            User owner = find(s, x -> phone.equals(x.phone));
            User me = user(s, r);
            return bind(s, r, owner, () -> me.phone = phone, () -> owner.phone = null);
        });
        s.routes.put("/weboffice2/GoWPS2Editor", r -> editor(s, r.get("fileurl"), r.get("action")));
        s.routes.put("/office/GetInAppTryfix", r -> editor(s, r.get("fileurl"), "edit"));
        // telemetry: kept in order, answered with nothing
        for (String path : new String[]{"/user/UserAction", "/pub/Usage", "/office/AppErr", "/user/AdUpload"}) {
            s.routes.put(path, r -> {
                JSONObject event = new JSONObject(r.params).put("path", r.path);
                for (String common : new String[]{"a", "c", "v", "l", "n", "d", "t", "z", "x"}) {
                    event.remove(common);
                }
                telemetry(s).add(event);
                return new JSONObject();
            });
        }
    }
}
