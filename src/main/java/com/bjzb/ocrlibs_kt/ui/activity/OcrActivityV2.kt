/*
 * Pictures enter through capture() or the sample button, both ending in addPictures(), which hands
 * them to the activity's PictureViewModel. The view model's LiveData drives the numbered status
 * list and the submit button, so the screen never tracks pictures itself. The OcrLibs listener is
 * set in onCreate before any capture can start, and routes camera results to addCaptured() and
 * corrected texts to finishWithText(). submit() reads the fields type and mode set in onCreate, so
 * the extras must be read before anything else runs.
 */
package com.bjzb.ocrlibs_kt.ui.activity

import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.dialog.ToastUtils
import app.files.PrefsStore
import app.media.FileInfoFactory
import app.ocr.splash.FileDetailFragment
import app.ocr.splash.OcrSplashFragment
import app.picker.PictureViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.priratra.ocr.OcrLibs
import com.priratra.ocr.model.ResultModel
import com.velritec.officer.R
import scan.ScanTools
import kotlinx.coroutines.launch
import model.PickerItem
import java.io.File

/**
 * The OCR screen that KtOCRModule starts: the mode's intro (OcrSplashFragment, until skipped), pictures
 * from the camera screen (OcrLibs) or the mode's sample, processed by PictureViewModel, then the result.
 * Text modes (100, 105) recognize every ready picture, let the text be corrected (OcrPreviewActivity) and
 * return it with the pictures; the other modes put the pictures into a PDF in the documents folder, show it
 * (FileDetailFragment) and return its Uri. The result code is the mode.
 */
class OcrActivityV2 : AppCompatActivity() {

    /**
     * Scoped to this activity, so the picture list survives a rotation while the activity is
     * recreated.
     */
    private val viewModel: PictureViewModel by viewModels()

