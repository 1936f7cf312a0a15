/*
 * Wraps a GSSameWeightNavView loaded from a layout and relays item clicks to wrapperListener. Each
 * click becomes action 6201, carrying the clicked view, this wrapper's child position and the
 * clicked GsNavFillDataItem. Binding passes GsNavFillData straight to the nav view and ignores any
 * other item type.
 */
package com.tencent.qqsports.player.business.gamesports.wrapper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tencent.qqsports.player.business.gamesports.listener.IGSNavClickListener
import com.tencent.qqsports.player.business.gamesports.pojo.GsNavFillData
import com.tencent.qqsports.player.business.gamesports.pojo.GsNavFillDataItem
import com.tencent.qqsports.player.business.gamesports.view.GSSameWeightNavView
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper
import com.tencent.qqsports.video.R

class GSNavWrapper(val context: Context) : ListViewBaseWrapper(context) {
    /**
     * Cached at inflation, so fillDataToView does not look the view up again.
     */
    private var mNavView: GSSameWeightNavView? = null

    override fun inflateConvertView(inflater: LayoutInflater?, childPos: Int, totalCount: Int, isFirst: Boolean, isLast: Boolean, parent: ViewGroup?): View {
        if(convertView == null) {
            convertView = inflater?.inflate(R.layout.wrapper_gs_nav_layout, parent, false)
            mNavView = convertView.findViewById(R.id.gsNavView)
            mNavView?.setListener(object : IGSNavClickListener {
                override fun onViewClicked(view: View, switchData: GsNavFillDataItem) {
                    // getChildPos() is read when the click happens, not when the listener is
                    // created.
                    wrapperListener?.onWrapperAction(this@GSNavWrapper, view, 6201, this@GSNavWrapper.getChildPos(), switchData)
                }
            })
        }
        return convertView
    }

    override fun fillDataToView(parentData: Any?, itemData: Any?, position: Int, childPos: Int, isFirst: Boolean, isLast: Boolean) {
        if (itemData is GsNavFillData) {
            // Any other item type, including null, leaves the nav view showing its previous data.
            mNavView?.setData(itemData)
        }
    }
}
