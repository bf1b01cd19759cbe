/*
 * Offers a set of files for sharing to WeChat, QQ or another app, or for saving to Downloads. The
 * factory methods store absolute paths and a share key in the arguments; onCreate turns them back
 * into File objects, and onViewCreated either closes with a toast when there are none or binds the
 * buttons. Share buttons call resolveShareFile, which returns one file as it is or zips several
 * into a cache file through zipFiles, and then pass its URI to ShareLauncher. The share key
 * travels with the events reported after a successful share or save.
 */
package app.ui

import app.click.ClickGuard
import com.velritec.officer.databinding.ShareBinding
import app.res.StringIds
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.account.EventReporter
import app.dialog.ToastUtils
import app.files.DialogHelper
import app.files.FileManager
import app.files.ShareLauncher
import app.files.clickAsync
import app.files.toUri
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * 分享页面
 */
class ShareFilesFragment : DialogFragment() {
    /**
     * 视图绑定
     */
    private var _binding: ShareBinding? = null
    // 有值时直接分享该文件
    private var zipFile: File? = null

    private val binding get() = _binding!!

    /**
     * Filled from the paths argument in onCreate; null when there are no arguments or no paths.
     */
    private var files: List<File>? = null
    /**
     * Passed unchanged to EventReporter; 0 when the argument is missing.
     */
    private var shareKey: Int = 0

    /**
     * 关闭页面单击
     */
    private fun dismissOnClick(view: View) {
        DialogHelper.dismissSafely(this)
    }

    /**
     * Each share error handler only hides the progress dialog; the share page stays open and no
     * message is shown.
     */
    private fun onWxShareError(e: Throwable) {
        ProgressDialogManager.INSTANCE.dismiss()
    }

    private fun onQqShareError(e: Throwable) {
        ProgressDialogManager.INSTANCE.dismiss()
    }

    private fun onMoreShareError(e: Throwable) {
        ProgressDialogManager.INSTANCE.dismiss()
    }

    /**
     * 计算或生成要分享的文件。
     * 若有 zipFile 直接返回；单文件直接返回，多文件打 zip。
     */
    suspend fun resolveShareFile(): File? {
        // A preset zipFile takes priority over any file list, even a single file.
        zipFile?.let { return it }
        // A single file is shared directly with no zipping.
        if (files?.size == 1) return files?.first()
        // Named from the current millisecond count, so each multi-file share gets its own archive
        // name.
        val saveZip = FileManager.INSTANCE.createNamedCacheFile(System.currentTimeMillis().toString(), "zip")
        val filesLocal = files ?: return null
        // Null when the list is empty or zipping fails; for example three paths yield one archive
        // holding those three files.
        if (filesLocal.isNotEmpty() && zipFiles(filesLocal, saveZip)) return saveZip
        return null
    }

    /*
     * 绑定关闭、分享与下载按钮
     */
    fun bindShareButtons() {
        // Each share button below shows the progress dialog, resolves the file and, if it yields a
        // URI, launches ShareLauncher; a true launch result reports event 109 with shareKey, the
        // page is dismissed whatever that result, and the progress dialog is hidden last. A null
        // file skips the launch and leaves the page open.
        binding.close.setOnClickListener { dismissOnClick(it) }

        // 微信分享
        binding.shareWx.clickAsync(
            ClickGuard.wx(),
            { ProgressDialogManager.INSTANCE.show(requireActivity(), true, StringIds.progressDefault); resolveShareFile()?.toUri()?.let { uri -> if (ShareLauncher.share(requireActivity(), uri, ShareLauncher.Target.WX)) EventReporter.getInstance().reportEvent109(shareKey); DialogHelper.dismissSafely(this) }; ProgressDialogManager.INSTANCE.dismiss() },
            ::onWxShareError,
        )

        // QQ 分享
        binding.shareQQ.clickAsync(
            ClickGuard.qq(),
            { ProgressDialogManager.INSTANCE.show(requireActivity(), true, StringIds.progressDefault); resolveShareFile()?.toUri()?.let { uri -> if (ShareLauncher.share(requireActivity(), uri, ShareLauncher.Target.QQ)) EventReporter.getInstance().reportEvent109(shareKey); DialogHelper.dismissSafely(this) }; ProgressDialogManager.INSTANCE.dismiss() },
            ::onQqShareError,
        )

        // 下载
        binding.downlaod.clickAsync(ClickGuard.download(), {
            // Download saves every listed file separately, never the zip, and the page is
            // dismissed after either toast.
            files?.let { allFiles ->
                val uris = allFiles.map { file -> file.toUri() }
                val saved = FileManager.INSTANCE.saveAllToDownloads(uris)
                if (saved) {
                    EventReporter.getInstance().reportEvent112Alt(shareKey)
                    ToastUtils.showShortToastResource(StringIds.saveSuccess)
                } else {
                    ToastUtils.showShortToastResource(StringIds.saveFailed)
                }
                DialogHelper.dismissSafely(this)
            }
        },)

        // 更多分享
        binding.shareMore.clickAsync(
            ClickGuard.more(),
            { ProgressDialogManager.INSTANCE.show(requireActivity(), true, StringIds.progressDefault); resolveShareFile()?.toUri()?.let { uri -> if (ShareLauncher.share(requireActivity(), uri, ShareLauncher.Target.OTHER)) EventReporter.getInstance().reportEvent109(shareKey); DialogHelper.dismissSafely(this) }; ProgressDialogManager.INSTANCE.dismiss() },
            ::onMoreShareError,
        )
    }

