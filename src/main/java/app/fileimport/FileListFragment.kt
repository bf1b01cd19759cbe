package app.fileimport

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.priratra.globallibs.ui.activities.KtImportFileActivity
import com.velritec.officer.databinding.FileItemBinding
import com.velritec.officer.databinding.FragmentFileListBinding
import app.files.FileManager
import app.files.StoragePermissions
import app.files.collectIn
import app.files.formatSize
import app.files.formatTime
import app.res.IdIds
import app.res.LayoutIds
import app.privacy.PrivacyGate
import app.res.DrawableIds
import app.res.StringIds
import app.dialog.ToastUtils
import viewmodel.ImportFileViewModel
import java.io.File
import kotlinx.coroutines.launch

class FileListFragment : Fragment() {
    companion object {
        /**
         * Stores the list category under "type"; onCreate reads it back and observeData maps it to
         * a list, where only 0, 1, 2, 3, 4, 6 and 8 are accepted and any other value throws once
         * the view is created.
         */
        fun newInstance(type: Int): FileListFragment = FileListFragment().also {
            it.arguments = Bundle().apply { putInt("type", type) }
        }
    }

    private var fileType = 0
    private var _binding: FragmentFileListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because the backing field is null.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the host activity, so every instance of this fragment shares the same selection
     * set, selection limit and file lists.
     */
    private val viewModel: ImportFileViewModel by activityViewModels()
    private lateinit var mActivity: KtImportFileActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the fragment is attached to any other activity; the reference is
        // later used to open a tapped file in single-select mode.
        mActivity = context as KtImportFileActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt returns 0 when the key is absent, and fileType also stays 0 without arguments, so
        // both cases fall back to the all-files list.
        arguments?.getInt("type")?.let { fileType = it }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFileListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: setupFileList creates the adapter that setupListeners and observeData
        // then use through bindingAdapter.
        setupFileList()
        setupListeners()
        observeData()
    }

    private fun setupFileList() {
        binding.fileList.linear().setup {
            addType<File>(LayoutIds.FILE)
            onBind {
                val file = getModel<File>()
                // Bind the item view once and keep the binding on the holder
                val itemBinding = getBinding<FileItemBinding>()
                itemBinding?.run {
                    // The check box is shown only in multi-select mode, meaning a limit above 1.
                    checkLayout.visibility = if (viewModel.selectionLimit > 1) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    // Selection state comes from the view model, not the holder, which is why a
                    // toggle has to rebind the rows to refresh it.
                    checkView.isSelected = viewModel.selectedFiles.contains(file)
                    val extension = file.extension.lowercase()
                    // The when takes the first set that matches, so an extension found in two sets
                    // gets the earlier icon; image files load the file itself as a thumbnail.
                    Glide.with(itemView)
                        .load(
                            when {
                                FileManager.INSTANCE.wordExtensions.contains(extension) -> DrawableIds.ic_file_word
                                FileManager.INSTANCE.excelExtensions.contains(extension) -> DrawableIds.ic_file_excel
                                FileManager.INSTANCE.presentationExtensions.contains(extension) -> DrawableIds.ic_file_ppt
                                FileManager.INSTANCE.pdfExtensions.contains(extension) -> DrawableIds.ic_file_pdf
                                FileManager.INSTANCE.textExtensions.contains(extension) -> DrawableIds.ic_file_txt
                                FileManager.INSTANCE.imageExtensions.contains(extension) -> file
                                else -> DrawableIds.ic_file_default
                            }
                        )
                        .signature(ObjectKey("rv_list-${file.absolutePath}-${file.lastModified()}"))
                        .placeholder(DrawableIds.ic_file_default)
                        .into(iconView)
                    nameText.text = file.name
                    sizeText.text = file.formatSize()
                    timeText.text = file.formatTime()
                }
            }
        }
    }

    private fun setupListeners() {
        binding.fileList.bindingAdapter.onClick(IdIds.file_item) {
            val file = getModel<File>()
            // With a limit of 3 and 3 files already selected, tapping an unselected file shows the
            // tip and stops, while tapping a selected file still deselects it.
            val limit = viewModel.selectionLimit
            if (limit > 1) {
                if (!viewModel.selectedFiles.contains(file) && viewModel.selectedFiles.size >= limit) {
                    ToastUtils.showToastText(getString(StringIds.select_limit_tip, limit.toString()))
                    return@onClick
                }
                viewModel.toggleSelection(file)
                // Rebinds every row so each check box reflects the new selection set.
                binding.fileList.bindingAdapter.notifyDataSetChanged()
            } else {
                // With a limit of 1 or less there is no selection, and the tap opens the file at
                // once.
                mActivity.openFile(file)
            }
        }

        // The button and the text both start the same all-files permission request, and the files
        // are reloaded only if it is granted.
        binding.permissionLayout.requestButton.setOnClickListener {
            lifecycleScope.launch {
                val granted = PrivacyGate.requestPermissions(
                    requireActivity(), "android.permission.MANAGE_EXTERNAL_STORAGE"
                )
                if (granted) {
                    lifecycleScope.launch {
                        viewModel.reloadFiles()
                    }
                }
            }
        }
        binding.permissionLayout.requestText.setOnClickListener {
            lifecycleScope.launch {
                val granted = PrivacyGate.requestPermissions(
                    requireActivity(), "android.permission.MANAGE_EXTERNAL_STORAGE"
                )
                if (granted) {
                    lifecycleScope.launch {
                        viewModel.reloadFiles()
                    }
                }
            }
        }
    }

    private fun observeData() {
        // Picks which of the shared view model lists this instance displays.
        val files = when (fileType) {
            0 -> viewModel.allFiles
            1 -> viewModel.imageFiles
            2 -> viewModel.pdfFiles
            3 -> viewModel.wordFiles
            4 -> viewModel.presentationFiles
            6 -> viewModel.textFiles
            8 -> viewModel.apkFiles
            else -> throw RuntimeException("不支持的文件类型")
        }
        files.collectIn(viewLifecycleOwner) { list ->
            if (list.isEmpty() && !StoragePermissions.INSTANCE.hasAllFilesAccess()) {
                binding.fileList.visibility = View.GONE
                binding.emptyLayout.root.visibility = View.GONE
                binding.permissionLayout.root.visibility = View.VISIBLE
            } else if (list.isEmpty()) {
                binding.fileList.visibility = View.GONE
                binding.emptyLayout.root.visibility = View.VISIBLE
                binding.permissionLayout.root.visibility = View.GONE
            } else {
                binding.fileList.visibility = View.VISIBLE
                binding.emptyLayout.root.visibility = View.GONE
                binding.permissionLayout.root.visibility = View.GONE
            }

            // Posting defers the model swap to a later frame; the null-safe _binding is needed
            // because the view may be destroyed before the runnable runs.
            _binding?.fileList?.post {
                _binding?.fileList?.bindingAdapter?.models = list
            }
        }
        binding.refreshLayout.setOnRefreshListener {
            // Runs in the view lifecycle scope, so the reload is cancelled if the view is
            // destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.reloadFiles()
            }
        }
        // The spinner shows only for state 3; any other value, including null, hides it.
        viewModel.refreshState.observe(viewLifecycleOwner) { state: Int? ->
            binding.refreshLayout.isRefreshing = state == 3
        }
    }
}
