/*
 * Routes live-room chat messages to one of three displays: the main chat list behind
 * CustomChatViewController, a queue on the influence banner for user-enter messages from cp users,
 * and the ecommerce text line. onCreate must run before init, because init hands the views found
 * in onCreate to the controllers and reads the screen width through the root view's context.
 * displayChatMessage converts each incoming ChatMessageData into a CustomChatViewMessage according
 * to its type, and it drops a follow message that repeats for the same uid within 3 seconds.
 * Effect gifts take a separate path: the image loader's callbacks push them into the chat list,
 * not displayChatMessage.
 */
package com.tencent.qqsports.lvlib.uicomponent.message

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions
import com.tencent.falco.base.libapi.imageloader.FadeInBitmapDisplayer
import com.tencent.falco.base.libapi.imageloader.ImageLoadingListener
import com.tencent.falco.utils.StringUtil
import com.tencent.falco.utils.ThreadCenter
import com.tencent.falco.utils.UIUtil
import com.tencent.ilive.uicomponent.UIBaseComponent
import com.tencent.ilive.uicomponent.UIView
import com.tencent.ilive.uicomponent.chatcomponent.EcommerceChatViewController
import com.tencent.ilive.uicomponent.chatcomponent.model.BaseItemView
import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponentAdapter
import com.tencent.ilive.uicomponent.chatcomponentinterface.CustomItemAdapter
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.GiftChatItemData
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.OnClickChatItemListener
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.UIChatUidInfo
import com.tencent.qqsports.live.common.LiveUtils
import com.tencent.qqsports.lvlib.R
import com.tencent.qqsports.lvlib.uicomponent.component.ICustomChatComponent
import com.tencent.qqsports.lvlib.uicomponent.infulence.InfluenceItemView

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.HashMap

class CustomChatComponentImpl : UIBaseComponent(), ThreadCenter.HandlerKeyable, ICustomChatComponent {

    private val mMapChatId: MutableMap<String, String> = HashMap()
    private var mChatComponentAdapter: ChatComponentAdapter? = null
    private var mRootView: View? = null
    private var mChatListParentView: View? = null
    /**
     * Owns the main chat list and receives every message that is not a cp user-enter or type 6. It
     * also receives effect gifts from the image-load callbacks in transGiftMessage.
     */
    private var viewController: CustomChatViewController? = null

    private var mEcommerceTextView: TextView? = null
    private var mInfluenceItemView: InfluenceItemView? = null

    private var mEcommerceChatViewController: EcommerceChatViewController? = null
    private var mInfluenceViewController: InfluenceItemViewController? = null

    /**
     * Must follow onCreate, because until then the root, ecommerce and influence views passed on
     * here are null. With a null context, mNameWidth falls back to 13.
     */
    override fun init(chatComponentAdapter: ChatComponentAdapter) {
        mChatComponentAdapter = chatComponentAdapter
        // Item clicks go through onChatItemViewClick, which reads mOnChatItemClickCallback at
        // click time, so setOnChatItemClickListener may be called after init.
        viewController = CustomChatViewController(chatComponentAdapter, ::onChatItemViewClick)
        viewController?.init(mRootView)
        mEcommerceChatViewController = EcommerceChatViewController(mEcommerceTextView, mChatComponentAdapter)
        mInfluenceViewController = InfluenceItemViewController(mInfluenceItemView)
        // msgData is read when the click happens, so the callback gets whichever message the view
        // holds at that moment.
        mInfluenceItemView?.setOnClickListener { onInfluenceViewClick(mInfluenceItemView?.msgData) }
        mNameWidth = getChatNameWidth(mRootView?.context)
        TestMessageHelper.start(this)
    }

    override fun onCreate(rootView: View) {
        super.onCreate(rootView)
        mRootView = rootView
        mChatListParentView = mRootView?.findViewById(R.id.fl_chat_list)
        mEcommerceTextView = mRootView?.findViewById(R.id.ecommerce_message_tv)
        mInfluenceItemView = mRootView?.findViewById(R.id.influenceItemView)
        if (rootView.context is Activity) {
            // decorView stays null when the root view's context is not an Activity.
            decorView = (rootView.context as Activity).window.decorView
        }
    }


