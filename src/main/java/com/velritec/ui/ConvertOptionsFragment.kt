/*
 * Shows an options page for converting one file and returns the chosen ConversionSettings through
 * a ResultCallback. newInstance packs the file Uri and the ConvertType name into the arguments.
 * onCreate unpacks them, picks the title and derives a default output name. onViewCreated then
 * builds fresh settings, fills the file card, shows only the option rows that fit the task and
 * wires their clicks. Each click edits conversionSettings and calls refreshSettingsViews to redraw
 * the labels from it. Confirm stores the name fields and sets settingsChanged, which onDestroy
 * reads to pick onConfirm or onCancel.
 */
package com.velritec.ui

import callback.ResultCallback
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.dialog.ToastUtils
import app.files.FileFormatter
import app.files.FileManager
import app.files.ViewUtil
import app.ui.ListDialog
import base.BaseFragment
import kotlinx.coroutines.launch
import app.res.StringIds
import com.velritec.officer.databinding.ConvertBinding
import app.res.DrawableIds

class ConvertOptionsFragment : BaseFragment() {

    companion object Factory {
        /**
         * The task is stored by its enum name, so onCreate must rebuild it with
         * ConvertType.valueOf, and a name that matches no constant throws there.
         */
        fun newInstance(fileUri: Uri, task: ConvertType): ConvertOptionsFragment {
            return ConvertOptionsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("fileUri", fileUri)
                    putString("taskName", task.name)
                }
            }
        }
    }

    /**
     * Held only between onCreateView and onDestroyView and cleared in onDestroyView, so the
     * fragment keeps no reference to a destroyed view hierarchy.
     */
    private var _binding: ConvertBinding? = null

    private lateinit var fileUri: Uri
    private var titleRes = StringIds.defaultTitle
    private lateinit var task: ConvertType
    private lateinit var defaultOutputName: String
    private lateinit var conversionSettings: ConversionSettings
    /**
     * Becomes true only after the confirm button passes validation; onDestroy uses it to pick
     * which callback fires.
     */
    private var settingsChanged = false

    private var resultListener: ResultCallback<Any?>? = null

    /**
     * The option lists are lazy because getString needs an attached fragment; they are first read
     * from refreshSettingsViews, after the view exists. Positions in each list are the index
     * values stored in conversionSettings.
     */
    val orientationOptions by lazy {
        listOf(
            getString(StringIds.orientationAuto),
            getString(StringIds.orientationPortrait),
            getString(StringIds.orientationLandscape)
        )
    }
    val compressionOptions by lazy {
        listOf(
            getString(StringIds.compressionOff),
            getString(StringIds.compressionLow),
            getString(StringIds.compressionMedium),
            getString(StringIds.compressionHigh)
        )
    }

    val rotationOptions by lazy {
        listOf(
            getString(StringIds.rotationNone),
            getString(StringIds.rotation90),
            getString(StringIds.rotation180)
        )
    }
    val pageSizeOptions by lazy {
        // Index 0 is the localized automatic size and indexes 1 to 9 are fixed paper names, so
        // pageSizeIndex must stay in 0..9.
        listOf(getString(StringIds.pageSizeAuto), "A3", "A4", "A5", "B4", "B5", "Letter", "Legal", "Tabloid", "Ledger")
    }

    val colorOptions by lazy {
        listOf(getString(StringIds.colorFullColor), getString(StringIds.colorGrayscale))
    }

    /**
     * Kept upper case for display, while conversionSettings.imageType holds the lower case form;
     * the image type click handler converts between the two.
     */
    val imageTypeOptions by lazy { listOf("PNG", "JPG") }

    /**
     * Throws a NullPointerException if used before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Returns this so it can be chained after newInstance.
     */
    fun setResultListener(listener: ResultCallback<Any?>): ConvertOptionsFragment {
        resultListener = listener
        return this
    }

    /**
     * Redraws every label from conversionSettings, hidden rows included. Each stored index must
     * lie inside its list, so orientation and rotation need 0..2, compression 0..3 and color 0..1,
     * or the lookup throws IndexOutOfBoundsException.
     */
    private fun refreshSettingsViews() {
        binding.officeOptionToggle.isSelected = conversionSettings.officeOption
        binding.orientationText.text = orientationOptions[conversionSettings.orientationIndex]
        binding.wordOptionText.text = getString(
            if (conversionSettings.wordOption) StringIds.toggleOn else StringIds.toggleOff
        )
        binding.compressionText.text = compressionOptions[conversionSettings.compressionIndex]
        binding.pdfOptionToggle.isSelected = conversionSettings.pdfOption
        binding.rotationText.text = rotationOptions[conversionSettings.rotationIndex]
        binding.pageSizeText.text = pageSizeOptions[conversionSettings.pageSizeIndex]

        // Only the image tasks take color and image type, and for them the extension label follows
        // the chosen type, so "jpg" shows as ".jpg".
        if (task == ConvertType.pdf2image || task == ConvertType.pdf2long) {
            binding.colorText.text = colorOptions[conversionSettings.colorIndex]
            binding.imageTypeText.text = conversionSettings.imageType
            binding.extensionText.text = "." + conversionSettings.imageType
        }
    }

    private fun initConversionSettings() {
        // Runs on every onViewCreated, so a recreated view starts again from a new
        // ConversionSettings seeded with the default output name.
        conversionSettings = ConversionSettings(defaultOutputName)

        // Index 0 is full color and 1 is grayscale, so pdf2image starts in color while pdf2long,
        // the other task that shows this row, starts in grayscale.
        conversionSettings.colorIndex = if (task == ConvertType.pdf2image) 0 else 1
    }

    private fun setupViews() {
        ViewUtil.applyInsets(binding.topBar, 1)
        ViewUtil.applyInsets(binding.root, 0,2,3)
        ViewUtil.setSystemBars(this, true, true)
        // The start bar stays disabled on this page.
        ViewUtil.setEnabled(binding.startBar, false)


        // 设置页面标题
        binding.titleText.setText(titleRes)

        // 获取并设置文件信息
        val uri = fileUri
        // The file card and defaultOutputName in onCreate both come from getDisplayName and differ
        // only in its flag; a null result falls back to the unknown-name string.
        val fileName = FileManager.INSTANCE.getDisplayName(uri, true) ?: getString(StringIds.unknownFileName)
        binding.fileNameText.text = fileName
        binding.fileSizeText.text = FileFormatter.formatFileSize(FileManager.INSTANCE.getFileSize(uri))
        binding.fileDateText.text = FileFormatter.formatDate(FileManager.INSTANCE.getLastModified(uri))

        // 设置图标
        val extension = FileManager.INSTANCE.getFileExtension(fileName).lowercase()
        // The extension is lowercased, so "Report.DOCX" matches the same entry as "report.docx".
        // The lists are checked in order, the first match wins, and anything unmatched gets the
        // generic icon.
        val iconRes = when {
            FileManager.INSTANCE.wordExtensions.contains(extension) -> DrawableIds.wordIcon
            FileManager.INSTANCE.excelExtensions.contains(extension) -> DrawableIds.excelIcon
            FileManager.INSTANCE.presentationExtensions.contains(extension) -> DrawableIds.presentationIcon
            FileManager.INSTANCE.pdfExtensions.contains(extension) -> DrawableIds.pdfIcon
            else -> DrawableIds.genericIcon
        }
        binding.fileIcon.setImageResource(iconRes)

        // Every optional row is hidden first so the when below only has to switch on the rows its
        // task uses.
        binding.officeOptionToggle.visibility = View.GONE
        binding.orientationItem.visibility = View.GONE
        binding.wordOptionItem.visibility = View.GONE
        binding.outputNameSection.visibility = View.GONE

        binding.compressionItem.visibility = View.GONE
        binding.pdfOptionToggle.visibility = View.GONE
        binding.rotationItem.visibility = View.GONE
        binding.pageSizeItem.visibility = View.GONE
        binding.prefixSection.visibility = View.GONE
        binding.suffixSection.visibility = View.GONE

        binding.colorItem.visibility = View.GONE
        binding.imageTypeItem.visibility = View.GONE


        // Each of the nine tasks shows outputNameSection, and only the to-PDF tasks show
        // compression, the PDF toggle, rotation, page size, prefix and suffix.
        when(task){
            ConvertType.pdf2excel -> {
                binding.officeOptionToggle.visibility = View.VISIBLE
                binding.orientationItem.visibility = View.VISIBLE
                binding.outputNameSection.visibility = View.VISIBLE
            }

            ConvertType.pdf2word -> {
                binding.officeOptionToggle.visibility = View.VISIBLE
                binding.wordOptionItem.visibility = View.VISIBLE
                binding.outputNameSection.visibility = View.VISIBLE
            }

            ConvertType.pdf2ppt -> {
                binding.officeOptionToggle.visibility = View.VISIBLE
                binding.outputNameSection.visibility = View.VISIBLE
            }

            ConvertType.word2pdf, ConvertType.excel2pdf, ConvertType.ppt2pdf, ConvertType.txt2pdf -> {
                binding.outputNameSection.visibility = View.VISIBLE
                binding.compressionItem.visibility = View.VISIBLE
                binding.pdfOptionToggle.visibility = View.VISIBLE
                binding.rotationItem.visibility = View.VISIBLE
                binding.pageSizeItem.visibility = View.VISIBLE
                binding.prefixSection.visibility = View.VISIBLE
                binding.suffixSection.visibility = View.VISIBLE
            }

            ConvertType.pdf2image, ConvertType.pdf2long -> {
                binding.colorItem.visibility = View.VISIBLE
                binding.imageTypeItem.visibility = View.VISIBLE
                binding.outputNameSection.visibility = View.VISIBLE
            }
        }

        // 根据任务类型设置输出文件扩展名
        binding.extensionText.text = when (task) {
            // The image tasks fall to the empty branch here; the refreshSettingsViews call below
            // then sets their extension from imageType, so that call must stay after this
            // assignment.
            ConvertType.pdf2excel -> ".xlsx"
            ConvertType.pdf2word -> ".docx"
            ConvertType.pdf2ppt -> ".pptx"
            ConvertType.word2pdf -> ".pdf"
            ConvertType.excel2pdf -> ".pdf"
            ConvertType.ppt2pdf -> ".pdf"
            ConvertType.txt2pdf -> ".pdf"
            else -> ""
        }

        // 初始化设置显示
        refreshSettingsViews()
    }

    private fun bindClickListeners() {
        // 返回按钮
        binding.backButton.setOnClickListener {
            goBack()
        }

        // 空视图按钮（阻止穿透）
        binding.touchBlocker.setOnClickListener {}

        // 确认按钮
        binding.confirmButton.setOnClickListener {
            // A blank or all-space entry falls back to defaultOutputName, and that fallback is
            // validated too, so a display name such as "my file" is rejected for its space.
            val fileName = binding.outputNameInput.text.toString().trim().ifEmpty { defaultOutputName }
            val prefix = binding.prefixInput.text.toString()
            val suffix = binding.suffixInput.text.toString()

            // The pattern rejects a space, slash, backslash, colon, asterisk, question mark or
            // angle bracket; on rejection the page stays open and nothing is stored.
            if (fileName.contains(Regex("[ /\\\\:*?<>]"))) {
                ToastUtils.showShortToastResource(StringIds.invalidFileName)
                return@setOnClickListener
            }

            conversionSettings.fileName = fileName
            // Prefix and suffix are not trimmed and only overwrite the settings when non-empty, so
            // an empty field leaves the value already in ConversionSettings.
            if (prefix.isNotEmpty()) conversionSettings.prefix = prefix
            if (suffix.isNotEmpty()) conversionSettings.suffix = suffix
            settingsChanged = true

            // goBack leads to onDestroy, which reports these settings through onConfirm.
            goBack()
        }

        binding.officeOptionItem.setOnClickListener {
            conversionSettings.officeOption = !conversionSettings.officeOption

            refreshSettingsViews()
        }
        binding.orientationItem.setOnClickListener {
            // 方向
            viewLifecycleOwner.lifecycleScope.launch {
                val selected = ListDialog.showListAwait(
                    fragmentManager = childFragmentManager,
                    items = orientationOptions,
                    position = conversionSettings.orientationIndex
                )

                conversionSettings.orientationIndex = selected
                refreshSettingsViews()
            }
        }
        binding.wordOptionItem.setOnClickListener {
            conversionSettings.wordOption = !conversionSettings.wordOption

            refreshSettingsViews()
        }

        binding.compressionItem.setOnClickListener {
            // 质量
            viewLifecycleOwner.lifecycleScope.launch {
                val selected = ListDialog.showListAwait(
                    fragmentManager = childFragmentManager,
                    items = compressionOptions,
                    position = conversionSettings.compressionIndex
                )
                conversionSettings.compressionIndex = selected
                refreshSettingsViews()
            }
        }

        binding.pdfOptionToggle.setOnClickListener {
            conversionSettings.pdfOption = !conversionSettings.pdfOption

            refreshSettingsViews()
        }
        binding.rotationItem.setOnClickListener {
            // 旋转
            viewLifecycleOwner.lifecycleScope.launch {
                val selected = ListDialog.showListAwait(
                    fragmentManager = childFragmentManager,
                    items = rotationOptions,
                    position = conversionSettings.rotationIndex
                )
                conversionSettings.rotationIndex = selected
                refreshSettingsViews()
            }
        }
        binding.pageSizeItem.setOnClickListener {
            // 页面大小
            viewLifecycleOwner.lifecycleScope.launch {
                val selected = ListDialog.showListAwait(
                    fragmentManager = childFragmentManager,
                    items = pageSizeOptions,
                    position = conversionSettings.pageSizeIndex
                )
                conversionSettings.pageSizeIndex = selected
                refreshSettingsViews()
            }
        }

        binding.colorItem.setOnClickListener {
            // 颜色
            viewLifecycleOwner.lifecycleScope.launch {
                val selected = ListDialog.showListAwait(
                    fragmentManager = childFragmentManager,
                    items = colorOptions,
                    position = conversionSettings.colorIndex
                )
                conversionSettings.colorIndex = selected
                refreshSettingsViews()
            }
        }
        binding.imageTypeItem.setOnClickListener {
            // 图像格式
            viewLifecycleOwner.lifecycleScope.launch {
                val selected = ListDialog.showListAwait(
                    fragmentManager = childFragmentManager,
                    items = imageTypeOptions,
                    position = imageTypeOptions.indexOf(conversionSettings.imageType.uppercase())
                )
                // Stored lower case, so choosing "JPG" saves "jpg" and the extension label reads
                // ".jpg".
                conversionSettings.imageType = imageTypeOptions[selected].lowercase()
                refreshSettingsViews()
            }
        }
    }

    // -------------- Lifecycle --------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Kept across a rotation, so the result listener stays and only the view is made anew.
        retainInstance = true
        // 从 arguments 中获取数据
        arguments?.let {
            // A missing Uri or task name closes the page at once, and the return skips the
            // remaining setup.
            val inputUri = it.getParcelable<Uri>("fileUri")
            if(inputUri == null){
                goBack()
                return
            }
            fileUri = inputUri

            val taskName = it.getString("taskName")
            if(taskName == null){
                goBack()
                return
            }
            task = ConvertType.valueOf(taskName)
            // The when covers every ConvertType constant; pdf2image and pdf2long share one title.
            titleRes  = when (task) {
                ConvertType.pdf2excel -> StringIds.titlePdfToExcel
                ConvertType.pdf2word -> StringIds.titlePdfToWord
                ConvertType.pdf2ppt -> StringIds.titlePdfToPpt
                ConvertType.pdf2image -> StringIds.titlePdfToImage
                ConvertType.pdf2long -> StringIds.titlePdfToImage
                ConvertType.word2pdf -> StringIds.titleWordToPdf
                ConvertType.excel2pdf -> StringIds.titleExcelToPdf
                ConvertType.ppt2pdf -> StringIds.titlePptToPdf
                ConvertType.txt2pdf -> StringIds.titleTxtToPdf

            }

            // This name is reused as the output name whenever the name field is left blank on
            // confirm.
            defaultOutputName = FileManager.INSTANCE.getDisplayName(inputUri, false) ?: getString(StringIds.unknownFileName)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to container, because the returned root is attached by the
        // fragment framework.
        _binding = ConvertBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Every exit reports exactly one result: onConfirm only after the confirm button passed
     * validation, onCancel(null) for the back button or any other close. A view destroyed while
     * the page stays (back stack, rotation) reports nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (settingsChanged) {
            // The same ConversionSettings object that the page edited is passed to the listener.
            resultListener?.onConfirm(conversionSettings)
        } else {
            resultListener?.onCancel(null)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Settings must exist before setupViews, which ends in refreshSettingsViews, and before
        // the click listeners that edit them.
        initConversionSettings()
        setupViews()
        bindClickListeners()
    }

}
