/*
 * Keeps the capture list on screen and shares its state through OcrLibs: the activity registers
 * itself while alive, reads OcrLibs.getList() and hands the tapped picture to the editor through
 * OcrLibs.currentPicData. The list is rebuilt on every resume and after every removal.
 */
package com.priratra.ocr;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.priratra.ocr.model.PicModel;

import java.util.ArrayList;

/**
 * The pictures taken so far: a tap edits one, a long press removes it, "done" ends the capture task and
 * "add more" goes back to the camera.
 */
public class PicListActivity extends AppCompatActivity {
    private LinearLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_list);
        // Cleared in onDestroy only while it still points here, so a newer instance that has
        // already registered keeps its place.
        OcrLibs.piclistActivity = this;
        list = findViewById(R.id.pic_list);
        findViewById(R.id.pic_list_add).setOnClickListener(view -> finish());
        findViewById(R.id.pic_list_done).setOnClickListener(view -> OcrLibs.finishCaptureTask());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The editor may have changed a picture.
        showPictures();
    }

    private void showPictures() {
        // Runs on each resume and after each removal, so the old rows must go first or pictures
        // would show twice.
        list.removeAllViews();
        ArrayList<PicModel> pics = OcrLibs.getList();
        for (int i = 0; i < pics.size(); i++) {
            PicModel pic = pics.get(i);
            // Removing index 0 of three shifts the others to 0 and 1; the immediate rebuild
            // recaptures those indices.
            int index = i;
            ImageView image = new ImageView(this);
            image.setAdjustViewBounds(true);
            image.setImageBitmap(pic.picbmp);
            image.setOnClickListener(view -> {
                // PicEditActivity reads the picture from here, so it is set before the start.
                OcrLibs.currentPicData = pic;
                startActivity(new Intent(this, PicEditActivity.class));
            });
            image.setOnLongClickListener(view -> {
                OcrLibs.removePic(index);
                showPictures();
                return true;
            });
            list.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (OcrLibs.piclistActivity == this) {
            OcrLibs.piclistActivity = null;
        }
    }
}
