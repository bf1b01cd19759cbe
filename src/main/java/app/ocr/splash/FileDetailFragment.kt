/*
 * Shows a dialog for one file, passed in as a path, with its name and modification time and
 * actions on it: share, print, save to downloads, rename in place and OCR recognition. The
 * fragment holds the current file, the id of the last action that picked a result, and any OCR
 * output. When the view is destroyed it passes that id and file to the listener, with the OCR
 * output taking the file's place. Rename and OCR run in the view lifecycle scope and wait on input
 * dialogs shown in the child fragment manager.
 */
package app.ocr.splash

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.dialog.ToastUtils
import app.click.ClickGuard
import scan.ScanTools
import com.velritec.officer.databinding.FileDetailBinding
import app.ui.InputDialog
import app.ui.ProgressDialogManager
import app.files.FileManager
import app.files.ShareLauncher
import app.files.DialogHelper
import app.files.setTarget
import app.res.StringIds
import java.io.File
import kotlinx.coroutines.launch
import listener.OnSkipListener
import app.media.FileInfoFactory
import com.velritec.officer.R
import app.files.formatTime
import app.picker.PictureViewModel

/**
 * 文件详情弹窗：展示文件名与修改时间，并提供分享、保存、打印、重命名、OCR 等操作
 */
class FileDetailFragment : DialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, only after the listener has been called.
     */
    private var _binding: FileDetailBinding? = null

    /**
     * Replaced after a successful rename, so later share, print and save actions and the final
     * callback use the new path.
     */
    private lateinit var file: File
    private var listener: OnSkipListener? = null

    /**
     * -1 means no action was picked; otherwise it holds the view id of the primary action, the
     * secondary action or rename.
     */
    private var selectedId = -1
    /**
     * Null until an OCR run finishes; after that, the callback sends it instead of file.
     */
    private var outputFile: File? = null

    /**
     * Scoped to the activity, so photoName lasts beyond this dialog and is offered as the default
     * name next time.
     */
    private lateinit var ocrViewModel: PictureViewModel

    /**
     * Throws outside the span from onCreateView to onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!

    companion object {

        /**
         * Only the absolute path goes into the arguments, and onCreate rebuilds the File from it
         * when the fragment is recreated.
         */
        fun newInstance(file: File): FileDetailFragment {
            val fragment = FileDetailFragment()
            val args = Bundle()
            args.putString("filePath", file.absolutePath)
            fragment.arguments = args
            DialogHelper.setDialogStyle(fragment)
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val filePath = it.getString("filePath")
            // If arguments are null, file is never set, and the first read of it throws
            // UninitializedPropertyAccessException.
            file = File(filePath ?: throw RuntimeException("filePath is null"))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FileDetailBinding.inflate(inflater, container, false)
        ocrViewModel = ViewModelProvider(requireActivity()).get(PictureViewModel::class.java)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 回传所点击按钮的 id 以及最终文件（OCR 结果优先，否则为当前文件）
        listener?.onSkip(Pair(selectedId, outputFile ?: file))
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindFileInfo()
        setupShareButtons()
    }

    /** 绑定文件信息（文件名、时间） */
    private fun bindFileInfo() {
        binding.fileName.setText(file.name)
        binding.fileTime.setText(formatTime(file.lastModified()))
    }

    /** 注册按钮点击事件：关闭、重命名、打印、OCR、微信/QQ/其它分享、保存 */
    private fun setupShareButtons() {
        // Each of the two actions records its own view id and then dismisses, which lets the
        // caller tell them apart in onSkip.
        binding.primaryAction.setOnClickListener(this::onFirstActionClick)
        binding.secondaryAction.setOnClickListener(this::onSecondActionClick)
        binding.rename.setOnClickListener(this::onRenameClick)         // 重命名
        // 打印
        binding.print.setTarget(ClickGuard.print()) {
            ScanTools.print(requireActivity(), Uri.fromFile(file))
        }
        // OCR识别
        binding.ocr.setOnClickListener(this::onOcrClick)
        // 微信分享
        binding.shareWx.setTarget(ClickGuard.share()) {
            val fileUri = FileInfoFactory.getUri(file.absolutePath)
            // The !! throws if getUri returns null for this path.
            ShareLauncher.share(requireActivity(), fileUri!!, ShareLauncher.Target.WX)
        }
        // QQ分享
        binding.shareQQ.setTarget(ClickGuard.share()) {
            val fileUri = FileInfoFactory.getUri(file.absolutePath)
            ShareLauncher.share(requireActivity(), fileUri!!, ShareLauncher.Target.QQ)
        }
        // 保存
        binding.downlaod.setTarget(ClickGuard.download()) {
            val fromFile = Uri.fromFile(file)
            // The Boolean result picks the success or failure toast.
            if (FileManager.INSTANCE.saveToDownloads(fromFile)) {
                ToastUtils.showToastResource(R.string.saved_success)
            } else {
                ToastUtils.showToastResource(R.string.saved_fail)
            }
        }
        // 其它分享
        binding.shareMore.setTarget(ClickGuard.share()) {
            val fileUri = FileInfoFactory.getUri(file.absolutePath)
            ShareLauncher.share(requireActivity(), fileUri!!, ShareLauncher.Target.OTHER)
        }
    }

    private fun onFirstActionClick(view: View) {
        selectedId = binding.primaryAction.id
        DialogHelper.dismissSafely(this)
    }

    private fun onSecondActionClick(view: View) {
        selectedId = binding.secondaryAction.id
        DialogHelper.dismissSafely(this)
    }

    private fun onRenameClick(view: View) {
        viewLifecycleOwner.lifecycleScope.launch {
            val base = file.nameWithoutExtension
            // Suspends until the input dialog closes, and its result becomes the new base name.
            val newBase = InputDialog.showFileNameInput(
                fragmentManager = childFragmentManager,
                title = R.string.file_rename_title,
                defaultText = base
            )

            val dir = file.parentFile
            // The file keeps its extension: "scan.png" renamed to "report" becomes "report.png".
            val target = File(dir, if (file.extension.isEmpty()) newBase else newBase + "." + file.extension)
            // Stops the rename from overwriting a file that already exists.
            if (target.exists()) {
                ToastUtils.showToastResource(R.string.rename_exists)
                return@launch
            }
            // A failed rename (a name too long, a read-only folder) keeps the current file.
            if (!file.renameTo(target)) {
                ToastUtils.showToastResource(R.string.operation_failed)
                return@launch
            }
            file = target
            binding.fileName.setText(file.name)
            binding.fileTime.setText(formatTime(file.lastModified()))
            // Even without a press on the primary action, the callback then reports a rename.
            selectedId = binding.rename.id
        }
    }

    // OCR 识别
    private fun onOcrClick(view: View) {
        viewLifecycleOwner.lifecycleScope.launch {
            val defaultName = ocrViewModel.photoName
            val newName = InputDialog.showInputAwait(
                fragmentManager = childFragmentManager,
                title = R.string.ocr_title,
                defaultText = defaultName
            ) ?: return@launch

            // The progress dialog appears only after a name is confirmed. invokeOnCompletion still
            // calls dismiss when the input is cancelled and no progress dialog was shown.
            ProgressDialogManager.INSTANCE.show(requireActivity(), true, StringIds.progressDefault)
            val out = ScanTools.recognize(file, newName)
            // If recognize throws, outputFile keeps its earlier value and photoName is not
            // updated.
            outputFile = out
            ocrViewModel.photoName = newName

        }.invokeOnCompletion {
            // 无论成功、失败或取消，一定会执行这里
            ProgressDialogManager.INSTANCE.dismiss()
        }
    }

    /**
     * Returns this, so it can be chained after newInstance.
     */
    fun setListener(listener: OnSkipListener): FileDetailFragment {
        this.listener = listener
        return this
    }
}
