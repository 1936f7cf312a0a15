/*
 * Builds styled text and icon resources for the player's VIP reminder views, all as static helpers
 * with no shared mutable state. Pay-type and NBA VIP status codes map to drawable resource ids,
 * with 0 meaning no icon, and getNbaVipIconSpannableStr turns the status icon into an image span
 * over a placeholder. getTicketNumSpanBuilder and getVipReminderBtnTxt compose multi-part text in
 * a SpannableStringBuilder, styling only the ranges they just appended. The subtitle colour is
 * derived from the title colour through the alpha50 map, falling back to the title colour itself.
 */
package com.tencent.qqsports.player.toast

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StrikethroughSpan
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr
import com.tencent.qqsports.servicepojo.vip.VipOperateGuide
import com.tencent.qqsports.video.R
import com.tencent.qqsports.widgets.spans.CenterImageSpan
import com.tencent.qqsports.widgets.spans.FontColorSpan

class PlayerVipReminderHelper {
    companion object {
        private const val TAG = "PlayerVipReminderHelper"
        private const val NBA_VIP_ICON_SIZE_IN_DP = 14
        private const val SUB_TITLE_TXT_SIZE_IN_DP = 10
        private const val TICKET_NUM_TXT_SIZE_IN_DP = 12
        private const val REMINDING_TICKET_TIPS_PREFIX = "本月剩余"
        private const val REMINDING_TICKET_TIPS_SUFFIX = "张观赛券"
        private const val NEXT_LINE_STRING = "\n"
        private const val NBA_VIP_ICON_PLACE_HOLDER = "#*#"

        /**
         * vip title和subtitle的透明度颜色的色值表
         */
        private val TITLE_SUB_TITLE_COLOR_RES_MAP = mapOf(R.color.gold4 to R.color
                .gold4_alpha50, R.color.gold5 to R.color.gold5_alpha50)

        /**
         * Any pay type other than "0" to "4", and null, gives 0 instead of a drawable id.
         */
        @JvmStatic
        fun getDiamondPayTipDrawable(payType: String?): Int {
            return when (payType) {
                "1" -> R.drawable.player_icon_lock_prompt
                "2" -> R.drawable.player_icon_nfl
                "3" -> R.drawable.player_video_normal_vip
                "4" -> R.drawable.player_video_senior_vip
                "0" -> R.drawable.vip_s
                else -> 0
            }
        }

        /**
         * @param nbaVipStatus NBA VIP状态标识
         */
        private fun getNbaVipIcon(nbaVipStatus: String?) = when (nbaVipStatus) {
            "1" -> R.drawable.player_video_normal_vip
            "2" -> R.drawable.player_video_senior_vip
            else -> 0
        }

        /**
         * 获取剩余观赛券数SpannableStringBuilder
         */
        @JvmStatic
        fun getTicketNumSpanBuilder(ticketNum: String?): SpannableStringBuilder? {
            // Null or empty input returns null rather than a text with no number in it.
            Loger.i(TAG, "-->getTicketNumSpanBuilder()-ticketNum:$ticketNum")
            if (ticketNum.isNullOrEmpty()) return null
            val spannableBuilder = SpannableStringBuilder()
            spannableBuilder.append(REMINDING_TICKET_TIPS_PREFIX)
            // Offsets are read right before and after appending the number, so the spans cover
            // just the number; with the four-character prefix and ticketNum "3", start is 4 and
            // end is 5.
            val startSetInd = spannableBuilder.length
            spannableBuilder.append(ticketNum)
            val endSetInd = spannableBuilder.length
            spannableBuilder.append(REMINDING_TICKET_TIPS_SUFFIX)
            val ticketNumColor = CApplication.getColorFromRes(R.color.gold2)
            val fontColorSpan = FontColorSpan(ticketNumColor)
            // The gold2 colour and the 12 dp size apply only to the number; the prefix and suffix
            // keep the text view's own style.
            spannableBuilder.setSpan(fontColorSpan, startSetInd, endSetInd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val absoluteSizeSpan = AbsoluteSizeSpan(SystemUtil.dpToPx(TICKET_NUM_TXT_SIZE_IN_DP))
            spannableBuilder.setSpan(absoluteSizeSpan, startSetInd, endSetInd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return spannableBuilder
        }

        /**
         * 获取用nba vip icon替代#*#的SpannableString
         */
        @JvmStatic
        fun getNbaVipIconSpannableStr(): SpannableString? {
            // A status with no mapped icon returns null, so callers get no placeholder text at
            // all.
            val nbaVipStatus = LoginModuleMgr.getNbaVipStatus()
            val nbaVipIcon = getNbaVipIcon(nbaVipStatus)
            return if (nbaVipIcon == 0) null else {
                // The drawable is given square bounds of 14 dp, converted to pixels, before it is
                // wrapped in the span.
                val nbaIconSize = SystemUtil.dpToPx(NBA_VIP_ICON_SIZE_IN_DP)
                val vipIconDrawable = CApplication.getDrawableFromRes(nbaVipIcon)
                vipIconDrawable.setBounds(0, 0, nbaIconSize, nbaIconSize)
                // The span runs from 0 to 3, the full length of the three-character placeholder,
                // so the icon span covers the whole placeholder.
                SpannableString(NBA_VIP_ICON_PLACE_HOLDER).apply { setSpan(CenterImageSpan
                (vipIconDrawable), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
            }
        }

        /**
         * 获取指定[tipInfo]指定前景色值为[colorRes]的SpannableStringBuilder
         */
        @JvmStatic
        fun getVipReminderBtnTxt(tipInfo: VipOperateGuide?, colorRes: Int): SpannableStringBuilder {
            // With null tipInfo or both texts empty, an empty builder is returned, never null.
            val spannableBuilder = SpannableStringBuilder()
            //设置title theme
            tipInfo?.title?.takeIf { it.isNotEmpty() }?.let { title ->
                val spannableStr = SpannableString(title)
                // The title uses colorRes unchanged, over its whole length.
                val titleColor = CApplication.getColorFromRes(colorRes)
                val fontColorSpan = FontColorSpan(titleColor)
                spannableStr.setSpan(fontColorSpan, 0, spannableStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableBuilder.append(spannableStr)
            }
            //设置sub title
            tipInfo?.crossedOutTitle?.takeIf { it.isNotEmpty() }?.let { subTitle ->
                spannableBuilder.append(NEXT_LINE_STRING)
                // The newline appended just before is added only when a subtitle exists, so a
                // title alone has no trailing line break, while a subtitle without a title starts
                // with that newline.
                val spannableStr = SpannableString(subTitle)
                val absoluteSizeSpan = AbsoluteSizeSpan(SystemUtil.dpToPx(SUB_TITLE_TXT_SIZE_IN_DP))
                spannableStr.setSpan(absoluteSizeSpan, 0, spannableStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The subtitle is 10 dp, struck through and drawn in the translucent partner of
                // the title colour; for example gold5 becomes gold5_alpha50.
                val subTitleColorRes = getSubTxtColorRes(colorRes)
                val vipTitleTheme = CApplication.getColorFromRes(subTitleColorRes)
                val fontColorSpan = FontColorSpan(vipTitleTheme)
                spannableStr.setSpan(fontColorSpan, 0, spannableStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableStr.setSpan(StrikethroughSpan(), 0, spannableStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableBuilder.append(spannableStr)
            }
            return spannableBuilder
        }

        private fun getSubTxtColorRes(titleColorRes: Int): Int {
            // Colours missing from the map fall back to the title colour itself, so the subtitle
            // then has the same colour as the title.
            return TITLE_SUB_TITLE_COLOR_RES_MAP[titleColorRes] ?: titleColorRes
        }
    }
}
