package com.tencent.qqsports.servicepojo.video;

/**
 * Description: 篮球-最佳球员信息数据集合
 */
public class MatchStatBasketballMaxPlayerGroup extends MatchDetailBaseGrp {
    private static final long serialVersionUID = 6037594503800471724L;

    public MatchStatBaskballMaxPlayerItem[] maxPlayers;

    /**
     * Gives 0 for a null array, so callers can loop without a null check.
     */
    public int getMaxPlayerSize() {
        return maxPlayers != null ? maxPlayers.length : 0;
    }
}
