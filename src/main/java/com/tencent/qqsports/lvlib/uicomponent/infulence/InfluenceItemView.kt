/*
 * A horizontal, vertically centred chip with 10 dp side padding and a yellow background that
 * inflates its own child layout and shows one chat message's speaker name and identity icon.
 * updateView stores the message in msgData, then fills the name and sets the icon's visibility and
 * image from identityType. A null message is still stored, but the name and icon keep whatever
 * they showed before.
 */
package com.tencent.qqsports.lvlib.uicomponent.infulence

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.lvlib.R
import com.tencent.qqsports.lvlib.uicomponent.message.CustomChatViewMessage
import com.tencent.qqsports.lvlib.utils.LiveUriUtils

class InfluenceItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    var msgData: CustomChatViewMessage? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Only the left and right padding are replaced; top and bottom keep the values the view
        // already had.
        setPadding(SystemUtil.dpToPx(10), paddingTop, SystemUtil.dpToPx(10), paddingBottom)
        background = CApplication.getDrawableFromRes(R.drawable.influence_name_yellow_bg)
        // Inflating with this view as the parent puts the layout's children directly inside this
        // row.
        LayoutInflater.from(context).inflate(R.layout.influence_item_layout, this as ViewGroup)
    }

    fun updateView(msgData: CustomChatViewMessage?) {
        this.msgData = msgData
        msgData?.run {
            findViewById<TextView>(R.id.tv_nick_name).apply {
                text =  this@run.speakerInfo?.speakerName
            }
            findViewById<ImageView>(R.id.identifyIv).apply {
                // The icon shows only when LiveUriUtils accepts identityType as an identity type;
                // otherwise it is removed from the layout.
                visibility = if (LiveUriUtils.isIdentityType(this@run.identityType)) View.VISIBLE else View.GONE
            }
            findViewById<ImageView>(R.id.identifyIv).apply {
                setImageResource(LiveUriUtils.getIdentifyResByType(this@run.identityType))
            }
        }
    }
}
