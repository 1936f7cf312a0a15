/*
 * Row of view type 2 that exposes an observable int named device to its binding and, when tapped,
 * hands off to the adapter's research method.
 */
package com.tencent.qqsports.tvproj.adapter.item

import android.view.View
import androidx.databinding.ObservableInt
import com.tencent.qqsports.tvproj.adapter.RemoteDeviceAdapter
import com.tencent.qqsports.tvproj.databinding.ItemDeviceResearchBinding

class Research(
    val adapter: RemoteDeviceAdapter,
    val device: ObservableInt
) : RemoteDeviceData {

    override fun viewType() = 2

    /**
     * The view argument is unused; only the adapter call matters.
     */
    fun research(view: View) {
        adapter.research()
    }

    class Holder(
        val binding: ItemDeviceResearchBinding
    ) : RemoteDeviceHolder(binding.root) {
        override fun onBind(data: RemoteDeviceData) {
            if (data !is Research) return
            binding.data = data
        }
    }
}
