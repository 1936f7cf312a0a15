/*
 * Singleton cache of per-room anchor info keyed by room id. updateAnchorInfo creates or refreshes
 * an entry. updateFollowState only changes entries that already exist, so it has an effect only
 * after updateAnchorInfo. clearAnchorInfo clears the entry and removes it. The getters use
 * fallbacks: "0" for a missing uid and false for an unknown follow state. Only the creation of the
 * instance is synchronized.
 */
package com.tencent.qqsports.lvlib.utils

import android.text.TextUtils
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.lvlib.pojo.PlayingAnchorInfo
import com.tencent.qqsports.servicepojo.account.AttendStatus

class PlayingAnchorInfoManager private constructor() {

    private var playingAnchorMap = HashMap<Long, PlayingAnchorInfo>()

    companion object {

        private const val TAG = "PlayingRoomInfoManager"

        @JvmStatic
        val instance: PlayingAnchorInfoManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            PlayingAnchorInfoManager()
        }
    }

    fun updateAnchorInfo(
        roomID: Long,
        anchorUid: String?,
        name: String?,
        avatar: String?,
        identityType: String?
    ) {
        Loger.i(
            TAG,
            """-->updateAnchorInfo()--
            |anchorSportsUid:${anchorUid}
            |nickName:${name}
            |avatar:${avatar}
            |identityType:${identityType}
        """.trimMargin()
        )
        // A missing room gets a new entry, which is stored in the map before its fields are set,
        // so later calls see the same object.
        val anchorInfo = playingAnchorMap[roomID] ?: PlayingAnchorInfo(anchorUid).apply { playingAnchorMap[roomID] = this }
        anchorInfo.apply {
            this.anchorUid = anchorUid
            this.name = name
            this.avatar = avatar
            this.identityType = identityType
        }
    }

    fun updateFollowState(roomID: Long, followed: Boolean?) {
        // Rooms that were never passed to updateAnchorInfo are ignored, so their follow state is
        // not recorded.
        val anchorInfo = playingAnchorMap[roomID] ?: return
        anchorInfo.followed = followed
    }

    fun updateFollowState(roomID: Long, attendStatus: String?) {
        // True when AttendStatus reports either isAttend or isSelf for the status string.
        updateFollowState(roomID, AttendStatus.isAttend(attendStatus) || AttendStatus.isSelf(attendStatus))
    }

    fun clearAnchorInfo(roomID: Long) {
        Loger.i(TAG, "clearAnchorInfo roomId : $roomID")
        val anchorInfo = playingAnchorMap[roomID]
        anchorInfo?.clear()
        playingAnchorMap.remove(roomID)
    }

    fun getPlayingAnchorUid(roomID: Long): String {
        Loger.i(
            TAG,
            "getPlayingAnchorUid roomId : $roomID, anchorInfo : ${playingAnchorMap[roomID]}"
        )
        val anchorUid = playingAnchorMap[roomID]?.anchorUid
        anchorUid?.let {
            // A null or empty uid falls through to "0", so callers always get a non-null string.
            if (!TextUtils.isEmpty(it)) {
                return it
            }
        }
        return "0"
    }

    fun getPlayingAnchorName(roomID: Long): String? = playingAnchorMap[roomID]?.name

    fun getPlayingAnchorIsFollowed(roomID: Long?): Boolean {
        // A null room id, an unknown room, or a null followed value all give false.
        return if (roomID != null && playingAnchorMap[roomID] != null) playingAnchorMap[roomID]?.followed
                ?: return false else false
    }

    fun getPlayingAnchorInfo(roomId: Long): PlayingAnchorInfo? = playingAnchorMap[roomId]

}
