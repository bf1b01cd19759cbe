/*
 * Shows a single-choice list and reports the tapped index, either through a ResultCallback or as
 * the return value of the suspend helper showListAwait. The settings travel through the fragment
 * arguments and are read in onCreate, and bindList fills the RecyclerView with one row per string.
 * Tapping a row records its position, sets confirmed and dismisses; the Cancel button only
 * dismisses. onDestroyView then decides the outcome from confirmed, calling onResult with the
 * position or onCancel, which the suspend helper turns into a CancellationException.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.DialogFragment
import callback.ResultCallback
import com.velritec.officer.databinding.DialogListBinding
import com.velritec.officer.databinding.ItemKtSelectBinding
import app.files.DialogHelper
import com.velritec.officer.R
import java.lang.reflect.Modifier
import java.util.concurrent.CancellationException
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.reflect.typeOf

class ListDialog : DialogFragment() {

    // ViewBinding 对象，生命周期与视图同步
    private var _binding: DialogListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window it throws.
     */
    private val binding get() = _binding!!

    // 对话框参数变量，由 newInstance 设置
    private lateinit var title: String           // 对话框标题
    private lateinit var items: List<String>     // 列表项数据
    /**
     * Starts as the caller's initial index, which is drawn as the selected row, and is overwritten
     * with the tapped row's position.
     */
    private var selectedPosition: Int = 0        // 当前选中项的位置

    // 标记用户是否点击了列表项，用于区分选择与取消操作
    private var confirmed: Boolean = false

    // 结果回调，对话框关闭时由具体操作（选择/取消）调用
    private var listener: ResultCallback<Int>? = null

    /**
     * 绑定 RecyclerView，并配置数据适配器
     */
    private fun bindList() {
        // 根据标题是否为空，控制标题视图的显示
        if (title.isEmpty()) {
            binding.titleLayout.visibility = View.GONE  // 隐藏标题视图
        } else {
            binding.titleLayout.visibility = View.VISIBLE  // 显示标题视图
            binding.titleText.text = title
        }

        binding.itemList.linear().setup { _ ->
            // 定义列表项布局
            val layoutId = R.layout.item_kt_select
            // String is a class, not an interface, so the typePool registration is the one made;
            // either way every String model maps to the item_kt_select layout.
            if (Modifier.isInterface(String::class.java.modifiers)) {
                interfacePool.put(typeOf<String>(), { _: Any, _: Int -> layoutId })
            } else {
                typePool.put(typeOf<String>(), { _: Any, _: Int -> layoutId })
            }

            // 绑定数据时的回调
            onBind {
                val item = getModel<String>()  // 获取当前项的数据
                // 首次绑定时通过反射创建列表项的 ViewBinding 并缓存到 holder
                val itemBinding = if (viewBinding == null) {
                    (ItemKtSelectBinding::class.java.getMethod("bind", View::class.java)
                        .invoke(null, itemView) as ItemKtSelectBinding).also {
                        viewBinding = it
                    }
                } else {
                    viewBinding as ItemKtSelectBinding
                }
                itemBinding.itemText.text = item
                // With items A, B, C and position 1, only B's icon is marked as selected.
                itemBinding.selectIcon.isSelected = selectedPosition == modelPosition
            }

            // 为每个列表项添加点击监听器
            onClick(R.id.item_layout) { _ ->
                // 点击后更新选中位置，并标记已确认
                selectedPosition = modelPosition
                confirmed = true
                DialogHelper.dismissSafely(this@ListDialog)  // 安全关闭对话框
            }

        }.models = items  // 设置列表数据
    }

    /**
     * 设置取消按钮的点击监听
     */
    private fun setupListeners() {
        // Cancel only dismisses; confirmed stays false, so onDestroyView reports a cancel.
        binding.cancelButton.setOnClickListener { onConfirmClick(it) }
    }


    private fun onConfirmClick(view: View) {
        DialogHelper.dismissSafely(this)  // 安全关闭对话框
    }

    companion object ListDialogFactory {

        /**
         * 创建 ListDialog 实例的工厂方法
         * @param title 对话框标题
         * @param items 列表项字符串
         * @param position 初始选中项的索引
         */
        fun newInstance(
            title: String,
            items: List<String>,
            position: Int
        ): ListDialog {
            val dialog = ListDialog()
            val args = Bundle().apply {
                putString("title", title)
                // putStringArrayList needs an ArrayList, hence the copy of items.
                putStringArrayList("items", ArrayList(items))
                putInt("position", position)
            }
            dialog.arguments = args
            DialogHelper.applyEdgeToEdge(dialog)
            return dialog
        }


        /**
         * 协程版：显示单选列表对话框，等待用户选择结果
         */
        suspend fun showListAwait(
            fragmentManager: FragmentManager,
            items: List<String>,
            position: Int,
            title: String = "",
        ): Int {
            // The continuation resumes from onDestroyView: a tapped row returns its index, and any
            // other close throws a CancellationException to the caller.
            return suspendCoroutine { continuation ->
                val dialog = newInstance(
                    title = title,
                    items = items,
                    position = position
                ).setListener(object : ResultCallback<Int> {
                    override fun onResult(result: Int) {
                        continuation.resume(result)
                    }

                    override fun onCancel(result: Any?) {
                        continuation.resumeWithException(CancellationException())
                    }
                })
                DialogHelper.showSafely(dialog, fragmentManager)
            }
        }


    }

    fun setListener(listener: ResultCallback<Int>): ListDialog {
        this.listener = listener
        return this  // 返回自身便于链式调用
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored by the system after its activity was recreated: the caller's listener is gone
        // and its wait ended with the first dialog, so this one closes.
        if (savedInstanceState != null) dismissAllowingStateLoss()
        arguments?.let {
            // 从 Bundle 中提取参数，提供默认值以防缺失
            title = it.getString("title", "")           // 默认为空字符串
            // newInstance always stores the items; a missing list fails here with a
            // RuntimeException rather than later in bindList.
            items = it.getStringArrayList("items")?.toList() ?: throw RuntimeException("items is null")  // 若无则抛出异常
            selectedPosition = it.getInt("position", 0)  // 默认选中第一项
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // 使用 ViewBinding 加载布局
        _binding = DialogListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The outcome is decided at view teardown, so each teardown reports one of onResult or
        // onCancel, whatever closed the dialog.
        if (confirmed) {
            listener?.onResult(selectedPosition)
        } else {
            listener?.onCancel(null)
        }
        _binding = null  // 释放引用，避免内存泄漏
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindList()
        setupListeners()
    }
}
