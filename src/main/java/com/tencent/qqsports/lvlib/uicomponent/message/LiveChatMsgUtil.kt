/*
 * Builds the styled start of a chat line: a row of 14 dp icons for admin, identity and VIP status,
 * followed by the speaker's name, coloured by CP status and clickable. Both public methods append
 * to a caller's SpannableStringBuilder, so calling processPreIcon before processUserName puts the
 * icons in front of the name. processUserName also sets up the TextView so that the name span
 * receives clicks.
 */
package com.tencent.qqsports.lvlib.uicomponent.message

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import com.tencent.falco.utils.UIUtil
import com.tencent.ilive.uicomponent.chatcomponent.helper.ChatLinkMovementMethod
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.util.CommonUtil
import com.tencent.qqsports.lvlib.R
import com.tencent.qqsports.lvlib.utils.LiveUriUtils
import com.tencent.qqsports.recycler.wrapper.IViewWrapperListener
import com.tencent.qqsports.widgets.spans.CenterImageSpan

class LiveChatMsgUtil {
    companion object {
        private const val DEFAULT_MSG_NAME_COLOR = 0xff82d6ff.toInt()
        private const val CP_MSG_NAME_COLOR = 0xfffcb942.toInt()

        @JvmStatic
        fun processPreIcon(spanBuilder: SpannableStringBuilder, identityType: String?, vipType: String?, isAdmin: Boolean) {
            // Icons are appended in a fixed order: admin, then identity, then VIP.
            if (isAdmin) {
                appendImageSpan(R.drawable.icon_living_admin, spanBuilder)
            }
            val identifyRes = LiveUriUtils.getIdentifyResByType(identityType)
            // A resource id of 0 means the identity type has no icon.
            if (identifyRes != 0) {
                appendImageSpan(identifyRes, spanBuilder)
            }
            // Only "1" and "2" add an icon; null or any other value adds none.
            when (vipType) {
                "1" -> {
                    appendImageSpan(R.drawable.vip_s, spanBuilder)
                }
                "2" -> appendImageSpan(R.drawable.svip_s, spanBuilder)
            }
        }

        private fun appendImageSpan(iconRes: Int, spanBuilder: SpannableStringBuilder) {
            // Each icon is a single space that carries the image, followed by a plain space as a
            // gap, so every icon adds two characters.
            spanBuilder.append(getVipIconSpan(iconRes, CApplication.getAppContext()))
            spanBuilder.append(" ")
        }

        private fun getVipIconSpan(vipIconRes: Int, ctx: Context): SpannableString {
            SpannableString(" ").run {
                val typeDrawable = ctx.getDrawable(vipIconRes)
                val drawableSize = UIUtil.dp2px(ctx, 14f)
                // If the drawable cannot be loaded, setting bounds is skipped and the span is
                // built around a null drawable.
                typeDrawable?.setBounds(0, 0, drawableSize, drawableSize)
                val imageSpan = CenterImageSpan(typeDrawable)
                this.setSpan(imageSpan, 0, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                return this
            }
        }

        @JvmStatic
        fun processUserName(contentTV: TextView, spanBuilder: SpannableStringBuilder,
                            isCp: Boolean, chatViewData: CustomChatViewMessage, withSemicolon: Boolean, needSubString: Boolean,
                            wrapperListener: IViewWrapperListener?) {
            var originUsername: String = chatViewData.speakerInfo.speakerName
            originUsername = originUsername.trim()
            //处理用户名称如果大于nameWidth 进行截取。
            if (needSubString && chatViewData.nameWidth > 0 && originUsername.length > chatViewData.nameWidth) {
                originUsername = originUsername.subSequence(0, chatViewData.nameWidth - 1).toString() + "..."
            }
            val sb = StringBuilder().run {
                append(CommonUtil.bidiFormat(originUsername))
                if (withSemicolon) {
                    append(": ")
                }
                this
            }
            val msgNameColor = if (isCp) CP_MSG_NAME_COLOR else DEFAULT_MSG_NAME_COLOR

            val spannable = SpannableString(sb)
            // Both spans cover the whole text, including the ": " suffix, so the colon is coloured
            // and clickable too.
            spannable.setSpan(ChatNameClickSpan(chatViewData, wrapperListener), 0, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannable.setSpan(ForegroundColorSpan(msgNameColor), 0, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            spanBuilder.append(spannable)

            // A ClickableSpan receives clicks only when the TextView has a link movement method.
            contentTV.movementMethod = ChatLinkMovementMethod.getInstance()
            // Long clicks are turned off on the whole TextView, not only on the name.
            contentTV.isLongClickable = false
        }
    }
}
