/*
 * Gives a personal live room a default cover while the live is being prepared. After the base
 * CoverModule's own preparation, it checks the room's apply info. If no logo is set, it builds a
 * CoverInfo from three default image addresses and posts it on the module event bus inside an
 * ActivityResultEvent.
 */
package com.tencent.qqsports.anchor.bizmodule

import android.app.Activity
import android.content.Intent
import com.tencent.ilive.base.event.ModuleEventInterface
import com.tencent.ilive.covercomponent_interface.model.CoverInfo
import com.tencent.ilive.pages.liveprepare.bizmodule.CoverModule
import com.tencent.ilive.pages.liveprepare.events.ActivityResultEvent
import com.tencent.ilivesdk.startliveserviceinterface.model.LiveApplyRoomInfo
import com.tencent.qqsports.anchor.pojo.fillData
import com.tencent.qqsports.logger.Loger
import java.io.Serializable

/**
 * 该模块的目的在于为个人直播间设置默认的封面
 */
class CustomCoverModule : CoverModule() {

    override fun onLivePrepare() {
        super.onLivePrepare()
        // Runs after the base preparation. A null start-live service or a null room info means
        // nothing is posted.
        checkAndSetDefRoomCover(startLiveService?.liveApplyRoomInfo)
    }

    /**
     * 个人直播申请的时候，默认封面没有，所以需要我们自己设置一个海报
     */
    private fun checkAndSetDefRoomCover(roomInfo: LiveApplyRoomInfo?) {
        roomInfo?.let {
            // Only a null or empty roomLogo triggers the default, so an existing logo is kept as
            // is.
            if (it.roomLogo.isNullOrEmpty()) {
                Loger.i(TAG, "need to bind default cover info")
                // The constants go to fillData as the plain, 16:9 and 3:4 variants, in that order.
                val coverInfo = CoverInfo().fillData(DEF_ROOM_LOGO, DEF_ROOM_LOGO_16_9, DEF_ROOM_LOGO_3_4)
                val intent = Intent()
                intent.putExtra("COVER_INFO_KEY", coverInfo as Serializable)
                // The cover travels as a Serializable extra under COVER_INFO_KEY, inside a
                // RESULT_OK result with request code 104.
                postEvent(ActivityResultEvent(104, Activity.RESULT_OK, intent))
            }
        }
    }

    /**
     * If getEvent() returns null, the event is dropped without notice.
     */
    fun postEvent(event: ModuleEventInterface) {
        getEvent()?.post(event)
    }

    companion object {
        const val TAG = "CustomCoverModule"
        const val DEF_ROOM_LOGO = "https://images.example/room_cover/default/"
        const val DEF_ROOM_LOGO_16_9 = "https://images.example/room_cover/default_16_9/"
        const val DEF_ROOM_LOGO_3_4 = "https://images.example/room_cover/default_3_4/"
    }
}
