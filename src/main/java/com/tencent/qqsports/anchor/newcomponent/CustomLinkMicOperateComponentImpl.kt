/*
 * Runs the anchor-side link-mic flow: an entrance icon inflated into a ViewStub, three bottom
 * sheets (a list sheet whose callback supplies the target, an outgoing-request sheet and an
 * incoming-request sheet), and three request models created on first use. Picking a target in the
 * list sheet sends a link request. When it completes, the list closes, the returned link uid is
 * cached in linkMicUID, and the outgoing sheet opens. Sheet button actions and broadcast messages
 * passed to onRcvLinkMicMsg then change a sheet's state or close it. One shared listener receives
 * every request result and holds one pending success callback for each request kind.
 * setLinkMicCallback must be called before any ids are read, because room and anchor ids come from
 * its room context.
 */
package com.tencent.qqsports.anchor.newcomponent

import android.content.Context
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.tencent.ilive.linkmicoperatecomponent_interface.LinkMicOperateAdapter
import com.tencent.ilive.linkmicoperatecomponent_interface.LinkMicOperateClickListener
import com.tencent.ilive.linkmicoperatecomponent_interface.LinkMicOperateComponent
import com.tencent.ilive.linkmicoperatecomponent_interface.LinkMicOperateComponent.LinkMicState
import com.tencent.ilive.pages.room.RoomBizContext
import com.tencent.ilive.uicomponent.UIBaseComponent
import com.tencent.qqsports.anchor.R
import com.tencent.qqsports.anchor.linkmic.ILinkMicComponentCallback
import com.tencent.qqsports.anchor.linkmic.LinkMicAcceptDataModel
import com.tencent.qqsports.anchor.linkmic.LinkMicBottomSheetContainerFragment
import com.tencent.qqsports.anchor.linkmic.LinkMicByActionEnum
import com.tencent.qqsports.anchor.linkmic.LinkMicByFragment
import com.tencent.qqsports.anchor.linkmic.LinkMicByStatusEnum
import com.tencent.qqsports.anchor.linkmic.LinkMicCancelDataModel
import com.tencent.qqsports.anchor.linkmic.LinkMicLinkDataModel
import com.tencent.qqsports.anchor.linkmic.LinkMicListFragment
import com.tencent.qqsports.anchor.linkmic.LinkMicStatusEnum
import com.tencent.qqsports.anchor.linkmic.LinkMicToActionEnum
import com.tencent.qqsports.anchor.linkmic.LinkMicToFragment
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.TipsToast
import com.tencent.qqsports.common.util.FragmentHelper
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel
import com.tencent.qqsports.httpengine.datamodel.IDataListener
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.lvlib.service.sportsbroadcast.SportsBroadcastMsg
import com.tencent.qqsports.lvlib.utils.LiveUriUtils
import com.tencent.qqsports.servicepojo.bbs.LiveItemInfo

/**
 * 自定义连麦实现类
 */
class CustomLinkMicOperateComponentImpl : UIBaseComponent(), LinkMicOperateComponent {
    /**
     * Each tag names one container fragment in the activity's fragment manager. The show, find and
     * dismiss methods for a sheet must use the same tag, or lookups miss the sheet and a second
     * copy can be stacked.
     */
    companion object {
        private const val TAG = "CustomLinkMicOperateComponentImpl"
        private const val FRAGMENT_TAG = "LinkMicListFragment"
        private const val LINK_TO_FRAGMENT_TAG = "LinkMicToFragment"
        private const val LINK_BY_FRAGMENT_TAG = "LinkMicByFragment"
    }

    /**
     * Taken from the root view in onCreate. A fragment manager exists only when this is a
     * FragmentActivity; otherwise every sheet operation receives a null manager.
     */
    private var context : Context? = null
    private var listener: LinkMicOperateClickListener? = null
    /**
     * The only source of RoomBizContext. While it is null, room id and anchor live uid fall back
     * to -1.
     */
    private var componentCallback: ILinkMicComponentCallback? = null

    /**
     * Each model is built once with linkMicDataListener on its first request and reused for later
     * requests.
     */
    private var linkMicDataModel: LinkMicLinkDataModel? = null
    private var acceptLinkMicModel: LinkMicAcceptDataModel? = null
    private var cancelLinkMicModel: LinkMicCancelDataModel? = null

    ////////////////////////直播组件接口
    override fun init(adapter: LinkMicOperateAdapter?) {

    }