    override fun getView(): UIView? {
        // The safe cast yields null when the controller's view is not a BaseItemView, and
        // mBaseItemView then caches that null.
        mBaseItemView = viewController?.view as? BaseItemView
        return mBaseItemView
    }

    override fun displayChatMessage(data: ChatMessageData?) {
        if (data == null) {
            mChatComponentAdapter?.logger?.i(TAG, "chatViewMessage == null return")
            return
        }
        // A null result means conversion dropped the message: it had no text elements, had null
        // gift info, or was an effect gift that will reach the list through the image-load
        // callback.
        val message: CustomChatViewMessage? = transMessageDataToViewMessage(data)
        if (message != null) {
            // Type 5 is the follow message. Example: a follow for one uid at t=10000 ms is shown
            // and stored. Another at t=12500 is dropped (2500 < 3000) and leaves the stamp
            // unchanged. One at t=13000 is shown and becomes the new stamp. A uid with no entry
            // starts from 0 and is always shown.
            if (message.messageType == 5
                    && message.uid != null) {
                // drop a repeated follow message for the same uid within 3 seconds
                val startTime: Long = mFollowAnchorMap[message.uid.toString()] ?: 0L
                val nowTime = System.currentTimeMillis()
                if (nowTime - startTime < 3 * 1000) {
                    mChatComponentAdapter?.logger?.i(TAG, "maybe received two same follow message: ${LiveUtils.getMessageDataStr(data)}")
                    return
                } else {
                    mFollowAnchorMap[message.uid.toString()] = nowTime
                }
            }
            // The order of checks decides the route. A cp user-enter message goes to the influence
            // queue, type 6 goes to the ecommerce line, and everything else goes to the chat list.
            if (message.isUserEnterType() && message.isCp()) {
                mInfluenceViewController?.offerMsgQueue(message)
            } else if (message.messageType == 6) {
                mEcommerceChatViewController?.displayEcommerceMessage(message)
            } else {
                viewController?.handleChatMessage(message)
            }
        }
    }

    /**
     * Sets the list frame to the given height, then resizes its LinearLayout parent to hold the
     * list plus the influence view and both bottom margins. Example: height 600, influence height
     * 80, list bottom margin 10 and influence margin 8 give a parent height of 698. If either
     * layout params has an unexpected type, the method returns early and skips scrollToBottom.
     */
    override fun relayoutChatList(height: Int) {
        mChatComponentAdapter?.logger?.i(TAG, "relayoutChatList  height $height")
        if (mChatListParentView != null) {
            val layoutParams: ViewGroup.LayoutParams? = mChatListParentView?.layoutParams

            val frameLayoutParams = layoutParams as? FrameLayout.LayoutParams ?: return
            frameLayoutParams.height = height

            mChatListParentView?.layoutParams = frameLayoutParams
            val parentLayout = mChatListParentView?.parent as ViewGroup
            val parentLayoutParam = parentLayout.layoutParams as? LinearLayout.LayoutParams ?: return

            val context = mChatListParentView?.context
            // Without a context, both dimensions count as 0, so the parent adds only the list's
            // own bottom margin.
            val infulenceViewHeight = context?.resources?.getDimensionPixelSize(R.dimen.chat_infulence_view_height)
                    ?: 0
            val infulenceViewMargin = context?.resources?.getDimensionPixelSize(R.dimen.chat_infulence_view_margin_bottom)
                    ?: 0
            parentLayoutParam.height =
                    height + infulenceViewHeight + frameLayoutParams.bottomMargin + infulenceViewMargin
            parentLayout.layoutParams = parentLayoutParam

            mChatListParentView?.requestLayout()

        }
        // Also runs when mChatListParentView is null, so the list still scrolls to its newest
        // item.
        viewController?.scrollToBottom()
    }

    override fun getLocationOnScreen(location: IntArray?) {
        mRootView?.getLocationOnScreen(location)
    }

    override fun changeChatViewVisibility(visibility: Int) {
        // Requires onCreate to have set mRootView, because the value is non-null-asserted.
        mRootView!!.visibility = visibility
    }

    /**
     * Returns 0 before onCreate.
     */
    override fun getMeasuredHeight(): Int {
        return mRootView?.measuredHeight ?: 0
    }

