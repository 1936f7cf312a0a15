/*
 * Renders a single list row that shows one of three placeholder states (loading, empty or network
 * error), chosen by the string passed as child data. inflateConvertView inflates the layout once,
 * wires the refresh button to report an action to the wrapper listener, and caches the loading
 * container and its Lottie icon. fillDataToView then picks a state. showLoading and hideLoading
 * swap the loading container against the message text and image, playing or pausing the animation.
 * The cached fields are only set in inflateConvertView, so fillDataToView depends on it having run
 * first.
 */
package com.tencent.qqsports.player.business.gamesports.wrapper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.util.LottieHelper
import com.tencent.qqsports.common.util.ViewUtils
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper
import com.tencent.qqsports.video.R

/**
 * Description: 无数据View
 *
 */
class GSNoDataWrapper(val context: Context) : ListViewBaseWrapper(context) {

    /**
     * Looked up once when the view is first inflated and reused by showLoading and hideLoading;
     * both stay null until then.
     */
    private var mLoadingIcon: LottieAnimationView? = null
    private var mLoadingView: ViewGroup? = null

    override fun inflateConvertView(inflater: LayoutInflater?, position: Int, count: Int,
                                    isSelected: Boolean, isEnabled: Boolean, parentView: ViewGroup?): View {
        // Inflation, the click listener and the animation setup run only on the first call; later
        // calls return the same cached view.
        if (convertView == null) {
            convertView = inflater?.inflate(R.layout.wrapper_gs_nodata_layout, parentView, false)
            // A click passes this wrapper, the clicked view, action code 6202, childPos and
            // getChildData() to wrapperListener; with no listener set the click does nothing.
            convertView?.findViewById<TextView>(R.id.gsRefreshButton)?.setOnClickListener {
                // 点击刷新按钮，通知外部重新请求数据
                wrapperListener?.onWrapperAction(this, it, 6202, childPos, getChildData())
            }
            mLoadingView = convertView?.findViewById(R.id.gsLoadingContainer)
            mLoadingIcon = mLoadingView?.findViewById(R.id.loading_icon)
            // The callback sets repeatCount to -1 once the asset is loaded, so the loading
            // animation loops until paused.
            LottieHelper.setAnimation(context, mLoadingIcon, "pic_animation_loading.json", Runnable {
                mLoadingIcon!!.repeatCount = -1
            })
        }
        return convertView
    }

    override fun fillDataToView(parentData: Any?, childData: Any?, parentPos: Int, childPos: Int,
                                isSelected: Boolean, isEnabled: Boolean) {
        // Any non-string data, or a string other than the three keys, leaves the row exactly as
        // the previous bind left it.
        if (childData is String) {
           if (childData == "nodata_loading") {
              showLoading()
           } else if (childData == "nodata_empty") {
               // Only the error state shows the refresh button; the empty state hides it, and
               // showLoading hides it too.
               convertView?.findViewById<TextView>(R.id.gsRefreshButton)?.visibility = View.GONE
               convertView?.findViewById<TextView>(R.id.gsNoDataTV)?.text = CApplication.getStringFromRes(R.string.player_game_sports_no_data)
               convertView?.findViewById<ImageView>(R.id.gsNoDataImg)?.setImageResource(R.drawable.more_ic_empty_content48)
               hideLoading()
           } else if (childData == "nodata_error") {
               convertView?.findViewById<TextView>(R.id.gsRefreshButton)?.visibility = View.VISIBLE
               convertView?.findViewById<TextView>(R.id.gsNoDataTV)?.text = CApplication.getStringFromRes(R.string.player_game_sports_network_error)
               convertView?.findViewById<ImageView>(R.id.gsNoDataImg)?.setImageResource(R.drawable.more_ic_empty_network48)
               hideLoading()
           }
        }
    }

    /**
     * Hides the refresh button along with the message, so each of the other two branches must set
     * the button's visibility itself before calling hideLoading.
     */
    private fun showLoading() {
        ViewUtils.setVisibility(mLoadingView, View.VISIBLE)
        ViewUtils.setVisibility(convertView?.findViewById<TextView>(R.id.gsRefreshButton), View.GONE)
        ViewUtils.setVisibility(convertView?.findViewById<TextView>(R.id.gsNoDataTV), View.GONE)
        ViewUtils.setVisibility(convertView?.findViewById<ImageView>(R.id.gsNoDataImg), View.GONE)
        LottieHelper.playAnim(mLoadingIcon)
    }

    private fun hideLoading() {
        ViewUtils.setVisibility(mLoadingView, View.GONE)
        // Restores text and image but not the refresh button, whose visibility the calling branch
        // has already set.
        ViewUtils.setVisibility(convertView?.findViewById<TextView>(R.id.gsNoDataTV), View.VISIBLE)
        ViewUtils.setVisibility(convertView?.findViewById<ImageView>(R.id.gsNoDataImg), View.VISIBLE)
        LottieHelper.pauseAnim(mLoadingIcon)
    }
}
