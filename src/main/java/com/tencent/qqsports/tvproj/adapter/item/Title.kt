/*
 * Title row of view type 5; any subtitle is appended to the title in a fixed color and made
 * clickable when a listener is given, and the holder passes the item to its binding.
 */
package com.tencent.qqsports.tvproj.adapter.item

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.tencent.qqsports.tvproj.databinding.ItemDeviceTitleBinding

class Title(
    val title: String,
    val subTitle: String? = null,
    val onClick: View.OnClickListener? = null
) : RemoteDeviceData {
    /**
     * Resource ids are resolved through the context; a null subTitleId leaves no subtitle, so
     * getShowContent returns the bare title.
     */
    constructor(
        context: Context,
        titleId: Int,
        subTitleId: Int? = null,
        onClick: View.OnClickListener? = null
    ) : this(context.getString(titleId), subTitleId?.let(context::getString), onClick)

    /**
     * E.g. title "Devices" and subtitle "Help" give a spanned range of indices 7 to 11, leaving
     * the title itself plain.
     */
    fun getShowContent(): CharSequence {
        return when (subTitle) {
            null -> title
            else -> StringBuilder(title).apply {
                append(subTitle)
            }.run {
               SpannableStringBuilder(this).apply {
                   setSpan(
                       ForegroundColorSpan(Color.parseColor("#1266ef")),
                       title.length, this@run.length,
                       Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                   )
                   // The listener is captured when the text is built; since onClick is a val, the
                   // span always calls the one passed at construction.
                   onClick?.let { listener ->
                       setSpan(object : ClickableSpan() {
                           override fun onClick(widget: View) = listener.onClick(widget)
                       }, title.length, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                   }
               }
            }
        }
    }

    override fun viewType() = 5

    class Holder(val binding: ItemDeviceTitleBinding) : RemoteDeviceHolder(binding.root) {
        override fun onBind(data: RemoteDeviceData) {
            if (data !is Title) return
            binding.title = data
        }
    }
}
