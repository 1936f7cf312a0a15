/*
 * Base holder for the device list rows; each subclass binds the item passed to onBind.
 */
package com.tencent.qqsports.tvproj.adapter.item

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class RemoteDeviceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun onBind(data: RemoteDeviceData)
}
