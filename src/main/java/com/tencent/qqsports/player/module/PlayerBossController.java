/*
 * Sends player problem reports through `WDKBossStat`, but only for live video while the network is
 * available. Internal errors (event 12) are reported with their reason string. Each buffer start
 * (event 10123) adds a timestamp to a sliding window whose span and size limit come from remote
 * config. Buffer end (event 10124) is only logged.
 */
package com.tencent.qqsports.player.module;

import android.content.Context;

import com.tencent.qqsports.boss.BossEventConstants;
import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.config.remoteConfig.RemoteConfigManger;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.BaseController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class PlayerBossController extends BaseController {
    private static final String TAG = "PlayerBossController";
    /**
     * Timestamps of recent buffer starts, created on first use and emptied after each buffering
     * report.
     */
    private List<Long> mBufferList;

    public PlayerBossController(Context context, IEventDispatcher eventDispatcher, PlayerVideoViewContainer playerContainerView) {
        super(context, eventDispatcher, playerContainerView);
    }

    @Override
    public boolean onEvent(Event event) {
        boolean result = super.onEvent(event);
        switch (event.getId()) {
            case 12:
                onPlayerInternalError(event.getStringMessage());
                break;
            case 10123:
                onBufferStart();
                break;
            case 10124:
                onBufferEnd();
                break;
        }
        return result;
    }

    private void onBufferStart() {
        Loger.d(TAG, "onBufferStart");
        if (isNeedBoss()) {
            if (mBufferList == null) {
                // Capacity is the report limit, because the list is cleared once it reaches that
                // size.
                mBufferList = new ArrayList<>(RemoteConfigManger.getInstance().getPlayerReportLimit());
            }
            mBufferList.add(System.currentTimeMillis());
            checkBuffer();
        }
    }

    private void onBufferEnd() {
        Loger.d(TAG, "onBufferEnd");
    }

    private void onPlayerInternalError(String reason) {
        Loger.d(TAG, "onPlayerInternalError");
        if (isNeedBoss()) {
            triggerBossRequest(reason);
        }
    }

    /**
     * Drops timestamps older than the configured range, then reports if the rest reach the limit.
     * Example with range 60000 ms and limit 3: buffers at 0, 10, 50 and 70 s. At 70 s the entry at
     * 0 is 70 s old and removed, leaving 3 entries, so one report is sent and the window restarts
     * empty. Range and limit are read from config on each call.
     */
    private void checkBuffer() {
        if (!CommonUtil.isEmpty(mBufferList)) {
            long curTime = System.currentTimeMillis();
            Iterator<Long> iterator = mBufferList.iterator();
            while (iterator.hasNext()) {
                long curBuffer = iterator.next();
                if ((curTime - curBuffer) > RemoteConfigManger.getInstance().getPlayerReportRange()) {
                    iterator.remove();
                }
            }

            if (mBufferList.size() >= RemoteConfigManger.getInstance().getPlayerReportLimit()) {
                // The buffering report uses retcode 21 in place of an error reason, and clearing
                // the list means the next report needs a full window of new buffer starts.
                triggerBossRequest(String.valueOf(21));
                mBufferList.clear();
            }
        }
    }

    private void triggerBossRequest(String reason) {
        Properties properties = getCommonProperties();
        WDKBossStat.putKeValueToProperty(properties, "retcode", reason);
        WDKBossStat.trackCustomEvent(getContext(), BossEventConstants.BOSS_PLAYER_EVNT, false, properties);
    }

    /**
     * Both conditions must hold, so no report of either kind is sent offline or for non-live
     * video.
     */
    private boolean isNeedBoss() {
        return SystemUtil.isNetworkAvailable() && isLiveVideo();
    }

    /**
     * Each report carries a fixed `devtype` of "2" and the video's pid; `triggerBossRequest` then
     * adds the retcode.
     */
    private Properties getCommonProperties() {
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "devtype", "2");
        WDKBossStat.putKeValueToProperty(properties, "pid", getVideoPid());
        return properties;
    }
}
