/*
 * Typed getters and setters for app-wide profile settings such as push enablement, version-update
 * prompting, a disclaimer flag, a dialog flag and a chat room team id. Each call fetches the
 * shared SharedPreferencesUtils instance, so all values land in the app's default preferences file
 * and writes are applied asynchronously. Where a getter passes no default, the helper's fallback
 * applies: null for strings and 0 for longs.
 */
package com.tencent.qqsports.config.sp;

import android.text.TextUtils;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.SystemUtil;

public class ProfilePreference {

    private static final String SHARED_IS_NEED_PUSH = "is_need_push";                              //是否开启推送
    private static final String SHARED_IS_NO_VERSION_TIP = "is_no_version_tip";                    //用户不再作版本更新提示
    private static final String SHARED_LAST_UPDATE_TIME = "last_update_time";                      //最近一次提示版本更新的时间戳
    private static final String SHARED_IS_NEED_ATTEND_TIP = "SHARED_IS_ATTEND_TIP";                //关注提示
    private static final String SHARED_IS_NEED_SHOW_DISCLAIMER_TIP = "SHARED_IS_NEED_SHOW_DISCLAIMER_TIP"; // 首次显示竞猜猫竞猜声明
    private static final String SHARED_FIBA_CHAT_ROOM_TEAM_ID = "SHARED_FIBA_CHAT_ROOM_TEAM_ID";

    public static void setIsNeedPush(boolean check){
        SharedPreferencesUtils.getInstance(CApplication.getAppContext()).set(SHARED_IS_NEED_PUSH, check);
    }

    /**
     * Push counts as enabled when the key has never been written.
     */
    public static boolean getIsNeedPush(){
        return SharedPreferencesUtils.getInstance(CApplication.getAppContext()).getBoolean(SHARED_IS_NEED_PUSH, true);
    }

    /**
     * Returns 0 when no timestamp has been stored, because the helper's single-argument getLong
     * defaults to 0; the boxed result is unboxed on return.
     */
    public static long getLastUpdateTime() {
        return SharedPreferencesUtils.getInstance(CApplication.getAppContext()).getLong(SHARED_LAST_UPDATE_TIME);
    }

    public static void setLastUpdateTime(long time) {
        SharedPreferencesUtils.getInstance(CApplication.getAppContext()).set(SHARED_LAST_UPDATE_TIME, time);
    }

    public static void setNoVersionTip(String appVersion){
        SharedPreferencesUtils.getInstance(CApplication.getAppContext()).set(SHARED_IS_NO_VERSION_TIP, appVersion);
    }

    /**
     * Returns the stored version string rather than a boolean, or null if setNoVersionTip was
     * never called.
     */
    public static String isNoVersionTip(){
        return SharedPreferencesUtils.getInstance(CApplication.getAppContext()).get(SHARED_IS_NO_VERSION_TIP);
    }

    /**
     * Answers true at most once per app version. If the stored version differs from the current
     * one, including when nothing was stored, it saves the current version and returns true, so
     * the next call in the same version returns false. Example: stored null, current version v
     * gives true and saves v; calling again gives false.
     */
    public static boolean isNeedAttendTip(){
        String appVersion = SharedPreferencesUtils.getInstance(CApplication.getAppContext()).get(SHARED_IS_NEED_ATTEND_TIP);
        if(TextUtils.equals(appVersion, SystemUtil.getAppVersion())){
            return false;
        }
        SharedPreferencesUtils.getInstance(CApplication.getAppContext()).set(SHARED_IS_NEED_ATTEND_TIP, SystemUtil.getAppVersion());
        return true;
    }

    /**
     * Defaults to false when the flag was never set.
     */
    public static boolean isFirstShowGuessCatDisclaimer() {
        return SharedPreferencesUtils.getInstance(CApplication.getAppContext()).getBoolean(SHARED_IS_NEED_SHOW_DISCLAIMER_TIP, false);
    }

    public static void setFirstShowGuessCatDisclaimer(boolean first) {
        SharedPreferencesUtils.getInstance(CApplication.getAppContext()).set(SHARED_IS_NEED_SHOW_DISCLAIMER_TIP, first);
    }

    public static String getFIBAChatRoomTeamId() {
        return SharedPreferencesUtils.getInstance(CApplication.getAppContext()).get(SHARED_FIBA_CHAT_ROOM_TEAM_ID);
    }

    public static void setFIBAChatRoomTeamId(String id) {
        SharedPreferencesUtils.getInstance(CApplication.getAppContext()).set(SHARED_FIBA_CHAT_ROOM_TEAM_ID, id);
    }

    private static final String SHARED_HAS_SHOWN_LIVE_BACKGROUND_PLAY_DIALOG = "HAS_SHOWN_LIVE_BACKGROUND_PLAY_DIALOG"; // 是否已经显示过直播后台播放
    public static void setSharedHasShownLiveBgPlayDialog(boolean shown) {
        SharedPreferencesUtils.getInstance(CApplication.getAppContext()).set(SHARED_HAS_SHOWN_LIVE_BACKGROUND_PLAY_DIALOG, shown);
    }

    public static boolean getSharedHasShownLiveBgPlayDialog() {
        return SharedPreferencesUtils.getInstance(CApplication.getAppContext()).getBoolean(SHARED_HAS_SHOWN_LIVE_BACKGROUND_PLAY_DIALOG, false);
    }

}
