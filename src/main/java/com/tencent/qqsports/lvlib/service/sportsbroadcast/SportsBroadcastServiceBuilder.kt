/*
 * Builds a SportsBroadcastService and initialises it with an adapter that looks up each value from
 * the ServiceAccessor on every call. Room data therefore reflects the room service's current
 * liveInfo rather than a snapshot taken at build time. When live or room info is missing, room ID
 * and anchor UID fall back to 0 and program ID to an empty string. Because init runs inside build,
 * the push receiver is created before the service is returned.
 */
package com.tencent.qqsports.lvlib.service.sportsbroadcast

import com.tencent.falco.base.libapi.ServiceBaseInterface
import com.tencent.falco.base.libapi.channel.ChannelInterface
import com.tencent.falco.base.libapi.channel.helper.PushReceiver
import com.tencent.falco.base.libapi.datareport.DataReportInterface
import com.tencent.falco.base.libapi.http.HttpInterface
import com.tencent.falco.base.libapi.log.LogInterface
import com.tencent.ilivesdk.floatheartservice_interface.FloatHeartServiceAdapter
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface
import com.tencent.livesdk.servicefactory.ServiceAccessor
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder
import org.json.JSONObject

/**
 * Description: 体育直播间飘心服务的多样化支持类
 *
 */
class SportsBroadcastServiceBuilder : BaseServiceBuilder {

    override fun build(serviceManager: ServiceAccessor): ServiceBaseInterface {
        val service = SportsBroadcastService()
        service.init(object : FloatHeartServiceAdapter {
            // Read by the service when it sends hearts. The safe-call chain yields 0 if liveInfo,
            // roomInfo or roomId is null.
            override fun getRoomId(): Long {
                return serviceManager.getService(RoomServiceInterface::class.java).liveInfo?.roomInfo?.roomId?:0//房间ID
            }

            override fun getProgramId(): String {
                // Checks liveInfo and then roomInfo before reading programId, fetching the room
                // service again for each step.
                return if (serviceManager.getService(RoomServiceInterface::class.java).liveInfo != null
                        && serviceManager.getService(RoomServiceInterface::class.java).liveInfo.roomInfo != null) {
                    serviceManager.getService(RoomServiceInterface::class.java).liveInfo.roomInfo.programId
                } else ""
            }

            override fun getChannel(): ChannelInterface {
                return serviceManager.getService(ChannelInterface::class.java)//消息通道
            }

            override fun createPushReceiver(): PushReceiver {
                // The service calls this once, in listenPush, and keeps the receiver until
                // onDestroy.
                return serviceManager.getService(RoomPushServiceInterface::class.java).createRoomPushReceiver()//接收飘心消息的接收者
            }

            override fun getAnchorUid(): Long {
                return serviceManager.getService(RoomServiceInterface::class.java).liveInfo?.anchorInfo?.uid?:0//主播id
            }

            // Neither format-key nor URL configuration is supplied, so both hooks return null.
            override fun updateGiftLogoFormatKey(): JSONObject? {
                return null
            }

            override fun getFloatHeartURLConfig(): JSONObject? {
                return null
            }

            override fun getLogger(): LogInterface {
                return serviceManager.getService(LogInterface::class.java)
            }

            override fun getHttp(): HttpInterface {
                return serviceManager.getService(HttpInterface::class.java)
            }

            override fun getDataReport(): DataReportInterface {
                return serviceManager.getService(DataReportInterface::class.java)
            }
        })
        return service
    }
}