    /**
     * The stored listener is notified with LINK_MIC_ENTRANCE when the entrance icon is tapped.
     * Opening any sheet is left to the host.
     */
    override fun addLinkMicClickListener(listener: LinkMicOperateClickListener?) {
        this.listener = listener
    }

    /**
     * initData must run first because showLinkMicListFragment reads the cached roomId and uids.
     * The To sheet's LINK_REQUEST reuses these cached values; the By sheet's, which can come
     * before any list, reads them again.
     */
    override fun showLinkMicChooseDialog(context: FragmentActivity?, isRelease: Boolean) {
        initData()
        showLinkMicListFragment(roomId, selfLiveUid, selfBizUid)
    }

    /**
     * 连麦-状态更新
     */
    override fun updateLinkMicViewState(state: LinkMicState?) {
    }

    /**
     * Filled by initData. These stay -1 or null until it runs or when there is no room context,
     * and the link request sends them as they are.
     */
    private var selfLiveUid = -1L
    private var selfBizUid: String? = null
    private var roomId = -1L
    /**
     * Link uid returned by the last completed link request. Both cancel actions from the outgoing
     * sheet send it and clear it on success. The incoming sheet uses the message's own linkUID
     * instead.
     */
    private var linkMicUID: String? = null

    /**
     * rootView is treated as a ViewStub, and its layout is set before inflate because a stub
     * inflates its layoutResource. If rootView is not a stub, nothing is inflated and no entrance
     * icon appears.
     */
    override fun onCreate(rootView: View?) {
        super.onCreate(rootView)
        context = rootView?.context
        val linkMicView = (rootView as? ViewStub)
        linkMicView?.layoutResource = R.layout.link_mic_operate_entrance_layout
        val entranceView = (linkMicView?.inflate() as? ImageView)
        entranceView?.setImageResource(R.drawable.live_link_mic_icon)
        entranceView?.setOnClickListener {
            onLinkMicViewClick()
        }
    }

    private fun initData() {
        selfLiveUid = getAnchorLiveUid()
        selfBizUid = getAnchorBizUid()
        roomId = getRoomId()
        Loger.i(TAG, "-->initData()-roomId:$roomId,selfLiveUid:$selfLiveUid,selfBizUid:$selfBizUid")
    }

    /**
     * 显示连麦列表界面
     */
    private fun showLinkMicListFragment(roomId: Long, selfLiveUid: Long, selfBizUid: String?) {
        val oLinkMicListFragment = findLinkListFragment()
        Loger.d(TAG, ("-->showLinkMicListFragment()-\n" +
                "            |roomId:$roomId\n" +
                "            |selfLiveUid:$selfLiveUid\n" +
                "            |selfBizUid:$selfBizUid\n" +
                "            |oLinkMicListFragment:$oLinkMicListFragment\n" +
                "        ").trimMargin())
        // If a list sheet is already showing, it is refreshed in place rather than stacking a
        // second one. The ids passed in are not used on this path.
        if (oLinkMicListFragment != null) {
            oLinkMicListFragment.startRefresh(true)
            return
        }
        val newFragment = LinkMicListFragment.newInstance(roomId, selfLiveUid, selfBizUid)
        // The callback is attached only to a newly created fragment; a reused fragment keeps the
        // callback it already had.
        newFragment.onLinkMicCallback = ::onLinkMicListActionCallback
        LinkMicBottomSheetContainerFragment.show(getActivityFragmentMgr(), getBottomSheetFragmentContainerId(), newFragment, FRAGMENT_TAG,
                LinkMicBottomSheetContainerFragment.BOTTOM_SHEET_FRAGMENT_HEIGHT)
    }

    /**
     * 移除连麦组件选择界面
     */
    private fun dismissLinkMicListFragment() {
        LinkMicBottomSheetContainerFragment.dismissTop2Bottom(getActivityFragmentMgr(), FRAGMENT_TAG)
    }

    private fun findLinkListFragment(): LinkMicListFragment? {
        // The tag identifies the container, not the list fragment. The content is read from
        // contentFrag, and the result is null when the container is missing or holds another type.
        val containerFrag = FragmentHelper.getFragmentWithTag(getActivityFragmentMgr(), FRAGMENT_TAG) as? LinkMicBottomSheetContainerFragment
        return containerFrag?.contentFrag as? LinkMicListFragment
    }

