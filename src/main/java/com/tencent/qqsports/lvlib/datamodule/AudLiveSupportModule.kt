/*
 * Sends a like request for a live room with the room id, the like count and a signature. The
 * result is never cached, and the reply is parsed as LiveLikeResPO.
 */
package com.tencent.qqsports.lvlib.datamodule

import com.tencent.qqsports.common.util.CommonUtil
import com.tencent.qqsports.config.URLConstants
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel
import com.tencent.qqsports.httpengine.datamodel.IDataListener

class AudLiveSupportModule(var datalistener: IDataListener) :
        BaseDataModel<LiveLikeResPO>(datalistener) {

    companion object {
        private const val TAG = "AudLiveSupportModule"
        private const val SECRETKEY = "YOUR_SECRET_KEY"
    }

    var roomID: String? = null
    var num = 0

    override fun getUrl(loadType: Int): String? {
        return URLConstants.getUrl() + "live/like"
    }

    override fun isNeedCache(): Boolean {
        return false
    }

    override fun loadData() {
        super.loadData()
    }

    override fun getReqMapParams(loadType: Int): MutableMap<String, String>? {
        // The timestamp is in seconds, not milliseconds: 12345 ms gives ts 12. The same ts value
        // goes into both the parameter and the signature.
        val ts = System.currentTimeMillis() / 1000;
        return mutableMapOf<String, String>().apply {
            roomID?.let {
                put("roomID", it)
            }
            put("num", num.toString())
            put("ts", ts.toString())
            put("crc", getCRCStr(ts))
        }
    }

    override fun getClazz(): Class<out Any>? {
        return LiveLikeResPO::class.java
    }

    /**
     * The signature is the MD5 of roomID, num, ts and the key joined with &, so each of these must
     * match the values sent in the request.
     */
    private fun getCRCStr(ts: Long): String {
        return CommonUtil.md5String("$roomID&$num&$ts&${SECRETKEY}")
    }

}
