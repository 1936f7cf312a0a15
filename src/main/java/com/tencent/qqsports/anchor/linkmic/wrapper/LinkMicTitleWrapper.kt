/*
 * Binds a section title row in the anchor's link-mic management list: the layout is inflated and
 * its title view cached once, then each fill shows the item data as the title text.
 */
package com.tencent.qqsports.anchor.linkmic.wrapper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.qqsports.anchor.R
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper

/**
 * Description: 主播连麦管理列表 标题
 *
 */
class LinkMicTitleWrapper(context: Context) : ListViewBaseWrapper(context) {
    private var titleTv: TextView? = null
    override fun inflateConvertView(inflater: LayoutInflater?, position: Int, viewType: Int, hasUpdateDateHeader: Boolean, isLastInHeader: Boolean, parent: ViewGroup?): View {
        convertView = inflater?.inflate(R.layout.wrapper_link_mic_title_layout, parent, false)
        titleTv = convertView?.findViewById(com.tencent.ilive.R.id.titleTv)
        return convertView!!
    }

    override fun fillDataToView(groupData: Any?, itemData: Any?, position: Int, viewType: Int, hasUpdateDateHeader: Boolean, isLastInHeader: Boolean) {
        // Item data that is not a String sets the text to null, clearing the title.
        titleTv?.text = itemData as? String
    }
}
