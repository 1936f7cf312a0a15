/*
 * Helpers for feed pages that show a full-width background image at the top. They size the image
 * from the feed item's ratio, load its picture, and push the content view down by an extra margin.
 * That margin comes from an IFeedContentViewTopMarginListener found through the fragment. The
 * sizing method returns the image height, so callers can lay out content below the image.
 */
package com.tencent.qqsports.common.manager

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.tencent.qqsports.common.util.FragmentHelper
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.common.util.ViewUtils
import com.tencent.qqsports.imagefetcher.ImageFetcher
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView
import com.tencent.qqsports.schedule.pojo.ScheduleCustomData
import com.tencent.qqsports.servicepojo.match.MatchInfo

/**
 *  一些Feed列表顶部有活动背景图相关工具方法类
 */
class FeedTopBgUtils {

     /**
      * Supplies the extra top margin in px for content below the top image;
      * getContentExtraTopMargin looks it up from the fragment.
      */
     interface IFeedContentViewTopMarginListener {
         /**
          * 获取Feed列表页顶部图片以外的内容额外需要增加的外边距大小
          * @return 要增加大小(px)
          */
         fun getFeedContentViewExtraTopMargin(): Int
     }

    companion object {
        private const val TAG = "FeedImmersiveUtils"
        /**
         * 给予依附的fragment特别需要，顶部额外增加空间放置内容
         * @param fragment 依附fragment
         * @return 需要增加的空间大小
         */
        @JvmStatic
        fun getContentExtraTopMargin(fragment: Fragment?) : Int {
            val listener = FragmentHelper.findInterfaceByClass(fragment, IFeedContentViewTopMarginListener::class.java)
            // Falls back to 0 when no listener is found, which leaves the margin unchanged.
            val ret = listener?.getFeedContentViewExtraTopMargin() ?: 0
            return ret
        }

        /**
         * 将fragment中内容view顶部增加额外的空间, 一次性
         * @param fragment 依附fragment
         * @param viewTopLevel 内容最顶部view
         * @return 被修改的topLevel view的topMargin值(px)
         */
        @JvmStatic
        fun adjustFeedContentViewTopMargin(fragment: Fragment?, viewTopLevel: View?): Int {
            var ret = 0
            val extraMargin = getContentExtraTopMargin(fragment)
            val margin = viewTopLevel?.layoutParams as? ViewGroup.MarginLayoutParams
            if (margin != null) {
                // The extra margin is added to the current one instead of replacing it, so each
                // call shifts the view further; for example, a topMargin of 20 with an extra 30
                // becomes 50.
                margin.topMargin += extraMargin
                // Setting layoutParams again makes the view lay itself out with the changed
                // margin.
                viewTopLevel.layoutParams = margin
                // Stays 0 when the view is null or its params do not carry margins.
                ret = margin.topMargin
            }
            return ret
        }

        /**
         * 给顶部背景大图设定宽高
         * @param imgView 图片控件
         * @param matchInfo 专题信息，可以为空，matchInfo带有比例缩放值，主要给专题使用
         * @param feedData 专题数据，带水平顶图区域像素的宽和高,可以null
         * @return 初步的高度(px)
         */
        @JvmStatic
        fun setTopBgImgViewSize(imgView: RecyclingImageView?, feedData: ScheduleCustomData.ScheduleCustomItem?, matchInfo: MatchInfo?): Int {
            val screenWidthPx = SystemUtil.getScreenWidthIntPx().toFloat()
            // Without feed data the ratio is 1, which gives a square image.
            val bgPicRatio = feedData?.getBgPicRatio(matchInfo) ?: 1.0f
            // The ratio is width over height, so a 1080px screen with a ratio of 2.0 gives an
            // image 540px high.
            val height = (screenWidthPx / bgPicRatio).toInt()
            ViewUtils.setViewWH(imgView, screenWidthPx.toInt(), height)
            return height
        }

        /**
         * 更新背景大图
         * @param imgView imgView 图片控件
         * @param feedData 专题数据
         * @param matchInfo 专题比赛信息
         */
        @JvmStatic
        fun loadTopBgImg(imgView: RecyclingImageView?, feedData: ScheduleCustomData.ScheduleCustomItem?, matchInfo: MatchInfo?) {
            val img = feedData?.getBgPicItem(matchInfo)
            ImageFetcher.loadImage(imgView, img?.url)
        }
    }
}
