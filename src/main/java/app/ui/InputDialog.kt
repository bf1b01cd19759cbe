/*
 * Shows a single text-field dialog and hands the entered text back, either through an
 * InputCallback or, via the companion's suspend helpers, as the result of a coroutine. The factory
 * packs all settings into the fragment arguments, onCreate reads them back into the fields, and
 * onViewCreated copies them into the views and wires the two buttons. OK checks the text against
 * notNull and the chosen InputRule and then reports it, while Cancel reports a cancel. Each button
 * clears the listener after reporting, so the onCancel call in onDestroyView reaches the callback
 * only when the dialog closed some other way, such as back or an outside touch.
 */
package app.ui

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.DialogFragment
import callback.InputCallback
import app.account.AppConfig
import com.velritec.officer.databinding.DialogInputBinding
import app.dialog.ToastUtils
import app.files.DialogHelper
import app.res.StringIds
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class InputDialog : DialogFragment() {

    // ViewBinding 对象，生命周期与视图同步
    private var _binding: DialogInputBinding? = null
    /**
     * Non-null view of the binding, valid only between onCreateView and onDestroyView; after that
     * _binding is null and this throws.
     */
    private val binding get() = _binding!!

    // 对话框参数变量，使用 lateinit 延迟初始化
    lateinit var title: String           // 对话框标题
    lateinit var hint: String            // 输入框提示文本
    lateinit var defaultText: String     // 输入框默认文本
    lateinit var cancel: String          // 取消按钮文本
    lateinit var ok: String              // 确定按钮文本

    /**
     * Only a fallback for when the arguments lack the key; newInstance always writes it, with its
     * own default of true.
     */
    private var notNull: Boolean = false                            // 结果是否不能为空，默认允许为空
    private var inputType: Int = InputType.TYPE_CLASS_TEXT          // 输入类型，默认文本类型
    /**
     * Selects extra handling: ASCII_ONLY adds a keystroke filter in populateViews, FILE_NAME is
     * checked when OK is pressed, and other values add nothing.
     */
    private var inputRule: InputRule = InputRule.NONE

    // 结果回调，对话框关闭时由具体操作（确定/取消）调用
    private var listener: InputCallback<String?>? = null

    // ASCII 过滤（仅英文、数字、常用符号）
    private fun createAsciiFilter(): InputFilter {
        // Android calls the filter for each edit with the incoming range; returning null keeps the
        // input as typed, and a returned sequence replaces it.
        return InputFilter { source, start, end, dest, dstart, dend ->
            filterAscii(source, start, end, dest, dstart, dend)
        }
    }

    private fun filterAscii(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int,
    ): CharSequence? {
        // Text that is pure 7-bit ASCII is accepted untouched by returning null.
        val hasNonAscii = (start until end).any { i -> source[i].code > 0x7F }
        if (!hasNonAscii) return null

        // Otherwise the inserted range is rebuilt from the chars at or below 0x7F only, so pasting
        // "aé1" becomes "a1". A character outside the basic plane is dropped whole, because both
        // of its surrogate chars exceed 0x7F.
        val sb = StringBuilder()
        for (i in start until end) {
            val c = source[i]
            if (c.code <= 0x7F) sb.append(c)
        }
        return sb.toString()
    }

    private fun populateViews() {
        binding.titleText.text = title
        binding.inputEdit.hint = hint
        binding.inputEdit.setText(defaultText)
        binding.cancelButton.text = cancel
        binding.okButton.text = ok
        binding.inputEdit.inputType = inputType
        // The filter array is replaced only for ASCII_ONLY, so other rules keep the field's
        // default filters.
        if (inputRule == InputRule.ASCII_ONLY) {
            binding.inputEdit.filters = arrayOf(createAsciiFilter())
        }
    }

    private fun setupClickListeners() {
        binding.cancelButton.setOnClickListener { onCancelClick(it) }
        binding.okButton.setOnClickListener { onOkClick(it) }
    }

    private fun onCancelClick(view: View) {
        listener?.onCancel()
        // Clearing the listener stops onDestroyView from calling onCancel a second time, which
        // would resume the awaiting continuation twice.
        listener = null
        DialogHelper.dismissSafely(this)
    }

    private fun onOkClick(view: View) {
        val text = binding.inputEdit.text.toString()
        // With notNull set, an empty result leaves the dialog open after a toast; whitespace-only
        // text counts as non-empty.
        if (notNull && text.isEmpty()) {
            ToastUtils.showShortToastResource(StringIds.inputEmpty)
            return
        }

        when (inputRule) {
            InputRule.FILE_NAME -> {
                // Rejects a name that contains a space, slash, backslash, colon, asterisk,
                // question mark, < or >; "my file" fails on its space, while "report_1" passes.
                if (Regex("[ /\\\\:*?<>]").containsMatchIn(text)) {
                    ToastUtils.showShortToastResource(StringIds.invalidFileName)
                    return
                }
            }
            else -> {}   // 其他规则暂不处理
        }

        listener?.onResult(text)
        // As with Cancel, the listener is dropped before dismissing, so only this result is
        // delivered.
        listener = null
        DialogHelper.dismissSafely(this)
    }

    companion object InputDialogFactory {

        fun newInstance(
            title: String? = null,
            hint: String? = null,
            defaultText: String? = null,
            cancel: String? = null,
            ok: String? = null,
            notNull: Boolean = true,
            inputType: Int = InputType.TYPE_CLASS_TEXT,
            inputRule: InputRule = InputRule.NONE,
        ): InputDialog {
            val dialog = InputDialog()
            // Every setting goes into the arguments Bundle so that it survives fragment
            // recreation; null strings are stored as null and replaced by the defaults in
            // onCreate.
            val args = Bundle().apply {
                putString("title", title)
                putString("hint", hint)
                putString("defaultText", defaultText)
                putString("cancel", cancel)
                putString("ok", ok)
                putBoolean("notNull", notNull)
                putInt("inputType", inputType)
                putSerializable("inputRule", inputRule)
            }
            dialog.arguments = args
            DialogHelper.setDialogStyle(dialog)
            return dialog
        }

        /**
         * 协程版：显示文件名输入对话框
         */
        suspend fun showFileNameInput(
            fragmentManager: FragmentManager,
            title: Int,
            defaultText: String?,
        ): String? {
            // Requires a non-empty result, applies the file name check, and turns a cancel into a
            // CancellationException.
            return showInputAwait(
                fragmentManager = fragmentManager,
                title = title,
                defaultText = defaultText,
                notNull = true,
                throwOnCancel = true,
                inputType = InputType.TYPE_CLASS_TEXT,
                inputRule = InputRule.FILE_NAME,
            )
        }

        /**
         * 协程版：显示仅ASCII输入对话框
         */
        suspend fun showAsciiInput(
            fragmentManager: FragmentManager,
            title: Int,
            defaultText: String?,
        ): String? {
            // The visible password variation is combined with the text class, while the ASCII
            // filter strips non-ASCII characters as they are entered.
            return showInputAwait(
                fragmentManager = fragmentManager,
                title = title,
                defaultText = defaultText,

                notNull = true,
                throwOnCancel = true,
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                inputRule = InputRule.ASCII_ONLY,
            )
        }


        /**
         * 协程版：显示输入对话框，等待用户输入结果
         */
        suspend fun showInputAwait(
            fragmentManager: FragmentManager,
            title: Int,
            defaultText: String? = null,  // 支持 null 表示无默认值
            notNull: Boolean = true,
            inputType: Int = InputType.TYPE_CLASS_TEXT,
            throwOnCancel: Boolean = true,
            inputRule: InputRule = InputRule.NONE,
        ): String? {  // 返回类型可空，支持 null 结果
            // Switches to the main thread because fragment transactions and view work must run
            // there.
            return withContext(Dispatchers.Main) {
                // Once the FragmentManager has saved its state, a new dialog cannot be added, so
                // the call cancels instead of waiting on a dialog that never appears.
                if (fragmentManager.isStateSaved) {  // 若 FragmentManager 不可用
                    throw CancellationException()  // 立即取消协程
                }
                suspendCoroutine { continuation ->
                    val dialog = newInstance(
                        title = AppConfig.context.getString(title),
                        defaultText = defaultText,
                        notNull = notNull,
                        inputType = inputType,
                        inputRule = inputRule
                    ).setListener(object : InputCallback<String?> {
                        override fun onResult(input: String?) {
                            continuation.resume(input)  // 用户确认，传回输入内容
                        }

                        override fun onCancel() {
                            // With throwOnCancel the awaiting coroutine gets a
                            // CancellationException; otherwise it resumes with null, so a null
                            // return means the user cancelled.
                            if (throwOnCancel) {
                                continuation.resumeWithException(CancellationException())  // 取消协程
                            } else {
                                continuation.resume(null)  // 取消时返回 null，协程正常结束
                            }
                        }
                    })
                    DialogHelper.showSafely(dialog, fragmentManager)  // 安全显示对话框
                }
            }
        }

    }

    fun setListener(mListener: InputCallback<String?>): InputDialog {
        this.listener = mListener
        return this  // 返回自身便于链式调用
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // 从 Bundle 中提取参数，提供合适的默认值
            title = it.getString("title", getString(StringIds.defaultTitle))  // 默认标题
            hint = it.getString("hint", "")                 // 默认提示为空
            defaultText = it.getString("defaultText", "")    // 默认文本为空
            cancel = it.getString("cancel", getString(StringIds.cancel))  // 默认取消按钮文字
            ok = it.getString("ok", getString(StringIds.ok))              // 默认确定按钮文字
            notNull = it.getBoolean("notNull", false)       // 默认结果可空
            inputType = it.getInt("inputType", InputType.TYPE_CLASS_TEXT)  // 默认文本输入类型
            // An absent value, or one that is not an InputRule, falls back to NONE.
            inputRule = it.getSerializable("inputRule") as? InputRule ?: InputRule.NONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // 使用 ViewBinding 加载布局
        _binding = DialogInputBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs on every view teardown. After OK or Cancel the listener is already null, so this
        // reports a cancel only for other dismissals, such as back or a touch outside.
        listener?.onCancel()
        _binding = null   // 释放引用，避免内存泄漏
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The views are filled before the listeners are attached, using the fields set in
        // onCreate.
        populateViews()
        setupClickListeners()
    }

}
