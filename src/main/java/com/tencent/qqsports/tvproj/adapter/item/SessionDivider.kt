/*
 * Section separator row of view type 3; its holder binds nothing because the row carries no data.
 */
package com.tencent.qqsports.tvproj.adapter.item

import com.tencent.qqsports.tvproj.databinding.SessionBinding

class SessionDivider : RemoteDeviceData {

    override fun viewType() = 3

    class Holder(val binding: SessionBinding) : RemoteDeviceHolder(binding.root) {
        override fun onBind(data: RemoteDeviceData) { }
    }
}
