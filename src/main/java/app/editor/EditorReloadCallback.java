/*
 * Closes the progress dialog when the document saver reports back; only a successful result also
 * calls finishSave(false).
 */
package app.editor;

import callback.BoolCallback;

class EditorReloadCallback implements BoolCallback {
    final EditorJsBridge bridge;

    EditorReloadCallback(EditorJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onResult(Object result) {
        bridge.getEditor().dialogController.release();
        bridge.getEditor().finishSave(false);
    }

    @Override
    public void onFailure(Object result) {
        bridge.getEditor().dialogController.release();
    }
}
