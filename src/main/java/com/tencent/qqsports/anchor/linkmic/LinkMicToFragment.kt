/*
 * Shows an anchor's outgoing link-mic request: the anchor's own avatar, the target anchor while
 * linking, a top tip line and one bottom button. Every repaint goes through onRefreshUI(status),
 * which stores the status and redraws the top, middle and bottom parts, and outside code pushes
 * new states through the public overloads. While LINKING, a one-minute CountDownTimer updates the
 * top text every second and, when it ends, switches to TIMEOUT and reports CANCEL_BY_TIMEOUT.
 * Button choices leave only through actionListener with the target anchor, so the fragment never
 * changes link state on its own after a click.
 */
package com.tencent.qqsports.anchor.linkmic

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.qqsports.anchor.R
import com.tencent.qqsports.anchor.login.LoginManager
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.lvlib.utils.LiveUriUtils
import com.tencent.qqsports.servicepojo.bbs.LiveItemInfo

class LinkMicToFragment : LinkMicBaseFragment() {
    private var topTipsTv: TextView? = null
    private var middleSelfAnchorView: LinkMicAnchorView? = null
    private var middleLinkingIv: ImageView? = null
    private var middleLinkAnchorView: LinkMicAnchorView? = null
    private var bottomBtnTv: TextView? = null

    /**
     * Starts as LINKING, so the first refresh from onViewCreated starts the countdown at once.
     */
    private var currentLinkMicStatus: LinkMicStatusEnum = LinkMicStatusEnum.LINKING
    private var toLinkAnchorInfo: LiveItemInfo? = null
    private var countDownTimer: CountDownTimer? = null

    /**
     * Gets the chosen action and the target anchor; onAction ignores the Boolean it returns.
     */
    var actionListener: ((LinkMicToActionEnum, LiveItemInfo?) -> Boolean)? = null

    override fun getLayoutRes(): Int {
        return R.layout.fragment_link_mic_to_layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initView(view)
        // Must follow initView, because the refresh steps write into the views found there and
        // their null-safe calls would otherwise do nothing.
        onRefreshUI(currentLinkMicStatus)
    }

    override fun onDestroy() {
        Loger.d(TAG, "-->onDestroy()-")
        // Stops the timer so onFinish cannot report a timeout after the fragment is destroyed.
        cancelCountDownTimer()
        super.onDestroy()
    }

    override fun shouldQuitOnDragContentClick(): Boolean {
        // Returns true for every status except LINKING, so a pending request is not dismissed by
        // this click.
        return LinkMicStatusEnum.LINKING != currentLinkMicStatus
    }

    private fun initData() {
        // A missing argument or one of another type gives null, and the middle view is then filled
        // with nulls.
        toLinkAnchorInfo = arguments?.getSerializable(KEY_TO_LINK_USER_INFO) as? LiveItemInfo
    }

    private fun initView(rootView: View) {
        topTipsTv = rootView.findViewById(R.id.topTipsTv)
        middleSelfAnchorView = rootView.findViewById(R.id.middleSelfAnchorView)
        middleLinkingIv = rootView.findViewById(R.id.middleLinkingIv)
        middleLinkAnchorView = rootView.findViewById(R.id.middleLinkAnchorView)
        bottomBtnTv = rootView.findViewById(R.id.bottomBtnTv)
        bottomBtnTv?.setOnClickListener {
            onBottomBtnTvClick(it)
        }
    }

    // 刷新对方主播信息以及当前状态
    fun onRefreshUI(toLinkAnchorInfo: LiveItemInfo?, linkMicStatus: LinkMicStatusEnum) {
        Loger.d(TAG, "-->onRefreshUI()-toLinkAnchorInfo:$toLinkAnchorInfo")
        // Replaces the stored target even when the new value is null, before repainting.
        this.toLinkAnchorInfo = toLinkAnchorInfo
        onRefreshUI(linkMicStatus)
    }

    fun onRefreshUI(linkMicStatus: LinkMicStatusEnum) {
        Loger.i(TAG, "-->onRefreshUI-new status:$linkMicStatus,current status:$currentLinkMicStatus")
        // Stored before painting so that a later button click acts on the new status.
        currentLinkMicStatus = linkMicStatus
        refreshTopTipsTv(linkMicStatus)
        refreshMiddlePart(linkMicStatus)
        refreshBottomBtnTv(linkMicStatus)
    }

    private fun refreshTopTipsTv(lmse: LinkMicStatusEnum) {
        when (lmse) {
            LinkMicStatusEnum.TIMEOUT -> {
                updateTopTipsTxt(CApplication.getStringFromRes(R.string.peer_no_response), colorRed)
            }
            LinkMicStatusEnum.CANCEL_BY_SELF -> {
                cancelCountDownTimer()
                updateTopTipsTxt(CApplication.getStringFromRes(R.string.you_canceled_link_request), colorRed)
            }
            LinkMicStatusEnum.REJECTED_BY_PEER -> {
                cancelCountDownTimer()
                updateTopTipsTxt(CApplication.getStringFromRes(R.string.peer_rejected_your_link_request), colorRed)
            }
            // Each LINKING refresh restarts the full minute, because startCountDownTimer cancels
            // any running timer first.
            LinkMicStatusEnum.LINKING -> {
                startCountDownTimer()
            }
            else -> {
            }
        }
    }