    override fun setOnClickChatItemListener(onClickChatItemListener: OnClickChatItemListener) {

    }

    override fun removeOnClickChatItemListener(onClickChatItemListener: OnClickChatItemListener) {

    }

    override fun setCustomItemAdapter(adapter: CustomItemAdapter?) {
    }

    override fun sendOnClickItemMessageNormal(uidInfo: UIChatUidInfo?) {
    }

    override fun getChatComponentAdapter(): ChatComponentAdapter? {
        return null
    }

    /**
     * Clearing mFollowAnchorMap means a follow for a previously seen uid is no longer held back by
     * the 3-second window. The TestMessageHelper.clear call pairs with the start call in init.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewController?.unInit()
        mEcommerceChatViewController?.unInit()
        mEcommerceChatViewController = null
        mInfluenceViewController?.onDestroy()

        TestMessageHelper.clear()

        mFollowAnchorMap.clear()
    }

    override fun onActivityResume(owner: LifecycleOwner?) {
        super.onActivityResume(owner)
        viewController?.onResume()
    }

    override fun onActivityStop(owner: LifecycleOwner?) {
        super.onActivityStop(owner)
        viewController?.onStop()
    }

    override fun handleLinkMicMode(enabled: Boolean) {
    }

    override fun refreshChatList() {}

    override fun refreshChatList(containsHistoryMsg: Boolean, isUserOperation: Boolean) {}

    override fun pauseRefreshList() {

    }

    override fun resumeRefreshList() {

    }

    /**
     * Speaker info is copied first, then the fields for data.messageType: 1 text, 2 gift, 3 custom
     * fields, 4 the raw string only, and 5 the raw string plus custom fields. Any other type keeps
     * only the speaker info, and this method leaves its messageType unset.
     */
    private fun transMessageDataToViewMessage(data: ChatMessageData?): CustomChatViewMessage? {
        val message = CustomChatViewMessage()
        if (data == null) return null

        message.speakerInfo = message.SpeakerInfo()
        message.speakerInfo.speakId = data.speakerInfo.speakId
        message.speakerInfo.speakerName = data.speakerInfo.speakerName
        // An empty speaker name becomes a dash, so no row shows a blank name.
        if (StringUtil.isEmpty(message.speakerInfo.speakerName)) message.speakerInfo.speakerName = "-"
        message.speakerInfo.logoUrl = data.speakerInfo.logoUrl

        when (data.messageType) {
            1 -> {
                processTxtChatMsg(message, data)
                    val msgContent = message.msgContent
                    val elements = msgContent?.msgElements
                    // processTxtChatMsg skips unknown element types, so a text made only of those
                    // arrives here with an empty list and is dropped.
                    if (elements == null || elements.isEmpty()) return null
            }
            2 -> {
                if (data.mGiftInfo == null) return null
                transGiftMessage(message, data)
                // An effect gift is handed to the chat list from its icon callback once filled.
                if (data.mGiftInfo.isEffect) return null
            }
            3 -> {
                message.messageType = 3
                transCustomData(message, data)
            }
            4 -> {
                message.messageType = 4
                message.rawStrContent = data.rawStrContent
            }
            5 -> {
                message.messageType = 5
                message.rawStrContent = data.rawStrContent
                transCustomData(message, data)
            }
        }
        return message
    }

    /**
     * Only CustomChatMessageData carries the follow, identity and vip fields; for other data the
     * message keeps its defaults. roomId and isAdmin come from the adapter only when it is a
     * CustomChatComponentAdapter; otherwise roomId is null and isAdmin is false.
     */
    private fun transCustomData(message: CustomChatViewMessage, data: ChatMessageData) {
        if (data is CustomChatMessageData) {
            message.followUid = data.followUid
            message.uid = data.uid
            message.identityType = data.identityType
            message.identityUrl = data.identityUrl
            message.vipType = data.vipType
            message.roomId = (mChatComponentAdapter as? CustomChatComponentAdapter)?.roomId
            message.setShowOff(data.isShowOff())
            message.isAdmin = (mChatComponentAdapter as? CustomChatComponentAdapter)?.isAdmin(data.speakerInfo?.speakId?.uid?.toString()) == true
            // This is the value getChatNameWidth computed in init; a message converted before init
            // gets 0.
            message.nameWidth = mNameWidth
            // True only when an adapter exists and isShowLandFlexibleChatItem is false; with no
            // adapter the comparison gives false.
            message.isShowAttend = mChatComponentAdapter?.isShowLandFlexibleChatItem == false
        }
    }

