/*
 * Supplies a mention span for one user. spannedText turns keyName into "[@keyName]" and styles it,
 * while bindingData and extraData return the user info and the key to DataBindingSpan consumers.
 * setMentionSpan colors the "@" plus the user's name and covers the surrounding characters with
 * EmptySpan.
 */
package com.tencent.qqsports.components.mention

import android.text.Spannable
import android.text.SpannableString

import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.components.R
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.servicepojo.MentionedUserInfo
import com.tencent.qqsports.widgets.spans.at.DataBindingSpan

/**
 * Comment: MentionedUserInfo绑定数据
 */
class UserSpannableData(private val keyName: String?, private val spanned: MentionedUserInfo?) : ICustomSpan, DataBindingSpan<MentionedUserInfo> {
    /**
     * Resolved from resources once per instance, when it is constructed.
     */
    private val color2 = CApplication.getColorFromRes(R.color.blue1)

    override fun spannedText(): CharSequence? {
        return keyName?.run {
            SpannableString("[@$this]").also { setMentionSpan(it, 0, it.length) }
        }
    }

    override fun bindingData(): MentionedUserInfo? = spanned

    override fun extraData(): Any? = keyName

    fun setMentionSpan(spannable: SpannableString, start: Int, end: Int) {
        // ORing the four values gives a negative result if any one is negative, so one test
        // rejects a negative start, a negative end, an end before start or an end past the text.
        if (start or end or (end - start) or (spannable.length - end) < 0) return
        val replaceStr = "@" + (spanned?.name ?: "")
        val replaceStart = spannable.indexOf(replaceStr, start)
        val replaceEnd = replaceStart + replaceStr.length
        if (replaceStart or replaceEnd or (replaceStart - start) or (end - replaceEnd) < 0) return
        Loger.d(TAG, "spannable=$spannable, start=$start, end=$end, replaceStart=$replaceStart, replaceEnd=$replaceEnd")
        // For the text "[@Tom]" with the name Tom, replaceStart is 1 and replaceEnd is 5, so "["
        // (0..1) and "]" (5..6) get EmptySpan and "@Tom" (1..5) gets the color.
        spannable.setSpan(EmptySpan(), start, replaceStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(EmptySpan(), replaceEnd, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(CustomColorSpan(color2), replaceStart, replaceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    companion object {
        const val TAG = "UserSpannableData"
    }
}
