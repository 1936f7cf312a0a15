/*
 * Shows an anchor card with an avatar, an optional verification badge, a title, a message and a
 * viewer count, all inflated and looked up once in init. setData fills the avatar, badge, title
 * and viewer count. setCustomData fills the same avatar, badge and title, clears the message and
 * hides the viewer count. Only setCustomData changes the viewer count's visibility, and no method
 * here sets the message to non-null text.
 */
package com.tencent.qqsports.basebusiness.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.tencent.qqsports.basebusiness.R
import com.tencent.qqsports.common.util.CommonUtil
import com.tencent.qqsports.imagefetcher.ImageFetcher
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam

class AnchorLiveNoticeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle)
{
    private lateinit var mIconView : RecyclingImageView
    private lateinit var mVipView : RecyclingImageView
    private lateinit var mNameView: TextView
    private lateinit var mMsgView: TextView
    private lateinit var mViewNum: TextView
    private lateinit var mGotoLiveRoom: TextView
    private lateinit var mCountDownTv: TextView

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.anchor_notice_live_view, this, true)
        mIconView = findViewById(R.id.anchor_icon)
        mNameView = findViewById(R.id.main_entrance_name)
        mViewNum = findViewById(R.id.global_view_num)
        mGotoLiveRoom = findViewById(R.id.goto_live_room)
        mCountDownTv = findViewById(R.id.count_down)
        mVipView = findViewById(R.id.anchor_verify_icon)
        mMsgView = findViewById(R.id.main_entrance_msg)
    }

    fun setData(anchorIcon: String?, verifyIcon: String?, title: String?, viewerNum: String?, jumpData: AppJumpParam?){
        ImageFetcher.loadImage(mIconView, anchorIcon)
        mNameView.text = title
        mViewNum.text = CommonUtil.tenTh2wan(viewerNum) + "人正在观看"

        // The badge shows only for a non-null, non-empty URL. Otherwise it is set to GONE, so it
        // takes no space and a badge from an earlier call does not stay visible when the view is
        // reused.
        if (!verifyIcon.isNullOrEmpty()) {
            ImageFetcher.loadImage(mVipView, verifyIcon)
            mVipView.setVisibility(View.VISIBLE)
        } else {
            mVipView.setVisibility(View.GONE)
        }
    }

    /**
     * The badge logic here matches setData, so both entry points leave the badge in the same state
     * for the same verifyIcon.
     */
    fun setCustomData(anchorIcon: String?, verifyIcon: String?, title: String?) {
        ImageFetcher.loadImage(mIconView, anchorIcon)
        if (!verifyIcon.isNullOrEmpty()) {
            ImageFetcher.loadImage(mVipView, verifyIcon)
            mVipView.setVisibility(View.VISIBLE)
        } else {
            mVipView.setVisibility(View.GONE)
        }
        mNameView.text = title
        // The message is cleared so that text from the layout or an earlier binding does not
        // remain beside the custom title.
        mMsgView.text = null
        mViewNum.visibility = View.GONE
    }
}
