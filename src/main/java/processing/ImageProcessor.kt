package processing

import app.net.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException

/** The server's picture processing (a scan: page cleaned up and evened out). */
object ImageProcessor {
    /** Processes the uploaded picture at url; returns the processed JPEG as base64. */
    suspend fun process(url: String): String = withContext(Dispatchers.IO) {
        val api = ApiClient()
        val data = api.fetchSync(api.buildUrl("/user/ImageProcess", hashMapOf<String, Any>("url" to url)))
            ?: throw IOException("no answer")
        val image: String = data.optString("image")
        if (image.isEmpty()) throw IOException("no image")
        image
    }
}
