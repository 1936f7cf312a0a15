/*
 * Builds a vertical, centered column of two single-line text views in code: a larger, darker
 * number on top and a smaller grey name below it, separated by a top margin. Both views are
 * created and styled once in init through applyTextStyle, and fillData later only replaces their
 * text.
 */
package com.tencent.qqsports.lvlib.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.lvlib.R

class MiniCardFansView @JvmOverloads constructor(context: Context,
                                                        attrs: AttributeSet? = null,
                                                        defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned exactly once in init, so these can be non-null vals and fillData never needs a null
     * check.
     */
    private val numTv: TextView
    private val nameTv: TextView

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        numTv = TextView(context).apply {
            applyTextStyle(this,
                    CApplication.getDimensionPixelSize(R.dimen.app_text_size_32px).toFloat(),
                    CApplication.getColorFromRes(R.color.black1))
        }
        addView(numTv, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        nameTv = TextView(context).apply {
            applyTextStyle(this,
                    CApplication.getDimensionPixelSize(R.dimen.app_text_size_24px).toFloat(),
                    CApplication.getColorFromRes(R.color.grey1))
        }
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The constant goes through SystemUtil.dpToPx before it is used as a pixel margin.
        params.topMargin = SystemUtil.dpToPx(NAME_TEXT_VIEW_TOP_MARGIN)
        addView(nameTv, params)
    }

    /**
     * A null value leaves that line empty, since TextView treats null text as empty.
     */
    fun fillData(num: String?, name: String?) {
        numTv.text = num
        nameTv.text = name
    }

    private companion object {
        private const val NAME_TEXT_VIEW_TOP_MARGIN = 8

        /**
         * Text too long for one line is cut with an ellipsis at the end. The size arrives already
         * in pixels from getDimensionPixelSize, so COMPLEX_UNIT_PX applies it without scaling it a
         * second time.
         */
        private fun applyTextStyle(tv: TextView, txtSize: Float, txtColor: Int) {
            tv.ellipsize = TextUtils.TruncateAt.END
            tv.setSingleLine()
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize)
            tv.setTextColor(txtColor)
        }
    }
}
