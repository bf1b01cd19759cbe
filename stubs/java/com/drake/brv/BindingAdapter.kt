/*
 * Stand-in for BRV (com.drake.brv, JitPack only; no registry the build uses serves it): the adapter
 * members the app calls — addType/typePool/interfacePool, onBind, onClick, models, and the holder's
 * getModel/getBinding/modelPosition.
 */
package com.drake.brv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KClass
import kotlin.reflect.KType

/** One row layout per model class; rows are bound by onBind and clicked views go to onClick. */
class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {
    /** Row layout by model class (addType), or by the model's type as a function of (model, position). */
    val classPool = LinkedHashMap<Class<*>, Int>()
    val typePool = mutableMapOf<KType, (Any, Int) -> Int>()
    val interfacePool = mutableMapOf<KType, (Any, Int) -> Int>()
    private var onBind: (BindingViewHolder.() -> Unit)? = null
    private val clickListeners = LinkedHashMap<Int, BindingViewHolder.(Int) -> Unit>()

    var models: List<Any?>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    inline fun <reified M> addType(layout: Int) {
        classPool[M::class.java] = layout
    }

    fun onBind(block: BindingViewHolder.() -> Unit) {
        onBind = block
    }

    fun onClick(vararg ids: Int, block: BindingViewHolder.(viewId: Int) -> Unit) {
        for (id in ids) clickListeners[id] = block
    }

    override fun getItemViewType(position: Int): Int {
        val model = models!![position]!!
        classPool.entries.firstOrNull { it.key.isInstance(model) }?.let { return it.value }
        val layout = typePool.entries.firstOrNull { it.key.classifier == model::class }?.value
            ?: interfacePool.entries.first { (it.key.classifier as? KClass<*>)?.isInstance(model) == true }.value
        return layout(model, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder =
        BindingViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.data = models!![position]
        onBind?.invoke(holder)
    }

    override fun getItemCount(): Int = models?.size ?: 0

    inner class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var data: Any? = null
        var viewBinding: ViewBinding? = null

        /** Index of the row's model in models. */
        val modelPosition: Int get() = bindingAdapterPosition

        init {
            for ((id, block) in clickListeners) {
                val view = if (itemView.id == id) itemView else itemView.findViewById(id)
                view?.setOnClickListener { block(id) }
            }
        }

        @Suppress("UNCHECKED_CAST")
        fun <M> getModel(): M = data as M

        /** The row's binding, made once through the binding class's static bind(View). */
        inline fun <reified B : ViewBinding> getBinding(): B {
            viewBinding?.let { return it as B }
            val binding = B::class.java.getMethod("bind", View::class.java).invoke(null, itemView) as B
            viewBinding = binding
            return binding
        }
    }
}
