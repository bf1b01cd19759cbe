package app.files

import androidx.fragment.app.DialogFragment
import app.res.StyleIds

/** Extension forms of DialogHelper for Kotlin callers. */
fun DialogFragment.setDialogStyle(style: Int = StyleIds.plainDialog) = DialogHelper.setDialogStyle(this, style)

fun DialogFragment.dismissSafely() = DialogHelper.dismissSafely(this)
