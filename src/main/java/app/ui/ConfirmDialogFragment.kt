/*
 * Shows a confirmation dialog with a title, tip text and cancel and ok buttons, and can suspend a
 * coroutine until the user picks one. newInstance packs the texts and flags into the fragment's
 * arguments, onCreate reads them back into fields, and onViewCreated writes them to the inflated
 * view and wires the buttons. Each button calls the listener and then dismisses the dialog, while
 * back or an outside tap reaches the listener through onCancel. showAndAwait connects this flow to
 * a coroutine: DialogCallback resumes with true on confirm and with false or a
 * CancellationException on cancel.
 */
package app.ui

import callback.ActionListener
import com.velritec.officer.databinding.ConfirmBinding
import app.res.StringIds
import app.res.StringRes
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.files.DialogHelper
import app.account.AppConfig
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * 自定义确认框
 */
class ConfirmDialogFragment : DialogFragment() {
    /**
     * 视图绑定
     */
    private var _binding: ConfirmBinding? = null
    /**
     * Held only in this field and not in the arguments, so unlike the texts below it is not
     * rebuilt from the bundle in onCreate.
     */
    private var listener: ActionListener? = null
    private var title: String = ""
    private var tip: String = ""
    private var cancelText: String = ""
    private var okText: String = ""
    /**
     * When true the cancel button is hidden, leaving ok as the only choice.
     */
    private var onlyOk: Boolean = false
    private var hideTitle: Boolean = false

    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * 渲染文本与显示控制
     */
    private fun populateViews() {
        binding.titleView.text = title
        binding.tipView.text = tip
        binding.cancelButton.text = cancelText
        binding.okButton.text = okText
        // Views are only ever hidden here; with both flags false the layout's own visibility
        // stays.
        if (onlyOk) binding.cancelButton.visibility = View.GONE
        if (hideTitle) binding.titleView.visibility = View.GONE
    }

    /**
     * 绑定点击事件
     */
    private fun bindClicks() {
        binding.cancelButton.setOnClickListener { onCancelClick(it) }
        binding.okButton.setOnClickListener { onOkClick(it) }
    }

    /**
     * 取消：回调并关闭
     */
    private fun onCancelClick(view: View) {
        // The listener runs before dismissal, so an awaiting coroutine is resumed before the
        // dialog is dismissed.
        listener?.onCancel()
        DialogHelper.dismissSafely(this)
    }

    /**
     * 确认：回调并关闭
     */
    private fun onOkClick(view: View) {
        listener?.onConfirm()
        DialogHelper.dismissSafely(this)
    }

    /**
     * 设置监听器
     */
    fun setListener(listener: ActionListener): DialogFragment {
        // Returns the fragment as DialogFragment so the call chains straight into
        // DialogHelper.showSafely, as showAndAwait does.
        this.listener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing keys fall back to empty strings and false flags; with no arguments at all every
        // field keeps those same defaults.
        this.arguments?.let { bundle ->
            title = bundle.getString("title", "")
            tip = bundle.getString("tip", "")
            cancelText = bundle.getString("cancel", "")
            okText = bundle.getString("ok", "")
            onlyOk = bundle.getBoolean("onlyOk", false)
            hideTitle = bundle.getBoolean("hideTitle", false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = ConfirmBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the fragment does not hold the destroyed view; binding must not be read after
        // this.
        _binding = null
    }

    /**
     * Back or an outside tap ends the dialog as the cancel button does.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onCancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Texts are applied before clicks are bound, and both rely on the binding created in
        // onCreateView.
        populateViews()
        bindClicks()
    }

    /**
     * showAndAwait passes its tip as newInstance's title and its title as the tip, and its cancel
     * argument becomes the ok label, so showAndAwait(fm, "Delete?") shows the dialogTitle string
     * as heading, "Delete?" as body, the confirm string on ok and newInstance's default cancel
     * text.
     */
    companion object {
        /**
         * 用户操作回调：恢复挂起的协程
         */
        private class DialogCallback(
            private val continuation: Continuation<Boolean>,
            private val throwOnCancel: Boolean
        ) : ActionListener {
            override fun onConfirm() {
                continuation.resume(true)
            }

            /**
             * With throwOnCancel the awaiting caller gets a CancellationException instead of
             * false, ending its flow unless it catches it.
             */
            override fun onCancel() {
                if (throwOnCancel) {
                    continuation.resumeWithException(CancellationException())
                } else {
                    continuation.resume(false)
                }
            }
        }

        /**
         * 创建对话框实例
         *
         * title -> 标题
         * tip -> 提示文本
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            title: String = AppConfig.context.getString(StringIds.dialogTitle),
            tip: String,
            cancel: String = AppConfig.context.getString(StringIds.cancel),
            ok: String = AppConfig.context.getString(StringIds.confirm),
            onlyOk: Boolean = false,
            hideTitle: Boolean = false
        ): ConfirmDialogFragment {
            // Default title, cancel and ok texts are read from AppConfig.context each time
            // newInstance runs; tip has no default and must always be given.
            val frag = ConfirmDialogFragment()
            val args = Bundle().apply {
                putString("title", title)
                putString("tip", tip)
                putString("cancel", cancel)
                putString("ok", ok)
                putBoolean("onlyOk", onlyOk)
                putBoolean("hideTitle", hideTitle)
            }
            frag.arguments = args
            DialogHelper.setDialogStyle(frag)
            return frag
        }

        /**
         * 显示并等待用户确认
         *
         * title -> 提示文本
         * tip -> 标题
         * cancel -> 确认按钮文本
         * throwOnCancel -> 取消时是否抛出异常
         */
        suspend fun showAndAwait(
            fragmentManager: FragmentManager,
            title: String,
            tip: String = StringRes.getString(StringIds.dialogTitle),
            cancel: String = StringRes.getString(StringIds.confirm),
            throwOnCancel: Boolean = true,
            onlyOk: Boolean = false,
            hideTitle: Boolean = false,
        ): Boolean = suspendCoroutine { continuation ->
            DialogHelper.showSafely(
                newInstance(tip, title, ok = cancel, onlyOk = onlyOk, hideTitle = hideTitle)
                    .setListener(DialogCallback(continuation, throwOnCancel)),
                fragmentManager
            )
        }
    }
}
