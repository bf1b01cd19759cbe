/*
 * Stand-in for BRV's com.drake.brv.BindingAdapter (com.github.liangjingkanji:BRV, served by JitPack only):
 * the members ListDialog uses. Rows take their layout from the type pools by the model's type, onBind
 * binds a row, onClick handles taps on the given view ids of a row, models is the list shown.
 */
package com.drake.brv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KType
import kotlin.reflect.KClass

class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {

    /** Layout of a model whose type is an interface, by model type. */
    val interfacePool = mutableMapOf<KType, (Any, Int) -> Int>()

    /** Layout of a model by its class's type. */
    val typePool = mutableMapOf<KType, (Any, Int) -> Int>()

    private var onBind: ((BindingViewHolder) -> Unit)? = null
    private val clickIds = mutableListOf<Int>()
    private var onClick: ((BindingViewHolder, Int) -> Unit)? = null

    var models: List<Any?>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun onBind(block: (BindingViewHolder) -> Unit) {
        onBind = block
    }

    fun onClick(ids: IntArray, block: (BindingViewHolder, Int) -> Unit) {
        clickIds.addAll(ids.toList())
        onClick = block
    }

    override fun getItemCount(): Int = models?.size ?: 0

    override fun getItemViewType(position: Int): Int {
        val model = models!![position]!!
        val layout = typePool.entries.firstOrNull { it.key.classifier == model::class }?.value
            ?: interfacePool.entries.firstOrNull { (it.key.classifier as? KClass<*>)?.isInstance(model) == true }?.value
            ?: throw NoSuchElementException("no layout for " + model.javaClass.name)
        return layout(model, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        val holder = BindingViewHolder(view)
        for (id in clickIds) {
            view.findViewById<View>(id)?.setOnClickListener { onClick?.invoke(holder, id) }
        }
        return holder
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.model = models!![position]
        onBind?.invoke(holder)
    }

    inner class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var model: Any? = null

        /** The row's binding, kept by the caller once made. */
        var viewBinding: ViewBinding? = null

        /** Index of the row's model in models. */
        val modelPosition: Int get() = bindingAdapterPosition

        @Suppress("UNCHECKED_CAST")
        fun <M> getModel(): M = model as M
    }
}
