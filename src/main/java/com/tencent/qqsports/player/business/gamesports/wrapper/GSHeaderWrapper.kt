/*
 * Renders one header row of a list in one of three layouts, chosen by the type of the bound item:
 * a title alone, a title with a left and right score, or a title with two team name and logo
 * blocks. inflateConvertView inflates the layout once, applies the score typeface to both goal
 * views and caches the title view, which every fill path then writes into. Each fill method sets
 * the visibility of both goal views and both info containers, so a recycled row never keeps the
 * layout of the item type it showed before.
 */
package com.tencent.qqsports.player.business.gamesports.wrapper

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.qqsports.common.manager.TypefaceManager
import com.tencent.qqsports.imagefetcher.ImageFetcher
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView
import com.tencent.qqsports.player.business.gamesports.pojo.GameSportsMatchStatGrp
import com.tencent.qqsports.player.business.gamesports.pojo.GameSportsVsItem
import com.tencent.qqsports.recycler.beandata.TwoArgBeanData
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper
import com.tencent.qqsports.servicepojo.video.MatchDetailBaseGrp
import com.tencent.qqsports.video.R

class GSHeaderWrapper(val context: Context) : ListViewBaseWrapper(context) {
    /**
     * Cached once when the view is inflated, then reused by all three fill methods to set the
     * title.
     */
    private var mGsTitleTV: TextView? = null
    private var mScoreTypeFace: Typeface? = null

    override fun inflateConvertView(inflater: LayoutInflater?, childPos: Int, totalCount: Int, isFirst: Boolean, isLast: Boolean, parent: ViewGroup?): View {
        if(convertView == null) {
            convertView = inflater?.inflate(R.layout.wrapper_gs_header_layout, parent, false)
            // Fetched once per inflated view; the goal views keep this typeface across every later
            // rebind.
            mScoreTypeFace = TypefaceManager.getTypefaceInstance(1)
            convertView?.findViewById<TextView>(R.id.leftGoalTV)?.typeface = mScoreTypeFace
            convertView?.findViewById<TextView>(R.id.rightGoalTV)?.typeface = mScoreTypeFace
            mGsTitleTV = convertView?.findViewById(R.id.gsTitleTV)
        }
        return convertView
    }

    override fun fillDataToView(parentData: Any?, itemData: Any?, position: Int, childPos: Int, isFirst: Boolean, isLast: Boolean) {
        // The first matching branch wins, so an item matching both GameSportsMatchStatGrp and
        // MatchDetailBaseGrp takes the score path. Null or any other type matches no branch and
        // leaves the row exactly as it was last filled.
        when (itemData) {
            is String -> fillString(itemData)
            is GameSportsMatchStatGrp -> fillMatchStat(itemData)
            is MatchDetailBaseGrp -> fillString(itemData.text)
            is TwoArgBeanData -> fillTeamInfo(itemData)
        }
    }
    private fun fillTeamInfo(itemData: TwoArgBeanData) {
        // secObj must be a non-null String or this cast throws. fstObj uses a safe cast, so a
        // non-GameSportsVsItem value only skips the name and logo update.
        val title = itemData.secObj as String
        val teamInfo = itemData.fstObj as? GameSportsVsItem
        convertView?.findViewById<LinearLayout>(R.id.leftInfoContainer)?.visibility = View.VISIBLE
        convertView?.findViewById<LinearLayout>(R.id.rightInfoContainer)?.visibility = View.VISIBLE
        // Team mode hides the scores that fillMatchStat may have made visible on this recycled
        // view.
        convertView?.findViewById<TextView>(R.id.leftGoalTV)?.visibility = View.GONE
        convertView?.findViewById<TextView>(R.id.rightGoalTV)?.visibility = View.GONE
        teamInfo?.let {
            convertView?.findViewById<TextView>(R.id.leftInfoTV)?.text = it.left?.teamName
            ImageFetcher.loadImage(convertView?.findViewById<RecyclingImageView>(R.id.leftInfoIcon), it.left?.teamLogo)
            convertView?.findViewById<TextView>(R.id.rightInfoTV)?.text = it.right?.teamName
            ImageFetcher.loadImage(convertView?.findViewById<RecyclingImageView>(R.id.rightInfoIcon), it.right?.teamLogo)
        }
        mGsTitleTV?.text = title
    }

    /**
     * Title-only mode: all four goal and info views are hidden, leaving just the title.
     */
    private fun fillString(itemData: String?) {
        convertView?.findViewById<TextView>(R.id.leftGoalTV)?.visibility = View.GONE
        convertView?.findViewById<TextView>(R.id.rightGoalTV)?.visibility = View.GONE
        convertView?.findViewById<LinearLayout>(R.id.leftInfoContainer)?.visibility = View.GONE
        convertView?.findViewById<LinearLayout>(R.id.rightInfoContainer)?.visibility = View.GONE
        mGsTitleTV?.text = itemData
    }

    private fun fillMatchStat(itemData: GameSportsMatchStatGrp?) {
        convertView?.findViewById<TextView>(R.id.leftGoalTV)?.visibility = View.VISIBLE
        convertView?.findViewById<TextView>(R.id.rightGoalTV)?.visibility = View.VISIBLE
        // A missing current score becomes an empty string, which clears any score left from a
        // previous item.
        convertView?.findViewById<TextView>(R.id.leftGoalTV)?.text = itemData?.currentData?.leftGoal ?: ""
        convertView?.findViewById<TextView>(R.id.rightGoalTV)?.text = itemData?.currentData?.rightGoal ?: ""
        convertView?.findViewById<LinearLayout>(R.id.leftInfoContainer)?.visibility = View.GONE
        convertView?.findViewById<LinearLayout>(R.id.rightInfoContainer)?.visibility = View.GONE
        mGsTitleTV?.text = itemData?.text
    }
}