    private fun refreshMiddlePart(lmse: LinkMicStatusEnum) {
        // The own avatar is shown for every status, filled from the logged-in user.
        val selfSdkUserInfo = LoginManager.getInstance().sdkUserInfo
        middleSelfAnchorView?.run {
            visibility = View.VISIBLE
            fillData(selfSdkUserInfo?.headUrl, LiveUriUtils.getIdentifyRes(selfSdkUserInfo?.headUrl), selfSdkUserInfo?.nick)
        }
        // The linking icon and target avatar appear only while LINKING and are removed from layout
        // with GONE otherwise.
        if (lmse == LinkMicStatusEnum.LINKING) {
            middleLinkingIv?.visibility = View.VISIBLE
            middleLinkAnchorView?.run {
                visibility = View.VISIBLE
                fillData(toLinkAnchorInfo?.user?.avatar, toLinkAnchorInfo?.user?.identityUrl, toLinkAnchorInfo?.user?.name)
            }
        } else {
            middleLinkingIv?.visibility = View.GONE
            middleLinkAnchorView?.visibility = View.GONE
        }
    }

    private fun refreshBottomBtnTv(lmse: LinkMicStatusEnum) {
        // This when has no else branch, so it must cover every status the enum has in order to
        // compile.
        val txt = when (lmse) {
            LinkMicStatusEnum.TIMEOUT, LinkMicStatusEnum.REJECTED_BY_PEER, LinkMicStatusEnum.CANCEL_BY_SELF -> {
                CApplication.getStringFromRes(R.string.retry_link)
            }
            LinkMicStatusEnum.LINKING -> {
                CApplication.getStringFromRes(R.string.cancel_link)
            }
        }
        bottomBtnTv?.text = txt
    }

    private fun onBottomBtnTvClick(view: View) {
        // Retry states send LINK_REQUEST and LINKING sends CANCEL_BY_SELF; the status changes only
        // when the caller calls onRefreshUI again.
        when (currentLinkMicStatus) {
            LinkMicStatusEnum.TIMEOUT, LinkMicStatusEnum.REJECTED_BY_PEER, LinkMicStatusEnum.CANCEL_BY_SELF -> {
                onAction(LinkMicToActionEnum.LINK_REQUEST)
            }
            LinkMicStatusEnum.LINKING -> {
                onAction(LinkMicToActionEnum.CANCEL_BY_SELF)
            }
        }
    }

    private fun onAction(lmtae: LinkMicToActionEnum) {
        actionListener?.invoke(lmtae, toLinkAnchorInfo)
    }

    private fun startCountDownTimer() {
        cancelCountDownTimer()
        // Runs 60000 ms with a 1000 ms tick.
        countDownTimer = object : CountDownTimer(COUNT_DOWN_MS_IN_FUTURE, COUNT_DOWN_MS_INTERVAL) {
            override fun onTick(millisUntilFinished: Long) {
                // Seconds come from integer division, e.g. 59500 ms left shows 59.
                val txt = CApplication.getStringFromRes(R.string.linking_seconds, millisUntilFinished / 1000)
                updateTopTipsTxt(txt, colorBlue)
            }

            override fun onFinish() {
                Loger.d(TAG, "-->startCountDownTimer()-countDownTimer#onFinish()-")
                // The UI shows TIMEOUT before the listener is told, so currentLinkMicStatus is
                // already TIMEOUT during the callback.
                onRefreshUI(LinkMicStatusEnum.TIMEOUT)
                onAction(LinkMicToActionEnum.CANCEL_BY_TIMEOUT)
            }
        }.start()
    }

    private fun cancelCountDownTimer() {
        // Clearing the reference makes a second cancel a no-op.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    private fun updateTopTipsTxt(txt: String, color: Int) {
        topTipsTv?.run {
            text = txt
            setTextColor(color)
        }
    }

    companion object {
        const val TAG = "LinkMicToFragment"
        const val FRAGMENT_TAG = "LinkMicToFragment"
        private const val KEY_TO_LINK_USER_INFO = "KEY_TO_LINK_USER_INFO"
        /**
         * One minute: 1 * 60 * 1000 = 60000 ms.
         */
        private const val COUNT_DOWN_MS_IN_FUTURE = 1 * 60 * 1000L
        private const val COUNT_DOWN_MS_INTERVAL = 1 * 1000L

        /**
         * Puts the target anchor in the arguments, where initData reads it once the view exists.
         */
        fun newInstance(info: LiveItemInfo?): LinkMicToFragment {
            return LinkMicToFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_TO_LINK_USER_INFO, info)
                }
            }
        }
    }
}
