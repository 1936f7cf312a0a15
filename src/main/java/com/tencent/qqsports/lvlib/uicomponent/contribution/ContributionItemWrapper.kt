/*
 * Renders one row of the contribution list: avatar with a rank crown and border color, identity
 * badge, user name, diamond count and admin icon. inflateConvertView inflates the layout, keeps
 * the child views in fields and styles them once, in the anchor or audience look chosen by
 * isUseForAnchor. fillDataToView then fills those kept views for each bound ContributionInfo. It
 * also stores that item in mInfo, so its uid can serve as the exposure id.
 */
package com.tencent.qqsports.lvlib.uicomponent.contribution

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes

import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.util.CommonUtil
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.lvlib.R
import com.tencent.qqsports.lvlib.pojo.ContributionInfo
import com.tencent.qqsports.lvlib.uicomponent.audienceview.AudienceTop3Utils
import com.tencent.qqsports.lvlib.utils.LiveUriUtils
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper

class ContributionItemWrapper(context: Context, private val imageLoader: ImageLoaderInterface?,
                              private val isUseForAnchor: Boolean) : ListViewBaseWrapper(context) {

    private var mManagerIcon: View? = null
    private var mHeaderView: OuterCircleImageView? = null
    private var mHeaderCrownView : ImageView? = null
    private var mHeaderViewV: ImageView? = null
    private var mNameTextView: TextView?= null
    private var mShowTextView: TextView? = null

    /**
     * The last bound item; getExposureId reads its uid.
     */
    private var mInfo: ContributionInfo? = null

    override fun inflateConvertView(inflater: LayoutInflater?, viewType: Int, position: Int, isSelected: Boolean, isLast: Boolean, group: ViewGroup?): View? {
        convertView = inflater?.inflate(R.layout.contribution_list_item, group, false)
        mHeaderCrownView = convertView?.findViewById(R.id.user_head_img_crown)
        mHeaderView = convertView?.findViewById(R.id.user_head_img)
        mHeaderViewV = convertView?.findViewById(R.id.user_head_img_v)
        mNameTextView = convertView?.findViewById(R.id.name)
        mShowTextView = convertView?.findViewById(R.id.show_txt)
        mManagerIcon = convertView?.findViewById(R.id.manager_icon)
        // Styling runs after the lookups so the view fields are set, and it depends only on
        // isUseForAnchor, so it happens once per inflate rather than on every bind.
        applyViewStyle()
        return convertView
    }

    override fun fillDataToView(holder: Any?, data: Any?, viewType: Int, position: Int, isSelected: Boolean, isLast: Boolean) {
        // Data of any other type is ignored, so the row keeps whatever it showed before.
        if (data is ContributionInfo) {
            val info = data
            mInfo = info
            // For example, rankIndex "2" gives the second-place crown and border color, while null
            // or "5" gives drawable id 0 and a transparent border.
            val rankResAndBorderColor = AudienceTop3Utils.getUserRankConfig(info.rankIndex)
            val rankRes = rankResAndBorderColor.first
            val borderColorRes = rankResAndBorderColor.second
            imageLoader?.displayImage(info.avatar,mHeaderView)
            mHeaderView?.setBorderColor(CApplication.getColorFromRes(borderColorRes))
            mHeaderCrownView?.setImageResource(rankRes)
            mNameTextView?.text = info.userName

            // The result is joined into one string only when it has exactly two parts; with null
            // or any other size, mShowTextView keeps the text from an earlier bind.
            CommonUtil.tenTh2wan5(info.diamondCnt, DIAMOND)?.let {
                if (it.size == 2) {
                    mShowTextView?.text = "${it[0]}${it[1]}"
                }
            }
            mHeaderViewV?.setImageResource(LiveUriUtils.getIdentifyResByType(info.identify))
            // Visibility is set both ways on every bind, so a reused row does not keep an admin
            // icon from a previous item.
            mManagerIcon?.visibility = if (info.isAdmin) View.VISIBLE else View.GONE
        }
    }

    private fun applyViewStyle() {
        if (isUseForAnchor) {
            // Anchor rows drop the background; audience rows use the app foreground color.
            convertView?.background = null
        } else {
            convertView?.setBackgroundColor(CApplication.getColorFromRes(R.color.app_fg_color))
        }
        mNameTextView?.setTextColor(CApplication.getColorFromRes(getTextColor()))
        mNameTextView?.maxWidth = SystemUtil.dpToPx(getNameMaxWidthDp())
        mShowTextView?.setTextColor(CApplication.getColorFromRes(getTextColor()))
    }

    @ColorRes
    private fun getTextColor() : Int = if (isUseForAnchor) R.color.white else R.color.black1

    /**
     * Names are capped at 100dp in anchor mode and at 160dp otherwise.
     */
    private fun getNameMaxWidthDp() : Int = if (isUseForAnchor) 100 else 160

    override fun getExposureId(): String? {
        // Returns an empty string before any item is bound or when uid is null.
        return mInfo?.uid ?: ""
    }

    companion object {
        /**
         * Unit text passed to tenTh2wan5 with the diamond count.
         */
        const val DIAMOND = "钻"
    }

}
