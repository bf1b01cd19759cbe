package app.files

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import java.io.File
import java.util.Date
import java.util.Locale

/** How file sizes and times are shown in the file lists and detail pages. */
object FileFormatter {

    /** Bytes as B, KB, MB or GB with at most one decimal. */
    @JvmStatic
    fun formatFileSize(size: Long): String {
        if (size < 1024) return "$size B"
        val units = arrayOf("KB", "MB", "GB", "TB")
        var value = size / 1024.0
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return String.format(Locale.ROOT, "%.1f %s", value, units[unit]).replace(".0 ", " ")
    }

    /** Milliseconds since the epoch as "yyyy-MM-dd HH:mm". */
    @JvmStatic
    fun formatDate(time: Long): String = DateFormatter.INSTANCE.formatDate(Date(time), "yyyy-MM-dd HH:mm")
}

fun formatTime(time: Long): String = FileFormatter.formatDate(time)

fun File.formatTime(): String = FileFormatter.formatDate(lastModified())

fun File.formatSize(): String = FileFormatter.formatFileSize(length())

/** Collects the flow while owner is at least started. */
fun <T> Flow<T>.collectIn(owner: LifecycleOwner, action: suspend (T) -> Unit) {
    owner.lifecycleScope.launch {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            collect { action(it) }
        }
    }
}
