/*
 * Runs the document editor end to end: GaldeRioModule opens GaldeRioActivity on a page URL from
 * the test server, and host.EditorPage plays the page's side of the JavaScript bridge, calling
 * bridge methods and answering the scripts the activity evaluates. The tests cover saving in
 * base64 chunks, the back-key exchange with the page, VIP-gated menu actions bought through
 * host.weChat, local serving of fonts and a cached PDF, the file chooser, and OCRModule's
 * conversions. One server is shared by the whole class through a static field, so setUp clears VIP
 * entries from its state and resets the CacheFileManager singleton each time. Every test starts
 * from a freshly written report.docx.
 */
package com.velritec.galderio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.velritec.officer.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import app.account.AccountManager;
import app.account.CacheFileManager;
import app.editor.EditorWebView;
import host.AppHost;
import host.EditorPage;
import host.RecordingPromise;
import stubs.server.AppServer;

/**
 * The document editor: GaldeRioModule, GaldeRioActivity with its page (played by host.EditorPage),
 * the conversions.
 */
@RunWith(RobolectricTestRunner.class)
public class GaldeRioEditorTest {
    /**
     * Static so it outlives a single test: the first setUp starts it, and nothing in this class
     * stops it.
     */
    static AppServer server;
    AppHost host;
    /**
     * The document each test opens, saves into or converts; every setUp writes it again.
     */
    File doc;

