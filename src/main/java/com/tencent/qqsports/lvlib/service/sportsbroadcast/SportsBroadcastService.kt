/*
 * Connects the live SDK's float-heart interface to sports-room behaviour. init stores the adapter,
 * opens a push receiver initialised with 173, and creates the support module that uploads like
 * counts. Each incoming push is parsed into a SportsBroadcastMsg and passed, as a one-element
 * list, to every registered listener. Outgoing taps are summed from a SparseIntArray and sent
 * through the support module together with the adapter's room ID. add, remove and notify all lock
 * on the class object before touching the shared listener list.
 */
package com.tencent.qqsports.lvlib.service.sportsbroadcast

import android.content.Context
import android.util.SparseIntArray
import com.tencent.falco.base.libapi.channel.PushCallback
import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo
import com.tencent.falco.base.libapi.channel.helper.PushReceiver
import com.tencent.ilivesdk.floatheartservice_interface.FloatHeartServiceAdapter
import com.tencent.ilivesdk.floatheartservice_interface.FloatHeartServiceInterface
import com.tencent.ilivesdk.floatheartservice_interface.model.FloatHeartMessage
import com.tencent.qqsports.common.gsonutil.GsonUtil
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel
import com.tencent.qqsports.httpengine.datamodel.IDataListener
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.lvlib.R
import com.tencent.qqsports.lvlib.datamodule.AudLiveSupportModule
import com.tencent.trpcprotocol.ilive.commonNotify.commonNotify.nano.ExtData
import java.io.IOException
import java.nio.charset.Charset
import org.json.JSONException

/**
 * Description: 体育专用飘心业务相关服务
 *
 */
class SportsBroadcastService: FloatHeartServiceInterface {

    /**
     * Set only by init. Until then listenPush returns early and sendFloatHeart does nothing.
     */
    private var sSportsBroadcastServiceAdapter: FloatHeartServiceAdapter? = null
    private var mSupportModule: AudLiveSupportModule? = null
    /**
     * Guarded by the class-level lock in add, remove and notify, so the index loop in notify
     * cannot interleave with an add or remove.
     */
    private val receiveBroadcastListeners = ArrayList<FloatHeartServiceInterface.OnReceiveFloatHeartListener>()
    private var mPushReceiver: PushReceiver? = null

    /**
     * Drawable resource IDs indexed by heart type. It stays null until fetchFloatHeartInfo creates
     * it.
     */
    private var heartTypeResList: ArrayList<Int>? = null

    /**
     * Order matters here, because listenPush reads the adapter field and returns without it. The
     * support module captures mDataListener, which must already be initialised when this runs.
     */
    override fun init(adapter: FloatHeartServiceAdapter?) {
        sSportsBroadcastServiceAdapter = adapter
        listenPush()
        mSupportModule = AudLiveSupportModule(mDataListener)
    }

    override fun onCreate(context: Context?) {}

    /**
     * Only logs the outcome of the support-module request. No response data is fed back into the
     * service or its listeners.
     */
    private var mDataListener: IDataListener = object : IDataListener {
        override fun onDataComplete(model: BaseDataModel<*>?, errorCode: Int) {
            Loger.i(TAG,"live support module require success!")
            if (model != null && model is AudLiveSupportModule) {
                val liveSupportModule = model as AudLiveSupportModule?
                if (liveSupportModule != null && liveSupportModule.responseData != null) {
                    Loger.d(TAG, "live support module require success, response :  " + liveSupportModule.responseData)
                }
            }
        }

        override fun onDataError(model: BaseDataModel<*>?, errCode: Int, msg: String?, retData: Int) {
            Loger.e(TAG, "live support module require failed, retCode: $errCode, retMsg:$msg")
        }
    }

    private fun listenPush() {
        sSportsBroadcastServiceAdapter ?: return
        // The receiver is kept in mPushReceiver so that onDestroy can unInit it.
        mPushReceiver = sSportsBroadcastServiceAdapter!!.createPushReceiver().init(173, object: PushCallback {
            override fun onRecv(cmd: Int, buffer: ByteArray?, msgExtInfo: MsgExtInfo?) {
                Loger.d(TAG, "0xad result cmd : $cmd, msgExtInfo: $msgExtInfo")
                try {
                    if (buffer != null) {
                        // The buffer is a serialized ExtData. Its data bytes hold JSON, decoded
                        // with the platform default charset, and its cmd is copied onto the
                        // message as businessCmd.
                        val extData = ExtData.parseFrom(buffer)
                        Loger.i(TAG, "0xad result extData : $extData")
                        if (extData != null) {
                            val data = String(extData.data, Charset.defaultCharset())
                            Loger.i(TAG, "0xad result cmd = ${extData.cmd}, data = ${data}")
                            val sportsMsg = GsonUtil.fromJson<SportsBroadcastMsg>(data, SportsBroadcastMsg::class.java)
                            sportsMsg?.businessCmd = extData.cmd
                            if (sportsMsg != null) {
                                notifyBroadMsgReceive(sportsMsg)
                            }
                        }
                    }
                } catch (e: IOException) {
                    // A buffer that fails to parse ends up here. It is logged, and no listener is
                    // called for it.
                    Loger.e(TAG,"FloatHeartService receiver exception : $e")
                }
            }
        });
    }

