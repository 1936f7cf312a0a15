/*
 * Inflates the distance broadcast layout into the root ViewStub and forwards toast requests to the
 * inflated view. onCreate must run first. Until then the view is null, so showToastView does
 * nothing.
 */
package com.tencent.qqsports.lvlib.uicomponent.distancebroadcast

import android.view.View
import android.view.ViewStub

import com.tencent.ilive.uicomponent.UIBaseComponent
import com.tencent.qqsports.lvlib.R
import com.tencent.qqsports.lvlib.uicomponent.SportsDistanceBroadcastView

class CustomDistanceBroadcastComponentImpl : UIBaseComponent(), CustomDistanceBroadcastComponent {

    private var mBroadcastView: SportsDistanceBroadcastView? = null

    override fun onCreate(rootView: View) {
        super.onCreate(rootView)
        // rootView must be a ViewStub, or this cast throws ClassCastException. A ViewStub can be
        // inflated only once.
        val vsDistanceBroadcast = rootView as ViewStub
        vsDistanceBroadcast.layoutResource = R.layout.custom_distance_broadcast_layout
        mBroadcastView = vsDistanceBroadcast.inflate() as SportsDistanceBroadcastView
    }

    override fun showToastView(vUserId: Long?, distance: Long?) {
        // vUserId is not used. Once the view exists, distance must be non-null, or !! throws.
        mBroadcastView?.triggerShowToastView(distance!!)
    }

    companion object {
        private const val TAG = "CustomLikeToastComponentImpl"
    }
}
