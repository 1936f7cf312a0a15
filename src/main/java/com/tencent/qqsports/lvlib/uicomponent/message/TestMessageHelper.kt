/*
 * Feeds fake chat messages into a ChatComponent on the main thread, but only when both debug flags
 * are on. start stores the component and schedules two runnables. Each runnable copies its
 * template, changes one field, displays the copy, then reposts itself. The two loops share one
 * index counter. clear drops the component and removes every pending callback, which stops both
 * loops.
 */
package com.tencent.qqsports.lvlib.uicomponent.message

import android.os.Handler
import android.os.Looper

import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponent
import com.tencent.qqsports.common.gsonutil.GsonUtil
import com.tencent.qqsports.common.util.SystemUtil

object TestMessageHelper {
    /**
     * Must be true, together with SystemUtil.getDebugMode(), or start does nothing.
     */
    var isDebug = false

    private var mComponent: ChatComponent? = null

    /**
     * Bound to the main looper, so both runnables and their updates to index run on the UI thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    private val textRunnable = object : Runnable {
        override fun run() {
            // The JSON round trip makes a new object each tick, so setting fields below leaves the
            // testTextMsg template untouched.
            var data: CustomChatMessageData = GsonUtil.fromJson(GsonUtil.toJson(testTextMsg),
                    CustomChatMessageData::class.java)
            // Post-increment: with index 5 the text is "test:5" and index becomes 6.
            data.msgContent?.msgElements?.get(0)?.textMsg?.text = "test:${index ++}".toByteArray()
            data.msgContent?.extDatas = null
            mComponent?.displayChatMessage(data)
            // Reposts itself every 500 ms until clear removes it.
            mHandler.postDelayed(this, 500L)
        }
    }
    private val enterRunnable = object : Runnable {
        override fun run() {
            var data : CustomChatMessageData = GsonUtil.fromJson(GsonUtil.toJson(testEnterMsg),
                    CustomChatMessageData::class.java)
            // Shares index with textRunnable, so the two loops affect each other's values. With
            // index 3 it becomes 30, and the name is "test:30"; reaching 10000 gives "test:0".
            index *= 10
            data.speakerInfo?.speakerName = "test:${index % 10000}"
            mComponent?.displayChatMessage(data)
            mHandler.postDelayed(this, 200L)
        }
    }

    /**
     * Starts at 1.
     */
    private var index = 1
    private var testTextMsg: CustomChatMessageData = GsonUtil.fromJson("{\"identityType\":\"0\",\"uid\":\"1564345996664635430\",\"vipType\":\"0\",\"mEBuyType\":0,\"mGiftInfo\":{\"canShowLuxuryAnimation\":false,\"giftId\":0,\"giftType\":0,\"isEffect\":false,\"playUin\":0,\"sendCount\":0},\"mTextContentColor\":0,\"mTextNameColor\":0,\"mainRoomId\":0,\"messageType\":1,\"msgContent\":{\"extDatas\":[{\"id\":231,\"value\":[49]},{\"id\":232,\"value\":[51,57,55,53,54,50,55,50,49,51,95,49,54,48,48,51,52,49,49,57,53,55,53,52]}],\"msgElements\":[{\"elementType\":1,\"hideLogo\":0,\"imageMsg\":{},\"textMsg\":{\"text\":[79,0,75,0]}}]},\"msgElement\":{\"elementType\":0,\"hideLogo\":0,\"imageMsg\":{},\"textMsg\":{}},\"speakerInfo\":{\"clientType\":1065234,\"logoUrl\":\"https://sports.gtimg.com/nprops/0/3c264e8426e12c41264124bd817c4477/0?uid%3D1564345996664635430%26identity%3D0%26vip%3D0%26isWhite%3D1\",\"speakId\":{\"businessUid\":\"DC7CC20F01A030976A3EA15C1933AB5C\",\"initialClientType\":1065234,\"isAdmin\":false,\"uid\":3975627213},\"speakerName\":\"钢铁侠\"},\"subRoomId\":0}",
    CustomChatMessageData::class.java) as CustomChatMessageData
    private var testEnterMsg : CustomChatMessageData = GsonUtil.fromJson("{\"identityType\":\"0\",\"uid\":\"1564345996664635430\",\"vipType\":\"0\",\"mEBuyType\":0,\"mGiftInfo\":{\"canShowLuxuryAnimation\":false,\"giftId\":0,\"giftType\":0,\"isEffect\":false,\"playUin\":0,\"sendCount\":0},\"mTextContentColor\":0,\"mTextNameColor\":0,\"mainRoomId\":0,\"messageType\":3,\"msgContent\":{\"msgElements\":[{\"elementType\":1,\"hideLogo\":0,\"imageMsg\":{},\"textMsg\":{\"text\":[79,0,75,0]}}]},\"msgElement\":{\"elementType\":0,\"hideLogo\":0,\"imageMsg\":{},\"textMsg\":{}},\"speakerInfo\":{\"clientType\":1065234,\"logoUrl\":\"https://sports.gtimg.com/nprops/0/3c264e8426e12c41264124bd817c4477/0?uid%3D1564345996664635430%26identity%3D0%26vip%3D0%26isWhite%3D1\",\"speakId\":{\"businessUid\":\"DC7CC20F01A030976A3EA15C1933AB5C\",\"initialClientType\":1065234,\"isAdmin\":false,\"uid\":3975627213},\"speakerName\":\"钢铁侠\"},\"subRoomId\":0}", CustomChatMessageData::class.java) as CustomChatMessageData


    /**
     * If either flag is false, the component is not stored and nothing is scheduled.
     */
    fun start(mComponent: ChatComponent?) {
        if (!isDebug || !SystemUtil.getDebugMode()) {
            return
        }
        this.mComponent = mComponent
        // The first text runs after 20 ms and the first enter after 40 ms, then each loop repeats
        // on its own delay.
        mHandler.postDelayed(textRunnable, 20)
        mHandler.postDelayed(enterRunnable, 40)
    }

    fun clear() {
        this.mComponent = null
        // A null token removes every callback and message on this handler, which stops both loops.
        mHandler.removeCallbacksAndMessages(null)
    }
}
