/*
 * Turns chat danmaku into drawable items and hands them to the base supplier. addNowDanmaku and
 * addNowPropDanmaku build the user's own items through the factory and pass them to notifyAddNow.
 * addLastDanmakuList takes a fetched batch, computes one shared time offset for it, filters each
 * entry with canAddDanmakuQueue, and passes each built item to notifyAddLast. On the addNowDanmaku
 * and batch paths, a colour-type prop's colour overrides the factory colour unless that colour is
 * 0.
 */
package com.tencent.qqsports.player.module.danmaku;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.business.prop.pojo.PropMsgPO;
import com.tencent.qqsports.player.module.danmaku.core.DanmakuFactory;
import com.tencent.qqsports.player.module.danmaku.core.data.AbsDanmakuDataSupplier;
import com.tencent.qqsports.player.module.danmaku.core.item.AbsDanmaku;
import com.tencent.qqsports.player.module.danmaku.core.pojo.DMComment;
import com.tencent.qqsports.servicepojo.prop.TxtPropItem;

import java.util.List;

/**
 * 该类把聊天弹幕的消息列表，根据当前视频的播放位置，顺序添加给模型，并通知控件重绘
 */
public class DanmakuDataSupplier extends AbsDanmakuDataSupplier {
    private static final String TAG = "DanmakuDataSupplier";
    /**
     * Live batches are scheduled so their earliest entry starts this many milliseconds after the
     * current play position; see computeOffset.
     */
    private static final long LIVE_AHEAD_TIME = 2000;
    /**
     * Fixed offset for non-live batches: each item is shown 10 ms before its own time point.
     */
    private static final long DELAY_TIME_PROTECT_GAP = 10;

    public DanmakuDataSupplier(DanmakuFactory danmakuFactory, OnSupply onSupply) {
        super(danmakuFactory, onSupply);
    }

    /**
     * Returns null and adds nothing when content is empty or the factory builds no item; the
     * returned item lets the caller keep a handle on what was shown.
     */
    public AbsDanmaku addNowDanmaku(String content, boolean isMine, TxtPropItem propInfo, Bundle extData) {
        AbsDanmaku danmaku = null;
        if (!TextUtils.isEmpty(content)) {
            danmaku = mDanmakuFactory.fakeMySelfDanmaku(content, isMine, extData);
            // 弹幕颜色由道具配置
            if (danmaku != null && propInfo != null && propInfo.isColorType()) {
                int color = propInfo.getParamColorValue();
                if (color != 0) {
                    danmaku.setTextColor(color);
                }
            }
            if (danmaku != null) {
                notifyAddNow(danmaku);
            }
        }
        return danmaku;
    }

    public void addNowPropDanmaku(PropMsgPO po) {
        if (po != null) {
            AbsDanmaku danmaku = mDanmakuFactory.fakeMyPropSelfDanmaku(po);
            if (danmaku != null) {
                notifyAddNow(danmaku);
            }
        }
    }

    public void addLastDanmakuList(List<DMComment> danmakuInfoList, String probBarrageId, boolean isLive, long
            dwTimePointInMillis) {
        if (danmakuInfoList == null || danmakuInfoList.size() <= 0) {
            return;
        }
        int size = danmakuInfoList.size();
        DMComment info = null;
        // One offset is computed for the whole batch, so the relative spacing between entries is
        // kept.
        long timeOffset = computeOffset(danmakuInfoList, isLive, dwTimePointInMillis);
        for (int i = 0; i < size; i++) {
            info = danmakuInfoList.get(i);
            if (info != null && info.canAddDanmakuQueue(probBarrageId)) {
                notifyAddLast(onPreAddDanmaku(info, timeOffset));
            } else if (info != null) {
                Loger.d(TAG, "drop danmaku, sContent=" + info.getsContent());
            }
        }
    }

    /**
     * 遍历弹幕列表需要加载到弹幕队列，前置处理
     * @param info 弹幕
     * @param timeOffset 弹幕稍后显示的timeOffset
     * @return 返回弹幕实例
     */
    private AbsDanmaku onPreAddDanmaku(DMComment info, long timeOffset) {
        if (null == info) {
            return null;
        }
        AbsDanmaku danmaku = mDanmakuFactory.createDanmaku(info);
        // Subtracts the batch offset; for example, a live entry at 101500 with offset 38000 gets
        // time 63500.
        danmaku.setTime(info.getDwTimePointInMillis() - timeOffset);
        // 弹幕颜色由道具配置
        final TxtPropItem propInfo = info.txtPropInfo;
        if (propInfo != null && propInfo.isColorType()) {
            int color = propInfo.getParamColorValue();
            if (color != 0) {
                danmaku.setTextColor(color);
            }
        }
        return danmaku;
    }

    // 计算弹幕稍后显示的timeOffset：点播为固定间隔，直播以最早的弹幕时间为基准
    private long computeOffset(List<DMComment> danmakuInfoList, boolean isLive, long dwTimePointInMillis) {
        long offset = -1;
        if (danmakuInfoList != null && danmakuInfoList.size() > 0) {
            if (!isLive) {
                offset = DELAY_TIME_PROTECT_GAP;
            } else {
                long firstTime = -1;
                // Finds the earliest time point; a null entry counts as time 0 and so pulls the
                // minimum down to 0.
                for (DMComment info : danmakuInfoList) {
                    long t = 0;
                    if (null != info) {
                        t = info.getDwTimePointInMillis();
                    }
                    if (firstTime < 0 || t < firstTime) {
                        firstTime = t;
                    }
                }
                if (firstTime >= 0) {
                    // Maps the earliest entry to position + LIVE_AHEAD_TIME. Example: position
                    // 60000 and earliest entry 100000 give offset 100000 - 62000 = 38000, so that
                    // entry is timed at 62000.
                    offset = firstTime - (dwTimePointInMillis + LIVE_AHEAD_TIME);
                }
            }
        }
        // Stays -1 for an empty list, or for a live list whose earliest time point is negative.
        return offset;
    }
}
