/*
 * Shows one anchor's avatar, an identity badge and a name, centered inside this layout. The
 * constructor inflates the layout and looks up the three child views once. Either fillData
 * overload then fills them; they differ only in whether the badge comes from a URL or from a
 * drawable resource id.
 */
package com.tencent.qqsports.anchor.linkmic

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.qqsports.anchor.R
import com.tencent.qqsports.imagefetcher.ImageFetcher
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView

class LinkMicAnchorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {
    private var avatarIv: RecyclingImageView? = null
    private var vipIv: RecyclingImageView? = null
    private var nameTv: TextView? = null

    init {
        gravity = Gravity.CENTER
        // Inflating with this as the root attaches the layout's children here, so the findViewById
        // calls in initView must run after this line or they return null.
        LayoutInflater.from(context).inflate(R.layout.view_link_mic_anchor_info_layout, this)
        initView()
    }

    private fun initView() {
        avatarIv = findViewById(R.id.avatarIv)
        vipIv = findViewById(R.id.vipIv)
        nameTv = findViewById(R.id.nameTv)
    }

    fun fillData(userAvatarUrl: String?, identifyUrl: String?, name: String?) {
        ImageFetcher.loadImage(avatarIv, userAvatarUrl)
        ImageFetcher.loadImage(vipIv, identifyUrl)
        nameTv?.text = name
    }

    fun fillData(userAvatarUrl: String?, identifyResRes: Int, name: String?) {
        ImageFetcher.loadImage(avatarIv, userAvatarUrl)
        vipIv?.setImageResource(identifyResRes)
        nameTv?.text = name
    }

}