    /**
     * 压缩文件
     *
     * @param files 文件列表
     * @param destZipFile 保存的压缩文件
     * @return 返回是否成功
     */
    fun zipFiles(files: List<File>, destZipFile: File): Boolean {
        // Any exception, including a ZipException when two files share a name since entries use
        // only file.name, is printed and turns the result into false.
        try {
            // 确保输出目录存在
            destZipFile.parentFile?.let {
                if (!it.exists()) {
                    it.mkdirs()
                }
            }
            // 创建ZipOutputStream对象
            ZipOutputStream(java.io.FileOutputStream(destZipFile)).use { zipOut ->
                // 遍历文件列表，将每个文件添加到zip文件中
                files.forEach { file ->
                    if (file.exists() && file.isFile) {
                        // Entries are flat, keeping only the file name; missing paths and
                        // directories are skipped, so true can be returned with some or all files
                        // left out.
                        val entry = ZipEntry(file.name)
                        zipOut.putNextEntry(entry)
                        // Copies the file's bytes into the open entry; closeEntry must follow
                        // before the next putNextEntry.
                        file.inputStream().use { it.copyTo(zipOut) }
                        zipOut.closeEntry()
                    }
                }
            }
            // Reached only after use has closed the stream, which finishes the archive.
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.arguments?.let { bundle ->
            val paths = bundle.getStringArrayList("paths")
            // Paths become File objects without any existence check; zipFiles later skips those
            // that are missing.
            files = paths?.map { File(it) }
            shareKey = bundle.getInt("shareKey", 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = ShareBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val filesToCheck = files
        // An empty or missing list closes the page with a noFile toast, so the buttons are bound
        // only when there is something to share.
        if (filesToCheck.isNullOrEmpty()) {
            ToastUtils.showShortToastResource(StringIds.noFile)
            DialogHelper.dismissSafely(this)
            return
        }
        bindShareButtons()
    }

    companion object {
        @JvmStatic
        fun newInstance(file: File, shareKey: Int): ShareFilesFragment = createForFile(file, shareKey)

        /**
         * Wraps the path in a one-element list, so resolveShareFile later shares that file without
         * zipping.
         */
        fun createForFile(
            file: File,
            shareKey: Int
        ): ShareFilesFragment {
            val f = ShareFilesFragment()
            val args = Bundle().apply {
                putStringArrayList("paths", arrayListOf(file.absolutePath))
                putInt("shareKey", shareKey)
            }
            f.arguments = args
            DialogHelper.applyEdgeToEdge(f)
            return f
        }

        /**
         * shareKey defaults to 0, the same value onCreate uses when the key is absent; a one-file
         * list behaves like createForFile.
         */
        fun createForFiles(files: List<File>, shareKey: Int = 0): ShareFilesFragment {
            val f = ShareFilesFragment()
            val args = Bundle().apply {
                putStringArrayList("paths", ArrayList(files.map { it.absolutePath }))
                putInt("shareKey", shareKey)
            }
            f.arguments = args
            DialogHelper.applyEdgeToEdge(f)
            return f
        }
    }
}