    /**
     * Default 104 is neither a text mode nor in SAMPLE_MODES, so without the extra the sample
     * button is hidden and submit builds a PDF.
     */
    private var type = 104
    private var mode = 0
    private lateinit var docDir: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ocr_v2)
        type = intent.getIntExtra(EXTRA_TYPE, 104)
        mode = intent.getIntExtra(EXTRA_MODE, 0)
        // The document folder extra is required; launching without it throws here.
        docDir = intent.getStringExtra(EXTRA_DOC_DIR)!!
        viewModel.pictureMode = type

        OcrLibs.initCroper(applicationContext)
        OcrLibs.setOnTaskListener(object : OcrLibs.OnTaskListener {
            override fun onCaptureEnd(jsonPicList: String) = addCaptured(jsonPicList)
            override fun onPreEditEnd(jsonPicList: String) = finishWithText(jsonPicList)
        })

        val submit = findViewById<Button>(R.id.ocr_submit)!!
        findViewById<Button>(R.id.ocr_capture)!!.setOnClickListener { capture() }
        val sample = findViewById<Button>(R.id.ocr_sample)!!
        // For example, type 101 shows the sample button and type 104 hides it.
        if (type in SAMPLE_MODES) {
            sample.setOnClickListener { addPictures(listOf(sampleUri())) }
        } else {
            sample.visibility = View.GONE
        }
        submit.setOnClickListener { submit() }
        viewModel.picturesLiveData.observe(this) { showPictures(it) }
        viewModel.canSubmitLiveData.observe(this) { submit.isEnabled = it }

        // The intro appears only on a first creation, not after recreation, and only while the
        // per-type flag (for type 104, "skip104") is not true.
        if (savedInstanceState == null && !PrefsStore.INSTANCE.getBoolean("skip$type", false)) {
            // "next" goes on to the camera; "skip" only closes the intro
            OcrSplashFragment.createInstance().setListener { capture() }.show(this)
        }
    }

    /** Mode 1 takes several pictures in a row, mode 2 too and merges them into one picture, any other mode one. */
    private fun capture() {
        // Reset before every start, so a merge setting left in OcrLibs does not carry into this
        // capture.
        OcrLibs.isMerge = false
        when (mode) {
            1 -> OcrLibs.startBatch(this)
            2 -> {
                OcrLibs.batchMode = true
                OcrLibs.startCapture(this, true)
            }
            else -> OcrLibs.startCapture(this)
        }
    }

    private fun sampleUri(): Uri = Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
        .authority(packageName).appendPath("raw").appendPath("sample_image_$type").build()

    private fun addCaptured(json: String) {
        // An empty answer means nothing was captured and leaves the list unchanged.
        if (json.isEmpty()) return
        val results: List<ResultModel> = Gson().fromJson(json, object : TypeToken<List<ResultModel>>() {}.type)
        addPictures(results.map { Uri.fromFile(File(it.path)) })
    }

    private fun addPictures(uris: List<Uri>) {
        // All items are added at once so they show as waiting, then processed one after another in
        // a coroutine that stops when the activity is destroyed.
        val items = uris.map { PickerItem(it, viewModel.needsCopy(it)) }
        viewModel.addPictures(*items.toTypedArray())
        lifecycleScope.launch {
            items.forEach { viewModel.submitPicture(it) }
        }
    }

    private fun showPictures(pictures: List<PickerItem>) {
        val list = findViewById<LinearLayout>(R.id.ocr_pictures)!!
        list.removeAllViews()
        pictures.forEachIndexed { i, item ->
            val state = when {
                !item.isEnabled -> R.string.ocr_pic_failed
                item.isReady -> R.string.ocr_pic_ready
                else -> R.string.ocr_pic_waiting
            }
            // Rows are numbered from 1, e.g. "2. " followed by the waiting text for the second
            // picture.
            list.addView(TextView(this).apply { text = "${i + 1}. ${getString(state)}" })
        }
    }

    private fun submit() {
        // Only ready pictures are used, in list order, and each output Uri is read as a file path.
        val files = viewModel.pictures.filter { it.isReady }.map { File(it.outputUri!!.path!!) }
        lifecycleScope.launch {
            try {
                // Text modes recognize each file in turn and send the texts to the correction
                // screen; the result comes back through onPreEditEnd.
                if (type == 100 || type == 105) {
                    val results = files.map { ResultModel.Create(it.absolutePath, ScanTools.recognizeText(it)) }
                    OcrLibs.startOCRResult(this@OcrActivityV2, Gson().toJson(results))
                } else {
                    val name = getString(R.string.DEFAULT_LABEL)
                    // The PDF lands in docDir under the DEFAULT_LABEL name, and its base name is
                    // kept in the view model.
                    val pdf = ScanTools.toPdf(files, File(FileInfoFactory.createFilePath(docDir, name, "pdf")))
                    viewModel.photoName = pdf.nameWithoutExtension
                    FileDetailFragment.newInstance(pdf).setListener { value ->
                        val file = (value as Pair<*, *>).second as File
                        setResult(type, Intent().putExtra(RESULT_URI, Uri.fromFile(file)))
                        finish()
                    }.show(supportFragmentManager, "FileDetailFragment")
                }
            } catch (e: Exception) {
                // A failure in either branch shows one toast and keeps the screen open for another
                // try.
                ToastUtils.showShortToastResource(R.string.ocr_recognize_failed)
            }
        }
    }

    /** The corrected texts (an empty answer when the preview was left with back, which keeps this screen). */
    private fun finishWithText(json: String) {
        if (json.isEmpty()) return
        val results: List<ResultModel> = Gson().fromJson(json, object : TypeToken<List<ResultModel>>() {}.type)
        val uris = ArrayList(results.map { Uri.fromFile(File(it.path)) })
        // Texts are joined with line breaks, so pages "a" and "b" give "a\nb", and the picture
        // Uris go along in the same order.
        setResult(type, Intent()
            .putExtra(RESULT_STRING, results.joinToString("\n") { it.text })
            .putParcelableArrayListExtra(RESULT_IMAGES, uris))
        finish()
    }

    companion object {
        private const val EXTRA_MODE = "mode"
        private const val EXTRA_TYPE = "type"
        private const val EXTRA_DOC_DIR = "docDir"
        const val RESULT_STRING = "OcrResultString"
        const val RESULT_IMAGES = "OcrImageUris"
        const val RESULT_URI = "OcrResultUri"
        /**
         * The types that ship a sample picture; 104 is the only type in the shown code without
         * one.
         */
        private val SAMPLE_MODES = setOf(100, 101, 102, 103, 105)

        /**
         * The result reaches the caller through launcher, with the type as the result code.
         */
        fun launch(activity: AppCompatActivity, mode: Int, type: Int, docDir: String, launcher: ActivityResultLauncher<Intent>) {
            launcher.launch(Intent(activity, OcrActivityV2::class.java)
                .putExtra(EXTRA_MODE, mode)
                .putExtra(EXTRA_TYPE, type)
                .putExtra(EXTRA_DOC_DIR, docDir))
        }
    }
}
