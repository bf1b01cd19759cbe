/*
 * Singleton holding editor web settings: the server host, a test-mode flag that follows the app's
 * debug build, and a PDF export wrapper. On failure the wrapper passes null to the caller and
 * shows the error as a toast.
 */
package galderio.web;

import callback.BoolCallback;

import app.dialog.ToastUtils;
import app.export.DocumentExporter;
import app.media.FileInfo;
import app.privacy.PrivacySettings;

import android.app.Activity;

import app.util.AppUtils;

public final class GaldeRioConfig {

    private GaldeRioConfig() {
    }

    private static String testServerUrl = "http://192.168.50.216/editor_web_9x/galderio_inapp_9x.php";

    public String getServerHost() {
        if (isTestEnvironment()) {
            return "192.168.50.216";
        }
        return  "editor.docs.example";
    }

    public void exportPdf(Activity currentActivity, FileInfo output, String pdfOutputPath, BoolCallback nullOnErrorCallback) {
        DocumentExporter.currentActivity = currentActivity;
        // The activity is placed in the exporter's static field before sendPdf is called; a
        // success result is forwarded to the caller unchanged.
        DocumentExporter.sendPdf(output, pdfOutputPath, new BoolCallback() {
            @Override
            public void onResult(Object result) {
                nullOnErrorCallback.onSuccess(result);
            }

            @Override
            public void onFailure(Object error) {
                nullOnErrorCallback.onFailure(null);
                ToastUtils.showErrorWithDefault(error);
            }
        });
    }

    /**
     * True in debug builds and false otherwise. This flag also switches the server host, the asset
     * domain and whether requests are intercepted.
     */
    public boolean isTestEnvironment() {
        if (!AppUtils.isDebug()) {
            return  false;
        }

        return  true;
    }

    public PrivacySettings getDefaultSettings() {
        return null;
    }

    public static final  GaldeRioConfig instance = new GaldeRioConfig();
}
