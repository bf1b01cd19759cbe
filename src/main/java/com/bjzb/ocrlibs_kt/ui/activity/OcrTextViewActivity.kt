/*
 * Shows a text file's name and full contents, with one ImageView for each image URI stacked below
 * them. Callers launch it through start, which puts the file's absolute path and the URI list into
 * the intent under the two private keys. onCreate then reads both back from the same keys.
 */
package com.bjzb.ocrlibs_kt.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.velritec.officer.R
import java.io.File

/** Shows a recognized text file (its name and text) and the pictures it was read from. */
class OcrTextViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ocr_text_view)
        // The file extra is required, because !! throws if it is absent. readText loads the whole
        // file on the main thread before the screen appears.
        val file = File(intent.getStringExtra(EXTRA_FILE)!!)
        findViewById<TextView>(R.id.ocr_text_name)!!.text = file.name
        findViewById<TextView>(R.id.ocr_text_content)!!.text = file.readText()
        val container = findViewById<LinearLayout>(R.id.ocr_text_container)!!
        // If the image list is absent, ?. skips the loop and the container stays empty. An empty
        // list also adds no views.
        intent.getParcelableArrayListExtra<Uri>(EXTRA_IMAGES)?.forEach { uri ->
            container.addView(ImageView(this).apply {
                // Lets each ImageView size itself to keep the image's aspect ratio instead of
                // filling a fixed box.
                adjustViewBounds = true
                setImageURI(uri)
            })
        }
    }

    companion object {
        private const val EXTRA_FILE = "file"
        private const val EXTRA_IMAGES = "images"

        fun start(activity: Activity, file: File, imageUris: ArrayList<Uri>) {
            activity.startActivity(Intent(activity, OcrTextViewActivity::class.java)
                .putExtra(EXTRA_FILE, file.absolutePath)
                .putParcelableArrayListExtra(EXTRA_IMAGES, imageUris))
        }
    }
}
