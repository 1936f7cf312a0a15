/*
 * Shows a user's info card as a bottom dialog in a live room. newInstance packs the room id, the
 * live uid, the card data and the viewer's role flags into arguments, and onCreate reads them back
 * into fields. Once the activity is created, the top, middle and bottom parts are filled in that
 * order. Visibility of the action buttons depends on whether the viewer is the card owner, is in
 * the anchor app, is an admin, or is the current link-mic partner. Button clicks and button
 * exposures go to miniCardBtnClickListener, and the public update methods let callers relabel
 * buttons after an action.
 */
package com.tencent.qqsports.lvlib.uicomponent.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.util.CommonUtil
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.dialog.MDDialogFragment
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.lvlib.LiveSdkConfig
import com.tencent.qqsports.lvlib.R
import com.tencent.qqsports.lvlib.utils.LiveLinkMicInfo
import com.tencent.qqsports.lvlib.utils.LiveUriUtils
import com.tencent.qqsports.servicepojo.account.AttendStatus
import com.tencent.qqsports.widgets.spans.CenterImageSpan
import android.widget.ImageView
import android.widget.TextView
import com.tencent.qqsports.lvlib.widgets.MiniCardFansView

// The views of dialog_mini_card_info_layout, looked up by id.
private val View.userHeadImg: ImageView get() = findViewById(R.id.userHeadImg)
/**
 * Each getter calls findViewById on every access, so every requireView().x below does a fresh
 * lookup rather than using a cached reference.
 */
private val View.nickNameTv: TextView get() = findViewById(R.id.nickNameTv)
private val View.vipLable: ImageView get() = findViewById(R.id.vipLable)
private val View.middlePartContainer: View get() = findViewById(R.id.middlePartContainer)
/**
 * The three count views share the MiniCardFansView type and are each filled through
 * fillData(value, label).
 */
private val View.distance_view: MiniCardFansView get() = findViewById(R.id.distance_view)
private val View.fans_view: MiniCardFansView get() = findViewById(R.id.fans_view)
private val View.follow_view: MiniCardFansView get() = findViewById(R.id.follow_view)
private val View.bottomPartContainer: View get() = findViewById(R.id.bottomPartContainer)
private val View.horizontalDividerLine: View get() = findViewById(R.id.horizontalDividerLine)
private val View.forbidPublish: TextView get() = findViewById(R.id.forbidPublish)
private val View.setAdmin: TextView get() = findViewById(R.id.setAdmin)
private val View.homePageTv: TextView get() = findViewById(R.id.homePageTv)
private val View.attendTv: TextView get() = findViewById(R.id.attendTv)
private val View.kickOut: TextView get() = findViewById(R.id.kickOut)
private val View.liveRoomTv: TextView get() = findViewById(R.id.liveRoomTv)

/**
 * Create it through newInstance so the arguments bundle exists; if a key is missing, onCreate
 * falls back to an empty string, null or false.
 */
