/*
 * Hands out festival URLs from remote config for four entry points (news, video, match and topic),
 * at most once per entry per day. Each urlForX call runs checkRemote and then checkCache. Only
 * when both pass does show stamp that entry's shared-preference key with today's start time, so
 * the next call that day returns null.
 */
package com.tencent.qqsports.basebusiness.ox;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.DateUtil;
import com.tencent.qqsports.config.remoteConfig.RemoteConfigManger;
import com.tencent.qqsports.config.remoteConfig.pojo.FestivalOx;
import com.tencent.qqsports.config.sp.SharedPreferencesUtils;

// 节日彩蛋配置，每种入口每天最多返回一次
public class FestivalOxManager {
    private static final int NEWS = 1;
    private static final int VIDEO = 2;
    private static final int MATCH = 3;
    private static final int TOPIC = 4;

    private static final String KEY_PREFIX = "ox_";

    /**
     * Read once when the class is initialized. A null config, or one that is not on, makes
     * checkRemote return null for every type.
     */
    private static final FestivalOx festivalOx = RemoteConfigManger.getInstance().getFestivalOx();

    public static String urlForNews() {
        return checkUrl(NEWS);
    }

    public static String urlForTopic() {
        return checkUrl(TOPIC);
    }

    public static String urlForVideo() {
        return checkUrl(VIDEO);
    }

    public static String urlForMatch() {
        return checkUrl(MATCH);
    }

    /**
     * Reading and recording happen in one step: a non-null result is marked as shown before it is
     * returned. Calling this twice in a day for the same type therefore yields the URL, then null.
     */
    private static String checkUrl(int type) {
        String url = checkOnly(type);
        if (url != null) {
            show(type);
        }
        return url;
    }

    private static String checkOnly(int type) {
        String url = checkRemote(type);
        if (url != null && checkCache(type)) {
            return url;
        }
        return null;
    }

    private static String checkRemote(int type) {
        String url = null;
        if (festivalOx != null && festivalOx.isOn()) {
            switch (type) {
                case NEWS:
                    url = festivalOx.getArticle();
                    break;
                case VIDEO:
                    url = festivalOx.getVideo();
                    break;
                case MATCH:
                    url = festivalOx.getMatch();
                    break;
                case TOPIC:
                    url = festivalOx.getPost();
                    break;
                default:
                    break;
            }
        }
        return url;
    }

    /**
     * Keys are ox_ plus the type number, such as ox_3 for match. A stored 0 means the entry was
     * never shown. Otherwise the URL is allowed only if the stored day start differs from today's.
     * For example, stored T with today T gives false, while tomorrow's start gives true.
     */
    private static boolean checkCache(int type) {
        long showTime = SharedPreferencesUtils.getInstance(CApplication.getAppContext()).getLong(KEY_PREFIX + type);
        if (showTime == 0) {
            return true;
        }
        long nowTime = DateUtil.getTodayStartTime().getTime();
        return showTime != nowTime;
    }

    private static void show(int type) {
        SharedPreferencesUtils.getInstance(CApplication.getAppContext()).set(KEY_PREFIX + type, DateUtil.getTodayStartTime().getTime());
    }
}
