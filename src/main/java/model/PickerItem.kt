package model

import android.net.Uri

/**
 * One picture in the OCR picker: the picture chosen (sourceUri), whether it is to be copied, and the
 * processed picture (outputUri) once the server has made it. A bundled sample picture
 * (res/raw/sample_image_<mode>) carries its mode as sourceType; any other picture has 0.
 */
class PickerItem(val sourceUri: Uri, val isCopy: Boolean) {

    val sourceType: Int = SAMPLE.matchEntire(sourceUri.lastPathSegment ?: "")?.groupValues?.get(1)?.toInt() ?: 0

    var outputUri: Uri? = null

    var isInProgress = false

    /** False once processing failed. */
    var isEnabled = true

    val isReady: Boolean
        get() = isEnabled && !isInProgress && outputUri != null

    fun isPending(): Boolean = isEnabled && !isInProgress

    private companion object {
        val SAMPLE = Regex("sample_image_(\\d+)")
    }
}
