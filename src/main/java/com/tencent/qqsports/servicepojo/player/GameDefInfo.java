/*
 * Holds a match live stream's id and its list of definition variants. It picks one variant by
 * trying the requested key, then a default key, then the first entry in the list.
 */
package com.tencent.qqsports.servicepojo.player;

import com.tencent.qqsports.servicepojo.video.GameLiveDefInfo;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * Description: 包含多视频分辨率信息的赛事直播流实体
 */

public class GameDefInfo implements Serializable {
    private static final long serialVersionUID = -6196516123923434043L;
    public String mid;
    private List<GameLiveDefInfo> streamMul;

    /**
     * Returns the stored list itself, so changes made by the caller affect later lookups.
     */
    public List<GameLiveDefInfo> getDyPlayDefList() {
        return streamMul;
    }

    /**
     * Example: keys ["hd","sd"], request "fhd" and default "sd" gives the "sd" entry; with default
     * "x" it gives "hd". A null or empty list gives null.
     */
    public GameLiveDefInfo getDefnInfo(String defnKey, String defaultKey) {
        GameLiveDefInfo defnInfo = getDefnInfo(defnKey);
        if (defnInfo == null) {
            defnInfo = getDefnInfo(defaultKey);
        }

        if (defnInfo == null) {
            //获取播放流列表中第一个defn信息
            if (streamMul != null && streamMul.size() > 0) {
                defnInfo = streamMul.get(0);
            }
        }
        return defnInfo;
    }

    /**
     * Linear scan where the first matching key wins. A null key, or a null or empty list, returns
     * null.
     */
    private GameLiveDefInfo getDefnInfo(String defnKey) {
        GameLiveDefInfo defnInfo = null;
        if (streamMul != null && streamMul.size() > 0 && defnKey != null) {
            Iterator<GameLiveDefInfo> iterator = streamMul.iterator();
            while (iterator.hasNext()) {
                GameLiveDefInfo defnInfoItem = iterator.next();
                if (defnKey.equals(defnInfoItem.getDefinitionKey())) {
                    defnInfo = defnInfoItem;
                    break;
                }
            }
        }
        return defnInfo;
    }

    @Override
    public String toString() {
        return "mid=" + mid + "streamMul=" + streamMul;
    }
}
