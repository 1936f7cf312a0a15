/*
 * Holds the constants for the game-stat tabs: type codes and titles for four main tabs and five
 * sub tabs, two icon sets for the sub tabs, and the main and sub tab lists. The lists are
 * unmodifiable and built once, so EGameStatController can compare their items by reference.
 * getIconResFromType picks an icon set by stat style, then looks up the icon for a sub tab's type.
 */
package com.tencent.qqsports.player.module.gamesports;

import android.text.TextUtils;

import com.tencent.qqsports.player.module.gamesports.pojo.EGameTabItem;
import com.tencent.qqsports.video.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class EGameTabsHelper {
    /**
     * Main tab type codes are kept as strings so they compare with EGameTabItem.getType.
     */
    public static final String TYPE_MATCH_DATA = String.valueOf(301);
    public static final String TYPE_MATCH_TREND = String.valueOf(302);
    public static final String TYPE_PLAYER_RANK = String.valueOf(303);
    /**
     * Only this main type opens the sub list, checked by EGameStatController.hasSubTabs.
     */
    public static final String TYPE_VS_DETAIL = String.valueOf(304);

    /**
     * Sub tab types are the keys of both icon maps below.
     */
    public static final String TYPE_SUB_TOP = "top"; // 上路
    public static final String TYPE_SUB_JUNGLE = "jungle";   // 打野
    public static final String TYPE_SUB_MIDDLE = "mid";  // 中路
    public static final String TYPE_SUB_BOT = "bottom";  // 下路
    public static final String TYPE_SUB_ASSIST = "assis";    // 辅助

    private static final String TITLE_MATCH_DATA = "本场数据";
    private static final String TITLE_MATCH_TREND = "比赛走势";
    private static final String TITLE_PLAYER_RANK = "选手排名";
    private static final String TITLE_VS_DETAIL = "对位详情";
    private static final String TITLE_SUB_TOP = "上单";
    private static final String TITLE_SUB_JUNGLE = "打野";
    private static final String TITLE_SUB_MIDDLE = "中单";
    private static final String TITLE_SUB_BOT = "射手";
    private static final String TITLE_SUB_ASSIST = "辅助";

    private static final int IC_AOV_TOP = R.drawable.dj_more_ic_shang1;
    private static final int IC_AOV_JUNGLE = R.drawable.dj_more_ic_ye1;
    private static final int IC_AOV_MIDDLE = R.drawable.dj_more_ic_zhong1;
    private static final int IC_AOV_BOT = R.drawable.dj_more_ic_xia1;
    private static final int IC_AOV_ASSIST = R.drawable.dj_more_ic_fu1;

    private static final int IC_LOL_TOP = R.drawable.dj_more_ic_shang;
    private static final int IC_LOL_JUNGLE = R.drawable.dj_more_ic_ye;
    private static final int IC_LOL_MIDDLE = R.drawable.dj_more_ic_zhong;
    private static final int IC_LOL_BOT = R.drawable.dj_more_ic_xia;
    private static final int IC_LOL_ASSIST = R.drawable.dj_more_ic_fu;

    /**
     * Icon set used by getIconResFromType when the stat style is "2".
     */
    public static final HashMap<String, Integer> AOV_IC_MAP = new HashMap<String, Integer>() {
        private static final long serialVersionUID = 6384643889612924093L;

        {
            put(TYPE_SUB_TOP, IC_AOV_TOP);
            put(TYPE_SUB_JUNGLE, IC_AOV_JUNGLE);
            put(TYPE_SUB_MIDDLE, IC_AOV_MIDDLE);
            put(TYPE_SUB_BOT, IC_AOV_BOT);
            put(TYPE_SUB_ASSIST, IC_AOV_ASSIST);
        }
    };

    /**
     * Icon set used when the stat style is "1", which is also EGameStatController's default style.
     */
    public static final HashMap<String, Integer> LOL_IC_MAP = new HashMap<String, Integer>() {
        private static final long serialVersionUID = 6384643889612924093L;

        {
            put(TYPE_SUB_TOP, IC_LOL_TOP);
            put(TYPE_SUB_JUNGLE, IC_LOL_JUNGLE);
            put(TYPE_SUB_MIDDLE, IC_LOL_MIDDLE);
            put(TYPE_SUB_BOT, IC_LOL_BOT);
            put(TYPE_SUB_ASSIST, IC_LOL_ASSIST);
        }
    };

    /**
     * Main tabs in display order. The first one is the default selection when none is set.
     */
    public static final List<EGameTabItem> MAIN_TAB_LIST = Collections.unmodifiableList(new ArrayList<EGameTabItem>() {
        private static final long serialVersionUID = 6384643889612924093L;

        {
            add(EGameTabItem.newInstance(TYPE_MATCH_DATA, TITLE_MATCH_DATA, R.drawable.dj_more_ic_data));
            add(EGameTabItem.newInstance(TYPE_MATCH_TREND, TITLE_MATCH_TREND, R.drawable.dj_more_ic_trend));
            add(EGameTabItem.newInstance(TYPE_PLAYER_RANK, TITLE_PLAYER_RANK, R.drawable.dj_more_ic_ranking));
            add(EGameTabItem.newInstance(TYPE_VS_DETAIL, TITLE_VS_DETAIL, R.drawable.dj_more_ic_details));
        }
    });

    /**
     * Sub tabs under VS detail, built without an icon argument. Item 0 is the default sub
     * selection.
     */
    public static final List<EGameTabItem> SUB_TAB_LIST = Collections.unmodifiableList(new ArrayList<EGameTabItem>() {
        private static final long serialVersionUID = 6822068462649822998L;

        {
            add(EGameTabItem.newInstance(TYPE_SUB_TOP, TITLE_SUB_TOP));
            add(EGameTabItem.newInstance(TYPE_SUB_JUNGLE, TITLE_SUB_JUNGLE));
            add(EGameTabItem.newInstance(TYPE_SUB_MIDDLE, TITLE_SUB_MIDDLE));
            add(EGameTabItem.newInstance(TYPE_SUB_BOT, TITLE_SUB_BOT));
            add(EGameTabItem.newInstance(TYPE_SUB_ASSIST, TITLE_SUB_ASSIST));
        }
    });

    /**
     * Returns 0 when the style is neither "1" nor "2", when the style or type is null, or when the
     * type has no entry. Example: ("jungle", "2") gives IC_AOV_JUNGLE, while ("jungle", "3") gives
     * 0. A caller reading 0 keeps its own icon.
     */
    public static int getIconResFromType(String subType, String matchStatStyle) {
        int iconRes = 0;
        HashMap<String, Integer> subIcMap = null;
        if(TextUtils.equals(matchStatStyle, String.valueOf(2))){
            subIcMap = AOV_IC_MAP;
        }else if(TextUtils.equals(matchStatStyle, String.valueOf(1))){
            subIcMap = LOL_IC_MAP;
        }
        Integer subItem = subIcMap == null ? null : subIcMap.get(subType);
        if(subItem == null){
            return iconRes;
        }else{
            iconRes = subItem;
        }
        return iconRes;
    }
}
