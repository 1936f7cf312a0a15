/*
 * Turns one JSON object for a match-statistics group into the concrete MatchDetailBaseGrp subclass
 * chosen by the object's integer "type" member. deserialize hands straight to
 * parseMatchDetailData, which requires an object that has a "type" member. parse then offers that
 * code to four switch tables in turn (general, basketball, football, e-sports) and keeps the first
 * non-null result. Each table binds the whole object, "type" included, with one plain Gson built
 * per call in parse, which carries none of the caller's registered adapters. Non-objects, a
 * missing "type" and codes that no table lists all yield null rather than an exception.
 */
package com.tencent.qqsports.player.business.stat.model;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.tencent.qqsports.player.business.gamesports.pojo.GameSportsMatchStatGrp;
import com.tencent.qqsports.player.business.gamesports.pojo.GameSportsPlayerStatGrp;
import com.tencent.qqsports.player.business.gamesports.pojo.GameSportsTrendStatGrp;
import com.tencent.qqsports.player.business.gamesports.pojo.GameSportsVsStatGrp;
import com.tencent.qqsports.servicepojo.schedule.MatchStatVsGrp;
import com.tencent.qqsports.servicepojo.video.MatchDetailBaseGrp;
import com.tencent.qqsports.servicepojo.video.MatchStatBasketballDetailGoalGroup;
import com.tencent.qqsports.servicepojo.video.MatchStatBasketballMaxPlayerGroup;
import com.tencent.qqsports.servicepojo.video.MatchStatComparisonDataGroup;
import com.tencent.qqsports.servicepojo.video.MatchStatFootBallLineupLineupGroup;
import com.tencent.qqsports.servicepojo.video.MatchStatFootballEventGroup;
import com.tencent.qqsports.servicepojo.video.MatchStatGeneralDetailGoalGroup;
import com.tencent.qqsports.servicepojo.video.MatchStatGuessGrp;
import com.tencent.qqsports.servicepojo.video.MatchStatNflPlayerGroup;
import com.tencent.qqsports.servicepojo.video.MatchStatPenaltyGroup;
import com.tencent.qqsports.servicepojo.video.MatchStatPlayerStatGroup;
import com.tencent.qqsports.servicepojo.video.MatchStatPlayersDetailGroup;
import com.tencent.qqsports.servicepojo.video.MatchStatScoreTrendGroup;
import com.tencent.qqsports.servicepojo.video.MatchStatStartLineUpGroup;

import java.lang.reflect.Type;

/**
 * Description: 比赛数据解析类
 */
public class MatchStatDeserializer implements JsonDeserializer<MatchDetailBaseGrp> {
    private static final String TAG = "MatchStatDeserializer";
    /** 常规数据 */
    public static final int MATCH_DETAIL_TYPE_HISTORY_VS = 1;
    public static final int MATCH_DETAIL_TYPE_FINISH_MATCHES = 2;
    public static final int MATCH_DETAIL_TYPE_FUTURE_MATCHES = 3;
    public static final int MATCH_DETAIL_TYPE_GUESS_ODD = 4;


    /** 篮球 */
    public static final int MATCH_DETAIL_TYPE_BASKETBALL_MAXPLAYERS = 13;
    /**
     * Code 14 binds to MatchStatComparisonDataGroup, the same class as football code 102.
     */
    public static final int MATCH_DETAIL_TYPE_BASKETBALL_COMPARISON_DATA = 14;
    public static final int MATCH_DETAIL_TYPE_BASKETBALL_PLAYERSTAT = 15;
    public static final int MATCH_DETAIL_TYPE_BASKETBALL_SCORE_TREND = 16;
    public static final int MATCH_DETAIL_TYPE_BASKETBALL_PLAYER_DETAIL = 17;
    public static final int MATCH_DETAIL_TYPE_BASKETBALL_GOALS = 18;

