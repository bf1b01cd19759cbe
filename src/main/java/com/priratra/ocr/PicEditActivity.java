package com.priratra.ocr;

import android.graphics.Point;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import image.crop.ImageCropper;
import me.pqpo.smartcropperlib.SmartCropper;

/**
 * Edits OcrLibs.currentPicData: "auto crop" cuts the picture down to the page the edge search finds and
 * straightens it. "Done" goes back to the list when there are several pictures, else ends the capture task.
 */
public class PicEditActivity extends AppCompatActivity {
    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_edit);
        // Registered so finishCaptureTask can close this screen.
        OcrLibs.piceditActivity = this;
        image = findViewById(R.id.pic_edit_image);
        image.setImageBitmap(OcrLibs.currentPicData.picbmp);
        findViewById(R.id.pic_edit_crop).setOnClickListener(view -> autoCrop());
        findViewById(R.id.pic_edit_done).setOnClickListener(view -> {
            if (OcrLibs.getList().size() > 1) {
                finish();
            } else {
                OcrLibs.finishCaptureTask();
            }
        });
    }

    private void autoCrop() {
        Point[] corners = SmartCropper.scan(OcrLibs.currentPicData.picbmp);
        OcrLibs.currentPicData.picbmp = ImageCropper.cropPerspective(OcrLibs.currentPicData.picbmp, corners);
        image.setImageBitmap(OcrLibs.currentPicData.picbmp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (OcrLibs.piceditActivity == this) {
            OcrLibs.piceditActivity = null;
        }
    }
}
