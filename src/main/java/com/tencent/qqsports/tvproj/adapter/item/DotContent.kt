/*
 * Builds a text row of view type 6 whose optional sub-content is appended to the main text in a
 * fixed color and, when a listener exists, made clickable; the holder passes the item to its
 * binding.
 */
package com.tencent.qqsports.tvproj.adapter.item

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.tencent.qqsports.tvproj.databinding.ItemDeviceDotBinding

class DotContent(
    var content: String,
    var subContent: String? = null,
    var onClick: View.OnClickListener? = null
) : RemoteDeviceData {
    /**
     * The string resource ids are resolved here; a null subContentId leaves no sub-content, so
     * getShowContent returns the plain text.
     */
    constructor(
        context: Context,
        contentId: Int,
        subContentId: Int? = null,
        onClick: View.OnClickListener? = null
    ) : this(
        context.getString(contentId),
        subContentId?.let { context.getString(it) },
        onClick
    )

    override fun viewType() = 6

    class Holder(val binding: ItemDeviceDotBinding) : RemoteDeviceHolder(binding.root) {
        override fun onBind(data: RemoteDeviceData) {
            if (data !is DotContent) return
            binding.content = data
        }
    }

    /**
     * Spans run from content.length to the end, so only the appended part is styled; e.g. content
     * "Tip" and subContent "More" style indices 3 to 7.
     */
    fun getShowContent(): CharSequence {
        return when (subContent) {
            null -> content
            else -> StringBuilder(content).apply {
                append(subContent)
            }.run {
               SpannableStringBuilder(this).apply {
                   // SPAN_EXCLUSIVE_INCLUSIVE also extends the span over text later inserted at
                   // its end.
                   setSpan(
                       ForegroundColorSpan(Color.parseColor("#1266ef")),
                       content.length, this@run.length,
                       Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                   )
                   // The listener check runs once per build, so a listener assigned later gets no
                   // clickable span until this method is called again.
                   if (onClick != null) {
                       setSpan(object : ClickableSpan() {
                           // The listener is read when clicked, so a later change applies
                           override fun onClick(view: View) {
                               this@DotContent.onClick?.onClick(view)
                           }
                       }, content.length, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                   }
               }
            }
        }
    }
}