    @Before
    public void setUp() throws Exception {
        // registerModules returns the host, so the two calls chain.
        host = new AppHost(System.out).registerModules();
        if (server == null) {
            server = host.startServer(); // the class's server, and an upload client made for it
        }
        // Purchases are stored under keys starting with PayRoutes.VIP; removing them keeps an
        // earlier test's payment from making this test's user VIP on the shared server.
        server.state.keySet().removeIf(k -> k.startsWith(stubs.server.PayRoutes.VIP)); // each test starts unpaid
        app.util.KeyValueStore.putBoolean("mmkv_first_in", true); // the privacy confirmation agreed: SDKs set up
        com.priratra.globallibs.business.MainMgr.getInstance().tryInitSDK();
        host.launch(MainActivity.class, new Intent());
        host.call("DDSTARModule.closeSplash()");
        // Drops any user an earlier test signed in, so the page's isVIP answers false until a
        // purchase.
        AccountManager.getInstance().setUserInfo(null);
        // One-element array so the callback can set the flag the settle loop waits on.
        boolean[] configured = {false};
        AccountManager.getInstance().fetchConfig(new callback.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                configured[0] = true;
            }
        });
        host.settleUntil(() -> configured[0], 5000);
        // the upload client is made from the config: one an earlier test class's app made would sign for its server
        org.robolectric.util.ReflectionHelpers.setStaticField(CacheFileManager.class, "instance", null);
        File dir = new File(host.app.getFilesDir(), "MyFiles");
        dir.mkdirs();
        doc = new File(dir, "report.docx");
        // A known 12-byte start, so saves and conversions can be compared byte for byte against
        // it.
        Files.write(doc.toPath(), "PK report v1".getBytes(StandardCharsets.UTF_8));
    }

    GaldeRioActivity openEditor() throws Exception {
        // The params travel as one quoted JavaScript string; filesize is the file length, 12 for
        // "PK report v1".
        JSONObject params = new JSONObject().put("editor_url", server.url() + "editor/index.html")
                .put("filename", "report.docx").put("save_filepath", doc.getPath()).put("filesize", doc.length());
        host.call("GaldeRioModule.openEditor(" + JSONObject.quote(params.toString()) + ")");
        // The cast holds because a valid openEditor call leaves GaldeRioActivity on top.
        return (GaldeRioActivity) host.top();
    }

    List<String> editorEvents() {
        // Removes every non-editor event from host.events itself, so later reads see only
        // App_GaldeRio_Event entries.
        host.events.removeIf(e -> !e.contains("App_GaldeRio_Event"));
        return host.events;
    }

    @Test
    public void openEditorShowsTheDocumentAndBadParamsClose() throws Exception {
        GaldeRioActivity editor = openEditor();
        assertTrue(editor.editorView instanceof EditorWebView);
        assertEquals(server.url() + "editor/index.html", shadowOf(editor.editorView).getLastLoadedUrl());

        // Invalid JSON opens nothing, and a GaldeRioActivity launched without params closes at
        // once; in both cases the first editor is still on top.
        host.call("GaldeRioModule.openEditor(\"not json\")");
        assertEquals(editor, host.top());
        host.launch(GaldeRioActivity.class, new Intent(host.app, GaldeRioActivity.class));
        assertEquals(editor, host.top());
    }

    @Test
    public void lastSessionIsTheOpenedDocumentUntilCleared() throws Exception {
        openEditor();
        RecordingPromise last = host.call("GaldeRioModule.getLastSession()");
        // getLastSession resolves to the four opened values in order: url, filename, path and
        // size; quotes are stripped so its string form compares as plain text.
        assertEquals("[" + server.url() + "editor/index.html, report.docx, " + doc.getPath() + ", " + doc.length() + "]",
                String.valueOf(last.value).replace("\"", ""));
        host.call("GaldeRioModule.clearLastSession()");
        // Once cleared, the session resolves to null.
        assertNull(host.call("GaldeRioModule.getLastSession()").value);
    }

    @Test
    public void aSaveWritesTheDocumentAndTellsJavaScript() throws Exception {
        EditorPage page = EditorPage.of(openEditor());
        // A save arrives as a start call, base64 chunks appended in order, then a finish; here "PK
        // report " and "v2" join to replace "PK report v1" with "PK report v2".
        page.call("startSaveBlob", false);
        page.call("saveBlob", Base64.encodeToString("PK report ".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        page.call("saveBlob", Base64.encodeToString("v2".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        page.call("finishSaveBlob");
        // The save event is what signals the file has been written, so the file is read only after
        // it arrives.
        host.settleUntil(() -> !editorEvents().isEmpty(), 2000);

        assertEquals("PK report v2", new String(Files.readAllBytes(doc.toPath()), StandardCharsets.UTF_8));
        assertTrue(editorEvents().get(0), editorEvents().get(0).contains("action=save"));
    }

    /** The menu key's VIP purchase: left unpaid, or paid by WeChat (the server's test call PayRoutes.pay makes the user VIP). */
    void buyVip(boolean paid) {
        boolean[] signedIn = {false}; // the device's account, whose order it is
        AccountManager.getInstance().loginByUuid(new callback.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                signedIn[0] = true;
            }
        });
        host.settleUntil(() -> signedIn[0], 5000);
        // setPaid decides whether the WeChat payment succeeds; onPaid forwards the order id to
        // PayRoutes.pay so the server records the purchase.
        host.weChat.setPaid(paid);
        host.weChat.onPaid = id -> {
            try {
                stubs.server.PayRoutes.pay(server, id);
            } catch (Exception e) {
                // The handler cannot throw PayRoutes.pay's checked exception, so it is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        };
        // The purchase dialog is ready once a text starting with 立即购买 appears.
        host.settleUntil(() -> host.dialogTexts().stream().anyMatch(t -> t.startsWith("立即购买")), 15000); // the plans came
        if (paid) {
            // Chooses the second pay type, then the bottom bar pays; after payment a bind-phone
            // prompt appears, dismissed with 跳过.
            host.click("pay_type_two");
            host.click("bottom_bar");
            host.settleUntil(() -> host.dialogTexts().contains("跳过"), 8000);
            host.click("跳过"); // the bind-phone prompt
        } else {
            host.back(); // the promotion
            host.back(); // given up
        }
    }

    @Test
    public void menuKeysWaitForVipThenShareAsPdf() throws Exception {
        EditorPage page = EditorPage.of(openEditor());
        // shareaspdf is gated on VIP: it opens the purchase flow, and when that is given up only
        // the editor_vip_tip toast shows and no PDF is written.
        page.call("postMessage", "{\"action\":\"menu\",\"key\":\"shareaspdf\"}");
        buyVip(false);
        String tip = host.app.getString(com.velritec.officer.R.string.editor_vip_tip);
        host.settleUntil(() -> tip.equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(tip, ShadowToast.getTextOfLatestToast());
        File pdf = new File(host.app.getFilesDir(), "output/report.pdf");
        assertFalse(pdf.exists());

        // Sent again and paid this time: output/report.pdf is written with the document's bytes
        // and a share intent leaves the app.
        page.call("postMessage", "{\"action\":\"menu\",\"key\":\"shareaspdf\"}");
        buyVip(true);
        host.settleUntil(() -> pdf.length() > 0 && host.lastForeignIntent != null, 15000);
        assertEquals("PK report v1", new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void shareAsImagesSavesTheSheetPictures() throws Exception {
        // Storage and media permissions are granted up front so saving the sheet images is not
        // held at a permission request.
        shadowOf(host.app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.READ_MEDIA_IMAGES);
        EditorPage page = EditorPage.of(openEditor());
        page.call("postMessage", "{\"action\":\"menu\",\"key\":\"shareasimg\"}");
        buyVip(true);
        // After payment the activity evaluates a script calling js_getSheetsInfo; the answer names
        // two sheets with index 0 active.
        host.settleUntil(() -> page.lastScript() != null, 5000);
        assertTrue(page.lastScript(), page.lastScript().contains("js_getSheetsInfo"));
        page.answer(JSONObject.quote("{\"activeSheetIndex\":0,\"sheetNames\":[\"Sheet1\",\"Sheet2\"]}"));
        host.settle();
        // btn_done confirms the sheets, and the saveSuccess toast marks the images as saved.
        host.click("btn_done");
        String saved = host.app.getString(com.velritec.officer.R.string.saveSuccess);
        host.settleUntil(() -> saved.equals(ShadowToast.getTextOfLatestToast()), 15000);
        assertEquals(saved, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksThePageAndUnsavedChangesBringTheSaveDialog() throws Exception {
        GaldeRioActivity editor = openEditor();
        EditorPage page = EditorPage.of(editor);
        // Back does not close at once: it runs the page's closePop script and waits for its
        // answer.
        host.back();
        assertTrue(page.lastScript().contains("Velritec_closePop"));
        // With the answer "menu" the editor stays open.
        page.answer("\"menu\"");
        host.settle();
        assertEquals(editor, host.top());

        // docChanged marks the document unsaved, so a null answer to back now brings the save
        // dialog instead of closing.
        page.call("docChanged");
        host.back();
        page.answer("null");
        host.settle();
        String saveMessage = host.app.getString(com.velritec.officer.R.string.saveMessage);
        // The dialog lives in its own window, so its texts are collected from all windows.
        assertTrue(windowTexts().toString(), windowTexts().contains(saveMessage));

        host.click("tv_ok"); // 保存: the page sends the document, and the save's end closes the editor
        page.call("startSaveBlob", false);
        page.call("saveBlob", Base64.encodeToString("v3".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        page.call("finishSaveBlob");
        host.settleUntil(editor::isFinishing, 2000);
        // After the save's finish the editor closes, and its event carries val1=saved.
        assertTrue(editorEvents().toString(), editorEvents().toString().contains("val1=saved"));
    }

    /**
     * Gathers the text of every TextView in every window the host lists, so dialog and popup texts
     * are included.
     */
    List<String> windowTexts() {
        List<String> texts = new java.util.ArrayList<>();
        for (android.view.View root : host.windows()) {
            collect(root, texts);
        }
        return texts;
    }

    static void collect(android.view.View v, List<String> into) {
        // Buttons and edit fields subclass TextView and count too; a ViewGroup is walked child by
        // child, depth first, and any other view adds nothing.
        if (v instanceof android.widget.TextView) {
            into.add(String.valueOf(((android.widget.TextView) v).getText()));
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    @Test
    public void backWithNothingOpenClosesTheEditor() throws Exception {
        GaldeRioActivity editor = openEditor();
        host.back();
        // With no unsaved change, a null answer closes the editor and sends a quit event.
        EditorPage.of(editor).answer("null");
        host.settle();
        assertTrue(editor.isFinishing());
        assertTrue(editorEvents().toString(), editorEvents().get(0).contains("quit"));
    }

    @Test
    public void theBridgeAnswersThePage() throws Exception {
        EditorPage page = EditorPage.of(openEditor());
        // The clipboard round-trips through the bridge as a plain string.
        page.call("setClipboardData", "copied text");
        assertEquals("copied text", page.call("getClipboardData"));
        assertEquals(false, page.call("isVIP"));
        assertEquals(false, page.call("isKeyboardVisible"));
        assertNotNull(page.call("appChannel"));
        // isGlobal chooses which bundled font must be found: Arial.ttf when true, SimSun.ttf
        // otherwise; an unknown name answers false.
        boolean global = (Boolean) page.call("isGlobal");
        assertEquals(true, page.call("hasLocalFont", global ? "Arial.ttf" : "SimSun.ttf"));
        assertEquals(false, page.call("hasLocalFont", "NoSuchFont.ttf"));

        // openURL leaves the app with an intent whose data is the given URL.
        page.call("openURL", "https://help.example/editor", "Help");
        host.settle();
        assertEquals(Uri.parse("https://help.example/editor"), host.lastForeignIntent.getData());

        page.call("tipVIP");
        host.settle();
        assertEquals(host.app.getString(com.velritec.officer.R.string.editor_vip_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fontsAndTheCachedPdfAreServedLocally() throws Exception {
        WebView view = EditorPage.of(openEditor()).view;
        // The font is answered from local files with Access-Control-Allow-Origin set to *, so the
        // page's cross-origin font loads are allowed.
        WebResourceResponse font = intercept(view, "http://3.global.editor-assets.example/onlyoffice_res/v2/fonts_global2/Arial.ttf");
        assertNotNull(font);
        assertEquals("*", font.getResponseHeaders().get("Access-Control-Allow-Origin"));

        // The cache stores a file under cacheTempFile_ followed by its name, which is how
        // getCacheFile finds it by name alone.
        File cached = new File(host.app.getCacheDir(), "cacheTempFile_priratra_local_file_pdf.pdf");
        Files.write(cached.toPath(), "%PDF-1.4".getBytes(StandardCharsets.UTF_8));
        assertNotNull(CacheFileManager.getInstance().getCacheFile("priratra_local_file_pdf.pdf"));
        // A request whose path ends in the cached name is served as application/pdf; an unrelated
        // URL gets null, which lets the WebView load it itself.
        WebResourceResponse pdf = intercept(view, "https://editor.docs.example/x/priratra_local_file_pdf.pdf");
        assertEquals("application/pdf", pdf.getMimeType());
        assertNull(intercept(view, "https://other.example/a.css"));
    }

    static WebResourceResponse intercept(WebView view, String url) {
        // Only the URL varies: a GET with no headers that is not a main-frame load, a redirect or
        // a gesture.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
        // Goes through the WebViewClient the activity installed, just as a page load would.
        return shadowOf(view).getWebViewClient().shouldInterceptRequest(view, request);
    }

    @Test
    public void theFileChooserReturnsThePickedImage() throws Exception {
        GaldeRioActivity editor = openEditor();
        WebView view = EditorPage.of(editor).view;
        Uri[][] picked = new Uri[1][];
        ValueCallback<Uri[]> cb = uris -> picked[0] = uris;
        // Returning true means the activity takes on answering the callback.
        assertTrue(shadowOf(view).getWebChromeClient().onShowFileChooser(view, cb, null));
        host.settle();
        File image = new File(host.app.getCacheDir(), "photo.png");
        // A small 40 by 30 PNG is enough for the chooser path.
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(image)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the picker intent the activity sent with the image's file URI; the callback must
        // then receive exactly one URI.
        shadowOf(editor).receiveResult(host.lastForeignIntent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image)));
        host.settleUntil(() -> picked[0] != null, 3000);
        assertEquals(1, picked[0].length);
    }

    @Test
    public void localDocToDocConvertsThroughTheServerTask() throws Exception {
        // The source is named by file name alone and found under MyFiles; the promise must resolve
        // true and report.pdf beside it must match the source's bytes.
        RecordingPromise p = host.call("OCRModule.local_doc2doc(\"report.docx\", \"pdf\")");
        host.settleUntil(() -> p.settled, 15000);
        assertEquals("resolve true", p.toString());
        assertArrayEquals(Files.readAllBytes(doc.toPath()),
                Files.readAllBytes(new File(doc.getParentFile(), "report.pdf").toPath()));
    }

    @Test
    public void selectDocToDocConvertsThePickedDocument() throws Exception {
        Activity main = host.top();
        // select_doc2doc first sends an ACTION_OPEN_DOCUMENT intent; the result is delivered to
        // main with the document's URI, and report.txt then appears beside it.
        host.call("OCRModule.select_doc2doc(0, 0, \"txt\")");
        Intent pick = host.lastForeignIntent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        host.settleUntil(() -> new File(doc.getParentFile(), "report.txt").exists(), 15000);
        assertTrue(new File(doc.getParentFile(), "report.txt").exists());
    }
}
