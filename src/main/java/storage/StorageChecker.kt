package storage

import android.net.Uri
import app.account.AppConfig

object StorageChecker {
    /** True when the picture lies outside the app's own folders (a content uri, or a file elsewhere). */
    fun isExternal(uri: Uri): Boolean {
        if (uri.scheme != "file") return true
        val path = uri.path ?: return true
        val context = AppConfig.appContext
        val own = listOfNotNull(context.filesDir, context.cacheDir, context.getExternalFilesDir(null), context.externalCacheDir)
        return own.none { path.startsWith(it.absolutePath) }
    }
}
