/*
 * Plain divider row of view type 4; its holder binds nothing because the row carries no data.
 */
package com.tencent.qqsports.tvproj.adapter.item

import com.tencent.qqsports.tvproj.databinding.DividerBinding

class ItemDivider : RemoteDeviceData {

    override fun viewType() = 4

    class Holder(val binding: DividerBinding) : RemoteDeviceHolder(binding.root) {
        override fun onBind(data: RemoteDeviceData) { }
    }
}
