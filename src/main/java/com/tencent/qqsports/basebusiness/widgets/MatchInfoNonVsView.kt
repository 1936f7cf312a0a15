/*
 * Shows a match title and start date from a view binding inflated into this RelativeLayout.
 * updateLayout switches between a timeline icon (page mode) and the date container. The binding is
 * assigned in init, so its null checks do not trigger on a constructed instance.
 */
package com.tencent.qqsports.basebusiness.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.tencent.qqsports.basebusiness.databinding.TimeoutWallMatchNoVsLayoutBinding
import com.tencent.qqsports.common.util.DateUtil
import com.tencent.qqsports.servicepojo.match.MatchInfo

class MatchInfoNonVsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0):
    RelativeLayout(context, attrs, defStyle) {
    private var binding: TimeoutWallMatchNoVsLayoutBinding? = null

    init {
        binding = TimeoutWallMatchNoVsLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * After each call exactly one of the two is visible: true shows the timeline icon and hides
     * the dates, and false does the reverse.
     */
    fun updateLayout(isPage: Boolean = false) {
        binding?.let {
            if(isPage) {
                it.ivNoVsTimeLine.visibility = View.VISIBLE
                it.dateContainer.visibility = View.GONE
            } else {
                it.ivNoVsTimeLine.visibility = View.GONE
                it.dateContainer.visibility = View.VISIBLE
            }
        }
    }

    fun fillData(matchInfo: MatchInfo?) {
        // A null match returns early and leaves the previous title and date on screen.
        if (matchInfo == null || binding == null) {
            return
        }
        binding?.let {
            it.titleTextView.text = matchInfo.title
            // startTime is parsed with the full date-time pattern and reformatted to day precision
            // with dots, so the time of day is dropped.
            val matchDate = DateUtil.convertTime(matchInfo.startTime, "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd")
            it.matchDateView.text = matchDate
        }
    }

}
