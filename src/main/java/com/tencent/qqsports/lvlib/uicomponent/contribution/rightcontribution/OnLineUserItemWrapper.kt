/*
 * Binds one online-user row in the list. inflateConvertView inflates the row layout and keeps the
 * avatar, nickname and identity-badge views in fields. fillDataToView then fills those cached
 * views from a UserUI, so it relies on inflateConvertView having run for the same wrapper. If that
 * has not happened, the null-safe calls skip the views instead of failing.
 */
package com.tencent.qqsports.lvlib.uicomponent.contribution.rightcontribution

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface
import com.tencent.ilive.circleimageview.CircleImageView
import com.tencent.ilive.uicomponent.roomswitchui_interface.UserUI
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.lvlib.R
import com.tencent.qqsports.lvlib.utils.LiveUriUtils
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper

class OnLineUserItemWrapper(context: Context, private val imgLoader: ImageLoaderInterface?) : ListViewBaseWrapper(context) {

    private var header: CircleImageView? = null
    private var audienceNick: TextView? = null
    private var identityIv: ImageView? = null

    override fun inflateConvertView(inflater: LayoutInflater?, pos: Int, viewType: Int, isFirst: Boolean, isLast: Boolean, viewGroup: ViewGroup?): View {
        convertView = inflater?.inflate(R.layout.online_user_item_layout, viewGroup, false)
        convertView?.run {
            header = findViewById(R.id.user_head_img)
            // Gives the round avatar a 1 dp border.
            header?.setBorderWidth(SystemUtil.dpToPx(1))
            identityIv = findViewById(R.id.identifyIv)
            audienceNick = findViewById(R.id.audience_nick)
        }
        return convertView
    }

    override fun fillDataToView(context: Any?, data: Any?, pos: Int, viewType: Int, isFirst: Boolean, isLast: Boolean) {
        (data as? UserUI)?.run {
            imgLoader?.displayImage(logoFullUrl, header)
            audienceNick?.text = nickName
            // The identity badge is picked from the same logo URL that supplies the avatar image.
            identityIv?.setImageResource(LiveUriUtils.getIdentifyRes(logoFullUrl))
        }
    }

}