    /**
     * 显示连麦操作界面
     */
    private fun showLinkMicToFragment(toLinkMic: LiveItemInfo?) {
        val oLinkToFragment = findLinkMicToFragment()
        Loger.d(TAG, ("-->showLinkMicToFragment()-\n" +
                "            |toLinkMic:$toLinkMic\n" +
                "            |oLinkToFragment:$oLinkToFragment").trimMargin())
        // A new target while the outgoing sheet is open replaces its content and resets it to
        // LINKING.
        if (oLinkToFragment != null) {
            oLinkToFragment.onRefreshUI(toLinkMic, LinkMicStatusEnum.LINKING)
            return
        }
        val newFragment = LinkMicToFragment.newInstance(toLinkMic)
        newFragment.actionListener = ::onLinkMicToActionCallback
        LinkMicBottomSheetContainerFragment.show(getActivityFragmentMgr(), getBottomSheetFragmentContainerId(), newFragment, LINK_TO_FRAGMENT_TAG,
                        LinkMicBottomSheetContainerFragment.BOTTOM_SHEET_FRAGMENT_HEIGHT_2)
    }

    /**
     * 移除连麦操作界面
     */
    private fun dismissLinkMicToFragment() {
        LinkMicBottomSheetContainerFragment.dismissTop2Bottom(getActivityFragmentMgr(), LINK_TO_FRAGMENT_TAG)
    }

    private fun findLinkMicToFragment(): LinkMicToFragment? {
        val containerFrag = FragmentHelper.getFragmentWithTag(getActivityFragmentMgr(), LINK_TO_FRAGMENT_TAG) as? LinkMicBottomSheetContainerFragment
        return containerFrag?.contentFrag as? LinkMicToFragment
    }

    /**
     * 显示连麦接受界面
     */
    private fun showLinkMicByFragment(linkMicMsg: SportsBroadcastMsg?) {
        val oLinkMicByFragment = findLinkMicByFragment()
        Loger.d(TAG, ("-->showLinkMicByFragment()-\n" +
                "            |linkMicMsg:$linkMicMsg\n" +
                "            |oLinkMicByFragment:$oLinkMicByFragment").trimMargin())

        // A request arriving while the incoming sheet is open replaces that sheet's message and
        // resets it to LINKING instead of opening a second sheet.
        if (oLinkMicByFragment != null) {
            oLinkMicByFragment.onRefreshUI(linkMicMsg, LinkMicByStatusEnum.LINKING)
            return
        }

        val newFragment = LinkMicByFragment.newInstance(linkMicMsg)
        newFragment.actionListener = ::onLinkMicByActionCallback
        LinkMicBottomSheetContainerFragment.show(getActivityFragmentMgr(), getBottomSheetFragmentContainerId(), newFragment, LINK_BY_FRAGMENT_TAG,
                        LinkMicBottomSheetContainerFragment.BOTTOM_SHEET_FRAGMENT_HEIGHT_2)
    }

    /**
     * 移除连麦接受界面
     */
    private fun dismissLinkMicByFragment() {
        LinkMicBottomSheetContainerFragment.dismissTop2Bottom(getActivityFragmentMgr(), LINK_BY_FRAGMENT_TAG)
    }

    private fun findLinkMicByFragment(): LinkMicByFragment? {
        val containerFrag = FragmentHelper.getFragmentWithTag(getActivityFragmentMgr(), LINK_BY_FRAGMENT_TAG) as? LinkMicBottomSheetContainerFragment
        return containerFrag?.contentFrag as? LinkMicByFragment
    }

    /**
     * Handles incoming-sheet buttons and returns true in every branch. Accept sends the message's
     * linkUID and closes the sheet only on success. Reject refreshes the sheet to REJECTED_BY_ME
     * only on success.
     */
    private fun onLinkMicByActionCallback(action: LinkMicByActionEnum, linkMicMsg: SportsBroadcastMsg?): Boolean {
        Loger.d(TAG, "-->onLinkMicByActionCallback()-action:$action,linkMicMsg:$linkMicMsg")
        when(action) {
            LinkMicByActionEnum.ACCEPT_BY_ME -> {
                startAcceptLinkMicRequest(linkMicMsg?.linkUID) {
                    dismissLinkMicByFragment()
                }
            }
            LinkMicByActionEnum.REJECT_BY_ME -> {
                startCancelLinkMicRequest(linkMicMsg?.linkUID) {
                    findLinkMicByFragment()?.onRefreshUI(LinkMicByStatusEnum.REJECTED_BY_ME)
                }
            }
            LinkMicByActionEnum.LINK_REQUEST -> {
                dismissLinkMicByFragment()
                initData()
                showLinkMicListFragment(roomId, selfLiveUid, selfBizUid)
            }
            else -> {}
        }
        return true
    }

