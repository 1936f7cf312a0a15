/*
 * Holds one broadcast message for a sports live room, covering counters, user and anchor identity,
 * contribution lists, pendants and link-mic requests. It is a FloatHeartMessage and is
 * Serializable. The businessCmd value selects which fields apply, and the is…Type properties test
 * it against the TYPE constants. TYPE_PLAY_ANIM is split further: the bubble count marks a
 * float-heart message and the distance marks a broadcast. The pendant properties each pick the
 * first pendant of one kind from the pendants list.
 */
package com.tencent.qqsports.lvlib.service.sportsbroadcast

import com.tencent.ilivesdk.floatheartservice_interface.model.FloatHeartMessage
import com.tencent.qqsports.lvlib.pojo.ContributionInfo
import com.tencent.qqsports.lvlib.pojo.LivePendantItemPO
import java.io.Serializable

class SportsBroadcastMsg : FloatHeartMessage(), Serializable {
    companion object {

        /**
         * 贡献值
         */
        const val TYPE_TOTAL_DISTANCE = 1

        /**
         * Paired with the pv field and tested by isPVType.
         */
        const val TYPE_PV = 2

        /**
         * 动画
         */
        const val TYPE_PLAY_ANIM = 3

        /**
         * 进场动画
         */
        const val TYPE_USER_ENTER = 4

        const val TYPE_FOLLOW_ANCHOR = 5

        const val TYPE_PROP_SHOW = 6

        /**
         * Tested by isContributionType and paired with the list of contributors.
         */
        const val TYPE_TOP = 7

        const val TYPE_PENDANT = 8

        const val TYPE_LINK_MIC = 9

        /**
         * 申请连麦的状态 发送请求
         */
        const val APPLY_STEP_REQUEST_FROM_PEER = "0"

        /**
         * 申请连麦的状态 对方拒绝
         */
        const val APPLY_STEP_REJECTED_BY_PEER = "2"

        /**
         * 申请连麦的状态 对方同意
         */
        const val APPLY_STEP_ACCEPTED_BY_PEER = "3"

        /**
         * 申请连麦的状态 主动取消请求
         */
        const val APPLY_STEP_CANCELED_BY_SELF = "5"

        /**
         * A fixed value keeps Java serialization's class-version check stable. Changing it makes
         * earlier serialized instances fail to read back.
         */
        private const val serialVersionUID = -1L
    }

    /**
     * Stays null until filled, unlike the counters below, which start at 0.
     */
    var roomID: Long? = null

    /**
     * 用户累计贡献值
     */
    var currentDistance: Long = 0

    /**
     * 全场贡献值
     */
    var totalDistance: Long = 0

    /**
     * 全场pv值
     */
    var pv: Long? = 0

    /**
     * 点赞数据
     */
    var bubble: Int? = 0

    /**
     * 用户上报的运动步数
     */
    var distance: Long? = 0

    /**
     * 时间戳
     */
    var timestamp: Long? = null

    /**
     * 用户Uid
     */
    var uid: String? = null

    /**
     * 原始的主播UID
     */
    var liveUid: String? = null

    /**
     * 监听消息方的用户名
     */
    var name: String? = null

    /**
     * 监听消息方的头像
     */
    var avatar: String? = null

    /**
     * 监听消息方的身份 对应IdentityType 0: 普通用户，1：房管，2：合作房管，3：主播亲友【暂不支持】，4：主播
     */
    var identityType: String? = null

    /**
     * 身份标识图标url
     */
    var identityUrl: String? = null

    /**
     * 监听消息方的vip 1，2，3，4对应为普通用户，黄金vip3，黄金vip6，钻石
     */
    var vipType: String? = null

    /**
     * 关注的主播id
     */
    var followUid: String? = null

    var isShowOff: String? = null

    /**
     * 贡献商列表
     */
    var list: List<ContributionInfo>? = null

    /**
     * 挂件列表
     */
    var pendants: List<LivePendantItemPO>? = null

    /**
     * 申请记录
     */
    var applyStep: String? = null

    var linkUID: String? = null

    /**
     * 源主播id
     */
    var srcLiveUID: Long? = -1

    /**
     * 源主播房间号
     */
    var srcRoomID: Long? = null

