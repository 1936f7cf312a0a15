/*
 * A list row wrapper for the comment action menu that turns an integer action code, passed as
 * data, into a title, text colour, icon and exposure id. The list framework calls
 * inflateConvertView to build and cache the row views, then fillDataToView to bind. Binding before
 * inflation leaves the nullable views untouched. getExposureId returns the id set by the latest
 * bind.
 */
package com.tencent.qqsports.basebusiness.commentaction

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.tencent.qqsports.basebusiness.R
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper

class CommentDealActionItemWrapper(context: Context) : ListViewBaseWrapper(context) {
    private var mActionTV: TextView? = null
    private var mActionIV: ImageView? = null
    /**
     * Codes outside the handled set don't assign this, so it keeps the value from the previous
     * bind of this wrapper.
     */
    private var mExposureId: String? = null

    override fun fillDataToView(item: Any?, data: Any?, position: Int, viewType: Int, isSelected: Boolean, isEnabled: Boolean) {
        // Only the colour has a default. For an unhandled code such as 3, the title and icon stay
        // null, so the row resets its colour to black1 but keeps the previous text and icon.
        var actionColorRes: Int? = R.color.black1
        var actionTitle: String? = null
        var actionRes: Int? = null
        // data must be a non-null Int; null or any other type makes the cast throw.
        when (data as Int) {
            1 -> {
                actionTitle = "举报"
                actionColorRes = R.color.red1
                actionRes = R.drawable.icon_more_report
                mExposureId = "cell_tipoff_comment"
            }
            2 -> {
                actionTitle = "复制"
                actionColorRes = R.color.black1
                actionRes = R.drawable.icon_more_copy
                mExposureId = "cell_reply_copy"
            }
            8 -> {
                actionTitle = "删除"
                actionColorRes = R.color.black1
                actionRes = R.drawable.icon_more_dele
                mExposureId = "cell_reply_delete"
            }
            15 ->{
                actionTitle = "设置神评"
                actionColorRes = R.color.black1
                actionRes = R.drawable.icon_more_set
                mExposureId = "cell_reply_best"
            }
            16 ->{
                actionTitle = "取消神评"
                actionColorRes = R.color.black1
                actionRes = R.drawable.icon_more_set_light
                mExposureId = "cell_reply_cancelBest"
            }
            // Code 19 reuses the report icon and red colour of code 1 but reports its own exposure
            // id.
            19 ->{
                actionTitle = "处理"
                actionColorRes = R.color.red1
                actionRes = R.drawable.icon_more_report
                mExposureId = "cell_reply_handle"
            }
        }
        fillDataToActionViews(actionTitle,actionColorRes,actionRes)
    }

    /**
     * Each value is applied only when non-null, so null means "keep what the recycled row already
     * shows".
     */
    private fun fillDataToActionViews(actionTitle: String?, actionColorRes: Int?, actionRes: Int?) {
        if (actionTitle != null) {
            mActionTV?.text = actionTitle
        }
        if (actionColorRes != null) {
            mActionTV?.setTextColor(CApplication.getColorFromRes(actionColorRes))
        }
        if (actionRes != null) {
            mActionIV?.setImageResource(actionRes)
        }
    }

    /**
     * The layout is inflated and the child views looked up only on the first call. Later calls
     * return the cached convertView.
     */
    override fun inflateConvertView(inflater: LayoutInflater?, position: Int, viewType: Int, isSelected: Boolean, isEnabled: Boolean, parent: ViewGroup?): View {
        if (convertView == null) {
            convertView = inflater?.inflate(R.layout.comment_deal_action_item_wrapper, parent, false)
            mActionTV = convertView?.findViewById(R.id.action_tv)
            mActionIV = convertView?.findViewById(R.id.action_image)
        }
        return convertView
    }

    override fun getExposureId(): String? {
        return mExposureId
    }

}