    /**
     * 连麦点击查看事件
     */
    private fun onLinkMicViewClick() {
        listener?.onclick(LinkMicOperateClickListener.OperateType.LINK_MIC_ENTRANCE)
    }

    private fun getActivityFragmentMgr(): FragmentManager? {
        // Returns null when context is missing or is not a FragmentActivity.
        return (context as? FragmentActivity)?.supportFragmentManager
    }

    /**
     * 连麦点击开始连麦（点击发送按钮）
     */
    private fun onLinkMicListActionCallback(toLinkMic: LiveItemInfo?) {
        // This lambda runs from linkMicDataListener.onDataComplete. It caches the uid, then
        // replaces the list sheet with the outgoing sheet showing the anchor info returned by the
        // model.
        startLinkMicRequest(toLinkMic) {linkUid, linkMicInfo ->
            this.linkMicUID = linkUid
            Loger.i(TAG, "-->onLinkMicListActionCallback()-live/linkApply request SUCCESSFULLY-linkMicUID:$linkMicUID")
            dismissLinkMicListFragment()
            showLinkMicToFragment(linkMicInfo)
        }
    }

    /**
     * 连麦点击界面处理，始终返回true
     */
    private fun onLinkMicToActionCallback(action: LinkMicToActionEnum, toLinkMic: LiveItemInfo?): Boolean {
        Loger.d(TAG, "-->onLinkMicToActionCallback()-action:$action,toLinkMic:$toLinkMic")
        when(action) {
            LinkMicToActionEnum.CANCEL_BY_SELF -> {
                // Both cancel branches send the cached linkMicUID and differ only in the status
                // shown once the cancel succeeds.
                startCancelLinkMicRequest(linkMicUID) {
                    this.linkMicUID = null
                    findLinkMicToFragment()?.onRefreshUI(LinkMicStatusEnum.CANCEL_BY_SELF)
                }
            }
            LinkMicToActionEnum.CANCEL_BY_TIMEOUT -> {
                startCancelLinkMicRequest(linkMicUID) {
                    this.linkMicUID = null
                    findLinkMicToFragment()?.onRefreshUI(LinkMicStatusEnum.TIMEOUT)
                }
            }
            // Unlike the incoming sheet's LINK_REQUEST, this branch does not call initData and
            // reuses the cached ids.
            LinkMicToActionEnum.LINK_REQUEST -> {
                dismissLinkMicToFragment()
                showLinkMicListFragment(roomId, selfLiveUid, selfBizUid)
            }
            else -> {}
        }
        return true
    }

    /**
     * The success slot is overwritten on each call, so only the most recent cancel's success
     * action is kept. The model is refreshed with the given uid even when it is null.
     */
    private fun startCancelLinkMicRequest(linkMicUid: String?, onSuccess: (() -> Unit)? = null) {
        Loger.d(TAG, "-->startCancelLinkMicRequest()-linkMicUID:$linkMicUid")
        if (cancelLinkMicModel == null) {
            cancelLinkMicModel = LinkMicCancelDataModel(linkMicDataListener)
        }
        linkMicDataListener.todoOnCancelSuccess = onSuccess
        cancelLinkMicModel?.refresh(linkMicUid)
    }

    /**
     * 开始连麦请求
     */
    private fun startLinkMicRequest(toLinkMic: LiveItemInfo?, onLinkSuccess: ((String?, LiveItemInfo?) -> Unit)?) {
        if (linkMicDataModel == null) {
            linkMicDataModel = LinkMicLinkDataModel(linkMicDataListener)
        }
        linkMicDataListener.todoOnLinkSuccess = onLinkSuccess
        // Sends the cached self ids and room id. If initData has not run, these are -1 and null.
        linkMicDataModel?.refresh(selfLiveUid, roomId, selfBizUid, toLinkMic)
    }

    /**
     * 开始接受连麦请求
     */
    private fun startAcceptLinkMicRequest(linkMicUid: String?, onSuccess: (() -> Unit)? = null) {
        if (acceptLinkMicModel == null) {
            acceptLinkMicModel = LinkMicAcceptDataModel(linkMicDataListener)
        }
        linkMicDataListener.todoOnAcceptSuccess = onSuccess
        acceptLinkMicModel?.refresh(linkMicUid)
    }