    /** 足球 */
    public static final int MATCH_DETAIL_TYPE_FOOTBALL_EVENTS = 101;
    public static final int MATCH_DETAIL_TYPE_FOOTBALL_TEAMSTATS = 102;
    public static final int MATCH_DETAIL_TYPE_FOOTBALL_SQUARD = 103;
    public static final int MATCH_DETAIL_TYPE_FOOTBALL_PENALTY = 104;
    public static final int MATCH_DETAIL_TYPE_FOOTBALL_LINEUP = 105;

    /** 电竞 */
    public static final int MATCH_DETAIL_TYPE_EGAME_CURRENT = 301;
    /**
     * Codes 301 to 304 are matched only in parseEGameData, the last table parse tries.
     */
    public static final int MATCH_DETAIL_TYPE_EGAME_TREND = 302;
    public static final int MATCH_DETAIL_TYPE_EGAME_PLAYER_RANK = 303;
    public static final int MATCH_DETAIL_TYPE_EGAME_VS_DETAIL = 304;

    /** NFL */
    public static final int MATCH_DETAIL_TYPE_NFL_PLAYERSTAT = 30;

    /** 直播中-进球 */
    public static final int MATCH_DETAIL_TYPE_ZHIBO_GOALS = 201;

    /**
     * typeOfT and context are unused: the target class comes from the JSON's own "type" value, not
     * from the declared type Gson asked for.
     */
    @Override
    public MatchDetailBaseGrp deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        return parseMatchDetailData(json);
    }

    /**
     * Returns null, not an exception, when the element is not a JSON object or lacks a "type"
     * member; for example, a JSON array or a bare number yields null.
     */
    private MatchDetailBaseGrp parseMatchDetailData(final JsonElement json) throws JsonParseException {
        MatchDetailBaseGrp ret = null;
        if (json != null && json.isJsonObject()) {
            JsonElement typeElement = json.getAsJsonObject().get("type");
            if (typeElement != null) {
                ret = parse(typeElement, json);
            }
        }
        return ret;
    }

    /**
     * getAsInt accepts a number or a numeric string such as "15"; any other value makes it throw
     * instead of returning null.
     */
    private MatchDetailBaseGrp parse(final JsonElement typeElement, final JsonElement json) throws JsonParseException {
        // A plain Gson has no adapter for MatchDetailBaseGrp, so binding the concrete classes
        // below uses default reflection and does not re-enter this deserializer.
        Gson gson = new Gson();
        int type = typeElement.getAsInt();
        // The four tables use disjoint codes, so the order of these calls only changes how many
        // switches run, not which class is chosen; for example, code 102 misses the general and
        // basketball tables and is bound by parseFootballData.
        MatchDetailBaseGrp ret = parseGeneralData(type, json, gson);
        if (ret == null) {
            ret = parseBasketballData(type, json, gson);
        }
        if (ret == null) {
            ret = parseFootballData(type, json, gson);
        }
        if (ret == null) {
            ret = parseEGameData(type, json, gson);
        }
        return ret;
    }

    /**
     * Each table returns null for codes it does not list, which tells parse to try the next table.
     */
    private MatchDetailBaseGrp parseGeneralData(final int type, final JsonElement json, final Gson gson) {
        MatchDetailBaseGrp ret = null;
        switch (type) {
            // Historical, finished and upcoming match lists all bind to the same class,
            // MatchStatVsGrp.
            case MATCH_DETAIL_TYPE_HISTORY_VS:
            case MATCH_DETAIL_TYPE_FINISH_MATCHES:
            case MATCH_DETAIL_TYPE_FUTURE_MATCHES:
                ret = gson.fromJson(json, MatchStatVsGrp.class);
                break;
            case MATCH_DETAIL_TYPE_GUESS_ODD:
                ret = gson.fromJson(json, MatchStatGuessGrp.class);
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Handles codes 13 to 18; with no default branch, any other code leaves ret null.
     */
    private MatchDetailBaseGrp parseBasketballData(final int type, final JsonElement json, final Gson gson) {
        MatchDetailBaseGrp ret = null;
        switch (type) {
            case MATCH_DETAIL_TYPE_BASKETBALL_MAXPLAYERS:
                ret = gson.fromJson(json, MatchStatBasketballMaxPlayerGroup.class);
                break;
            case MATCH_DETAIL_TYPE_BASKETBALL_COMPARISON_DATA:
                ret = gson.fromJson(json, MatchStatComparisonDataGroup.class);
                break;
            case MATCH_DETAIL_TYPE_BASKETBALL_PLAYERSTAT:
                ret = gson.fromJson(json, MatchStatPlayerStatGroup.class);
                break;
            case MATCH_DETAIL_TYPE_BASKETBALL_SCORE_TREND:
                ret = gson.fromJson(json, MatchStatScoreTrendGroup.class);
                break;
            case MATCH_DETAIL_TYPE_BASKETBALL_PLAYER_DETAIL:
                ret = gson.fromJson(json, MatchStatPlayersDetailGroup.class);
                break;
            case MATCH_DETAIL_TYPE_BASKETBALL_GOALS:
                ret = gson.fromJson(json, MatchStatBasketballDetailGoalGroup.class);
                break;
        }
        return ret;
    }

    /**
     * Besides football codes 101 to 105, this table also takes the live goal code 201 and the NFL
     * code 30.
     */
    private MatchDetailBaseGrp parseFootballData(final int type, final JsonElement json, final Gson gson) {
        MatchDetailBaseGrp ret = null;
        switch (type) {
            case MATCH_DETAIL_TYPE_FOOTBALL_EVENTS:
                ret = gson.fromJson(json, MatchStatFootballEventGroup.class);
                break;
            case MATCH_DETAIL_TYPE_FOOTBALL_TEAMSTATS:
                // Team stats reuse the comparison class that basketball code 14 binds to.
                ret = gson.fromJson(json, MatchStatComparisonDataGroup.class);
                break;
            case MATCH_DETAIL_TYPE_FOOTBALL_SQUARD:
                ret = gson.fromJson(json, MatchStatStartLineUpGroup.class);
                break;
            case MATCH_DETAIL_TYPE_FOOTBALL_LINEUP:
                ret = gson.fromJson(json, MatchStatFootBallLineupLineupGroup.class);
                break;
            case MATCH_DETAIL_TYPE_FOOTBALL_PENALTY:
                ret = gson.fromJson(json, MatchStatPenaltyGroup.class);
                break;
            case MATCH_DETAIL_TYPE_ZHIBO_GOALS:
                ret = gson.fromJson(json, MatchStatGeneralDetailGoalGroup.class);
                break;
            case MATCH_DETAIL_TYPE_NFL_PLAYERSTAT:
                ret = gson.fromJson(json, MatchStatNflPlayerGroup.class);
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Last table tried by parse; a code missing here ends the chain with null.
     */
    private MatchDetailBaseGrp parseEGameData(final int type, final JsonElement json, final Gson gson) {
        MatchDetailBaseGrp ret = null;
        switch (type) {
            case MATCH_DETAIL_TYPE_EGAME_CURRENT:
                ret = gson.fromJson(json, GameSportsMatchStatGrp.class);
                break;
            case MATCH_DETAIL_TYPE_EGAME_TREND:
                ret = gson.fromJson(json, GameSportsTrendStatGrp.class);
                break;
            case MATCH_DETAIL_TYPE_EGAME_PLAYER_RANK:
                ret = gson.fromJson(json, GameSportsPlayerStatGrp.class);
                break;
            case MATCH_DETAIL_TYPE_EGAME_VS_DETAIL:
                ret = gson.fromJson(json, GameSportsVsStatGrp.class);
                break;
            default:
                break;
        }
        return ret;
    }
}
