package app.files

import android.net.Uri
import app.media.FileInfoFactory
import java.io.File

/**
 * The file's content URI through the app's FileProvider, so that other apps may read it.
 */
fun File.toUri(): Uri = FileInfoFactory.getFileUri(this)
