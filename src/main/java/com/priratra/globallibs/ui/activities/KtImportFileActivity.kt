package com.priratra.globallibs.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.fileimport.FileListFragment
import kotlinx.coroutines.launch
import viewmodel.ImportFileViewModel
import java.io.File

/**
 * Hosts the in-app file list of one type. Tapping a file returns its path to the caller
 * (EXTRA_PATHS, a list of paths) and closes the page.
 */
class KtImportFileActivity : AppCompatActivity() {
    private val viewModel: ImportFileViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(container.id, FileListFragment.newInstance(intent.getIntExtra(EXTRA_TYPE, 0)))
                .commitNow()
        }
        lifecycleScope.launch { viewModel.reloadFiles() }
    }

    fun openFile(file: File) {
        setResult(RESULT_OK, Intent().putStringArrayListExtra(EXTRA_PATHS, arrayListOf(file.absolutePath)))
        finish()
    }

    companion object {
        /** The list type (FileListFragment.newInstance). */
        const val EXTRA_TYPE = "type"
        /** The picked files' paths (a string list), in the result. */
        const val EXTRA_PATHS = "paths"
    }
}
