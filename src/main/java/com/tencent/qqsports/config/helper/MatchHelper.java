/*
 * Collects match helpers that work on MatchDetailInfo, MatchInfo and ScheduleMatchItem. The sync
 * methods copy match state and support info between a detail object and the shared MatchInfoPool
 * and SupportInfoPool singletons. Other methods map highlight/playback flags and live type codes
 * to Chinese labels or icon resource ids, and apply one of four text colours cached in static
 * fields at class initialisation. The drawable methods build top-left to bottom-right gradients
 * with a mask layer, and tinted copies of support icons. Support-bar colours are parsed from
 * server strings and fall back to resource defaults.
 */
package com.tencent.qqsports.config.helper;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.config.R;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.servicepojo.match.MatchDetailInfo;
import com.tencent.qqsports.servicepojo.match.MatchInfo;
import com.tencent.qqsports.servicepojo.match.MatchInfoPool;
import com.tencent.qqsports.servicepojo.match.SupportInfoPool;
import com.tencent.qqsports.servicepojo.schedule.ScheduleMatchItem;

/**
 * Description: 将比赛相关的帮助工具类放到这里来.
 */
public class MatchHelper {
    private static final String TAG = "MatchHelper";

    /**
     * Colour type codes for setTextColor. BLACK_COLOR is private, and any code other than 0, 1 or
     * 3 ends up black.
     */
    public static final int BLUE_COLOR = 0;
    public static final int RED_COLOR = 1;
    private static final int BLACK_COLOR = 2;
    public static final int GRAY_COLOR = 3;

    /**
     * These colours are resolved once, when the class initialises, and setTextColor reuses them
     * instead of reading resources on each call.
     */
    private static int mTxtBlueColor = CApplication.getColorFromRes(R.color.config_blue_links);
    private static int mTxtRedColor = CApplication.getColorFromRes(R.color.config_text_color_red);
    private static int mTxtBlackColor = CApplication.getColorFromRes(R.color.config_text_color_black);
    private static int mTxtGrayColor = CApplication.getColorFromRes(R.color.config_text_color_gray_1);

    /**
     * 同步比赛的最新状态到matchInfoPool
     */
    public static void syncMatchInfoToPool(MatchDetailInfo matchDetailInfo, String matchSptInfoKey) {
        // Matches from an external game source are skipped. Otherwise the detail's matchInfo is
        // pushed into the pool, then the support info is synced.
        if (matchDetailInfo != null && !matchDetailInfo.isExternalGameSource()) {
            //同步MatchInfo
            MatchInfoPool.getInstance().syncToPool(matchDetailInfo.matchInfo);
            //同步赛事点赞信息
            syncMatchSptInfo(matchDetailInfo, matchSptInfoKey);
        }
    }

    /**
     * Reverse direction of syncMatchInfoToPool: pool state is pulled into the detail's matchInfo.
     * It ends with the same support-info sync call.
     */
    public static void syncMatchInfoFromPool(MatchDetailInfo matchDetailInfo, String matchSptInfoKey) {
        if (matchDetailInfo != null && !matchDetailInfo.isExternalGameSource()) {
            //同步MatchInfo
            MatchInfoPool.getInstance().syncFromPool(matchDetailInfo.matchInfo);
            //同步赛事点赞信息
            syncMatchSptInfo(matchDetailInfo, matchSptInfoKey);
        }
    }

    /**
     * No null check here, so callers other than the two sync methods pass matchDetailInfo to
     * SupportInfoPool as is.
     */
    public static void syncMatchSptInfo(MatchDetailInfo matchDetailInfo, String spKey) {
        SupportInfoPool.getInstance().syncSupportInfo(matchDetailInfo, spKey);
    }

    public static String getPostMatchDesc(ScheduleMatchItem match) {
        return getPostMatchDesc(match, ",");
    }