    /**
     * Starts with fresh element and ext-data lists and copies each source element. Only text (1)
     * and image (2) elements are kept; ext data is copied as is.
     */
    private fun processTxtChatMsg(message: CustomChatViewMessage, data: ChatMessageData) {
        message.messageType = 1
        transCustomData(message, data)
        message.messageId = data.messageId
        message.msgContent = message.MsgContent()
        message.msgContent?.msgElements = ArrayList()
        message.msgContent?.extDatas = ArrayList()
        for (msgElement in data.msgContent.msgElements) {
            val newMsgElement = message.MsgElement()
            if (msgElement.elementType == 1) {
                newMsgElement.elementType = 1
                newMsgElement.textMsg = message.TextElement()
                newMsgElement.textMsg?.text = msgElement.textMsg?.text
                try {
                    // The text arrives as UTF-16LE bytes. The raw bytes stay in text and the
                    // decoded string goes to strText; for example, bytes 0x48 0x00 0x69 0x00
                    // decode to "Hi".
                    newMsgElement.textMsg?.strText = String(msgElement.textMsg.text, Charset.forName("utf-16LE"))
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                    newMsgElement.textMsg?.strText = ""
                }
            } else if (msgElement.elementType == 2) {
                newMsgElement.elementType = 2
                newMsgElement.imageMsg = message.ImageElement()
                newMsgElement.imageMsg?.imageUrl = msgElement.imageMsg?.imageUrl
            } else {
                mChatComponentAdapter?.logger?.e(TAG, "data with unresolved type!! ")
                // Skips the add below, so unknown element types never reach the view message.
                continue
            }
            message.msgContent?.msgElements?.add(newMsgElement)
        }
        for (extData in data.msgContent.extDatas) {
            val newExtData = message.ExtData()
            newExtData.id = extData.id
            newExtData.value = extData.value
            message.msgContent?.extDatas?.add(newExtData)
        }
    }

