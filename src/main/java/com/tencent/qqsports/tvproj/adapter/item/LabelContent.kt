/*
 * Label and content pair shown as a row of view type 7; the secondary constructor resolves both
 * from string resource ids, and the holder passes the item to its binding.
 */
package com.tencent.qqsports.tvproj.adapter.item

import android.content.Context
import com.tencent.qqsports.tvproj.databinding.ItemLabelBinding

class LabelContent(
    val label: String, val content: String
) : RemoteDeviceData {
    constructor(
        context: Context, labelId: Int, contentId: Int
    ) : this(context.getString(labelId), context.getString(contentId))

    override fun viewType() = 7

    class Holder(val binding: ItemLabelBinding) : RemoteDeviceHolder(binding.root) {
        override fun onBind(data: RemoteDeviceData) {
            if (data !is LabelContent) return
            binding.label = data
        }
    }
}
