/*
 * Camera screen that collects pictures into the shared OcrLibs list, either by shooting with the
 * back camera through CameraX or by picking images from storage. onCreate wires the buttons and
 * asks for camera permission; once it is granted, initCamera resolves the camera provider and
 * bindPreview attaches preview and capture to this activity's lifecycle. Each picture must pass
 * the pixel limit in isImgValid before it is added to OcrLibs. After that it either refreshes the
 * thumbnail (switch on) or opens the list or editor through OcrLibs.jump2piclist.
 */
package com.priratra.ocr;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;
import base.BaseActivity;
import com.priratra.ocr.model.PicModel;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;

import com.priratra.globallibs.AppUtil;
import permissions.PermissionUtils;
import app.res.StringIds;
import tips.TipHelper;
import tools.ImageUtil;
import tools.PickedImage;

public class CaptureActivity extends BaseActivity {
    ImageCapture mImageCapture;
    PreviewView previewView;
    Button btn_capture;
    Button btn_back;
    Button btn_selectpic;
    SwitchCompat switch_mode;
    ImageView imagepreview;
    Camera cameraInstance;
    TextView textpiccounter;
    TextView textviewarrow;
    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    Uri fileUri;
    Preview preview;
    /**
     * True while a takePicture call is pending; showLoading sets it and hideLoading clears it in
     * both capture callbacks.
     */
    boolean isCapturing = false;

    /**
     * Runs after a picture is added. With the switch on, pictures keep accumulating and only the
     * thumbnail and counter update; with it off, the flow moves straight on to the list or the
     * editor.
     */
    private void handleAdded() {
        if (switch_mode.isChecked()) {
            updatePicPreview();
        } else {
            OcrLibs.jump2piclist(this);
        }
    }

    private boolean isImgValid(Uri uri) {
        BitmapFactory.Options options = ImageUtil.decodeBounds(uri);
        // Only the image bounds are decoded, so no full bitmap is loaded. A 4000x3000 picture
        // (12,000,000 pixels) passes the 15,000,000 limit, while 5000x4000 (20,000,000) is
        // rejected with a tip.
        boolean ret = (options.outWidth * options.outHeight < OcrLibs.MAX_IMG_PIXELS);
        if (!ret) {
            TipHelper.showImageTooLarge();
        }
        return ret;
    }

    void bindPreview(@NonNull ProcessCameraProvider cameraProvider) {
        mImageCapture = new ImageCapture.Builder().build();
        mImageCapture.setFlashMode(ImageCapture.FLASH_MODE_AUTO);
        preview = new Preview.Builder().build();
        preview.setSurfaceProvider(previewView.getSurfaceProvider());
        // Binding to this activity lets CameraX start and stop the back camera with the activity's
        // lifecycle. takeFilePhoto returns early while mImageCapture is still null.
        cameraInstance = cameraProvider.bindToLifecycle(this, new CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build(), preview, mImageCapture);
    }

    void hidePreview() {
        imagepreview.setVisibility(View.INVISIBLE);
        textpiccounter.setVisibility(View.INVISIBLE);
        textviewarrow.setVisibility(View.INVISIBLE);
    }

    void initCamera() {
        cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        // The listener runs on the main executor once the provider future completes. If getting
        // the provider fails, the error is only logged, bindPreview never runs, and capture stays
        // disabled.
        cameraProviderFuture.addListener(() -> {
            try {
                // 通过这个对象我们能够获取到 ProcessCameraProvider
                // ProcessCameraProvider 可以用来与应用程序的生命周期相绑定
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                bindPreview(cameraProvider);
            } catch (ExecutionException | InterruptedException | IllegalArgumentException e) {
                AppUtil.logException(e);
            }
        }, ContextCompat.getMainExecutor(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_capture);
        // Publishing this instance lets OcrLibs.finishCaptureTask close the screen when the whole
        // task ends.
        OcrLibs.captureActivity = this;

        previewView = findViewById(R.id.previewView);
        btn_capture = findViewById(R.id.button_camera_capture);
        btn_back = findViewById(R.id.button_camera_back);
        btn_selectpic = findViewById(R.id.button_camera_selectpic);
        switch_mode = findViewById(R.id.switch1);
        imagepreview = findViewById(R.id.imagepreview);
        textpiccounter = findViewById(R.id.textpiccounter);
        textviewarrow = findViewById(R.id.textViewArrow);

        // The continuous-shooting switch is shown only in batch mode, and it always starts off.
        if(OcrLibs.batchMode) {
            switch_mode.setChecked(false);
            switch_mode.setVisibility(View.VISIBLE);
        } else {
            switch_mode.setVisibility(View.GONE);
        }

        switch_mode.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Turning the switch off discards every picture collected so far and hides the
            // thumbnail.
            if(!isChecked) {
                hidePreview();
                OcrLibs.clearPics();
            }
        });
        btn_back.setOnClickListener(view -> finish());
        btn_capture.setOnClickListener(view -> takeFilePhoto());
        btn_selectpic.setOnClickListener(view -> PermissionUtils.requestStorage(this, checked -> {
            if (!checked) {
                return;
            }

            hidePreview();

            // 选取图片
            selectimage();
        }));

