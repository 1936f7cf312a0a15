/*
 * Shows an anchor's avatar, identity badge, nickname and an optional follow area, all inflated
 * from a layout resource into this RelativeLayout. The init block inflates the layout and then
 * looks up the child views, so fillData can only update views found there. A view whose id is
 * missing stays null, and updates to it are skipped.
 */
package com.tencent.qqsports.lvlib.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.tencent.qqsports.imagefetcher.ImageFetcher
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView
import com.tencent.qqsports.lvlib.R

class LinkMicAnchorInfoView @JvmOverloads constructor(context: Context,
                                                      attrs: AttributeSet? = null,
                                                      defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    private var ivAnchorHead: RecyclingImageView? = null
    private var identifyIv: ImageView? = null
    private var tvNickName: TextView? = null
    private var followLayout: FrameLayout? = null
    var followBtnClickListener: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_link_mic_anchor_view_layout, this)
        initView()
    }

    private fun initView() {
        ivAnchorHead = findViewById(R.id.iv_head)
        identifyIv = findViewById(R.id.identifyIv)
        tvNickName = findViewById(R.id.tv_nick_name)
        followLayout = findViewById(R.id.layout_anchor_follow)
        // The lambda reads followBtnClickListener at click time, so the listener may be set or
        // replaced after construction; while it is null a click does nothing.
        followLayout?.setOnClickListener { followBtnClickListener?.invoke() }
    }

    /**
     * The avatar is loaded through ImageFetcher, and identifyIcon must be a drawable resource id
     * because it goes straight to setImageResource.
     */
    fun fillData(avatarUrl: String?, identifyIcon: Int, anchorName: String?, isFollow: Boolean) {
        ImageFetcher.loadImage(ivAnchorHead, avatarUrl)
        identifyIv?.setImageResource(identifyIcon)
        tvNickName?.text = anchorName
        setFollowBtnVisibility(isFollow)
    }

    private fun setFollowBtnVisibility(isFollow: Boolean) {
        // GONE rather than INVISIBLE, so a hidden follow area takes no space in the layout.
        followLayout?.visibility = if (isFollow) View.VISIBLE else View.GONE
    }
}
