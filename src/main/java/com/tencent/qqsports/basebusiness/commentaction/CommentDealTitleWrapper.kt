package com.tencent.qqsports.basebusiness.commentaction

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.qqsports.basebusiness.R
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper

/**
 * A list row wrapper that shows a single title. It inflates its layout once and binds a String
 * passed as data to that title view.
 */
class CommentDealTitleWrapper(context: Context) : ListViewBaseWrapper(context) {
    private var mTitleTV: TextView?=null

    override fun fillDataToView(item: Any?, data: Any?, position: Int, viewType: Int, isSelected: Boolean, isEnabled: Boolean) {
        // data must be a String; null or another type makes the cast throw.
        mTitleTV?.text = data as String
    }

    /**
     * Inflation and the view lookup happen only while convertView is null, so rebinding reuses the
     * cached title view.
     */
    override fun inflateConvertView(inflater: LayoutInflater?, position: Int, viewType: Int, isSelected: Boolean, isEnabled: Boolean, parent: ViewGroup?): View {
        if (convertView == null) {
            convertView = inflater?.inflate(R.layout.comment_deal_title_wrapper,parent,false)
            mTitleTV = convertView?.findViewById(R.id.report_title)
        }
        return convertView
    }

}
