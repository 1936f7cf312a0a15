/*
 * Holds one team's side of a match: name, logo, banned and picked heroes, players, and objective
 * counts kept as strings. The getters turn null counts into empty strings, parse gold into an int,
 * and turn the first-blood flag into a boolean, so the view layer need not handle nulls.
 */
package com.tencent.qqsports.player.business.gamesports.pojo;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;

import java.io.Serializable;
import java.util.List;

public class GameSportsMatchTeamStat implements Serializable {
    private static final long serialVersionUID = -2032552653146965405L;

    public String teamName;

    public String logo;

    // 禁掉的英雄
    public List<GameSportsMatchHeroItem> ban;

    // 选择的英雄
    public List<GameSportsMatchHeroItem> pick;

    // 队伍角色选择情况
    public List<GameSportsMatchPlayerItem> players;

    // 经济
    public String gold;

    // 防御塔
    public String tower;

    // 小龙
    public String smallDragon;

    // 大龙
    public String bigDragon;

    // 击杀
    public String kill;

    // 一血，"1" 表示拿到
    public String firstBlood;


    public int getGoldInt() {
        // The gold text is parsed to an int, with 0 as the fallback, so a null gold field returns
        // 0 instead of throwing.
        return CommonUtil.optInt(gold, 0);
    }

    public String getTower() {
        return tower == null ? "" : tower;
    }

    public String getSmallDragon() {
        return smallDragon == null ? "" : smallDragon;
    }

    public String getBigDragon() {
        return bigDragon == null ? "" : bigDragon;
    }

    public String getKill() {
        return kill == null ? "" : kill;
    }

    public boolean isFirstBlood() {
        // TextUtils.equals accepts null, so a missing flag gives false; only the exact string "1"
        // counts, and "true" or "01" do not.
        return TextUtils.equals(firstBlood, "1");
    }

}
