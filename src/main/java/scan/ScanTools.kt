/*
 * Turns scan results into other forms: recognizeText posts a file's raw bytes to the server's OCR
 * endpoint and returns the text, recognize stores that text as a txt file beside the source, toPdf
 * writes a PDF by hand with one page per JPEG, and print streams a finished PDF to the system
 * print service. The network calls share one client, which waits up to 60 seconds between reads of
 * an answer. recognizeText does its blocking request on the IO dispatcher.
 */
package scan

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintManager
import app.media.FileInfoFactory
import app.net.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * The scan results: text recognition (a server job: the picture or PDF is sent, the text comes back),
 * pictures to PDF, and printing.
 */
object ScanTools {

    /**
     * Each call may wait up to 60 seconds between reads of the answer before it fails.
     */
    private val client = OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).build()

    /** The text the server reads from the file (a picture or a PDF of pictures). */
    suspend fun recognizeText(file: File): String = withContext(Dispatchers.IO) {
        val url = ApiClient().buildUrl("/user/OcrRecognize", hashMapOf<String, Any>())
        // The whole file is read into memory and sent as the raw request body, with no form
        // fields.
        val body = file.readBytes().toRequestBody("application/octet-stream".toMediaType())
        client.newCall(Request.Builder().url(url).post(body).build()).execute().use { response ->
            val json = JSONObject(response.body!!.string())
            // A missing code reads as -1, so an answer without one fails like an error, and the
            // server's msg becomes the exception text.
            if (json.optInt("code", -1) != 0) throw IOException(json.optString("msg"))
            // getString throws a JSONException when data or text is absent, rather than returning
            // empty text.
            json.getJSONObject("data").getString("text")
        }
    }

    /** Recognizes the file and saves the text as name.txt beside it; returns that text file. */
    suspend fun recognize(file: File, name: String): File {
        val text = recognizeText(file)
        // file must have a parent directory: the not-null assertion throws for a bare file name.
        val path = FileInfoFactory.createFilePath(file.parentFile!!.absolutePath, name, "txt")
        FileInfoFactory.writeText(path, text)
        return File(path)
    }

    /** One PDF page per JPEG picture, each page the size of its picture. */
    fun toPdf(pictures: List<File>, out: File): File {
        // The PDF is built in memory because each object's byte offset is needed for the
        // cross-reference table at the end.
        val pdf = ByteArrayOutputStream()
        val offsets = mutableListOf<Int>()
        // Object numbers come from the size of offsets after adding, so they start at 1 and follow
        // write order: catalog 1, page tree 2.
        fun obj(body: ByteArray) {
            offsets.add(pdf.size())
            pdf.write("${offsets.size} 0 obj\n".toByteArray())
            pdf.write(body)
            pdf.write("\nendobj\n".toByteArray())
        }
        pdf.write("%PDF-1.4\n".toByteArray())
        // Each picture takes three objects (page, image and content), so page i is object 3 + 3i.
        // With two pictures the kids are 3 0 R 6 0 R and the objects run to 8.
        val kids = pictures.indices.joinToString(" ") { "${3 + it * 3} 0 R" }
        obj("<< /Type /Catalog /Pages 2 0 R >>".toByteArray())
        obj("<< /Type /Pages /Kids [$kids] /Count ${pictures.size} >>".toByteArray())
        pictures.forEachIndexed { i, picture ->
            val jpeg = picture.readBytes()
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            // Only the header is decoded, which gives the pixel size without building a bitmap.
            BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size, bounds)
            val w = bounds.outWidth
            val h = bounds.outHeight
            val page = 3 + i * 3
            // The media box is the pixel size, so one pixel maps to one point: a 1200 x 1600 JPEG
            // gives a 1200 x 1600 point page.
            obj("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 $w $h] /Resources << /XObject << /Im0 ${page + 1} 0 R >> >> /Contents ${page + 2} 0 R >>".toByteArray())
            // The JPEG bytes go in unchanged under DCTDecode. Length counts only those bytes, not
            // the stream keywords around them.
            obj("<< /Type /XObject /Subtype /Image /Width $w /Height $h /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode /Length ${jpeg.size} >>\nstream\n".toByteArray() + jpeg + "\nendstream".toByteArray())
            // The matrix stretches the image's unit square over the whole page before drawing it.
            val content = "q $w 0 0 $h 0 0 cm /Im0 Do Q".toByteArray()
            obj("<< /Length ${content.size} >>\nstream\n".toByteArray() + content + "\nendstream".toByteArray())
        }
        val xref = pdf.size()
        // The table holds one entry per object plus the free entry 0, each with its offset padded
        // to ten digits.
        pdf.write("xref\n0 ${offsets.size + 1}\n0000000000 65535 f \n".toByteArray())
        offsets.forEach { pdf.write(String.format("%010d 00000 n \n", it).toByteArray()) }
        // startxref gives the byte offset where the xref table starts, and Size matches the entry
        // count.
        pdf.write("trailer\n<< /Size ${offsets.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n".toByteArray())
        out.writeBytes(pdf.toByteArray())
        return out
    }

    /** Hands the PDF at uri to the system print service. */
    fun print(activity: Activity, uri: Uri) {
        // A uri with no path segment gets the name document for the print job.
        val name = uri.lastPathSegment ?: "document"
        val printManager = activity.getSystemService(Context.PRINT_SERVICE) as PrintManager
        printManager.print(name, object : PrintDocumentAdapter() {
            override fun onLayout(old: PrintAttributes?, new: PrintAttributes?, cancel: CancellationSignal?, callback: LayoutResultCallback, extras: Bundle?) {
                // No page count is set, and the layout is reported as changed on every call.
                callback.onLayoutFinished(PrintDocumentInfo.Builder(name).setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), true)
            }

            override fun onWrite(pages: Array<out PageRange>?, destination: ParcelFileDescriptor, cancel: CancellationSignal?, callback: WriteResultCallback) {
                // The whole file is copied whatever page ranges were asked for, and ALL_PAGES is
                // reported back to match.
                activity.contentResolver.openInputStream(uri)!!.use { input ->
                    FileOutputStream(destination.fileDescriptor).use { input.copyTo(it) }
                }
                callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
            }
        }, null)
    }
}
