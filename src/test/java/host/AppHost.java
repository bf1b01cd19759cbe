package host;

import app.analytics.OssUploader;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Host part: plays Android's activity stack, the JavaScript side of the registered React Native modules and a
 * person at the screen, for the start and the tests.
 */
public class AppHost {
    public final PrintStream out;
    public final Application app = RuntimeEnvironment.getApplication();
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public final Map<String, NativeModule> modules = new HashMap<>();
    public final List<String> events = new ArrayList<>();
    public ReactApplicationContext reactContext;
    /** The WeChat app stand-in, installed on the device; intents for its package go to it. */
    public final WeChatApp weChat = new WeChatApp().install(app);
    /** The Alipay app stand-in, installed on the device; the Alipay SDK binds its pay service. */
    public final AlipayApp alipay = new AlipayApp().install(app);
    private int toastsSeen;

    public AppHost(PrintStream out) {
        this.out = out;
        // frames come when time passes (a frame per settle round, more with pass()), not with every post: a view that
        // lays itself out again on every frame (React Native's native views) would otherwise never let the looper idle
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
    }

    /** The server stand-in, once {@link #startServer()} ran. */
    public stubs.server.AppServer server;

    /** Starts the server stand-in on 127.0.0.1 and points the app's API base URL (baseUrl + app id + path) at it. */
    public stubs.server.AppServer startServer() throws java.io.IOException {
        server = new stubs.server.AppServer(out);
        // a new app process: the upload singleton keeps the OSS client and config of the server it first met
        org.robolectric.util.ReflectionHelpers.setStaticField(app.account.CacheFileManager.class, "instance", null);
        OssUploader.setConfig(null);
        try {
            Class.forName("app.net.ApiClient").getField("baseUrl").set(null, server.url() + "app3_");
        } catch (ClassNotFoundException e) {
            out.println("app.net.ApiClient is not built: nothing calls the server yet");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /** The JavaScript side: events that modules send to JS are kept and printed. */
    class HostReactContext extends ReactApplicationContext {
        HostReactContext() {
            super(app);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends JavaScriptModule> T getJSModule(Class<T> cls) {
            return (T) Proxy.newProxyInstance(cls.getClassLoader(), new Class<?>[]{cls}, (p, m, args) -> {
                if (m.getDeclaringClass() == Object.class) {
                    return m.getName().equals("toString") ? cls.getSimpleName() : null;
                }
                StringBuilder sb = new StringBuilder("event ").append(cls.getSimpleName()).append('.').append(m.getName());
                for (Object a : args == null ? new Object[0] : args) {
                    sb.append(' ').append(a);
                }
                events.add(sb.toString());
                out.println(sb);
                return null;
            });
        }

        @Override
        public boolean hasActiveReactInstance() {
            return true;
        }

        @Override
        public boolean hasActiveCatalystInstance() {
            return true;
        }
    }

    /** The host's JavaScript side as a React context, for a module made by a test itself. */
    public ReactApplicationContext newReactContext() {
        return reactContext = new HostReactContext();
    }

    /** The modules that the application's React Native packages register, by the name JavaScript uses. */
    public AppHost registerModules() {
        reactContext = new HostReactContext();
        for (ReactPackage p : packagesOf(app)) {
            if (p instanceof com.facebook.react.TurboReactPackage) {
                continue; // the core package: its modules are React Native's own, backed by native code
            }
            for (NativeModule m : p.createNativeModules(reactContext)) {
                modules.put(m.getName(), m);
            }
        }
        return this;
    }

    /** The view managers that the application's packages register, by the name JavaScript uses. */
    public final Map<String, com.facebook.react.uimanager.ViewManager> viewManagers = new HashMap<>();

    /**
     * Renders a native view as JavaScript would (the registered view manager, its props) and puts it on the
     * top activity's screen.
     */
    public View showView(String name, String propsJson) throws Exception {
        if (viewManagers.isEmpty()) {
            for (ReactPackage p : packagesOf(app)) {
                if (p instanceof com.facebook.react.TurboReactPackage) {
                    continue;
                }
                for (com.facebook.react.uimanager.ViewManager vm : p.createViewManagers(reactContext)) {
                    viewManagers.put(vm.getName(), vm);
                }
            }
        }
        com.facebook.react.uimanager.ViewManager vm = viewManagers.get(name);
        if (vm == null) {
            throw new IllegalArgumentException("no view manager " + name);
        }
        Activity top = top();
        reactContext.onHostResume(top);
        com.facebook.react.uimanager.ThemedReactContext themed =
                new com.facebook.react.uimanager.ThemedReactContext(reactContext, top) {
                    @Override
                    public <T extends JavaScriptModule> T getJSModule(Class<T> cls) {
                        return reactContext.getJSModule(cls);
                    }
                };
        View view = vm.createView(++viewTags, themed,
                new com.facebook.react.uimanager.ReactStylesDiffMap(toMap(new JSONObject(propsJson))), null, null);
        top.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        settle();
        return view;
    }

    private int viewTags;

    @SuppressWarnings("unchecked")
    static List<ReactPackage> packagesOf(Application app) {
        try {
            Object host = ((ReactApplication) app).getReactNativeHost();
            Method m = com.facebook.react.ReactNativeHost.class.getDeclaredMethod("getPackages");
            m.setAccessible(true);
            return (List<ReactPackage>) m.invoke(host);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public <T extends Activity> ActivityController<T> launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        stack.add(c);
        settle();
        return c;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper and the activity stack until nothing changes. */
    public void settle() {
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(org.robolectric.shadows.ShadowChoreographer.getFrameDelay());
            boolean changed = false;
            Activity top = top();
            org.robolectric.shadows.ShadowActivity.IntentForResult r =
                    top == null ? null : shadowOf(top).getNextStartedActivityForResult();
            if (r != null) {
                shadowOf(app).getNextStartedActivity(); // the same start, kept in the app's list too
            } else {
                Intent next = shadowOf(app).getNextStartedActivity();
                r = next == null ? null : new org.robolectric.shadows.ShadowActivity.IntentForResult(next, -1, null);
            }
            if (r != null) {
                Intent next = r.intent;
                changed = true;
                String cls = next.getComponent() != null ? next.getComponent().getClassName() : resolve(next);
                if (WeChatApp.isFor(next)) {
                    weChat.receive(app, next);
                } else if (cls == null) {
                    out.println("intent " + next.getAction() + (next.getData() != null ? " " + next.getData() : "")
                            + (next.getType() != null ? " " + next.getType() : ""));
                    lastForeignIntent = next;
                } else {
                    try {
                        if (!stack.isEmpty()) {
                            stack.get(stack.size() - 1).pause();
                        }
                        ActivityController<? extends Activity> c =
                                Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity.class), next).setup();
                        stack.add(c);
                        requests.put(c.get(), r);
                    } catch (ClassNotFoundException e) {
                        out.println("no activity " + cls);
                    }
                }
            }
            Iterator<ActivityController<? extends Activity>> it = stack.iterator();
            int index = 0;
            while (it.hasNext()) {
                ActivityController<? extends Activity> c = it.next();
                Activity a = c.get();
                if (a.isFinishing() || a.isDestroyed()) {
                    it.remove();
                    org.robolectric.shadows.ShadowActivity.IntentForResult request = requests.remove(a);
                    if (!a.isDestroyed()) {
                        c.pause().stop().destroy();
                    }
                    if (index > 0 && request != null && request.requestCode >= 0) {
                        Activity caller = stack.get(index - 1).get();
                        shadowOf(caller).receiveResult(request.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                    }
                    if (!stack.isEmpty() && index == stack.size()) {
                        stack.get(stack.size() - 1).resume();
                    }
                    changed = true;
                    break;
                }
                index++;
            }
            if (!changed) {
                return;
            }
        }
    }

    private final Map<Activity, org.robolectric.shadows.ShadowActivity.IntentForResult> requests = new HashMap<>();
    /** The last intent that no activity of the app answers (a system screen: picker, share sheet, browser). */
    public Intent lastForeignIntent;

    /** The app's own activity that answers an implicit intent, if any. */
    String resolve(Intent intent) {
        android.content.pm.ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        return info != null && info.activityInfo != null && app.getPackageName().equals(info.activityInfo.packageName)
                ? info.activityInfo.name : null;
    }

    /** Time passes: the main looper's clock moves on (delayed posts run) and background threads get the same time. */
    public void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        settleUntil(() -> false, millis);
    }

    /** Runs until the condition holds or the time is up, letting background threads (network) finish. */
    public void settleUntil(java.util.function.BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            settle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
            // the app's clock moves on with the waiting, so delayed posts (timers, coroutine delays) come due
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        } while (System.currentTimeMillis() < end);
    }

    /** Calls whose promise had not settled when call() returned; printed once they do. */
    public final List<RecordingPromise> pending = new ArrayList<>();

    /**
     * The system picker's part: answers the last system screen with a document NAME holding TEXT (a
     * content://host.documents uri), or cancels it when name is null. Calls settled by it are printed.
     */
    public Uri pick(String name, String text) throws Exception {
        Uri uri = null;
        Intent data = null;
        if (name != null) {
            if (PickedFiles.dir == null) {
                PickedFiles.dir = java.nio.file.Files.createTempDirectory("picked").toFile();
            }
            servePickedFiles();
            java.nio.file.Files.write(new File(PickedFiles.dir, name).toPath(), text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            uri = Uri.parse("content://" + PickedFiles.AUTHORITY + "/" + Uri.encode(name));
            data = new Intent().setData(uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        shadowOf(top()).receiveResult(lastForeignIntent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        settleUntil(() -> pending.stream().allMatch(p -> p.settled), 8000);
        for (Iterator<RecordingPromise> it = pending.iterator(); it.hasNext(); ) {
            RecordingPromise p = it.next();
            if (p.settled) {
                out.println(p);
                it.remove();
            }
        }
        return uri;
    }

    /** Calls `Module.method(args)` as JavaScript would; returns the promise (or null when the method takes none). */
    public RecordingPromise call(String line) throws Exception {
        int dot = line.indexOf('.');
        int open = line.indexOf('(');
        String moduleName = line.substring(0, dot).trim();
        String methodName = line.substring(dot + 1, open).trim();
        String argText = line.substring(open + 1, line.lastIndexOf(')')).trim();
        JSONArray args = new JSONArray("[" + argText + "]");
        if (moduleName.equals("Page")) {
            return page(methodName, args);
        }
        NativeModule module = modules.get(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("no module " + moduleName);
        }
        Activity top = top();
        if (top != null) {
            reactContext.onHostResume(top);
        }
        for (Method m : module.getClass().getMethods()) {
            if (!m.getName().equals(methodName) || !m.isAnnotationPresent(ReactMethod.class)) {
                continue;
            }
            Class<?>[] types = m.getParameterTypes();
            int extra = 0;
            for (Class<?> t : types) {
                if (t == Promise.class || t == Callback.class) {
                    extra++;
                }
            }
            if (types.length - extra != args.length()) {
                continue;
            }
            RecordingPromise promise = null;
            Object[] values = new Object[types.length];
            int ai = 0;
            for (int i = 0; i < types.length; i++) {
                if (types[i] == Promise.class) {
                    values[i] = promise = new RecordingPromise();
                } else if (types[i] == Callback.class) {
                    values[i] = (Callback) cbArgs -> out.println("callback " + java.util.Arrays.toString(cbArgs));
                } else {
                    values[i] = convert(args.isNull(ai) ? null : args.get(ai), types[i]);
                    ai++;
                }
            }
            int windowsBefore = windows().size();
            m.invoke(module, values);
            RecordingPromise p = promise;
            // a call that puts up a screen or a dialog waits for the person at it: the result is reported when it comes
            settleUntil(() -> p != null && p.settled || windows().size() != windowsBefore || top() != top, p == null ? 300 : 8000);
            if (p != null && !p.settled) {
                pending.add(p);
            }
            return promise;
        }
        throw new IllegalArgumentException("no @ReactMethod " + moduleName + "." + methodName + " with " + args.length() + " arguments");
    }

    /** `Page.method(args)`: the editor page calls the app; `Page.answer(value)`: it answers the last script. */
    RecordingPromise page(String method, JSONArray args) throws Exception {
        EditorPage page = EditorPage.of(top());
        if (method.equals("answer")) {
            page.answer(args.isNull(0) ? null : String.valueOf(args.get(0)));
        } else {
            Object[] values = new Object[args.length()];
            for (int i = 0; i < values.length; i++) {
                values[i] = args.isNull(i) ? null : args.get(i);
            }
            Object result = page.call(method, values);
            out.println("page: " + method + " -> " + result);
        }
        settleUntil(() -> false, 300);
        String script = page.lastScript();
        if (script != null) {
            out.println("page script: " + script);
        }
        return null;
    }

    static Object convert(Object v, Class<?> t) throws Exception {
        if (v == null) {
            return t == int.class || t == double.class || t == float.class || t == long.class ? 0
                    : t == boolean.class ? false : null;
        }
        if (t == int.class || t == Integer.class) return ((Number) v).intValue();
        if (t == double.class || t == Double.class) return ((Number) v).doubleValue();
        if (t == float.class || t == Float.class) return ((Number) v).floatValue();
        if (t == long.class || t == Long.class) return ((Number) v).longValue();
        if (t == boolean.class || t == Boolean.class) return v;
        if (t == String.class) return String.valueOf(v);
        if (ReadableMap.class.isAssignableFrom(t)) return toMap((JSONObject) v);
        if (ReadableArray.class.isAssignableFrom(t)) return toArray((JSONArray) v);
        return v;
    }

    static JavaOnlyMap toMap(JSONObject o) throws Exception {
        JavaOnlyMap map = new JavaOnlyMap();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            Object v = o.get(k);
            if (v instanceof JSONObject) map.putMap(k, toMap((JSONObject) v));
            else if (v instanceof JSONArray) map.putArray(k, toArray((JSONArray) v));
            else if (v instanceof Boolean) map.putBoolean(k, (Boolean) v);
            else if (v instanceof Number) map.putDouble(k, ((Number) v).doubleValue());
            else if (v == JSONObject.NULL) map.putNull(k);
            else map.putString(k, String.valueOf(v));
        }
        return map;
    }

    static JavaOnlyArray toArray(JSONArray a) throws Exception {
        JavaOnlyArray arr = new JavaOnlyArray();
        for (int i = 0; i < a.length(); i++) {
            Object v = a.get(i);
            if (v instanceof JSONObject) arr.pushMap(toMap((JSONObject) v));
            else if (v instanceof JSONArray) arr.pushArray(toArray((JSONArray) v));
            else if (v instanceof Boolean) arr.pushBoolean((Boolean) v);
            else if (v instanceof Number) arr.pushDouble(((Number) v).doubleValue());
            else if (v == JSONObject.NULL) arr.pushNull();
            else arr.pushString(String.valueOf(v));
        }
        return arr;
    }

    /** Root views of every window, the top-most last (activities, dialogs, popups). */
    @SuppressWarnings("unchecked")
    public List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> all = new ArrayList<>((List<View>) views.get(instance));
            all.removeIf(v -> !v.isShown());
            return all;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Finds a view by its id name (or else by the text it shows) in the top-most window that has it. */
    public View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            View byText = findText(idName);
            if (byText != null) {
                return byText;
            }
            throw new IllegalArgumentException("no id " + idName);
        }
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        throw new IllegalArgumentException("no visible view " + idName);
    }

    /** The clickable view (or its clickable ancestor) that shows this text, in the top-most window that has one. */
    View findText(String text) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = findText(roots.get(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    static View findText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
            View c = v;
            while (c != null && !c.isClickable() && c.getParent() instanceof View) {
                c = (View) c.getParent();
            }
            return c != null && c.isClickable() ? c : v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void click(String idName) {
        find(idName).performClick();
        settle();
    }

    public void type(String idName, String text) {
        ((EditText) find(idName)).setText(text);
        settle();
    }

    /** The back key, to the top-most window: the key events go to the dialog shown last that still shows. */
    public void back() {
        Activity top = top();
        android.app.Dialog dialog = null;
        List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0 && dialog == null; i--) {
            dialog = shown.get(i).isShowing() ? shown.get(i) : null;
        }
        if (dialog != null) {
            dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        } else if (top != null) {
            top.onBackPressed();
        }
        settle();
    }

    /** Saves a PNG of the top-most window. */
    public File shot(String name) throws Exception {
        List<View> roots = windows();
        View root = roots.get(roots.size() - 1);
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("start.shots", "target/shots"));
        dir.mkdirs();
        File f = new File(dir, name + ".png");
        try (FileOutputStream os = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return f;
    }

    /** The top activity, the texts of the windows above it, and the toasts since the last report. */
    public void report() {
        for (Iterator<RecordingPromise> it = pending.iterator(); it.hasNext(); ) {
            RecordingPromise p = it.next();
            if (p.settled) {
                out.println("settled: " + p);
                it.remove();
            }
        }
        Activity top = top();
        out.println("top: " + (top == null ? "none" : top.getClass().getName()));
        List<View> roots = windows();
        for (View root : roots) {
            if (top != null && root == top.getWindow().getDecorView()) {
                continue;
            }
            List<String> texts = new ArrayList<>();
            texts(root, texts);
            if (!texts.isEmpty()) {
                out.println("window: " + String.join(" | ", texts));
            }
        }
        if (top != null && roots.isEmpty()) {
            out.println("screen: " + String.join(" | ", screenTexts(top)));
        }
        List<android.widget.Toast> toasts = shadowOf(app).getShownToasts();
        if (toasts.size() > toastsSeen) {
            out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        toastsSeen = toasts.size();
    }

    public List<String> screenTexts(Activity a) {
        List<String> texts = new ArrayList<>();
        texts(a.getWindow().getDecorView(), texts);
        return texts;
    }

    public static void texts(View v, List<String> into) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                into.add(t.toString().replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), into);
            }
        }
    }

