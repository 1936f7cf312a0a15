/*
 * Shows an incoming or settled link-mic request to the anchor and turns button taps into actions
 * for the host. newInstance puts the broadcast message into the arguments, onViewCreated reads it,
 * and onRefreshUI can replace it later. Each refresh stores the status and redraws three parts
 * from it: the tip line, the anchor card and the bottom buttons. A tap becomes a
 * LinkMicByActionEnum, which is passed with the current message to actionListener.
 */
package com.tencent.qqsports.anchor.linkmic

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.tencent.qqsports.anchor.R
import com.tencent.qqsports.anchor.login.LoginManager
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.lvlib.service.sportsbroadcast.SportsBroadcastMsg
import com.tencent.qqsports.lvlib.utils.LiveUriUtils

class LinkMicByFragment : LinkMicBaseFragment() {
    private var linkMicMsg: SportsBroadcastMsg? = null

    private var topTipsTv: TextView? = null
    private var anchorView: LinkMicAnchorView? = null

    private var acceptRejectBtnContainer: View? = null
    private var rejectBtnTv: TextView? = null
    private var acceptBtnTv: TextView? = null
    private var linkBtnTv: TextView? = null

    /**
     * The host sets this listener; while it is null, button taps do nothing.
     */
    var actionListener: ((action: LinkMicByActionEnum, broadcastMsg: SportsBroadcastMsg?) -> Boolean)? = null
    /**
     * Starts as LINKING, so the first render after view creation shows the request with the accept
     * and reject buttons.
     */
    private var currentStatus = LinkMicByStatusEnum.LINKING


    companion object {
        const val TAG = "LinkMicByFragment"
        const val FRAGMENT_TAG = TAG
        private const val KEY_LINK_MIC_INFO = "KEY_LINK_MIC_INFO"

        fun newInstance(linkMicMsg: SportsBroadcastMsg?): LinkMicByFragment {
            return LinkMicByFragment().apply {
                val args = Bundle()
                args.putSerializable(KEY_LINK_MIC_INFO, linkMicMsg)
                arguments = args
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters here. The message must be read and the views found before rendering,
        // because the refresh steps read linkMicMsg and skip any view that is still null.
        initData()
        initView(view)
        onRefreshUI(currentStatus)
    }

    private fun initData() {
        linkMicMsg = arguments?.getSerializable(KEY_LINK_MIC_INFO) as? SportsBroadcastMsg
    }

    private fun initView(view: View) {
        topTipsTv = view.findViewById(R.id.topTipsTv)
        anchorView = view.findViewById(R.id.anchorView)
        acceptRejectBtnContainer = view.findViewById(R.id.acceptRejectBtnContainer)
        rejectBtnTv = view.findViewById(R.id.rejectBtnTv)
        acceptBtnTv = view.findViewById(R.id.acceptBtnTv)
        linkBtnTv = view.findViewById(R.id.linkBtnTv)

        rejectBtnTv?.setOnClickListener { onBottomBtnTvClick(it) }
        acceptBtnTv?.setOnClickListener {onBottomBtnTvClick(it) }
        linkBtnTv?.setOnClickListener { onBottomBtnTvClick(it) }
    }

    fun onRefreshUI(broadcastMsg: SportsBroadcastMsg?, status: LinkMicByStatusEnum) {
        Loger.d(TAG, "-->onRefreshUI()-linkMicMsg:$broadcastMsg")
        linkMicMsg = broadcastMsg
        onRefreshUI(status)
    }

    /**
     * If this runs before the view exists, it only records the status, because every view field is
     * still null. onViewCreated then renders the recorded status.
     */
    fun onRefreshUI(status: LinkMicByStatusEnum) {
        Loger.i(TAG, "-->onRefreshUI-new status:$status,current status:$currentStatus")
        currentStatus = status
        refreshTopTipsTv(status)
        refreshMiddlePart(status)
        refreshBottomBtnTv(status)
    }

    private fun refreshTopTipsTv(status: LinkMicByStatusEnum) {
        // Any status other than these three leaves the previous tip text and color in place.
        when (status) {
            LinkMicByStatusEnum.LINKING -> updateTopTipsTxt(CApplication.getStringFromRes(R.string.someone_link_mic_with_you, linkMicMsg?.srcName), colorBlue)
            LinkMicByStatusEnum.REJECTED_BY_ME -> updateTopTipsTxt(CApplication.getStringFromRes(R.string.you_rejected_link_mic_request), colorRed)
            LinkMicByStatusEnum.CANCELED_BY_PEER -> updateTopTipsTxt(CApplication.getStringFromRes(R.string.peer_rejected_link_mic_request), colorRed)
            else -> {
            }
        }
    }

    private fun refreshMiddlePart(status: LinkMicByStatusEnum) {
        // While a request is pending, the card shows the requesting anchor from the message. In
        // every other status it shows the logged-in user's own profile instead.
        if (LinkMicByStatusEnum.LINKING == status) {
            anchorView?.fillData(linkMicMsg?.srcAvatar, LiveUriUtils.getIdentifyResByType(linkMicMsg?.srcIdentityType), linkMicMsg?.srcName)
        } else {
            val myUserInfo = LoginManager.getInstance().getSdkUserInfo()
            anchorView?.fillData(myUserInfo?.headUrl, LiveUriUtils.getIdentifyRes(myUserInfo?.headUrl), myUserInfo?.nick)
        }
    }

    private fun refreshBottomBtnTv(status: LinkMicByStatusEnum) {
        // A pending request offers accept and reject. Once the request is settled, for example
        // with REJECTED_BY_ME, only the single link button is shown.
        if (status == LinkMicByStatusEnum.LINKING) {
            acceptRejectBtnContainer?.visibility = View.VISIBLE
            linkBtnTv?.visibility = View.GONE
        } else {
            acceptRejectBtnContainer?.visibility = View.GONE
            linkBtnTv?.visibility = View.VISIBLE
        }
    }

    private fun onBottomBtnTvClick(view: View) {
        // Views are matched by identity. A view that is none of the three gives null, and then the
        // listener is not called.
        val action = when {
            view === rejectBtnTv -> {
                LinkMicByActionEnum.REJECT_BY_ME
            }
            view === acceptBtnTv -> {
                LinkMicByActionEnum.ACCEPT_BY_ME
            }
            view === linkBtnTv -> {
                LinkMicByActionEnum.LINK_REQUEST
            }
            else -> null
        }
        if (null != action) {
            actionListener?.invoke(action, linkMicMsg)
        }
    }

    private fun updateTopTipsTxt(tips: String, color: Int) {
        topTipsTv?.text = tips
        topTipsTv?.setTextColor(color)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_link_mic_by_layout
    }

    override fun shouldQuitOnDragContentClick(): Boolean {
        // Gives true for every settled status, for example CANCELED_BY_PEER, and false only while
        // LINKING.
        return LinkMicByStatusEnum.LINKING != currentStatus
    }


}
