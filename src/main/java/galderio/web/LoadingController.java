package galderio.web;

import app.dialog.TimedProgressDialogFragment;
import app.res.StringIds;

/**
 * The editor's loading dialog: show() while the page works (it closes itself after 20 s), hide() when the
 * work is done, reload(n) drops it and reloads the document (attempt n).
 */
class LoadingController {
    private final GaldeRioView webView;
    private TimedProgressDialogFragment dialog;

    LoadingController(GaldeRioView webView) {
        this.webView = webView;
    }

    void show() {
        if (dialog == null) {
            dialog = new TimedProgressDialogFragment();
            dialog.forceCloseThresholdMs = 20000;
            dialog.titleResId = StringIds.loading;
        }
        dialog.show(webView.activity);
    }

    void hide() {
        if (dialog != null) {
            dialog.dismissDialog();
        }
    }

    void reload(int attempt) {
        hide();
        webView.reloadDocument(attempt);
    }
}
