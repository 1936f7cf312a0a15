/*
 * Binds one row of the anchor's link-mic management list. The row layout is inflated and its views
 * cached, then avatar, badge icon, name, a status line and the link-mic button are filled from a
 * TwoArgBeanData. LinkMicUtil splits that bean into the item info and its LinkMicStyle. The style
 * picks the button's text, colors and visibility, and the item's recent-link and follow status
 * pick the status line. Every fill sets both text and visibility, so a row rebound with other data
 * keeps nothing from its previous data.
 */
package com.tencent.qqsports.anchor.linkmic.wrapper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.qqsports.anchor.R
import com.tencent.qqsports.anchor.linkmic.LinkMicStyle
import com.tencent.qqsports.anchor.linkmic.LinkMicUtil
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.common.util.ViewUtils
import com.tencent.qqsports.imagefetcher.core.loadImage
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView
import com.tencent.qqsports.recycler.beandata.TwoArgBeanData
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper
import com.tencent.qqsports.servicepojo.account.AttendStatus
import com.tencent.qqsports.servicepojo.bbs.LiveItemInfo

/**
 * Description: 主播连麦管理列表 item
 *
 */
class LinkMicItemWrapper(context: Context) : ListViewBaseWrapper(context) {
    private var avatarIv: RecyclingImageView? = null
    private var vipIv: RecyclingImageView? = null
    private var nameTv: TextView? = null
    private var subInfoTv: TextView? = null
    private var linkMicTv: TextView? = null
    /**
     * Corner radius of the rounded button background used by the LINKABLE style: 4 dp converted to
     * pixels.
     */
    private val radius = SystemUtil.dpToPx(4)

    override fun inflateConvertView(inflater: LayoutInflater?, position: Int, viewType: Int, hasUpdateDateHeader: Boolean, isLastInHeader: Boolean, parent: ViewGroup?): View {
        convertView = inflater?.inflate(R.layout.wrapper_link_mic_item_layout, parent, false)
        avatarIv = convertView?.findViewById(R.id.avatarIv)
        vipIv = convertView?.findViewById(R.id.vipIv)
        linkMicTv = convertView?.findViewById(R.id.linkMicTv)
        nameTv = convertView?.findViewById(R.id.nameTv)
        subInfoTv = convertView?.findViewById(R.id.subInfoTv)
        return convertView !!
    }

    override fun fillDataToView(groupData: Any?, itemData: Any?, position: Int, viewType: Int, hasUpdateDateHeader: Boolean, isLastInHeader: Boolean) {
        val data = LinkMicUtil.parseLinkMicData(itemData as? TwoArgBeanData)
        val item = data.first
        avatarIv?.loadImage(item?.user?.avatar)
        vipIv?.loadImage(item?.user?.identityUrl)
        nameTv?.text = item?.user?.name
        val linkMicStyle = data.second
        fillSubInfoTv(item)
        fillLinkMicBtn(linkMicStyle)
    }

    private fun fillLinkMicBtn(linkMicStyle: LinkMicStyle?) {
        linkMicTv?.text = LinkMicUtil.getLinkMicTxt(linkMicStyle)
        // LINKABLE shows white text on a blue rounded background, and LINKING shows black text
        // with no background. Any other style, null included, hides the button.
        when (linkMicStyle) {
            LinkMicStyle.LINKABLE -> {
                linkMicTv?.visibility = View.VISIBLE
                linkMicTv?.setTextColor(CApplication.getColorFromRes(R.color.white))
                ViewUtils.setBackGroundBgShapeDrawable(linkMicTv, CApplication.getColorFromRes(R.color.blue2), radius)
            }
            LinkMicStyle.LINKING -> {
                linkMicTv?.visibility = View.VISIBLE
                linkMicTv?.setTextColor(CApplication.getColorFromRes(R.color.black1))
                // Resource 0 clears the background, so a row that was LINKABLE before does not
                // keep its blue shape.
                linkMicTv?.setBackgroundResource(0)
            }
            else -> linkMicTv?.visibility = View.GONE
        }
    }

    private fun fillSubInfoTv(item: LiveItemInfo?) {
        var subInfoTxt: String? = null
        // Branches are checked in order, so recent linking outranks follow status. For example, a
        // recently linked user who is also a mutual follow shows only the recently-linked text.
        // When no branch matches, the text stays null and the line is hidden.
        when {
            item?.isRecentLinked() == true -> {
                subInfoTxt = CApplication.getStringFromRes(R.string.recently_linked)
            }
            AttendStatus.isAttendOnly(item?.user?.followed) -> {
                subInfoTxt = CApplication.getStringFromRes(R.string.attend_followed)
            }
            AttendStatus.isAttendMutual(item?.user?.followed) -> {
                subInfoTxt = CApplication.getStringFromRes(R.string.attend_mutual_status)
            }
        }
        subInfoTv?.text = subInfoTxt
        subInfoTv?.visibility = if (subInfoTxt.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
