/*
 * Fills in a personal live room's name before the base RoomDescModule prepares. An empty name
 * takes the room info's defaultRoomName when that is present, and otherwise the local
 * DEFAULT_ROOM_DESC. A name that is already set is left alone.
 */
package com.tencent.qqsports.anchor.bizmodule

import com.tencent.ilive.pages.liveprepare.bizmodule.RoomDescModule
import com.tencent.ilivesdk.startliveserviceinterface.model.LiveApplyRoomInfo
import com.tencent.qqsports.logger.Loger

/**
 * 该模块的目的在于为个人直播间设置默认的描述信息
 */
class CustomRoomDescModule : RoomDescModule() {

    override fun onLivePrepare() {
        val roomInfo = startLiveService?.liveApplyRoomInfo
        // The name is written into the room info before super.onLivePrepare() runs, so the base
        // call runs with the filled-in name.
        checkAndSetDefaultRoomDesc(roomInfo)
        super.onLivePrepare()
    }

    companion object {
        const val TAG = "CustomRoomDescModule"
        const val DEFAULT_ROOM_DESC = "欢迎来到我的直播间"

        /**
         * 房间名为空时：有默认描述就用默认的，没有就用本地的
         */
        private fun checkAndSetDefaultRoomDesc(infoInfo: LiveApplyRoomInfo?) {
            infoInfo?.let {
                // Example: roomName null and defaultRoomName empty gives DEFAULT_ROOM_DESC, while
                // roomName empty and defaultRoomName "A" gives "A".
                if (infoInfo.roomName.isNullOrEmpty()) {
                    if (infoInfo.defaultRoomName.isNullOrEmpty()) {
                        infoInfo.roomName = DEFAULT_ROOM_DESC
                    } else {
                        infoInfo.roomName = infoInfo.defaultRoomName
                    }
                    Loger.i(TAG, "roomName: " + infoInfo.roomName + ", defaultRoomName: " + infoInfo.defaultRoomName)
                }
            }
        }
    }
}
