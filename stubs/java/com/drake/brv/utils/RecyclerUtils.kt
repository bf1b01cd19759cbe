/*
 * Stand-in for BRV's com.drake.brv.utils RecyclerView extensions (com.github.liangjingkanji:BRV, served by
 * JitPack only): linear() sets a LinearLayoutManager, setup {} installs a BindingAdapter.
 */
package com.drake.brv.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter

fun RecyclerView.linear(
    orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false,
    stackFromEnd: Boolean = false,
): RecyclerView {
    layoutManager = LinearLayoutManager(context, orientation, reverseLayout).also { it.stackFromEnd = stackFromEnd }
    return this
}

fun RecyclerView.setup(block: (BindingAdapter, RecyclerView) -> Unit): BindingAdapter {
    val adapter = BindingAdapter()
    block(adapter, this)
    this.adapter = adapter
    return adapter
}
