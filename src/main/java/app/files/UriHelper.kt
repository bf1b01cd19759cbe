package app.files

import android.net.Uri
import java.io.File

object UriHelper {
    /** A bare path (no scheme) becomes a file uri; any other uri is kept. */
    fun normalize(uri: Uri): Uri = if (uri.scheme == null) Uri.fromFile(File(uri.toString())) else uri
}
