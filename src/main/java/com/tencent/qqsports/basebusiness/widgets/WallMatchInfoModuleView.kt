/*
 * Shows a match's status through one of two child views held by the inflated layout binding. The
 * view for isVsMatch is true can take bitmaps; the other view takes only the match info. A styled
 * attribute is read once at construction and sets the layout style of both children. Each fillData
 * call makes exactly one child visible, hides the other and passes the data to the visible one.
 */
package com.tencent.qqsports.basebusiness.widgets

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.tencent.qqsports.basebusiness.R
import com.tencent.qqsports.basebusiness.databinding.WallMatchInfoModuleLayoutBinding
import com.tencent.qqsports.servicepojo.match.MatchInfo

/**
 * @des 赛况的view
 */
class WallMatchInfoModuleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private var binding: WallMatchInfoModuleLayoutBinding? = null
    /**
     * Read from the isTimeLineType styleable attribute; stays false when the attribute is absent.
     */
    private var isTimeLineType = false

    init {
        binding = WallMatchInfoModuleLayoutBinding.inflate(LayoutInflater.from(context), this)
        // Runs after inflation because initAttrs passes the flag to both child views through the
        // binding.
        initAttrs(context, attrs)
    }

    /**
     * @desc 初始化属性
     */
    private fun initAttrs(context: Context?, attrs: AttributeSet?) {
        context?.obtainStyledAttributes(attrs, R.styleable.WallMatchInfoModuleView, 0, 0)?.apply {
            isTimeLineType = getBoolean(R.styleable.WallMatchInfoModuleView_isTimeLineType, false)
            // recycle hands the TypedArray back to the framework, so it must not be read after
            // this line.
            recycle()
        }
        // Both children get the same style, so whichever one fillData shows later already matches
        // it.
        binding?.matchInfoVs?.updateLayout(isTimeLineType)
        binding?.matchInfoNoVs?.updateLayout(isTimeLineType)
    }

    /**
     * @desc 填充数据
     */
    fun fillData(info: MatchInfo?, bitmaps: Map<String, Bitmap>? = null) {
        // A null info returns at once, leaving both children as they were.
        info ?: return
        binding?.run {
            if (info.isVsMatch) {
                matchInfoNoVs.visibility = View.GONE
                matchInfoVs.visibility = View.VISIBLE
                matchInfoVs.fillData(info, bitmaps)
            } else {
                matchInfoVs.visibility = View.GONE
                matchInfoNoVs.visibility = View.VISIBLE
                matchInfoNoVs.fillData(info)
            }
        }
    }
}