    /**
     * 源主播uid，
     */
    var srcBzUID: String? = null

    /**
     * 源主播名字
     */
    var srcName: String? = null

    /**
     * 源主播头像
     */
    var srcAvatar: String? = null

    /**
     * 源主播身份类型
     */
    var srcIdentityType: String? = null

    /**
     * 目标主播id
     */
    var dstLiveUID: Long? = -1

    /**
     * 目标主播房间号
     */
    var dstRoomID: Long? = -1

    /**
     * 目标主播uid
     */
    var dstBzUID: String? = null

    /**
     * 目标主播名字
     */
    var dstName: String? = null

    /**
     * 目标主播头像
     */
    var dstAvatar: String? = null

    /**
     * 目标主播身份类型
     */
    var dstIdentityType: String? = null

    /**
     * 全局提示消息
     */
    var msg: String? = null

    var isOnlyIncremental = false

    /**
     * The default 0 matches no TYPE constant, so every is…Type property is false until this is
     * set.
     */
    var businessCmd = 0

    /**
     * Null bubble counts as 0. With businessCmd 3, bubble 5 and distance 0, only this property is
     * true. If bubble and distance are both positive, this and isBroadcastType are both true.
     */
    val isFloatHeartType: Boolean
    get() = (TYPE_PLAY_ANIM == businessCmd && (bubble?:0) > 0)

    /**
     * Uses distance, not currentDistance or totalDistance. A null distance counts as 0, so it is
     * false.
     */
    val isBroadcastType: Boolean
        get() = (TYPE_PLAY_ANIM == businessCmd && (distance?:0) > 0)

    val isDistanceType: Boolean
        get() = (TYPE_TOTAL_DISTANCE == businessCmd)

    val isPVType: Boolean
        get() = (TYPE_PV == businessCmd)

    val isUserEnterType: Boolean
        get() = (TYPE_USER_ENTER == businessCmd)

    val isFollowAnchorType: Boolean
        get() = (TYPE_FOLLOW_ANCHOR == businessCmd)

    val isContributionType: Boolean
        get() = (TYPE_TOP == businessCmd)

    val isPendantType: Boolean
        get() = (TYPE_PENDANT == businessCmd)

    /**
     * Returns the first pendant whose isTypeTxt is true. Null entries are skipped through the safe
     * call. A null list, or no match, gives null.
     */
    val pendantTxt: LivePendantItemPO?
        get() {
            var txt: LivePendantItemPO? = null
            pendants?.let {
                for (pendant  in it) {
                    if (pendant?.isTypeTxt == true) {
                        txt = pendant
                        break
                    }
                }
            }
            return txt
        }
    /**
     * Same scan as pendantTxt, keyed on isTypePicOne.
     */
    val pendantPicOne: LivePendantItemPO?
        get() {
            var pendantPicOne: LivePendantItemPO? = null
            pendants?.let {
                for (pendant  in it) {
                    if (pendant?.isTypePicOne == true) {
                        pendantPicOne = pendant
                        break
                    }
                }
            }
            return pendantPicOne
        }
    /**
     * Same scan as pendantTxt, keyed on isTypePicTwo.
     */
    val pendantPicTwo: LivePendantItemPO?
        get() {
            var pendantPicTwo: LivePendantItemPO? = null
            pendants?.let {
                for (pendant  in it) {
                    if (pendant?.isTypePicTwo == true) {
                        pendantPicTwo = pendant
                        break
                    }
                }
            }
            return pendantPicTwo
        }

    val isLinkMicType: Boolean
        get() = (TYPE_LINK_MIC == businessCmd)

    /**
     * Covers only the command, counters, timestamp and user ids. The pendants, the contribution
     * list, the identity fields and the link-mic src/dst fields are left out.
     */
    override fun toString(): String {
        return ("businessCmd : $businessCmd, roomID: $roomID, currentDistance: $currentDistance, totalDistance: $totalDistance, pv: $pv, "
                + "bubble: $bubble, distance : $distance"
                + " timestamp: "
                + timestamp + ", isOnlyIncremental : " + isOnlyIncremental +", name: "
                + name + ", uid: " + uid+ ", liveUid: " + liveUid)
    }
}