        imagepreview.setOnClickListener(view -> {
            OcrLibs.jump2piclist(this);
        });

        // The camera is opened once its permission is granted; without it, pictures can still be picked.
        PermissionUtils.requestCamera(this, granted -> {
            if (granted) {
                initCamera();
            }
        });
        hidePreview();
        hideLoading();
        isCapturing = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the thumbnail and the counter on return, since other screens share the list.
        updatePicPreview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static reference is cleared only if it still points here, so a newer CaptureActivity
        // that has already registered itself is not unset.
        if (OcrLibs.captureActivity == this) {
            OcrLibs.captureActivity = null;
        }
    }

    void selectimage() {
        // Picking replaces the whole list. Images over the pixel limit are skipped one by one, and
        // if none remain, nothing opens.
        OcrLibs.clearPics();
        selectPics(OcrLibs.batchMode, (List<PickedImage> selectedPicList) -> {
            if (selectedPicList == null) return;

            int len = selectedPicList.size();
            for (int i = 0; i < len; i++) {
                Uri uri = selectedPicList.get(i).uri;
                if (isImgValid(uri)) {
                    OcrLibs.addPic(PicModel.Create(uri));
                }
            }

            if (OcrLibs.getList().isEmpty()) {
                return;
            }
            AppUtil.runOnMainThread(() -> OcrLibs.jump2piclist(this));
        });
    }

    void showPreview() {
        imagepreview.setVisibility(View.VISIBLE);
        textpiccounter.setVisibility(View.VISIBLE);
        textviewarrow.setVisibility(View.VISIBLE);
    }

    public void takeFilePhoto() {
        // Ignores taps while a capture is pending or before the camera is bound.
        if (isCapturing) return;
        // 验证是否可以拍照
        if (mImageCapture == null) return;
        // 显示Loading
        showLoading();
        // Outside continuous shooting, each photo replaces any earlier pictures, so the list holds
        // just this one.
        if (!switch_mode.isChecked()) {
            OcrLibs.clearPics();
        }
        // 准备保存图片的文件
        File file = OcrLibs.makePicFile(this);
        ImageCapture.OutputFileOptions outputOptions = new ImageCapture.OutputFileOptions.Builder(file).build();

        mImageCapture.takePicture(
                outputOptions,
                ContextCompat.getMainExecutor(this),
                new ImageCapture.OnImageSavedCallback() {
                    @Override
                    public void onImageSaved(@NonNull ImageCapture.OutputFileResults output) {
                        hideLoading();
                        // If the saved Uri cannot be resolved, the target file itself is used.
                        Uri uri = ImageUtil.resolveUri(output.getSavedUri());
                        if (uri == null) {
                            uri = Uri.fromFile(file);
                        }

                        // An oversized photo stays on disk but is not added to the list.
                        if (!isImgValid(uri)) {
                            return;
                        }
                        fileUri = uri;
                        OcrLibs.addPic(PicModel.Create(uri));
                        handleAdded();
                    }

                    @Override
                    public void onError(@NonNull ImageCaptureException exception) {
                        hideLoading();
                        tip(StringIds.captureFailed);
                    }
                }
        );
    }

    void updatePicPreview() {
        // The thumbnail shows the last captured fileUri. It is visible only with the switch on and
        // at least one picture in the list.
        imagepreview.setImageURI(fileUri);
        textpiccounter.setText(String.valueOf(OcrLibs.getList().size()));
        if (!switch_mode.isChecked() || OcrLibs.getList().isEmpty()) {
            hidePreview();
        } else {
            showPreview();
        }
    }

    /**
     * Loading here only toggles isCapturing and does not call the base implementation.
     */
    @Override
    public void hideLoading() {
        isCapturing = false;
    }

    @Override
    public void showLoading() {
        isCapturing = true;
    }
}
