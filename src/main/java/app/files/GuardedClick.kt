package app.files

import android.util.Log
import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.click.ClickGuard
import kotlinx.coroutines.launch

/**
 * Guarded clicks: a click that the guard lets through runs block in a coroutine of the view's lifecycle
 * owner; an exception from block goes to onError.
 */
fun View.clickAsync(guard: ClickGuard, block: suspend () -> Unit, onError: (Throwable) -> Unit = {}) {
    setOnClickListener { view ->
        if (!guard.tryPass()) return@setOnClickListener
        val owner = view.findViewTreeLifecycleOwner() ?: return@setOnClickListener
        owner.lifecycleScope.launch {
            try {
                block()
            } catch (e: Exception) {
                onError(e)
            }
        }
    }
}

/** A guarded click whose failure is only logged. */
fun View.setTarget(guard: ClickGuard, block: suspend () -> Unit) {
    clickAsync(guard, block) { Log.e("GuardedClick", "click failed", it) }
}
