/*
 * Links a player to a related match through string ids and flags. All values, numeric ones
 * included, stay as strings, and toString dumps them for logging.
 */
package com.tencent.qqsports.servicepojo.player;

import java.io.Serializable;

public class RelatedMatchInfo implements Serializable {
    private static final long serialVersionUID = 1797202055689495048L;

    // 关联比赛的节目Id
    public String liveId;

    // 关联的节目Id
    public String programId;

    // 付费状态（简单：0，免费；1，付费）
    public String isPay;

    // 直播节目是否是热门直播（0,不是，1，是，用于视频页直播类型区分）
    public String livePeriod;

    /**
     * 额外支持的功能类型，目前值传1代表支持灌篮（basket---basketball）
     */
    public String supportType;

    /**
     * Each field is quoted, and a null field prints as the text null inside the quotes, e.g.
     * liveId='null', so it is not told apart from a literal "null" value.
     */
    @Override
    public String toString() {
        return "RelatedMatchInfo{" +
                "liveId='" + liveId + '\'' +
                ", programId='" + programId + '\'' +
                ", isPay='" + isPay + '\'' +
                ", livePeriod='" + livePeriod + '\'' +
                ", supportType='" + supportType + '\'' +
                '}';
    }
}