    /**
     * Joins the available video kinds: with both flags and ",", the result is "集锦,回放"; with only
     * playback it is "回放". The separator goes in only when desc already has text. A null match or
     * neither flag yields "已结束".
     */
    public static String getPostMatchDesc(ScheduleMatchItem match, final String seperator) {
        String desc = "";
        if (match != null) {
            if (match.isHasHighlights()) {
                desc = "集锦";
            }
            if (match.isHasPlayback()) {
                if (!TextUtils.isEmpty(desc)) {
                    desc += seperator;
                }
                desc += "回放";
            }
        }
        if (TextUtils.isEmpty(desc)) {
            desc = "已结束";
        }
        return desc;
    }

    public static boolean isPostMatchHasVideo(ScheduleMatchItem match) {
        return match != null && (match.isHasHighlights() || match.isHasPlayback());
    }

    /**
     * Single-label variant that prefers playback: with both flags set it returns "回放", not "集锦".
     */
    public static String getPostMatchDesc2(ScheduleMatchItem match) {
        String desc = "已结束";
        if (match != null) {
            if (match.isHasPlayback()) {
                desc = "回放";
            } else if (match.isHasHighlights()) {
                desc = "集锦";
            }
        }
        return desc;
    }

    /**
     * Returns a drawable resource id, or 0 for no icon. Live types 1, 2 and 3 select the text,
     * audio and video icons, and other types leave 0. A finished live overrides this: the video
     * icon only when liveFinishedTag is non-empty, otherwise 0. For example, type 2 finished with
     * an empty tag gives 0.
     */
    public static int getLiveTypeIcon(MatchInfo mInfo, String liveFinishedTag) {
        int ret = 0;
        if (mInfo != null) {
            // Each ternary keeps the previous value unless its own type matches, so at most one of
            // the three assignments takes effect.
            ret = mInfo.getLiveType() == 1 ? R.drawable.live_player_icon_text : ret;
            ret = mInfo.getLiveType() == 2 ? R.drawable.live_player_icon_audio : ret;
            ret = mInfo.getLiveType() == 3 ? R.drawable.live_player_icon_video : ret;
            if (mInfo.isLiveFinished()) {
                ret = TextUtils.isEmpty(liveFinishedTag) ? 0 : R.drawable.live_player_icon_video;
            }
        }
        return ret;
    }

    /**
     * 根据颜色类型设置文字的颜色值
     */
    public static void setTextColor(int colorType, TextView tvTag) {
        if (tvTag != null) {
            switch (colorType) {
                case BLUE_COLOR:
                    tvTag.setTextColor(mTxtBlueColor);
                    break;
                case RED_COLOR:
                    tvTag.setTextColor(mTxtRedColor);
                    break;
                case GRAY_COLOR:
                    tvTag.setTextColor(mTxtGrayColor);
                    break;
                default:
                    tvTag.setTextColor(mTxtBlackColor);
                    break;
            }
        }
    }

    /**
     * The labels for types 1 to 4 are shared with getLivingMatchDesc and getLiveTypeDesc. These
     * three methods differ only in the value kept for a null info or other types: "未开始", "进行中" or
     * "".
     */
    public static String getPreMatchDesc(MatchInfo mInfo) {
        String ret = "未开始";
        if (mInfo != null) {
            ret = (mInfo.getLiveType() == 1) ? "图文直播" : ret;
            ret = (mInfo.getLiveType() == 2) ? "音频直播" : ret;
            ret = (mInfo.getLiveType() == 3) ? "视频直播" : ret;
            ret = (mInfo.getLiveType() == 4) ? "集锦" : ret;
        }
        return ret;
    }

    public static String getLivingMatchDesc(MatchInfo mInfo) {
        String ret = "进行中";
        if (mInfo != null) {
            ret = (mInfo.getLiveType() == 1) ? "图文直播" : ret;
            ret = (mInfo.getLiveType() == 2) ? "音频直播" : ret;
            ret = (mInfo.getLiveType() == 3) ? "视频直播" : ret;
            ret = (mInfo.getLiveType() == 4) ? "集锦" : ret;
        }
        return ret;
    }

