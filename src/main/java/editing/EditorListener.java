package editing;

import callback.BoolCallback;

/**
 * What the editor view reports to its host screen: the page is ready, the editor closes or quits to be
 * restored, a saved document is to be handed on (the callback completes the save), a menu key was chosen,
 * the user asked for support.
 */
public interface EditorListener {
    void onEditorReady();

    void onClose();

    void onQuitRestore();

    void onSaveDocument(String path, boolean showLoading, BoolCallback callback);

    void onEditorMenu(String key, Object value);

    default void onContactRequested() {
    }
}
