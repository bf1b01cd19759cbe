import host.AppHost;
import host.RecordingPromise;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The start: runs the app in Robolectric the way Android starts it, then reads lines from the script named by
 * -Dstart.script and does the JavaScript's and the screen's part (see README.md, "Start"): `Module.method(args)`,
 * `click ID-or-text`, `type ID text`, `back`, `shot NAME`, `wait MS`, `view NAME {props}`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void run() throws Exception {
        AppHost host = StartUp.boot(System.out);
        try (BufferedReader in = new BufferedReader(new FileReader(System.getProperty("start.script")))) {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                if (host.server != null) {
                    line = line.replace("$SERVER/", host.server.url()); // the server stand-in's address
                }
                line = line.replace("$FILES/", host.app.getFilesDir() + "/"); // the app's files folder
                System.out.println("> " + line);
                try {
                    step(host, line);
                } catch (Exception e) {
                    Throwable cause = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
                    System.out.println("error: " + cause);
                    if (Boolean.getBoolean("start.trace")) {
                        cause.printStackTrace(System.out);
                    }
                }
                host.report();
            }
        }
    }

    static void step(AppHost host, String line) throws Exception {
        String[] words = line.split(" ", 3);
        switch (words[0]) {
            case "click":
                host.click(line.substring("click".length()).trim()); // an id name, or the text a view shows
                break;
            case "view": {
                // view NAME {props}: the registered view manager renders the view onto the top activity
                host.showView(words[1], words.length > 2 ? words[2] : "{}");
                System.out.println("screen: " + String.join(" | ", host.screenTexts(host.top())));
                break;
            }
            case "type":
                host.type(words[1], words.length > 2 ? words[2] : "");
                break;
            case "back":
                host.back();
                break;
            case "shot":
                System.out.println("saved " + host.shot(words[1]));
                break;
            case "pick":
                // pick NAME TEXT: the system picker returns a document; "pick" alone cancels it
                host.pick(words.length > 1 ? words[1] : null, words.length > 2 ? words[2] : "");
                break;
            case "file": // file NAME TEXT: a document in the app's files ($FILES/NAME)
                host.file(words[1], words.length > 2 ? words[2] : "");
                break;
            case "intent": { // intent VIEW|SEND NAME TEXT: another app hands MainActivity a document
                String[] rest = (words.length > 2 ? words[2] : "").split(" ", 2);
                host.handOver(words[1], rest[0], rest.length > 1 ? rest[1] : "");
                break;
            }
            case "allow": // the person answers the system's permission prompt
            case "deny":
                host.answerPermissions(words[0].equals("allow"));
                break;
            case "picture": // picture NAME: the gallery returns a picture
                System.out.println("picked " + host.pickPicture(words[1]));
                break;
            case "config": // config KEY VALUE: the server's config answers VALUE for KEY from now on
                ((org.json.JSONObject) host.server.state.get("config")).put(words[1], words.length > 2 ? words[2] : "");
                break;
            case "request": // the editor page asks for a resource (a font): what the app's web client serves
                request(host, words[1]);
                break;
            case "wait":
                host.pass(Long.parseLong(words[1]));
                break;
            case "pause": // real time passes (the app's double-tap guard reads the wall clock)
                Thread.sleep(Long.parseLong(words[1]));
                break;
            default:
                RecordingPromise p = host.call(line);
                if (p != null) {
                    System.out.println(p.settled ? p.toString() : "pending");
                }
        }
    }

    // `request URL`, the editor page's resource request through the app's WebViewClient
    static void request(AppHost h, String url) {
        android.webkit.WebView view = host.EditorPage.of(h.top()).view;
        android.webkit.WebResourceRequest request = new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
        android.webkit.WebResourceResponse r =
                org.robolectric.Shadows.shadowOf(view).getWebViewClient().shouldInterceptRequest(view, request);
        try {
            System.out.println(r == null ? "served by the network (not intercepted)" : "served " + r.getMimeType() + " "
                    + r.getData().readAllBytes().length + " bytes " + r.getResponseHeaders());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
