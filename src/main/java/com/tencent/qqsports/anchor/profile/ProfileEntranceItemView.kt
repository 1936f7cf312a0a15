/*
 * Provides a reusable profile row with a title, subtitle, trailing arrow and red-point badge, set
 * up from XML attributes at construction and updated afterwards through fillSubTitle and
 * showRedPoint.
 */
package com.tencent.qqsports.anchor.profile

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.qqsports.anchor.R
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.logger.Loger

class ProfileEntranceItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private var itemTitleTxt: String? = null
    private var itemSubTitleTxt: String? = null
    private var itemShowArrow: Boolean = true
    private val titleTv get() = findViewById<TextView>(R.id.titleTv)
    private val subTitleTv get() = findViewById<TextView>(R.id.subTitleTv)
    private val arrowView get() = findViewById<View>(R.id.arrowView)
    private val redPoint get() = findViewById<View>(R.id.redPoint)

    init {
        // Inflating into this layout must come before init, since fillData looks up the child
        // views by id.
        LayoutInflater.from(context).inflate(R.layout.view_profile_entrance, this)
        gravity = Gravity.CENTER_VERTICAL
        init(context, attrs)
    }

    private fun init(context: Context?, attrs: AttributeSet?) {
        try {
            // Attributes are read by positional index, so the mapping depends on the order of
            // entries in R.styleable.ProfileEntranceItemView.
            val typeArray = context?.obtainStyledAttributes(attrs, R.styleable.ProfileEntranceItemView, 0, 0)
            typeArray?.run {
                itemTitleTxt = getString(1)
                itemSubTitleTxt = getString(0)
                itemShowArrow = getBoolean(2, true)
            }
            typeArray?.recycle()
        } catch (e: Exception) {
            Loger.e(TAG, "->init()--Exception:$e")
        }
        fillData(itemTitleTxt, itemSubTitleTxt, itemShowArrow)
    }

    private fun fillData(title: String? = "", subTitle: String? = "", showArrow: Boolean = true) {
        titleTv.text = title
        subTitleTv.text = subTitle
        // INVISIBLE keeps the arrow's space reserved, unlike the red point below, which uses GONE.
        arrowView.visibility = if (showArrow) View.VISIBLE else View.INVISIBLE
    }

    fun fillSubTitle(subTitle: String? = "", color: Int = CApplication.getColorFromRes(R.color.color_56595e)) {
        subTitleTv.text = subTitle
        subTitleTv.setTextColor(color)
    }

    fun showRedPoint(isShow: Boolean = true) {
        redPoint.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    private companion object {
        private const val TAG = "ProfileEntranceItemView"
    }
}
