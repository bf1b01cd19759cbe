package host;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Host part for the start: opens the dialogs that no screen of the app opens yet (the login dialog, the pro
 * sheet, the multi-file share page) or that only the editor's error opens (the contact dialog), as their
 * callers would, so `Dialogs.login(1)` and the like can run them from the start; and the person's part that a
 * script line cannot say (typing the SMS code the phone got, a document to share).
 */
public class UiDialogs extends BaseJavaModule {
    private final AppHost host;

    UiDialogs(AppHost host) {
        this.host = host;
    }

    @Override
    public String getName() {
        return "Dialogs";
    }

    AppCompatActivity top() {
        return (AppCompatActivity) host.top();
    }

    /** The login dialog on page type 1 (Google), 2 (phone), 3 (WeChat) or 4 (e-mail). */
    @ReactMethod
    public void login(int type) {
        new app.dialog.LoginDialogFragment(type).show(top());
    }

    /** The pro sheet with two categories; resolves when its callback comes. */
    @ReactMethod
    public void pro(Promise promise) {
        model.ProductInfo tools = new model.ProductInfo();
        tools.title = "Tools";
        tools.items = new String[]{"PDF to Word", "Scan"};
        model.ProductInfo vip = new model.ProductInfo();
        vip.title = "VIP";
        vip.items = new String[]{"No ads"};
        app.dialog.DialogHelper.showProDialog(top(), new model.ProductInfo[]{tools, vip},
                com.velritec.officer.R.mipmap.ic_launcher, promise::resolve);
    }

    /** The share page for files NAME made in the cache (text "NAME"), under share key 1. */
    @ReactMethod
    public void share(String names) throws Exception {
        List<File> files = new ArrayList<>();
        for (String name : names.split(",")) {
            File f = new File(host.app.getCacheDir(), name);
            Files.write(f.toPath(), name.getBytes());
            files.add(f);
        }
        app.ui.ShareFilesFragment.Companion.createForFiles(files, 1).show(top().getSupportFragmentManager(), "share");
    }

    /** The editor's -82 error dialog; each choice it reports is printed. */
    @ReactMethod
    public void contact() {
        app.dialog.ContactDialogFragment dialog = new app.dialog.ContactDialogFragment();
        dialog.listener = value -> host.out.println("contact " + value);
        dialog.show(top());
    }

    /** The person reads the SMS the server stand-in sent to PHONE and types its code into the field ID. */
    @ReactMethod
    @SuppressWarnings("unchecked")
    public void sms(String id, String phone) {
        host.type(id, ((java.util.Map<String, String>) host.server.state.get("smsCodes")).get(phone));
    }

    /** DDSTARModule.shareFile of a document NAME that the host makes in the app's cache (the share sheet). */
    @ReactMethod
    public void shareFile(String name) throws Exception {
        File f = new File(host.app.getCacheDir(), name);
        Files.write(f.toPath(), name.getBytes());
        host.call("DDSTARModule.shareFile(\"" + f.getAbsolutePath() + "\")");
    }
}
