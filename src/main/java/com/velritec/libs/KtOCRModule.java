/*
 * Exposes an OCR call to React Native that starts an OCR screen from the current AppCompatActivity
 * and settles the JavaScript promise from that screen's result. The call first registers a result
 * launcher, then asks for storage permission and, once it is granted, launches the OCR activity
 * with the caller's mode and type, the document directory and that launcher. The launcher's
 * callback maps the returned result code to an outcome. Text results are saved to a .txt file and
 * shown in a text viewer, and output-URI results are only logged. The outcomes the code handles
 * all resolve the promise with true or false and never reject it.
 */
package com.velritec.libs;

import permissions.PermissionUtils;

import app.res.StringIds;
import app.res.StringRes;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bjzb.ocrlibs_kt.ui.activity.OcrActivityV2;
import com.bjzb.ocrlibs_kt.ui.activity.OcrTextViewActivity;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import app.media.FileInfoFactory;

import java.io.File;
import java.util.ArrayList;

import document.DocumentManager;

import app.util.AppUtils;

public final class KtOCRModule extends ReactContextBaseJavaModule {
    public KtOCRModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }


    @Override
    @NonNull
    public String getName() {
        // The name JavaScript uses to reach this module through NativeModules; renaming it breaks
        // every JavaScript caller.
        return "KtOCRModule";
    }

    /**
     * The promise gets false when there is no AppCompatActivity, when permission is denied, or
     * when the result is not recognized, and true only for the handled result codes.
     */
    @ReactMethod
    public final void ocr(int mode, int type, Promise promise) {
        // the looked-up label is not used here
        switch (type) {
            case 100:   StringRes.get(StringIds.TEXT_LABEL);   break;
            case 105:   StringRes.get(StringIds.IMAGE_LABEL);  break;
            default:    StringRes.get(StringIds.DEFAULT_LABEL);
        }
        // Read once, before the launcher is registered, so the same directory goes to the OCR
        // activity and is later used inside the result callback as the folder for the saved text
        // file.
        String docDir = DocumentManager.getInstance().getDocDir();

        AppCompatActivity activity;
        Activity currentActivity = getCurrentActivity();

        // Only an AppCompatActivity supplies the result registry used below. Any other activity
        // settles the promise with false before anything is launched.
        if (currentActivity instanceof AppCompatActivity) {
            activity = (AppCompatActivity) currentActivity;
        } else {
            promise.resolve(false);
            return;
        }

        // Registered under a fixed key on every call, before the permission request, so the
        // launcher already exists when the permission callback hands it to the OCR activity.
        ActivityResultLauncher launcher =
                activity.getActivityResultRegistry().register("com.velritec.kt_ocr_result", new ActivityResultContracts.StartActivityForResult(), (ActivityResult result) -> {
                    String resultStr;
                    Intent data = result.getData();
                    if (data != null) {
                        // The promise is resolved with true when a data Intent comes back with a
                        // handled result code and the expected extras; every other outcome resolves
                        // it with false below.
                        switch (result.getResultCode()) {
                            // Codes 100 and 105 carry recognized text plus the source image URIs,
                            // and both extras must be present; otherwise control breaks out and
                            // the promise gets false. Example: code 105 with text but no image
                            // list resolves false.
                            case 100:
                            case 105: {
                                resultStr = data.getStringExtra("OcrResultString");
                                if (resultStr != null) {
                                    ArrayList<Uri> imageUris = data.getParcelableArrayListExtra(
                                            "OcrImageUris"
                                    );
                                    if (imageUris != null) {
                                        String label = StringRes.get(StringIds.TEXT_LABEL);

                                        AppUtils.log(resultStr);
                                        // The text goes into a new .txt file in the document
                                        // directory, named from the text label whichever of the
                                        // two codes came back; the viewer then opens that file
                                        // together with the images.
                                        String path = FileInfoFactory.createFilePath(
                                                docDir,
                                                label,
                                                "txt"
                                        );
                                        FileInfoFactory.writeText(path, resultStr);

                                        File file = new File(path);
                                        OcrTextViewActivity.Companion.start(activity, file, imageUris);

                                        promise.resolve(true);
                                        return;
                                    }
                                }
                            } break;
                            // Codes 101, 102, 104 and 106 return only an output URI, which is
                            // logged; its presence alone decides true or false, and nothing else
                            // is done with it here.
                            case 101: {
                                Uri outputUri = data.getParcelableExtra("OcrResultUri");

                                if (outputUri != null) {
                                    AppUtils.log(outputUri.toString());
                                    promise.resolve(true);
                                    return;
                                }
                            } break;
                            case 102: {
                                Uri outputUri = data.getParcelableExtra("OcrResultUri");

                                if (outputUri != null) {
                                    AppUtils.log(outputUri.toString());
                                    promise.resolve(true);
                                    return;
                                }
                            } break;
                            case 104:
                            case 106: {
                                Uri outputUri = data.getParcelableExtra("OcrResultUri");

                                if (outputUri != null) {
                                    AppUtils.log(outputUri.toString());
                                    promise.resolve(true);
                                    return;
                                }
                            } break;
                        }
                    }
                    // Reached for a null data Intent, for any result code not listed above (the
                    // platform's OK and cancel codes included), or for a handled code that is
                    // missing its extras.
                    promise.resolve(false);
                });
        // The permission callback is the only place OCR is launched, so nothing starts until
        // storage access is settled.
        PermissionUtils.requestStorage(
                activity,
                granted -> {
                    // A denied permission settles the promise with false without launching OCR.
                    if (!granted) {
                        promise.resolve(false);
                        return;
                    }
                    OcrActivityV2.Companion.launch(activity, mode, type, docDir, launcher);
                }
        );
    }
}
