/*
 * Shows a bottom-sheet card for a user tapped in a live room, but only after two independent
 * asynchronous results have both arrived: the card data loaded by MiniCardDataModel and the
 * logged-in viewer's admin status from the room admin service. openMiniCard clears both, starts
 * both requests, and each completion callback calls try2ShowMiniCard, which opens the card once
 * neither value is null. Button clicks come back from the dialog through onMiniCardBtnClick, which
 * dispatches to the follow, ban, kick-out, admin and navigation handlers. Those handlers call the
 * supervision services and, on success, update both the MiniCardInfo and the dialog's buttons.
 * init must supply the adapter and onCreate must create the data model before openMiniCard is
 * called.
 */
package com.tencent.qqsports.lvlib.uicomponent.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.tencent.falco.base.libapi.login.LoginInfo
import com.tencent.ilive.dialog.CustomizedDialog
import com.tencent.ilive.dialog.DialogUtil
import com.tencent.ilive.uicomponent.UIBaseComponent
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardAdapter
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardClickFrom
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardComponent
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardOpenReq
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardCallback
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardFollowCallback
import com.tencent.ilivesdk.roomservice_interface.model.LiveAnchorInfo
import com.tencent.ilivesdk.roomservice_interface.model.LiveRoomInfo
import com.tencent.ilivesdk.supervisionservice_interface.BanChatInterface
import com.tencent.ilivesdk.supervisionservice_interface.KickOutRoomInterface
import com.tencent.ilivesdk.supervisionservice_interface.RoomAdminInterface
import com.tencent.qqsports.common.util.CommonUtil
import com.tencent.qqsports.common.util.ViewUtils
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel
import com.tencent.qqsports.httpengine.datamodel.IDataListener
import com.tencent.qqsports.live.common.LiveUtils
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.lvlib.R
import com.tencent.qqsports.lvlib.floatwindow.LiveFloatWindowUtils
import com.tencent.qqsports.lvlib.utils.trackMiniCardBtnEvent
import com.tencent.qqsports.modules.interfaces.bbs.BbsModuleMgr
import com.tencent.qqsports.modules.jumpdata.JumpProxyManager
import com.tencent.qqsports.servicepojo.account.AttendStatus

/**
 * Description: 直播间点击用户头像弹出的卡片
 *
 */