class MiniCardBottomDialog : MDDialogFragment() {
    private var roomId: String = ""
    private var cardInfo: MiniCardInfo? = null
    // liveUid is compared with the link-mic anchor uid in isLinkMicUser and is passed with every
    // listener callback.
    private var liveUid: String? = ""
    // uid is copied from cardInfo and is only logged.
    private var uid: String? = ""
    private var isSelf: Boolean = false
    private var isAnchor = false
    // isSelfAdmin says the viewer is a room admin; it opens the ban and kick-out buttons to
    // viewers outside the anchor app.
    private var isSelfAdmin = false
    var imageLoader: ImageLoaderInterface? = null
    var miniCardBtnClickListener: IMiniCardBtnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // newInstance stores roomId as a string, so a null Long arrives as a null string and
        // becomes "".
        roomId = arguments?.getString(KEY_ROOM_ID) ?: ""
        // The safe cast leaves cardInfo null if the key is absent or holds another type. The top
        // part then shows nothing, and the middle and bottom parts are hidden.
        cardInfo = arguments?.get(KEY_MINI_CARD_INFO) as? MiniCardInfo
        liveUid = arguments?.getString(KEY_LIVE_UID)
        uid = cardInfo?.uid
        isSelf = arguments?.getBoolean(KEY_IS_SELF, false) ?: false
        isAnchor = arguments?.getBoolean(KEY_IS_ANCHOR, false) ?: false
        isSelfAdmin = arguments?.getBoolean(KEY_IS_SELF_ADMIN, false) ?: false
        Loger.i(TAG, "-->onCreate()--\n            |roomId:$roomId\n            |cardInfo:$cardInfo\n            |liveUid:$liveUid\n            |uid:$uid\n            |isSelf:$isSelf\n            |isAnchor:$isAnchor\n        ".trimMargin())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The returned layout is the view that every requireView() lookup below searches.
        return inflater.inflate(R.layout.dialog_mini_card_info_layout, container)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // context!! throws if the fragment is not attached when the dialog is built.
        val dialog = Dialog(context!!, R.style.MiniCardDialogStyle)
        // requestWindowFeature must run before any content is set on the dialog, otherwise the
        // platform rejects it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog.window
        if (window != null) {
            val params = window.attributes
            // Bottom gravity with full width and wrap-content height makes the card sit along the
            // bottom edge of the screen.
            params.gravity = Gravity.BOTTOM
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = params
            window.setWindowAnimations(R.style.MiniCardDialogAnimation)
            window.setBackgroundDrawableResource(android.R.color.transparent)
            // Clearing the decor view padding lets the card reach both screen edges.
            window.decorView.setPadding(0, 0, 0, 0)
            isCancelable = true
        }
        return dialog
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // onStart runs after the content view is attached, so the full-width layout and the
            // transparent background are applied again here for each start.
            val window = dialog.window ?: return
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    // The view exists by this point, so the fill methods can call requireView(); the top, middle
    // and bottom parts are independent.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        fillTopPart()
        fillMiddlePart()
        fillBottomPart()
    }

    /**
     * 填充顶部
     */
    private fun fillTopPart() {
        // With no imageLoader set, the avatar is simply not loaded.
        imageLoader?.displayImage(cardInfo?.avatar, requireView().userHeadImg)
        requireView().nickNameTv.text = cardInfo?.name
        // A result of 0 means no badge: setImageResource(0) clears the image and the label is
        // hidden.
        val identifyRes = LiveUriUtils.getIdentifyResByType(cardInfo?.identityType)
        requireView().vipLable.setImageResource(identifyRes)
        requireView().vipLable.isVisible = identifyRes != 0
    }

    /**
     * 填充中部
     */
    private fun fillMiddlePart() {
        val parentView = requireView().middlePartContainer

        // The whole middle row is hidden only when all three counts are null or empty. For
        // example, fansNum "12" alone keeps it visible, and the empty values are passed on as "".
        if (cardInfo?.totalDistance.isNullOrEmpty()
                && cardInfo?.fansNum.isNullOrEmpty()
                && cardInfo?.followNum.isNullOrEmpty()) {
            parentView.isVisible = false
            return
        }

        // Distance is shown only when the card is for the anchor and totalDistance is non-empty;
        // in every other case it is hidden.
        if (isAnchor) {
            if (cardInfo?.totalDistance.isNullOrEmpty()) {
                requireView().distance_view.isVisible = false

            } else {
                requireView().distance_view.isVisible = true
                // cardInfo is non-null here, because a non-empty totalDistance required it.
                requireView().distance_view.fillData(CommonUtil.ten2wan(cardInfo!!.totalDistance), "冲刺米数")

            }
        } else {
            requireView().distance_view.isVisible = false

        }
        requireView().fans_view.fillData(CommonUtil.ten2wan(cardInfo?.fansNum ?: ""), "粉丝")
        requireView().follow_view.fillData(CommonUtil.ten2wan(cardInfo?.followNum ?: ""), "关注")

        // The container is set visible explicitly, so it does not stay hidden from an earlier
        // state.
        parentView.isVisible = true
    }

    /**
     * 填充底部
     */
    private fun fillBottomPart() {
        val live = cardInfo
        // Viewing your own card, or having no card data, hides the whole action row together with
        // its divider line.
        if (isSelf || null == live) {
            val parentView = requireView().bottomPartContainer
            parentView.isVisible = false
            val lineView = requireView().horizontalDividerLine
            lineView.isVisible = false

            return
        }

        val isAnchorApp = LiveSdkConfig.isAnchorApp()
        val isSelfLinkMicUser = isLinkMicUser()
        fillBottomLiveRoomBtn(isAnchorApp, isAnchor, live)

        // In the audience app, ban and admin are hidden unless the viewer is an admin looking at a
        // non-admin, non-anchor user. For example, an admin viewer looking at an ordinary user
        // goes to the else branch. In the anchor app the else branch is always taken.
        if (!isAnchorApp && (!isSelfAdmin || live.isAdmin() || isAnchor)) {
            requireView().forbidPublish.isVisible = false
            requireView().setAdmin.isVisible = false
            updateHomePageTv(true)
        } else {
            // 禁言和取消禁言都需要
            updateBanBtn(live.isBlack())
            // Ban is hidden while the viewed live uid is the current link-mic partner, but its
            // label and listener are still set.
            requireView().forbidPublish.isVisible = !isSelfLinkMicUser
            requireView().forbidPublish.setOnClickListener { onBottomBtnClick(MiniCardBtnType.BAN) }
            // The home-page button is shown in this branch only outside the anchor app.
            updateHomePageTv(!isAnchorApp)
            if (isAnchorApp && !isSelfLinkMicUser) {
                // 任命管理员，取消管理员(只针对主播)
                requireView().setAdmin.isVisible = true
                updateAdminBtn(live.isAdmin())
                requireView().setAdmin.setOnClickListener { onBottomBtnClick(MiniCardBtnType.ADMIN) }
            } else {   // 不是主播APP，或是连麦用户
                requireView().setAdmin.isVisible = false
            }
        }

        // The locals are passed explicitly here; inside updateKickOutBtn the parameter isAdmin is
        // the viewer's admin flag, not the target's.
        updateKickOutBtn(isAnchorApp, isAnchor, isSelfAdmin, isSelf, isSelfLinkMicUser, live)
        updateAttendBtn(live.followed)
        requireView().attendTv.setOnClickListener { onBottomBtnClick(MiniCardBtnType.FOLLOW) }

        // Exposure events are sent only after all visibility is settled, so only visible buttons
        // are reported. The kick-out and live-room buttons are not reported here.
        trackBottomBtnExpEvent(requireView().forbidPublish, MiniCardBtnType.BAN)
        trackBottomBtnExpEvent(requireView().setAdmin, MiniCardBtnType.ADMIN)
        trackBottomBtnExpEvent(requireView().homePageTv, MiniCardBtnType.HOME_PAGE)
        trackBottomBtnExpEvent(requireView().attendTv, MiniCardBtnType.FOLLOW)
    }

    /**
     * 更新移出按钮展示
     */
    private fun updateKickOutBtn(isAnchorApp: Boolean, isAnchor: Boolean, isAdmin: Boolean, isSelf: Boolean, isSelfLinkMicUser: Boolean, cardInfo: MiniCardInfo) {
        val kickOutView = requireView().kickOut
        // For example, the anchor app viewing an ordinary, non-linked user shows the button. An
        // admin in the audience app viewing the anchor hides it, because isAnchor is true.
        kickOutView?.isVisible = (isAnchorApp || isAdmin) && !isAnchor && !isSelf && !isSelfLinkMicUser
        kickOutView?.setOnClickListener { onBottomBtnClick(MiniCardBtnType.KICK_OUT) }

        // The label is chosen from the card's current kick-out state.
        updateKickOutBtn(cardInfo.isKickOut())
    }

    /**
     * 更新关注按钮
     */
    fun updateAttendBtn(attend: String?) {
        var txt: CharSequence
        var visibility: Int
        var textColor: Int
        // The status checks run in order, and the first match wins. Unrelated and fans get a blue
        // label with a leading icon span; followed-only and mutual get plain black text; any other
        // value hides the button and clears its text.
        when {
            AttendStatus.isUnRelated(attend) -> {
                txt = getAttendTvSpanTxt(R.drawable.attend_icon_add_blue, CApplication.getStringFromRes(R.string.attend_unrelated))
                visibility = View.VISIBLE
                textColor = colorBlue1
            }
            AttendStatus.isFans(attend) -> {
                txt = getAttendTvSpanTxt(R.drawable.attend_icon_fans_blue, CApplication.getStringFromRes(R.string.attend_fans))
                visibility = View.VISIBLE
                textColor = colorBlue1
            }
            AttendStatus.isAttendOnly(attend) -> {
                txt = CApplication.getStringFromRes(R.string.attend_followed)
                visibility = View.VISIBLE
                textColor = colorBlack1
            }
            AttendStatus.isAttendMutual(attend) -> {
                txt = CApplication.getStringFromRes(R.string.attend_mutual_status)
                visibility = View.VISIBLE
                textColor = colorBlack1
            }
            else -> {
                txt = ""
                visibility = View.GONE
                textColor = colorBlack1
            }
        }
        requireView().attendTv?.let {
            // visibility is only ever VISIBLE or GONE, so this maps it straight onto isVisible.
            it.isVisible = visibility == View.VISIBLE
            it.text = txt
            it.setTextColor(textColor)
        }
    }


    // Builds "### " plus the tip text and covers the three placeholder characters with a centered
    // image span, so the icon draws in place of "###" followed by a space.
    private fun getAttendTvSpanTxt(@DrawableRes iconResId: Int, tipTxt: String): SpannableString {
        val iconDrawable = CApplication.getDrawableFromRes(iconResId)
        iconDrawable.setBounds(0, 0, iconSize, iconSize)    // 此处ImageSpan才有icon
        val span = SpannableString("$ICON_SPAN_PLACE_HOLDER $tipTxt")
        val centerImageSpan = CenterImageSpan(iconDrawable)
        span.setSpan(centerImageSpan, 0, ICON_SPAN_PLACE_HOLDER.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    /**
     * 更新主页按钮
     */
    private fun updateHomePageTv(visible: Boolean) {
        // Home page is the only button here that dismisses the dialog after reporting the click.
        if (visible) {
            requireView().homePageTv?.isVisible = true
            requireView().homePageTv?.setOnClickListener {
                onBottomBtnClick(MiniCardBtnType.HOME_PAGE)
                dismiss()
            }
        } else {
            requireView().homePageTv?.isVisible = false
        }
    }

    /**
     * 更新管理员按钮
     */
    fun updateAdminBtn(isAdmin: Boolean) {
        // Public so a caller can flip the label after an appoint or remove action; true shows the
        // remove wording.
        requireView().setAdmin.text = if (isAdmin) "移除管理员" else "任命管理员"
    }

    /**
     * 更新封禁按钮
     */
    fun updateBanBtn(isBan: Boolean) {
        // true shows the unban wording, false the ban wording.
        requireView().forbidPublish.text = if (isBan) "取消禁言" else "禁言"
    }

    /**
     * 更新踢出按钮
     */
    fun updateKickOutBtn(isKickOut: Boolean) {
        requireView().kickOut?.let {
            // true shows the undo-kick-out wording, false the kick-out wording.
            it.text = if (isKickOut) "取消移出" else "移出"
        }
    }

    private fun trackBottomBtnExpEvent(clickView: View?, btnType: MiniCardBtnType) {
        // A null or non-visible view produces no exposure event.
        if (clickView?.visibility == View.VISIBLE) {
            miniCardBtnClickListener?.onMiniCardBtnExp(cardInfo, btnType, liveUid)
        }
    }

    private fun onBottomBtnClick(btnType: MiniCardBtnType) {
        // With no listener set, clicks do nothing beyond what the caller's own listener would add.
        miniCardBtnClickListener?.onMiniCardBtnClick(cardInfo, btnType, liveUid)
    }

    private fun fillBottomLiveRoomBtn(isAnchorApp: Boolean, isAnchor: Boolean, cardInfo: MiniCardInfo) {
        val livingRoomData = cardInfo.livingRoomJumpData
        // The live-room button shows only in the audience app, for a non-anchor card that carries
        // jump data. Its click listener is attached even when the button is hidden.
        val needShow = !isAnchorApp && !isAnchor && livingRoomData != null
        requireView().liveRoomTv?.isVisible = needShow
        requireView().liveRoomTv?.setOnClickListener { onBottomBtnClick(MiniCardBtnType.LIVE_ROOM) }
    }

    /**
     * whether the current link mic anchor's uid equals liveUid
     */
    private fun isLinkMicUser() = LiveLinkMicInfo.getInstance().getLinkAnchorInfo()?.uid?.toString() == liveUid

    companion object {
        private const val TAG = "MiniCardBottomDialog"
        /**
         * These characters are drawn over by the icon span and never appear as text.
         */
        private const val ICON_SPAN_PLACE_HOLDER = "###"
        private const val KEY_ROOM_ID = "key_room_id"
        private const val KEY_LIVE_UID = "KEY_LIVE_UID"
        private const val KEY_MINI_CARD_INFO = "KEY_MINI_CARD_INFO"
        private const val KEY_IS_SELF = "key_is_self"
        private const val KEY_IS_ANCHOR = "key_is_anchor"
        private const val KEY_IS_SELF_ADMIN = "key_is_self_admin"

        private const val ICON_SIZE_IN_DP = 10

        /**
         * cardInfo is put into the bundle with putSerializable, and a null roomId is stored as a
         * null string.
         */
        fun newInstance(roomId: Long?, liveUid: String?, cardInfo: MiniCardInfo?, isSelfAdmin: Boolean, isSelf: Boolean, isAnchor: Boolean) = MiniCardBottomDialog().apply {
            arguments = Bundle().apply {
                putString(KEY_ROOM_ID, roomId?.toString())
                putString(KEY_LIVE_UID, liveUid)
                putSerializable(KEY_MINI_CARD_INFO, cardInfo)
                putBoolean(KEY_IS_SELF_ADMIN, isSelfAdmin)
                putBoolean(KEY_IS_SELF, isSelf)
                putBoolean(KEY_IS_ANCHOR, isAnchor)
                Loger.i(TAG, "-->newInstance()--\n                    |roomId:$roomId\n                    |liveUid:$liveUid\n                    |miniCardInfo:$cardInfo\n                    |isSelfAdmin:$isSelfAdmin\n                    |isSelf:$isSelf\n                    |isAnchor:$isAnchor\n                ".trimMargin())
            }
        }
    }

    // These are resolved once per instance at construction and are read by updateAttendBtn.
    private val colorBlue1 = CApplication.getColorFromRes(R.color.blue1)
    private val colorBlack1 = CApplication.getColorFromRes(R.color.black1)
    // The pixel size for 10 dp; getAttendTvSpanTxt uses it as the icon's width and height bounds.
    private val iconSize = SystemUtil.dpToPx(ICON_SIZE_IN_DP)
}