    private val linkMicDataListener = object : IDataListener {
        var todoOnLinkSuccess: ((String?, LiveItemInfo?) -> Unit)? = null
        var todoOnCancelSuccess: (() -> Unit)? = null
        var todoOnAcceptSuccess: (() -> Unit)? = null

        override fun onDataComplete(dataModel: BaseDataModel<*>?, flag: Int) {
            Loger.i(TAG, "-->linkMicDataListener#onDataComplete()-dataModel:$dataModel")
            when(dataModel) {
                is LinkMicLinkDataModel -> {
                    // The link model's uid and target anchor are handed to the callback, and then
                    // the slot is cleared.
                    todoOnLinkSuccess?.invoke(dataModel.getLinkMicUID(), dataModel.getToLinkMicAnchor())
                    todoOnLinkSuccess = null
                }
                is LinkMicAcceptDataModel -> onLinkMicAcceptRequestComplete(dataModel)
                is LinkMicCancelDataModel -> onLinkMicCancelRequestComplete(dataModel)
            }
        }

        override fun onDataError(dataModel: BaseDataModel<*>?, retCode: Int, retMsg: String?, flag: Int) {
            Loger.e(TAG, ("-->linkMicDataListener#onDataError()-\n" +
                    "                |dataModel:$dataModel,\n" +
                    "                |retCode:$retCode,\n" +
                    "                |retMsg:$retMsg").trimMargin())
            // Cleanup depends on the request kind. A link error only drops the callback and leaves
            // the list sheet open. A cancel error closes both the outgoing and incoming sheets. An
            // accept error closes the incoming sheet.
            when(dataModel) {
                is LinkMicLinkDataModel -> todoOnLinkSuccess = null
                is LinkMicCancelDataModel -> {
                    todoOnCancelSuccess = null
                    dismissLinkMicToFragment()
                    dismissLinkMicByFragment()
                }
                is LinkMicAcceptDataModel -> {
                    todoOnAcceptSuccess = null
                    dismissLinkMicByFragment()
                }
            }
            // A toast is shown for every error, using the resource string when retMsg is null or
            // empty.
            val msg = if (retMsg.isNullOrEmpty()) CApplication.getStringFromRes(R.string.error_try_later) else retMsg
            TipsToast.getInstance().showTipsText(msg)
        }

        /**
         * 接受连麦请求完成后的处理
         */
        private fun onLinkMicAcceptRequestComplete(dataModel: LinkMicAcceptDataModel) {
            Loger.d(TAG, "-->onLinkMicAcceptRequestComplete()-response:${dataModel.respToString}")
            // When the result is not ok, the callback is skipped, the sheet stays as it was, and
            // the server message is toasted if present. The slot is cleared in both cases.
            if (dataModel.isResultOk) {
                todoOnAcceptSuccess?.invoke()
            } else {
                val msg = dataModel.msg
                if (!msg.isNullOrEmpty()) {
                    TipsToast.getInstance().showTipsText(msg)
                }
            }
            todoOnAcceptSuccess = null
        }

        /**
         * 连麦取消请求完成后的处理
         */
        private fun onLinkMicCancelRequestComplete(dataModel: LinkMicCancelDataModel) {
            Loger.d(TAG, "-->onLinkMicAcceptRequestComplete()-response:${dataModel.respToString}")
            // Same pattern as accept: success runs the stored action, such as clearing linkMicUID
            // and refreshing a sheet. Otherwise only the non-empty server message is shown.
            if (dataModel.isResultOk) {
                todoOnCancelSuccess?.invoke()
            } else {
                val msg = dataModel.msg
                if (!msg.isNullOrEmpty()) {
                    TipsToast.getInstance().showTipsText(msg)
                }
            }
            todoOnCancelSuccess = null
        }
    }

    /**
     * Must be set before initData runs; every id getter reads its room context through this
     * callback.
     */
    fun setLinkMicCallback(linkMicComponentCallback: ILinkMicComponentCallback?) {
        this.componentCallback = linkMicComponentCallback
    }

    /**
     * 返回键处理
     */
    fun onBackPressed(): Boolean {
        //不进行任何处理
        Loger.d(TAG, "-->onBackPressed()-do nothing")
        // Returns true whatever the sheet state is, without closing any sheet.
        return true
    }