class MiniCardComponentImpl : UIBaseComponent(), MiniCardComponent, RoomAdminInterface.QueryIsAdminCallback,
        IDataListener, IMiniCardBtnClickListener {

    /**
     * Fragment tags for the card itself and for the confirmation dialog; the ban and kick-out
     * confirmations share the warning tag.
     */
    private companion object {
        private const val TAG_MINI_CARD_DIALOG = "TAG_MINI_CARD_DIALOG"
        private const val TAG_WARNING_DIALOG = "TAG_WARNING_DIALOG"
        private const val TAG = "MiniCardComponentImpl"
    }

    /**
     * Created in onCreate; openMiniCard, trackBtnEvent and getBossSceneString throw
     * UninitializedPropertyAccessException if they run before that.
     */
    private lateinit var mDataModel: MiniCardDataModel
    /**
     * The login, anchor and room snapshots are re-read on every openMiniCard, and the action
     * handlers use them for uids and the room id.
     */
    private var loginInfo: LoginInfo? = null
    private var anchorInfo: LiveAnchorInfo? = null
    private var roomInfo: LiveRoomInfo? = null
    /**
     * try2ShowMiniCard treats null as "not known yet" and will not show the card, so the card
     * appears only after onSuccess has set this flag.
     */
    private var isSelfAdmin: Boolean? = null    // 回调不成功，值为null

    /**
     * Receives the result of follow clicks; it may be null, in which case follow results reach
     * only the dialog.
     */
    private var mMiniCardFollowCallback: MiniCardFollowCallback? = null
    /**
     * Taken from the view in onCreate; dialogs can only be shown when this is a FragmentActivity.
     */
    private var mContext: Context? = null

    private var mAdapter: MiniCardAdapter? = null
    /**
     * Reset to null by the dismiss listener set in showMiniCard, so a non-null value means a card
     * is currently shown.
     */
    private var mMiniCardDialog: MiniCardBottomDialog? = null

    override fun onCreate(view: View?) {
        super.onCreate(view)
        mContext = view?.context
        mDataModel = MiniCardDataModel()
    }

    /**
     * Resetting the response data and isSelfAdmin first stops values left over from a previous
     * card from satisfying try2ShowMiniCard early; whichever of the two queries finishes last is
     * the one that opens the card.
     */
    override fun openMiniCard(miniCardOpenReq: MiniCardOpenReq?) {
        dismissMiniCard()
        mDataModel.resetResponseData()
        isSelfAdmin = null
        // These are read fresh each time, so the handlers act on the room the user is currently
        // in.
        roomInfo = mAdapter?.roomService?.liveInfo?.roomInfo
        anchorInfo = mAdapter?.roomService?.liveInfo?.anchorInfo
        loginInfo = mAdapter?.loginService?.loginInfo
        queryAdminState(loginInfo, roomInfo, anchorInfo)
        queryMiniCardInfo(miniCardOpenReq, roomInfo, anchorInfo)
    }

    override fun setFollowCallback(miniCardFollowCallback: MiniCardFollowCallback?) {
        this.mMiniCardFollowCallback = miniCardFollowCallback
    }

    override fun init(miniCardAdapter: MiniCardAdapter?) {
        Loger.i(TAG, "-->init()--adapter:$miniCardAdapter")
        // Every service lookup in this class goes through the adapter; when it is null, the admin
        // query, the supervision actions and the toasts are silently skipped.
        this.mAdapter = miniCardAdapter
    }

    override fun dismissMiniCard() {
        Loger.i(TAG, "-->dismissMiniCard()--")
        // Dismissing with state loss allowed avoids the exception that a normal dismiss throws
        // after the activity has saved its state.
        mMiniCardDialog?.dismissAllowingStateLoss()
    }

    /**
     * Any card already open is closed first, so only one card is on screen at a time.
     */
    private fun showMiniCard(cardInfo: MiniCardInfo?, liveUid: String?, isAdmin: Boolean) {
        Loger.i(TAG, "-->showMiniCard()--mContext:$mContext,cardInfo:$cardInfo,liveUid:$liveUid")
        dismissMiniCard()

        // Card data without a uid is dropped, and nothing is shown.
        if (cardInfo == null || cardInfo.uid.isNullOrEmpty()) {
            return
        }

        // The uids are compared as strings. For example, a login uid of 123L becomes "123" and
        // matches a liveUid of "123", which marks the card as the viewer's own.
        val isSelf = loginInfo?.uid?.toString() == liveUid
        val isAnchor = anchorInfo?.uid?.toString() == liveUid
        (mContext as? FragmentActivity)?.supportFragmentManager ?: return
        mMiniCardDialog = MiniCardBottomDialog.newInstance(roomInfo?.roomId, liveUid, cardInfo, isAdmin, isSelf, isAnchor)
        mMiniCardDialog?.miniCardBtnClickListener = this
        mMiniCardDialog?.imageLoader = imageLoader
        // Clearing the reference on dismiss keeps later button callbacks from updating a dialog
        // that is gone.
        mMiniCardDialog?.setOnDismissLister(DialogInterface.OnDismissListener {
            mMiniCardDialog = null
        })

        mMiniCardDialog?.show((mContext as FragmentActivity).supportFragmentManager, TAG_MINI_CARD_DIALOG)
    }

    /**
     * The response arrives later at onDataComplete or onDataError on this component.
     */
    private fun queryMiniCardInfo(miniCardOpenReq: MiniCardOpenReq?, roomInfo: LiveRoomInfo?, anchorInfo: LiveAnchorInfo?) {
        Loger.i(TAG, """-->queryMiniCardInfo()--
            |clickFrom:{${miniCardOpenReq?.clickFrom}}
            |uidInfo:${miniCardOpenReq?.uidInfo}
        """.trimMargin())
        // Without a business uid, no request is made, so the card data stays null and the card
        // never appears.
        if (miniCardOpenReq?.uidInfo?.businessUid.isNullOrEmpty()) {
            return
        }
        // Cancelling any request still in flight stops an older response from opening a card while
        // a newer request is pending.
        mDataModel.cancelNetReq()
        mDataModel.setmDataListener(this)
        mDataModel.roomId = roomInfo?.roomId?.toString()
        mDataModel.anchorUid = anchorInfo?.uid?.toString()
        mDataModel.liveUid = miniCardOpenReq?.uidInfo?.uid.toString()
        mDataModel.bzUid = miniCardOpenReq?.uidInfo?.businessUid
        mDataModel.clickFrom = miniCardOpenReq?.clickFrom
        mDataModel.refreshData()
    }

    /**
     * The answer comes back through this component's onSuccess or onFail.
     */
    private fun queryAdminState(loginInfo: LoginInfo?, roomInfo: LiveRoomInfo?, anchorInfo: LiveAnchorInfo?) {
        Loger.i(TAG, """-->queryAdminState()--
            |loginInfo:$loginInfo
            |roomInfo:$roomInfo
            |anchorInfo:$anchorInfo
        """.trimMargin())
        // When any of the three inputs is missing, no query is made and isSelfAdmin stays null, so
        // the card is not shown.
        if (loginInfo == null || anchorInfo == null || roomInfo == null) {
            return
        }
        mAdapter?.supervisionService?.roomAdminInterface?.isAdmin(anchorInfo.uid, roomInfo.roomId, loginInfo.uid, this)
    }

    /**
     * For BAN, KICK_OUT and ADMIN, content carries the target user's uid as a decimal string.
     * Tracking runs right after the handler starts its asynchronous call, so it records the follow
     * or ban state from before the action finishes.
     */
    override fun onMiniCardBtnClick(miniCardInfo: MiniCardInfo?, actionUiType: MiniCardBtnType, content: String?) {
        Loger.i(TAG, "-->onMiniCardBtnClick()--actionUiType:$actionUiType")
        when (actionUiType) {
            MiniCardBtnType.FOLLOW -> {
                handleFollow(miniCardInfo)
                trackFollowEvent(true, miniCardInfo)
            }
            MiniCardBtnType.BAN -> {
                handleBanChat(content, miniCardInfo)
                trackBanEvent(true, miniCardInfo)
            }
            MiniCardBtnType.KICK_OUT -> {
                handleKickOut(content, miniCardInfo)
            }
            MiniCardBtnType.ADMIN -> {
                handleSetAdmin(content, miniCardInfo)
            }
            MiniCardBtnType.HOME_PAGE -> {
                handleGoHomePage(miniCardInfo)
                trackBtnEvent(true, "cell_homepage")
            }
            MiniCardBtnType.LIVE_ROOM -> {
                JumpProxyManager.getInstance().jumpToActivity(mContext, miniCardInfo?.livingRoomJumpData)
            }
            else -> {
            }
        }
    }

    /**
     * Exposure events reuse the click tracking with isClick false; the other button types send
     * nothing.
     */
    override fun onMiniCardBtnExp(miniCardInfo: MiniCardInfo?, actionUiType: MiniCardBtnType, content: String?) {
        Loger.i(TAG, "-->onMiniCardBtnExp()--actionUiType:$actionUiType")
        when (actionUiType) {
            MiniCardBtnType.FOLLOW -> {
                trackFollowEvent(false, miniCardInfo)
            }
            MiniCardBtnType.BAN -> {
                trackBanEvent(false, miniCardInfo)
            }
            MiniCardBtnType.HOME_PAGE -> {
                trackBtnEvent(false, "cell_homepage")
            }
            else -> {
            }
        }
    }

    // 关注按钮点击
    private fun handleFollow(miniCardInfo: MiniCardInfo?) {
        // A fast repeated tap is ignored, so a second follow request is not started while the
        // first may still be pending.
        if (ViewUtils.isFastDoubleClick()) {
            return
        }
        val uid = miniCardInfo?.uid ?: return
        LiveUtils.handleFollowClick(mContext, uid, loginInfo?.uid?.toString(),
                miniCardInfo.followed, object : LiveUtils.IAttendUserListener {
            // The card's follow state and button are updated whether or not the call succeeded,
            // using the followed value that was passed back.
            override fun onAttendUserDone(success: Boolean, followed: String?) {
                miniCardInfo.followed = followed
                mMiniCardDialog?.updateAttendBtn(followed)
                if (success) {
                    // The string uid is converted with CommonUtil.optLong before it reaches the
                    // external follow callback.
                    mMiniCardFollowCallback?.onSuccess(CommonUtil.optLong(uid), AttendStatus.isAttend(followed))
                } else {
                    mMiniCardFollowCallback?.onFail()
                }
            }
        })
    }

    // 关注按钮点击打点
    private fun trackFollowEvent(isClick: Boolean, miniCardInfo: MiniCardInfo?) {
        // The checks run in order and the first match wins; a followed value that matches none of
        // them is tracked with an empty event name.
        val followedStr = when {
            AttendStatus.isUnRelated(miniCardInfo?.followed) -> "cell_follow"
            AttendStatus.isFans(miniCardInfo?.followed) -> "cell_befollowed"
            AttendStatus.isAttendOnly(miniCardInfo?.followed) -> "cell_unfollow"
            AttendStatus.isAttendMutual(miniCardInfo?.followed) -> "cell_followEachOther"
            else -> ""
        }
        trackBtnEvent(isClick, followedStr)
    }

    // 禁言按钮打点
    private fun trackBanEvent(isClick: Boolean, miniCardInfo: MiniCardInfo?) {
        // A user who is already banned is tracked as an undo of the mute; anyone else, including
        // null card data, is tracked as a mute.
        val bossName = if (miniCardInfo?.isBlack() == true) "cell_mute_undo" else "cell_mute"
        trackBtnEvent(isClick, bossName)
    }

    // 主页按钮点击
    private fun handleGoHomePage(miniCardInfo: MiniCardInfo?) {
        val uid = miniCardInfo?.uid ?: return
        // The account page is opened inside the lambda passed to
        // LiveFloatWindowUtils.requestPermissionAndJump, not directly.
        LiveFloatWindowUtils.requestPermissionAndJump(activityContext = mContext) { BbsModuleMgr.startAccountActivity(mContext, uid) }
    }

    /**禁言点击*/
    private fun handleBanChat(content: String?, miniCardInfo: MiniCardInfo?) {
        // A missing anchor, room or target uid aborts silently. content?.toLong() returns on null
        // but throws NumberFormatException on text that is not a number.
        val anchorUid = anchorInfo?.uid ?: return
        val roomId = roomInfo?.roomId ?: return
        val userUid = content?.toLong() ?: return

        val banChatInterface = mAdapter?.supervisionService?.banChatInterface
        // Captured before the asynchronous call, so the success handlers set the button to the
        // opposite of this value.
        val isBannedNow = miniCardInfo?.isBlack() == true
        // Lifting a ban happens at once; imposing a ban first asks for confirmation in a dialog.
        if (isBannedNow) {
            banChatInterface?.cancelBanChat(anchorUid, roomId, userUid, object : BanChatInterface.SetBanChatCallback {
                override fun onSuccess(l: Long) {
                    mAdapter?.toastUtil?.showToast("已解除禁言", 2)
                    miniCardInfo?.cancelBlack()
                    mMiniCardDialog?.updateBanBtn(!isBannedNow)
                }

                override fun onFail(b: Boolean, i: Int, s: String?) {
                    mAdapter?.toastUtil?.showToast(s)
                }
            })
        } else {
            // Without a fragment manager, no confirmation can be shown and no ban is sent.
            val fragmentManager = supportFragmentMgr ?: return
            // The cancel button only closes the confirmation dialog.
            val dialogBtnClickListener = CustomizedDialog.OnDialogBtnClickListener { dialog, _ -> dialog?.dismiss() }
            DialogUtil.createDialog(mContext, "", mContext?.getString(R.string.audience_ban_ack_msg, "24小时"), "取消", "确认", dialogBtnClickListener, object : CustomizedDialog.OnDialogBtnClickListener {
                override fun onClick(dialog: Dialog, btn: CustomizedDialog.DialogBtn) {
                    dialog.dismiss()
                    banChatInterface?.banChat(anchorUid, roomId, userUid, 0, object : BanChatInterface.SetBanChatCallback {
                        override fun onSuccess(l: Long) {
                            mAdapter?.toastUtil?.showToast("禁言成功", 2)
                            miniCardInfo?.setBlack()
                            mMiniCardDialog?.updateBanBtn(!isBannedNow)
                        }

                        override fun onFail(b: Boolean, i: Int, s: String?) {
                            mAdapter?.toastUtil?.showToast("禁言失败", 1)
                        }
                    })
                }
            }).show(fragmentManager, TAG_WARNING_DIALOG)
        }
    }

    /**
     * Returns null whenever the context is not a FragmentActivity, and the confirmation flows then
     * return early.
     */
    private val supportFragmentMgr: FragmentManager?
        get() = (mContext as? FragmentActivity)?.supportFragmentManager

    /**
     * 踢出直播间
     */
    private fun handleKickOut(content: String?, miniCardInfo: MiniCardInfo?) {
        val anchorUid = anchorInfo?.uid ?: return
        val roomId = roomInfo?.roomId ?: return
        val userUid = content?.toLong() ?: return
        // 当前已经被踢出了直播间
        val isKickOutNow = miniCardInfo?.isKickOut() ?: return

        // Unlike ban, kick-out returns when the kick-out state is unknown, that is when
        // miniCardInfo or isKickOut() is null, instead of treating it as false.
        val kickOutRoomInterface = mAdapter?.supervisionService?.kickOutRoomInterface
        kickOutRoomInterface ?: return
        if (isKickOutNow) { //执行撤销操作
            handleCancelKickOutAction(anchorUid, roomId, userUid, miniCardInfo, kickOutRoomInterface)
        } else {// 执行踢出直播间操作
            val fragmentManager = supportFragmentMgr ?: return
            val dialogBtnClickListener = CustomizedDialog.OnDialogBtnClickListener { dialog, _ -> dialog?.dismiss() }
            DialogUtil.createDialog(mContext, "", mContext?.getString(R.string.audience_remove_ack_msg, "24小时"), "取消", "确认", dialogBtnClickListener, object : CustomizedDialog.OnDialogBtnClickListener {
                override fun onClick(dialog: Dialog, btn: CustomizedDialog.DialogBtn) {
                    // The kick-out request is sent only when the user confirms.
                    handleKickOutAction(anchorUid, roomId, userUid, miniCardInfo, kickOutRoomInterface)
                }
            }).show(fragmentManager, TAG_WARNING_DIALOG)
        }
    }

    /**
     * On success, the card is marked as kicked out and its button shows the kicked-out state; on
     * failure, only the service's message is toasted.
     */
    private fun handleKickOutAction(anchorUid: Long, roomId: Long, userUid: Long,
                                    miniCardInfo: MiniCardInfo?, kickOutRoomInterface: KickOutRoomInterface) {
        kickOutRoomInterface.kickOutUser(anchorUid, roomId, userUid, 0, object : KickOutRoomInterface.KickOutUserCallback{
            override fun onSuccess(userUid: Long) {
                mAdapter?.toastUtil?.showToast("已移出直播间", 2)
                miniCardInfo?.setKickOut()
                mMiniCardDialog?.updateKickOutBtn(true)
            }

            override fun onFail(b: Boolean, i: Int, s: String?) {
                mAdapter?.toastUtil?.showToast(s, 1)
            }
        })
    }

    /**
     * Undoing a kick-out needs no confirmation; on success, the kicked-out mark and button state
     * are cleared.
     */
    private fun handleCancelKickOutAction(anchorUid: Long, roomId: Long, userUid: Long,
                                          miniCardInfo: MiniCardInfo?, kickOutRoomInterface: KickOutRoomInterface) {
        kickOutRoomInterface.cancelKickOutUser(anchorUid, roomId, userUid, object : KickOutRoomInterface.KickOutUserCallback {
            override fun onSuccess(userUid: Long) {
                mAdapter?.toastUtil?.showToast("已撤回", 2)
                miniCardInfo?.cancelKickOut()
                mMiniCardDialog?.updateKickOutBtn(false)
            }

            override fun onFail(b: Boolean, i: Int, s: String?) {
                mAdapter?.toastUtil?.showToast(s, 1)
            }
        })
    }

    /**
     * 设置管理员
     */
    private fun handleSetAdmin(content: String?, miniCardInfo: MiniCardInfo?) {
        val anchorUid = anchorInfo?.uid?: return
        val roomId = roomInfo?.roomId?: return
        val userUid = content?.toLong()?: return

        val roomAdminInterface = mAdapter?.supervisionService?.roomAdminInterface
        // Missing card data counts as not an admin, so the tap goes to setAdmin.
        val adminNow = miniCardInfo?.isAdmin()?: false

        if (adminNow) {
            roomAdminInterface?.cancelAdmin(anchorUid, roomId, userUid, object : RoomAdminInterface.SetAdminCallback{
                override fun onSuccess(userUid: Long, operatorUid: Long) {
                    mAdapter?.toastUtil?.showToast("取消管理员成功", 2)
                    miniCardInfo?.cancelAdmin()
                    mMiniCardDialog?.updateAdminBtn(!adminNow)
                }

                override fun onFail(b: Boolean, i: Int, s: String?) {
                    mAdapter?.toastUtil?.showToast("取消管理员失败! $s", 1)
                }
            })
        } else {
            roomAdminInterface?.setAdmin(anchorUid, roomId, userUid, object : RoomAdminInterface.SetAdminCallback{
                override fun onSuccess(userUid: Long, operatorUid: Long) {
                    mAdapter?.toastUtil?.showToast("设置管理员成功", 2)
                    miniCardInfo?.setAdmin()
                    mMiniCardDialog?.updateAdminBtn(!adminNow)
                }

                override fun onFail(b: Boolean, i: Int, s: String?) {
                    mAdapter?.toastUtil?.showToast("设置管理员失败! $s", 1)
                }
            })
        }
    }

    /**
     * Only results from MiniCardDataModel count, and errCode is not checked here; the card opens
     * only when the admin result has also arrived.
     */
    override fun onDataComplete(baseDataModel: BaseDataModel<*>?, errCode: Int) {
        Loger.d(TAG, "onDataComplete")
        if (baseDataModel is MiniCardDataModel) {
            try2ShowMiniCard()
        }
    }

    /**
     * Errors are only logged, so a failed load leaves the card unshown.
     */
    override fun onDataError(baseDataModel: BaseDataModel<*>?, errCode: Int, errTips: String?, reqState: Int) {
        Loger.d(TAG, "onDataError, retCode: $errCode, retMsg: $errTips")
    }

    /**
     * The callback of the isAdmin query started in queryAdminState; setting the flag may be what
     * completes the two conditions the card waits for.
     */
    override fun onSuccess(userUid: Long, isAdmin: Boolean) {
        Loger.d(TAG, "onSuccess, userUid: $userUid, isAdmin: $isAdmin")
        isSelfAdmin = isAdmin
        try2ShowMiniCard()
    }

    /**
     * isSelfAdmin stays null here, so the card for this open request is not shown.
     */
    override fun onFail(isTimeOut: Boolean, errCode: Int, errMsg: String?) {
        Loger.d(TAG, "onFail, isTimeOut:$isTimeOut,errCode: $errCode,errMsg:$errMsg")
    }

    /**
     * The room id stored on the data model is sent as the page id, and the business uid is sent as
     * the target.
     */
    private fun trackBtnEvent(clickOrExp: Boolean, bossName: String) {
        val actionId = if (clickOrExp) "click" else "exp"
        val bossscene = getBossSceneString()
        val pid = mDataModel.roomId
        trackMiniCardBtnEvent(actionId, bossName, bossscene, pid, mDataModel.bzUid)
    }

    /**
     * A card opened from the anchor is tracked as "anchor" even when the viewer is also an admin;
     * a null admin flag falls through to "user".
     */
    private fun getBossSceneString(): String {
        return when {
            MiniCardClickFrom.ANCHOR == mDataModel.clickFrom -> "anchor"
            true == isSelfAdmin -> "admin"
            else -> "user"
        }
    }

    private fun try2ShowMiniCard() {
        val miniCardInfo = mDataModel.responseData
        Loger.d(TAG, "-->try2ShowMiniCard()-isSelfAdmin:$isSelfAdmin,cardInfo:$miniCardInfo")
        // Both asynchronous results are required; whichever callback comes second passes this
        // check.
        if (isSelfAdmin == null || miniCardInfo == null) {
            return
        }
        showMiniCard(miniCardInfo, mDataModel.liveUid, isSelfAdmin == true)
    }

    /**
     * The report-reason and callback entry points of MiniCardComponent do nothing in this
     * component.
     */
    override fun setReportReasonCallback(reportReasonCallback: MiniCardComponent.ReportReasonCallback?) {
    }

    override fun openReportReasonDialog() {
    }

    override fun dismissReportReasonDialog() {
    }

    override fun setMiniCardCallback(miniCardCallback: MiniCardCallback?) {
    }
}