    /** The texts of the windows above the top activity (dialogs, sheets), the top-most last. */
    public List<String> dialogTexts() {
        Activity top = top();
        List<String> texts = new ArrayList<>();
        for (View root : windows()) {
            if (top == null || root != top.getWindow().getDecorView()) {
                texts(root, texts);
            }
        }
        return texts;
    }

    /** The person answers the system screen (gallery, picker) that the top activity last opened for a result. */
    public void answerLast(int resultCode, Intent data) {
        shadowOf(top()).receiveResult(lastForeignIntent, resultCode, data);
        settle();
    }

    // androidx FileProvider keeps its folders in a static cache: each test's app has its own data folder
    {
        freshFileProvider();
    }

    public static void freshFileProvider() {
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // a document in the app's files (start line `file NAME TEXT`); another app hands MainActivity a
    // document as the picker serves them (start line `intent VIEW|SEND NAME TEXT`)
    public File file(String name, String text) throws java.io.IOException {
        File f = new File(app.getFilesDir(), name);
        f.getParentFile().mkdirs();
        java.nio.file.Files.write(f.toPath(), text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        if (text.matches("@\\d+")) { // @SIZE: a file of SIZE zero bytes
            try (java.io.RandomAccessFile raf = new java.io.RandomAccessFile(f, "rw")) {
                raf.setLength(Long.parseLong(text.substring(1)));
            }
        }
        out.println("file " + f.getPath() + " (" + f.length() + " bytes)");
        return f;
    }

    public Uri handOver(String action, String name, String text) throws Exception {
        if (PickedFiles.dir == null) {
            PickedFiles.dir = java.nio.file.Files.createTempDirectory("picked").toFile();
        }
        servePickedFiles();
        java.nio.file.Files.write(new File(PickedFiles.dir, name).toPath(), text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        Uri uri = Uri.parse("content://" + PickedFiles.AUTHORITY + "/" + Uri.encode(name));
        String type = app.getContentResolver().getType(uri);
        Intent intent = action.equals("VIEW") ? new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type)
                : new Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, uri);
        if (top() instanceof com.velritec.officer.MainActivity) {
            stack.get(stack.size() - 1).newIntent(intent);
            settle();
        } else {
            launch(com.velritec.officer.MainActivity.class, intent);
        }
        return uri;
    }

    // the person answers the system's permission prompt (start lines `allow`, `deny`)
    public void answerPermissions(boolean allow) {
        Activity top = top();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(top).getLastRequestedPermission();
        if (allow) {
            shadowOf(app).grantPermissions(asked.requestedPermissions);
        }
        int[] results = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(results, allow ? android.content.pm.PackageManager.PERMISSION_GRANTED
                : android.content.pm.PackageManager.PERMISSION_DENIED);
        Intent answer = new Intent().putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                .putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // as the system answers: the activity's request is over (a next one may be asked) and the result is delivered
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, top, "dispatchRequestPermissionsResult",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, asked.requestCode),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, answer));
        settleUntil(() -> pending.stream().allMatch(p -> p.settled), 3000);
    }

    /** The picker's documents are served to each test's app (a provider set up for an earlier app is gone). */
    void servePickedFiles() {
        android.content.ContentProviderClient served = app.getContentResolver().acquireContentProviderClient(PickedFiles.AUTHORITY);
        if (served == null) {
            Robolectric.setupContentProvider(PickedFiles.class, PickedFiles.AUTHORITY);
        } else {
            served.close();
        }
    }

    // the dialogs no screen of the app opens yet, for the start (`Dialogs.login(1)`, see UiDialogs)
    {
        modules.put("Dialogs", new UiDialogs(this));
    }

    // the gallery's part: answers the last system screen with a picture NAME (a 2000 x 1500 PNG file)
    public Uri pickPicture(String name) throws Exception {
        File f = new File(app.getFilesDir(), name);
        Bitmap b = Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        try (FileOutputStream os = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        answerLast(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        return Uri.fromFile(f);
    }

    /** The app's singletons outlive a test in Robolectric's class loader: a test that needs a fresh app clears them. */
    public static void freshApp() throws Exception {
        for (Class<?> c : new Class<?>[]{app.account.AccountManager.class, app.net.ApiClient.class, app.account.ApiClient.class,
                app.account.WechatLogin.class, app.account.EditorSessions.class, app.account.RequestBuilder.class,
                app.account.DebugCommandHandler.class, app.account.CacheFileManager.class, event.EventBus.class}) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (f.getName().equals("instance") && java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        OssUploader.setConfig(null);
    }
}
