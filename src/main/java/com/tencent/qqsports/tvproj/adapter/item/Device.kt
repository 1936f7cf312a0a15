/*
 * Wraps one discovered projection device as a list row of view type 8; isSelected starts true only
 * when its id equals the helper's current device id.
 */
package com.tencent.qqsports.tvproj.adapter.item

import android.view.View
import androidx.databinding.ObservableBoolean
import com.lanvenex.projection.api.ProjectionHelp
import com.lanvenex.projection.common.entity.DeviceWrapper
import com.tencent.qqsports.tvproj.TvProjDevCtrl
import com.tencent.qqsports.tvproj.adapter.RemoteDeviceAdapter
import com.tencent.qqsports.tvproj.databinding.ItemDeviceRemoteBinding

class Device(
    val adapter: RemoteDeviceAdapter,
    val device: DeviceWrapper,
    val isSelected: ObservableBoolean = ObservableBoolean(
        device.id == ProjectionHelp.getInstance().currentDevice?.id
    )
) : RemoteDeviceData {

    override fun viewType() = 8

    fun onDevice(view: View) {
        TvProjDevCtrl.selectDevice(device)
        adapter.unSelectDevices()
        // Set after the adapter's reset, so this row stays selected even if that reset clears
        // every row.
        isSelected.set(true)
    }

    class Holder(val binding: ItemDeviceRemoteBinding) : RemoteDeviceHolder(binding.root) {
        override fun onBind(data: RemoteDeviceData) {
            if (data !is Device) return
            binding.device = data
        }
    }
}
