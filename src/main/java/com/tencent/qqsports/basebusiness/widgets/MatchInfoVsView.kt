/*
 * Shows a two-team match card with badges, names, scores and a date, from a view binding inflated
 * in init. updateLayout picks one of two styles, and each style sets badge size, name truncation,
 * name and score text sizes, and whether the timeline icon or the middle container shows. fillData
 * writes the content and hands the badge images to handleImg. handleImg prefers preloaded bitmaps
 * keyed by badge URL and falls back to fetching that URL. The styles touch only sizes and
 * visibility, not text or images, so updateLayout and fillData can be called in either order.
 */
package com.tencent.qqsports.basebusiness.widgets

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.tencent.qqsports.basebusiness.R
import com.tencent.qqsports.basebusiness.databinding.TimeoutWallMatchVsLayoutBinding
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.util.DateUtil
import com.tencent.qqsports.imagefetcher.ImageFetcher
import com.tencent.qqsports.servicepojo.match.MatchInfo

class MatchInfoVsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): RelativeLayout(context, attrs, defStyle) {
    private var binding: TimeoutWallMatchVsLayoutBinding? = null
    /**
     * Text sizes in dp. Each is passed with TypedValue.COMPLEX_UNIT_DIP, so it scales with screen
     * density.
     */
    companion object {
        private const val DP_24 = 24f
        private const val DP_16 = 16f
        private const val DP_12 = 12f
        private const val DP_10 = 10f
    }

    init {
        binding = TimeoutWallMatchVsLayoutBinding.inflate(LayoutInflater.from(context), this)
    }

    fun updateLayout(isPage: Boolean = false) {
        if (binding != null) {
            if (isPage) {
                updateTimeLineStyleView()
            } else if (!isPage) {
                updateDefaultStyleView()
            }
        }
    }

    /**
     * Default style: the middle container is visible and the timeline icon hidden, badges use the
     * sport-detail dimension, names are 12dp and truncated in the middle, and scores are 24dp.
     */
    private fun updateDefaultStyleView() = binding?.run {
        ivMiddleTimeLine.visibility = View.GONE
        middleContainer.visibility = View.VISIBLE

        // Width and height come from the same dimension, so each badge is square. The existing
        // layout params object is changed in place rather than replaced.
        leftTeamIconView.layoutParams.also {
            it.width = CApplication.getDimensionPixelSize(R.dimen.sport_detail_info_area_team_badge_icon_size)
            it.height = CApplication.getDimensionPixelSize(R.dimen.sport_detail_info_area_team_badge_icon_size)
        }

        rightTeamIconView.layoutParams.also {
            it.width = CApplication.getDimensionPixelSize(R.dimen.sport_detail_info_area_team_badge_icon_size)
            it.height = CApplication.getDimensionPixelSize(R.dimen.sport_detail_info_area_team_badge_icon_size)
        }

        leftTeamNameView.also {
            it.ellipsize = TextUtils.TruncateAt.MIDDLE
            it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DP_12)
        }

        rightTeamNameView.also {
            it.ellipsize = TextUtils.TruncateAt.MIDDLE
            it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DP_12)
        }

        leftScoreView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DP_24)
        rightScoreView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DP_24)
    }

    /**
     * Timeline style: the reverse visibility of the default style. Badges use the account timeline
     * dimension, names drop to 10dp and are truncated at the end, and scores drop to 16dp (against
     * 12dp and 24dp in the default style).
     */
    private fun updateTimeLineStyleView() = binding?.run {
        ivMiddleTimeLine.visibility = View.VISIBLE
        middleContainer.visibility = View.GONE

        leftTeamIconView.layoutParams.also {
            it.width = CApplication.getDimensionPixelSize(R.dimen.account_time_line_area_team_badge_icon_size)
            it.height = CApplication.getDimensionPixelSize(R.dimen.account_time_line_area_team_badge_icon_size)
        }

        rightTeamIconView.layoutParams.also {
            it.width = CApplication.getDimensionPixelSize(R.dimen.account_time_line_area_team_badge_icon_size)
            it.height = CApplication.getDimensionPixelSize(R.dimen.account_time_line_area_team_badge_icon_size)
        }

        leftTeamNameView.also {
            it.ellipsize = TextUtils.TruncateAt.END
            it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DP_10)
        }

        rightTeamNameView.also {
            it.ellipsize = TextUtils.TruncateAt.END
            it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DP_10)
        }

        leftScoreView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DP_16)
        rightScoreView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DP_16)
    }

    /**
     * imagesMap is optional. Without it, both badges are fetched by URL. A null match does nothing
     * and keeps the old content.
     */
    fun fillData(matchInfo: MatchInfo?, imagesMap: Map<String, Bitmap>? = null) {
        if (matchInfo == null || binding == null) {
            return
        }
        binding?.let {
            handleImg(matchInfo, imagesMap)
            it.leftTeamNameView.text = matchInfo.leftName
            it.rightTeamNameView.text = matchInfo.rightName
            // Scores are shown exactly as stored, with no formatting.
            it.leftScoreView.text = matchInfo.leftGoal
            it.rightScoreView.text = matchInfo.rightGoal
            // Same conversion as the date-only view: the full date-time input becomes a dotted
            // date without the time of day.
            val matchDate = DateUtil.convertTime(matchInfo.startTime, "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd")
            it.vsMatchDateView.text = matchDate
        }
    }

    /**
     * Each side is decided on its own. For example, a map holding only the left badge's URL puts
     * that bitmap on the left icon and fetches the right badge from its URL. A null or empty map
     * makes both sides fetch.
     */
    private fun handleImg(matchInfo: MatchInfo?, imagesMap: Map<String, Bitmap>? = null) {
        if (matchInfo == null || binding == null) {
            return
        }

        binding?.let {
            if (imagesMap.isNullOrEmpty()) {
                ImageFetcher.loadImage(it.leftTeamIconView, matchInfo.leftBadge)
                ImageFetcher.loadImage(it.rightTeamIconView, matchInfo.rightBadge)
            } else {
                // Bitmaps are looked up by the badge URL string, so the map's keys must be exactly
                // the URLs carried in MatchInfo.
                val bitmapLeft = imagesMap[matchInfo.leftBadge]
                val bitmapRight = imagesMap[matchInfo.rightBadge]
                if (bitmapLeft != null) {
                    ImageFetcher.loadBitmap(it.leftTeamIconView, bitmapLeft)
                } else {
                    ImageFetcher.loadImage(it.leftTeamIconView, matchInfo.leftBadge)
                }

                if (bitmapRight != null) {
                    ImageFetcher.loadBitmap(it.rightTeamIconView, bitmapRight)
                } else {
                    ImageFetcher.loadImage(it.rightTeamIconView, matchInfo.rightBadge)
                }
            }
        }
    }
}
