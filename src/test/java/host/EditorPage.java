package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.lang.reflect.Method;

/**
 * Host part: the editor's web page, which a JVM WebView cannot run. It calls the methods the app exposes to
 * the page (the "ReactNativeWebView" object) as the page's script would, and answers the scripts the app
 * evaluates in the page (evaluateJavascript) with the value the page would return.
 */
public class EditorPage {
    public final WebView view;

    public EditorPage(WebView view) {
        this.view = view;
    }

    /** The page of the editor shown by activity (the first WebView in its window). */
    public static EditorPage of(Activity activity) {
        WebView v = find(activity.getWindow().getDecorView());
        if (v == null) {
            throw new IllegalStateException("no editor page in " + activity.getClass().getSimpleName());
        }
        return new EditorPage(v);
    }

    static WebView find(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = find(g.getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** window.ReactNativeWebView.method(args) */
    public Object call(String method, Object... args) throws Exception {
        Object bridge = shadowOf(view).getJavascriptInterface("ReactNativeWebView");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(JavascriptInterface.class)
                    && m.getParameterCount() == args.length) {
                Class<?>[] types = m.getParameterTypes();
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    values[i] = AppHost.convert(args[i], types[i]);
                }
                m.setAccessible(true);
                return m.invoke(bridge, values);
            }
        }
        throw new IllegalArgumentException("the page has no ReactNativeWebView." + method + " with " + args.length + " arguments");
    }

    /** The last script the app evaluated in the page. */
    public String lastScript() {
        return shadowOf(view).getLastEvaluatedJavascript();
    }

    /** The page's answer (a JSON value, as evaluateJavascript delivers it) to the last script. */
    public void answer(String value) {
        ValueCallback<String> cb = shadowOf(view).getLastEvaluatedJavascriptCallback();
        if (cb == null) {
            throw new IllegalStateException("no script waits for an answer");
        }
        cb.onReceiveValue(value);
    }
}
