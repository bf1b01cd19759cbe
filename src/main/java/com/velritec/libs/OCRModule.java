/*
 * Lets React Native convert a document into another format, either one the user picks through the
 * document manager or one already known by id. Both calls build an output path in the document
 * directory from the source file's name and the target format. They pass the source, the format
 * and that path to the document manager's converter. The promise is resolved with the converter's
 * Boolean result.
 */
package com.velritec.libs;

import callback.BoolCallback;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.media.FileInfo;
import app.media.FileInfoFactory;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.List;

import document.DocumentManager;

public class OCRModule extends ReactContextBaseJavaModule {
    /**
     * Kept so the callbacks can read the current activity at the moment they run, not when the
     * method was called.
     */
    private final ReactApplicationContext reactContext;

    public OCRModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @NonNull
    @Override
    public String getName() {
        return "OCRModule";
    }

    /**
     * type and mode are passed straight to the picker. Only the first picked file is converted; a
     * null or empty selection resolves false without converting anything.
     */
    @ReactMethod
    public void select_doc2doc(int type, int mode, String format, Promise promise) {
        DocumentManager.getInstance().selectFile(
                reactContext.getCurrentActivity(),
                type,
                mode,
                (Object param) -> {
                    List<FileInfo> list = (List<FileInfo>) param;
                    if (list != null && !list.isEmpty()) {
                        FileInfo file = list.get(0);
                        // Fetched inside the callback, after the picker returns, so the converter
                        // gets whichever activity is current at that point.
                        Activity activity = reactContext.getCurrentActivity();
                        String docDir = DocumentManager.getInstance().getDocDir();

                        String outputPath = FileInfoFactory.createFilePath(
                                docDir,
                                file.fileName,
                                format
                        );

                        DocumentManager.getInstance().convert(
                                activity,
                                file,
                                format,
                                outputPath,
                                new BoolCallback() {
                                    @Override
                                    public void onResult(Object param) {
                                        // The cast gives the argument the static type Boolean, so
                                        // the call binds to the Boolean overload below; passing
                                        // the Object value instead would re-enter this same method
                                        // without end.
                                        Boolean result = (Boolean) param;
                                        onResult(result);
                                    }

                                    public void onResult(Boolean result) {
                                        promise.resolve(result);
                                    }
                                }
                        );
                    } else {
                        promise.resolve(false);
                    }
                }
        );
    }

    /**
     * Unlike select_doc2doc there is no empty-input check: the id is turned into a path and a
     * FileInfo is built from it directly before converting.
     */
    @ReactMethod
    public void local_doc2doc(String docId, String format, Promise promise) {
        FileInfo file = FileInfoFactory.create(
                DocumentManager.getInstance().getFilePathById(docId)
        );
        Activity activity = reactContext.getCurrentActivity();
        String docDir = DocumentManager.getInstance().getDocDir();

        String outputPath = FileInfoFactory.createFilePath(
                docDir,
                file.fileName,
                format
        );

        DocumentManager.getInstance().convert(
                activity,
                file,
                format,
                outputPath,
                new BoolCallback() {
                    @Override
                    public void onResult(Object param) {
                        Boolean result = (Boolean) param;
                        onResult(result);
                    }

                    public void onResult(Boolean result) {
                        promise.resolve(result);
                    }
                }
        );
    }

}
