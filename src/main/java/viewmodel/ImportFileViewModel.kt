/*
 * Holds the import page's file lists as state flows, along with the files picked there.
 * reloadFiles fills every list in one pass on the IO dispatcher while refreshState reads 3.
 * toggleSelection adds a file to the picked set or takes it out.
 */
package viewmodel

import android.provider.MediaStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.AppConfig
import app.files.FileManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import java.io.File

/** The device's documents by kind for the import page, and the files picked there. */
class ImportFileViewModel : ViewModel() {
    var selectionLimit = 1
    /**
     * A LinkedHashSet keeps files in the order they were picked and holds each file only once.
     */
    private val selected = LinkedHashSet<File>()
    val selectedFiles: Collection<File> get() = selected

    private val all = MutableStateFlow<List<File>>(emptyList())
    private val images = MutableStateFlow<List<File>>(emptyList())
    private val pdfs = MutableStateFlow<List<File>>(emptyList())
    private val words = MutableStateFlow<List<File>>(emptyList())
    private val presentations = MutableStateFlow<List<File>>(emptyList())
    private val texts = MutableStateFlow<List<File>>(emptyList())
    private val apks = MutableStateFlow<List<File>>(emptyList())
    val allFiles: Flow<List<File>> = all
    val imageFiles: Flow<List<File>> = images
    val pdfFiles: Flow<List<File>> = pdfs
    val wordFiles: Flow<List<File>> = words
    val presentationFiles: Flow<List<File>> = presentations
    val textFiles: Flow<List<File>> = texts
    val apkFiles: Flow<List<File>> = apks

    private val refresh = MutableLiveData(0)
    /** 3 while the lists are being read, 0 otherwise. */
    val refreshState: LiveData<Int> = refresh

    fun toggleSelection(file: File) {
        // remove returns false for a file not yet picked, so the same call both picks and unpicks.
        if (!selected.remove(file)) selected.add(file)
    }

    suspend fun reloadFiles() {
        // LiveData.value may only be set on the main thread, so reloadFiles must be started there;
        // the switch to IO comes after.
        refresh.value = 3
        withContext(Dispatchers.IO) {
            val context = AppConfig.appContext
            val fm = FileManager.INSTANCE
            @Suppress("UNCHECKED_CAST")
            fun list(files: List<*>) = files as List<File>
            val word = list(fm.getWordFiles(context, true))
            val excel = list(fm.getExcelFiles(context, true))
            val ppt = list(fm.getPresentationFiles(context, true))
            val pdf = list(fm.getPdfFiles(context, true))
            val txt = list(fm.getTextFiles(context, true))
            words.value = word
            presentations.value = ppt
            pdfs.value = pdf
            texts.value = txt
            images.value = list(fm.getImageFiles(context, true))
            apks.value = queryApks()
            // Merges the five document lists, including spreadsheets, which have no flow of their
            // own. Duplicates are dropped and the most recently modified files come first;
            // pictures and installer packages stay out.
            all.value = (word + excel + ppt + pdf + txt).distinct().sortedByDescending { it.lastModified() }
        }
        refresh.value = 0
    }

    /** Installer packages known to the media store, newest first. */
    private fun queryApks(): List<File> {
        val files = ArrayList<File>()
        AppConfig.appContext.contentResolver.query(
            MediaStore.Files.getContentUri("external"), arrayOf("_data"), "mime_type = ?",
            arrayOf("application/vnd.android.package-archive"), "date_added DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Column 0 is the _data path. Rows whose file is gone from disk are skipped, and a
                // null cursor leaves the list empty.
                val file = File(cursor.getString(0))
                if (file.exists()) files.add(file)
            }
        }
        return files
    }
}