    fun onRcvLinkMicMsg(linkMicMsg: SportsBroadcastMsg?) {
        Loger.i(TAG, ("-->onRcvLinkMicMsg()-\n" +
                "            |linkMicMsg#applyStep:${linkMicMsg?.applyStep}\n" +
                "            |linkMicMsg#linkUID:${linkMicMsg?.linkUID}\n" +
                "            |current linkMicUid:$linkMicUID\n" +
                "        ").trimMargin())
        // Dispatches on the applyStep string. "0" opens or refreshes the incoming sheet, "2" marks
        // the outgoing sheet rejected, "3" closes the outgoing sheet, and "5" marks the incoming
        // sheet canceled by peer. Any other value, including a null message, goes to the error
        // path. The message's linkUID is only logged and is never compared with linkMicUID.
        when(linkMicMsg?.applyStep) {
            "0" -> onRcvLinkMicMsgRequestFromPeer(linkMicMsg)
            "2" -> onRcvLinkMicMsgRejectedByPeer(linkMicMsg)
            "3" -> onRcvLinkMicMsgAcceptedByPeer(linkMicMsg)
            "5" -> onRcvLinkMicMsgCanceledBySelf(linkMicMsg)
            else -> onRcvLinkMicMsgError(linkMicMsg)
        }
    }

    /**
     * 接收的直播流主播发起连麦请求
     */
    private fun onRcvLinkMicMsgRequestFromPeer(linkMicMsg: SportsBroadcastMsg?) {
        Loger.d(TAG, "-->onRcvLinkMicMsgRequestFromPeer()-receive link mic REQUEST from peer")
        showLinkMicByFragment(linkMicMsg)
    }

    /**
     * 连麦状态下，连麦对端取消连麦
     */
    private fun onRcvLinkMicMsgCanceledBySelf(linkMicMsg: SportsBroadcastMsg?) {
        Loger.d(TAG, "-->onRcvLinkMicMsgCanceledBySelf()-receive link mic CANCELED by peer")
        // Updates the incoming sheet only if it is open; otherwise the message has no effect.
        findLinkMicByFragment()?.onRefreshUI(LinkMicByStatusEnum.CANCELED_BY_PEER)
    }

    /**
     * 连麦请求被对方接受
     */
    private fun onRcvLinkMicMsgAcceptedByPeer(linkMicMsg: SportsBroadcastMsg?) {
        Loger.d(TAG, "-->onRcvLinkMicMsgAcceptedByPeer()-link mic request was ACCEPTED by peer")
        // Only closes the outgoing sheet; linkMicUID keeps its value here.
        dismissLinkMicToFragment()
    }

    /**
     * 连麦请求被对方拒绝
     */
    private fun onRcvLinkMicMsgRejectedByPeer(linkMicMsg: SportsBroadcastMsg?) {
        Loger.d(TAG, "-->onRcvLinkMicMsgRejectedByPeer()-link mic request was REJECTED by peer")
        // Only updates the outgoing sheet if it is open; linkMicUID is not cleared.
        findLinkMicToFragment()?.onRefreshUI(LinkMicStatusEnum.REJECTED_BY_PEER)
    }

    /**
     * 连麦消息异常处理：提示并关闭连麦界面
     */
    private fun onRcvLinkMicMsgError(linkMicMsg: SportsBroadcastMsg?) {
        val errorMsg = linkMicMsg?.msg
        Loger.i(TAG, "-->onRcvLinkMicMsgError()-link mic ERROR," +
                "applyStep:${linkMicMsg?.applyStep}," +
                "msg:$errorMsg")
        if (!errorMsg.isNullOrEmpty()) {
            TipsToast.getInstance().showTipsText(errorMsg)
        }
        // Both sheets are dismissed whichever one is open; the list sheet is left as it is.
        dismissLinkMicToFragment()
        dismissLinkMicByFragment()
    }

    private fun getRoomId(): Long {
        // Falls back to -1 when the callback, the room context or roomInfo is missing.
        return getRoomBizContext()?.roomInfo?.roomId ?: -1
    }

    private fun getAnchorLiveUid(): Long {
        // Falls back to -1 in the same way as the room id.
        return getRoomBizContext()?.anchorInfo?.uid ?: -1
    }

    /**
     * The business uid is parsed from the anchor's head image URL. It is empty when there is no
     * room context or no URL.
     */
    private fun getAnchorBizUid(): String? {
        return LiveUriUtils.getUid(getRoomBizContext()?.anchorInfo?.headUrl)
    }

    private fun getRoomBizContext(): RoomBizContext? {
        return componentCallback?.getRoomBizContextFromModule()
    }

    /**
     * 获取底部sheet容器的id
     */
    private fun getBottomSheetFragmentContainerId(): Int {
        // android.R.id.content is the activity's root content view, so each sheet's container is
        // placed over the whole content area.
        return android.R.id.content
    }
}
