/*
 * Row of view type 1 that exposes an observable count to its binding.
 */
package com.tencent.qqsports.tvproj.adapter.item

import androidx.databinding.ObservableInt
import com.tencent.qqsports.tvproj.databinding.ItemDeviceSearchBinding

class Search(
    private val count: ObservableInt
) : RemoteDeviceData {

    fun getCount() = count
    fun add(count: Int) {
        // Adds to the current value rather than replacing it, so a negative argument lowers the
        // count.
        this.count.set(this.count.get() + count)
    }

    override fun viewType() = 1

    class Holder(val binding: ItemDeviceSearchBinding) : RemoteDeviceHolder(binding.root) {
        override fun onBind(data: RemoteDeviceData) {
            if (data !is Search) return
            binding.search = data
        }
    }
}