    public static String getLiveTypeDesc(MatchInfo mInfo) {
        String ret = "";
        if (mInfo != null) {
            ret = (mInfo.getLiveType() == 1) ? "图文直播" : ret;
            ret = (mInfo.getLiveType() == 2) ? "音频直播" : ret;
            ret = (mInfo.getLiveType() == 3) ? "视频直播" : ret;
            ret = (mInfo.getLiveType() == 4) ? "集锦" : ret;
        }
        return ret;
    }

    /**
     * Square-cornered gradient running from the top-left to the bottom-right across the given
     * colours.
     */
    private static GradientDrawable getTL2BRGradientDrawable(int[] colors) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                colors);
        drawable.setCornerRadius(0);
        return drawable;
    }

    /**
     * Layer 0 is the gradient and layer 1 the mask drawable, which LayerDrawable draws on top.
     */
    private static LayerDrawable getTL2BRGradientMaskDrawable(int[] colors, int maskIdRes) {
        Drawable[] arrayDr = new Drawable[2];
        arrayDr[0] = getTL2BRGradientDrawable(colors);
        arrayDr[1] = CApplication.getDrawableFromRes(maskIdRes);
        LayerDrawable la = new LayerDrawable(arrayDr);
        return la;
    }

    public static LayerDrawable getTL2BRGradientMaskDrawable(int colors[]) {
        // A null or empty colour array is replaced with the two default detail colours; any
        // non-empty array is used unchanged.
        if (colors == null || colors.length == 0) {
            colors = new int[2];
            colors[0] = CApplication.getColorFromRes(R.color.match_detail_default_top_left);
            colors[1] = CApplication.getColorFromRes(R.color.match_detail_default_bottom_right);
        }
        return getTL2BRGradientMaskDrawable(colors, R.drawable.bg_mask);
    }

    /**
     * The colorId argument goes to DrawableCompat.setTint, so it is used as a colour value, not a
     * resource id.
     */
    private static Drawable getTintDrawable(int idRes, int colorId) {
        Drawable drawable = CApplication.getDrawableFromRes(idRes);
        Drawable.ConstantState state = drawable.getConstantState();

        // A copy from the constant state, or the original when there is none, is wrapped and
        // mutated, so the tint is applied to that copy rather than changing drawables that share
        // the resource's state.
        Drawable tintDrawable = DrawableCompat.wrap(state == null ? drawable : state.newDrawable()).mutate();
        // Bounds are taken from the original drawable's intrinsic size, so the result already has
        // a size when returned.
        tintDrawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        DrawableCompat.setTint(tintDrawable, colorId);
        return tintDrawable;
    }

    public static Drawable getLeftSupportDrawable(int colorId) {
        return getTintDrawable(R.drawable.team_good_left_sel, colorId);
    }

    public static Drawable getRightSupportDrawable(int colorId) {
        return getTintDrawable(R.drawable.team_good_right_sel, colorId);
    }

    /**
     * Parses the server's left colour string, such as "#FF0000". A null or empty string, or one
     * Color.parseColor rejects, falls back to the default left resource colour, and a parse
     * failure is logged.
     */
    public static int getLeftSupportColor(MatchDetailInfo detailInfo) {
        if (detailInfo != null && !TextUtils.isEmpty(detailInfo.getLeftColor())) {
            try {
                return Color.parseColor(detailInfo.getLeftColor());
            } catch (Exception exception) {
                Loger.e(TAG, "-->getLeftSupportColor(),Exception:" + exception.toString());
            }
        }
        return CApplication.getColorFromRes(R.color.match_detail_support_bar_default_left);
    }

    /**
     * Same parsing and fallback as the left side, using the right colour string and the default
     * right resource colour.
     */
    public static int getRightSupportColor(MatchDetailInfo detailInfo) {
        if (detailInfo != null && !TextUtils.isEmpty(detailInfo.getRightColor())) {
            try {
                return Color.parseColor(detailInfo.getRightColor());
            } catch (Exception exception) {
                Loger.e(TAG, "-->getRightSupportColor(),Exception:" + exception.toString());
            }
        }
        return CApplication.getColorFromRes(R.color.match_detail_support_bar_default_right);
    }
}
