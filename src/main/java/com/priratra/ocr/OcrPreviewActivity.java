/*
 * Shows each recognized picture above an editable copy of its text and returns the corrected list
 * through OcrLibs.finishPreEditTask. onCreate parses the JSON, then adds one ImageView and one
 * EditText per entry, keeping the EditTexts in results order so the two lists line up by index.
 */
package com.priratra.ocr;

import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priratra.ocr.model.ResultModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The recognized results ("ocrlist", ResultModel JSON): each picture with its text, which can be corrected.
 * "Done" hands the corrected list to finishPreEditTask; leaving with back hands it nothing.
 */
public class OcrPreviewActivity extends AppCompatActivity {
    private ArrayList<ResultModel> results;
    private final List<EditText> texts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr_preview);
        // Gson returns null for a missing extra, so the loop below would throw when "ocrlist" is
        // absent.
        results = new Gson().fromJson(getIntent().getStringExtra("ocrlist"), new TypeToken<ArrayList<ResultModel>>() {
        }.getType());
        LinearLayout list = findViewById(R.id.ocr_preview_list);
        for (ResultModel result : results) {
            ImageView image = new ImageView(this);
            image.setAdjustViewBounds(true);
            image.setImageURI(Uri.fromFile(new File(result.path)));
            list.addView(image);
            EditText text = new EditText(this);
            text.setText(result.text);
            list.addView(text);
            texts.add(text);
        }
        findViewById(R.id.ocr_preview_done).setOnClickListener(view -> {
            // Both lists have equal size, one EditText per result; the ResultModel objects are
            // updated in place and the same list is passed on.
            for (int i = 0; i < results.size(); i++) {
                results.get(i).text = texts.get(i).getText().toString();
            }
            OcrLibs.finishPreEditTask(results);
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        // Runs before super.onBackPressed finishes the activity, so the waiting task is settled
        // first.
        OcrLibs.finishPreEditTask(null);
        super.onBackPressed();
    }
}