    /**
     * A non-effect gift is filled synchronously and goes back to displayChatMessage. An effect
     * gift first loads its icon; on success or failure, the callback fills the message and passes
     * it straight to the chat list, using the default gift drawable as the image on failure. The
     * items are always the gift name, an image, then " x" plus the count, so a count of 3 reads "
     * x3".
     */
    private fun transGiftMessage(chatViewMessage: CustomChatViewMessage, messageData: ChatMessageData) {
        transCustomData(chatViewMessage, messageData)
        if (messageData.mGiftInfo.isEffect) {
            val options = DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.gift_default)
                    .showImageOnFail(R.drawable.gift_default)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(false)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(FadeInBitmapDisplayer(300))
                    .build()
            mChatComponentAdapter?.imageLoaderInterface?.loadImage(messageData.mGiftInfo.iconUrl, options, object : ImageLoadingListener {
                override fun onLoadingCancelled(url: String, view: View) {

                }

                override fun onLoadingStarted(imageUri: String?, view: View?) {

                }

                override fun onLoadingFailed(imageUri: String?, view: View?, failReason: String?) {
                    val data = GiftChatItemData()
                    data.add(GiftChatItemData.TextItem().setText(messageData.mGiftInfo.giftName).setColor(TEXT_COLOR))
                    data.add(GiftChatItemData.ImageItem().setBitmap(BitmapFactory.decodeResource(mRootView?.context?.resources, R.drawable.gift_default)))
                    data.add(GiftChatItemData.TextItem().setText(" x" + messageData.mGiftInfo.sendCount).setColor(NAME_COLOR))
                    chatViewMessage.mGiftChatItemData = data
                    chatViewMessage.mTextNameColor = NAME_COLOR
                    chatViewMessage.messageType = 2
                    viewController?.handleChatMessage(chatViewMessage)
                }

                override fun onLoadingComplete(imageUri: String?, view: View?, bitmap: Bitmap?) {
                    val info = chatViewMessage.GiftInfo()
                    info.canShowLuxuryAnimation = messageData.mGiftInfo.canShowLuxuryAnimation
                    // Replaces the gift info with a new object that copies only
                    // canShowLuxuryAnimation from the source. The failure path keeps the existing
                    // gift info.
                    chatViewMessage.mGiftInfo = info

                    val data = GiftChatItemData()
                    data.add(GiftChatItemData.TextItem().setText(messageData.mGiftInfo.giftName).setColor(TEXT_COLOR))
                    data.add(GiftChatItemData.ImageItem().setBitmap(bitmap))
                    data.add(GiftChatItemData.TextItem().setText(" x" + messageData.mGiftInfo.sendCount).setColor(NAME_COLOR))
                    chatViewMessage.mGiftChatItemData = data
                    chatViewMessage.mTextNameColor = NAME_COLOR
                    chatViewMessage.messageType = 2
                    viewController?.handleChatMessage(chatViewMessage)
                }
            })
        } else {
            val data = GiftChatItemData()
            data.add(GiftChatItemData.TextItem().setText(messageData.mGiftInfo.giftName).setColor(TEXT_COLOR))
            // The gift row reads three items; a gift without an icon gets an empty image item.
            data.add(GiftChatItemData.ImageItem())
            data.add(GiftChatItemData.TextItem().setText(" x" + messageData.mGiftInfo.sendCount).setColor(NAME_COLOR))
            chatViewMessage.mGiftChatItemData = data
            chatViewMessage.mTextNameColor = NAME_COLOR
            chatViewMessage.messageType = 2
        }
    }

    /**
     * Uses the same condition as isShowAttend in transCustomData. The attend state is refreshed
     * only when an adapter exists and the land flexible item is not shown.
     */
    override fun refreshFollowMsg(isAttend: Boolean) {
        if (mChatComponentAdapter != null && !mChatComponentAdapter!!.isShowLandFlexibleChatItem) {
            viewController?.refreshAttendMsg(isAttend)
        }
    }

    private fun onInfluenceViewClick(data: CustomChatViewMessage?) {
        mInfluenceViewClickCallback?.invoke(data)
    }

    /**
     * While this is null, a click on the influence view does nothing.
     */
    private var mInfluenceViewClickCallback: ((msg: CustomChatViewMessage?) -> Unit)? = null
    override fun setInfluenceViewClickCallback(callback: ((msg: CustomChatViewMessage?) -> Unit)?) {
        mInfluenceViewClickCallback = callback
    }

    private var mNameWidth: Int = 0

    /**
     * Maps the screen width in pixels to a name width: 721–1080 gives 13, 481–720 gives 8, up to
     * 480 gives 6, and anything wider than 1080 gives 15. Example: a 1440-pixel screen falls
     * through to 15, and a width of exactly 1080 gives 13.
     */
    private fun getChatNameWidth(context: Context?): Int {
        context ?: return 13
        val width = UIUtil.getScreenWidth(context)
        when {
            width in 721..1080 -> return 13
            width in 481..720 -> return 8
            width <= 480 -> return 6
            else -> return 15
        }
    }

    private var decorView: View? = null
    private var mBaseItemView: BaseItemView? = null
    private var mOnChatItemClickCallback: ((uidInfo: UIChatUidInfo) -> Boolean)? = null

    /**
     * Returns false to the chat list until setOnChatItemClickListener has supplied a callback.
     */
    private fun onChatItemViewClick(uidInfo: UIChatUidInfo): Boolean {
        return mOnChatItemClickCallback?.invoke(uidInfo) ?: false
    }

    override fun setOnChatItemClickListener(callback: (uidInfo: UIChatUidInfo) -> Boolean) {
        mOnChatItemClickCallback = callback
    }


    companion object {
        private const val TAG = "ChatComponentImpl"

        private const val TEXT_COLOR = -0x1
        private const val NAME_COLOR = -0x176f

    }

    /**
     * Stores, per uid string, the time in milliseconds of the last follow message shown. Entries
     * are only added or overwritten, and onDestroy clears all of them.
     */
    private val mFollowAnchorMap = HashMap<String, Long>()
}