    /**
     * The listener API takes a list, so the single message is wrapped in a new list, and every
     * listener receives that same list instance.
     */
    private fun notifyBroadMsgReceive(sportsBroadMsg: SportsBroadcastMsg) {
        val floatHeartMsgList = ArrayList<FloatHeartMessage>()
        floatHeartMsgList.add(sportsBroadMsg)
        synchronized(SportsBroadcastService::class.java) {
            val listeners = receiveBroadcastListeners.size
            for (i in 0 until listeners) {
                receiveBroadcastListeners[i].onFloatHeartReceive(floatHeartMsgList)
            }
        }
    }

    /**
     * The callback gets the positions [0, 1, 2, 3, 4, 5] (FLOAT_HEART_ICON_SIZE entries) rather
     * than URLs. getFloatHeartURLByType maps each position to a resource ID string. On a
     * JSONException the callback gets null instead.
     */
    override fun fetchFloatHeartInfo(callback: FloatHeartServiceInterface.FetchFloatHeartInfoCallback?) {
        try {
            val urlOrHearTypeResIdList = ArrayList<Int>()
            if (heartTypeResList == null) {
                heartTypeResList = ArrayList(FLOAT_HEART_ICON_SIZE)
            }
            fetchDefaultFloatHeartInfo()
            for (i in 0 until FLOAT_HEART_ICON_SIZE) {
                urlOrHearTypeResIdList.add(i)
            }
            callback?.onFloatHeartInfoFetched(urlOrHearTypeResIdList)
        } catch (e: JSONException) {
            Loger.e(TAG,"FloatHeartService fetchFloatHeartInfo exception : $e")
            callback?.onFloatHeartInfoFetched(null)
        }
    }

    /**
     * Inserts six drawable IDs at positions 0 to 5, one per heart type, matching
     * FLOAT_HEART_ICON_SIZE.
     */
    private fun fetchDefaultFloatHeartInfo() {
        heartTypeResList?.add(0, R.drawable.live_fabulous_icon_aj)
        heartTypeResList?.add(1, R.drawable.live_fabulous_icon_love)
        heartTypeResList?.add(2, R.drawable.live_fabulous_icon_go)
        heartTypeResList?.add(3, R.drawable.live_fabulous_icon_respect)
        heartTypeResList?.add(4, R.drawable.live_fabulous_icon_skr)
        heartTypeResList?.add(5, R.drawable.live_fabulous_icon_aj2)
    }

    override fun addOnReceiveFloatHeartListener(listener: FloatHeartServiceInterface.OnReceiveFloatHeartListener?) {
        if (listener != null) {
            synchronized(SportsBroadcastService::class.java) { receiveBroadcastListeners.add(listener) }
        }
    }

    override fun sendFloatHeart(array: SparseIntArray?, listener: FloatHeartServiceInterface.FloatHeartSenderListener?) {
        Loger.e(TAG, "try to send float heart at time : ${System.currentTimeMillis()}, size : ${array?.size()}")
        if (sSportsBroadcastServiceAdapter != null) {
            sendFloatHeartToServer(array)
        }
    }

    override fun removeOnReceiveFloatHeartListener(listener: FloatHeartServiceInterface.OnReceiveFloatHeartListener?) {
        synchronized(SportsBroadcastService::class.java) { receiveBroadcastListeners.remove(listener) }
    }

    /**
     * Returns the resource ID at position type as decimal text. For example, type 2 gives the ID
     * of live_fabulous_icon_go. Returns null while the list is null or empty.
     */
    override fun getFloatHeartURLByType(type: Int): String? {
        return if (heartTypeResList != null && heartTypeResList!!.size > 0) {
            heartTypeResList!![type].toString()
        } else null
    }

    /**
     * Adds up the counts across all keys, so {0:3, 4:2} gives num 5, then sets the room ID and
     * count on the module and starts the request. A null array sends nothing. The !! depends on
     * sendFloatHeart having already checked the adapter.
     */
    private fun sendFloatHeartToServer(array: SparseIntArray?) {
        array ?: return
        var num = 0
        val size = array.size()
        for (i in 0 until size) {
            val key = array.keyAt(i)
            num += array[key]
        }
        Loger.d(TAG,"clicked heart, num=$num")
        mSupportModule?.roomID = sSportsBroadcastServiceAdapter!!.roomId.toString()
        mSupportModule?.num = num
        mSupportModule?.loadData()
    }

    /**
     * Drops all listeners and releases the push receiver created in listenPush.
     */
    override fun onDestroy() {
        receiveBroadcastListeners.clear()
        mPushReceiver?.unInit()
    }

    /**
     * Clears only the listeners. The push receiver stays registered, so later pushes are parsed
     * but reach nobody.
     */
    override fun clearEventOutput() {
        receiveBroadcastListeners.clear()
    }

    companion object {
        private const val TAG = "SportsBroadcastService"
        //飘心动画的种类数
        private const val FLOAT_HEART_ICON_SIZE = 6
    }
}
