/*
 * Chart data for a bracket: a round count, two lists of rounds (roundsA and roundsB), a final
 * match, a third match, a QR code string and ad logos. Apart from FinalMatch.setMatch, every
 * member is read-only through getters. isEmptyData and hasThirdMatch tell callers which parts
 * exist, and Rounds.getMatchNum prefers the real size of a round's match list over its declared
 * count.
 */
package com.tencent.qqsports.servicepojo.schedule;

import com.tencent.qqsports.servicepojo.match.MatchInfo;

import java.io.Serializable;
import java.util.List;

public class CompetitionChartPO implements Serializable {
    private static final long serialVersionUID = 8106921713241736615L;

    private int roundCnt;
    private List<Rounds> roundsA;
    private List<Rounds> roundsB;
    private FinalMatch finnalMatch;
    private FinalMatch thirdMatch;
    private String qrCode;
    private List<WorldCupAdInfo> adLogo;

    public int getRoundCnt() {
        return roundCnt;
    }

    public List<Rounds> getRoundsA() {
        return roundsA;
    }

    public List<Rounds> getRoundsB() {
        return roundsB;
    }

    public FinalMatch getFinalMatch() {
        return  finnalMatch;
    }

    public FinalMatch getThirdMatch() {
        return thirdMatch;
    }

    public String getQrCode() {
        return qrCode;
    }

    public boolean isEmptyData() {
        // Empty only when roundCnt is 0 and there is no final match at the same time; the rounds
        // lists and third match are not looked at, so roundCnt 0 with a final match is not empty.
        boolean isEmpty = roundCnt == 0 && finnalMatch == null;
        return isEmpty;
    }

    public boolean hasThirdMatch() {
        return thirdMatch != null;
    }

    public List<WorldCupAdInfo> getAdLogo() {
        return adLogo;
    }

    /**
     * One round of the bracket: its number, the declared match count and the match list.
     */
    public static class Rounds implements Serializable {

        private static final long serialVersionUID = -6494270964640693971L;
        private int roundNum;
        private int matchNum;
        private List<MatchInfo> matches;

        public int getRoundNum() {
            return roundNum;
        }

        public int getMatchNum() {
            // Returns the list size whenever the list is non-empty, otherwise matchNum; e.g.
            // matchNum 8 with 4 matches gives 4, matchNum 8 with a null or empty list gives 8.
            int matchSize = matchNum;
            if (matches != null) {
                int size = matches.size();
                if (size != matchSize && size > 0) {
                    matchSize = size;
                }
            }
            return matchSize;
        }

        public List<MatchInfo> getMatches() {
            return matches;
        }
    }

    /**
     * The match in this slot plus icon strings; setMatch is the only way the shown code changes
     * the match afterwards.
     */
    public static class FinalMatch implements Serializable {
        private static final long serialVersionUID = -1839290193330637558L;
        private String finnalIcon1;
        private String finnalIcon2;
        private String thirdIcon;
        private MatchInfo match;

        public String getFinnalIcon1() {
            return finnalIcon1;
        }

        public String getFinnalIcon2() {
            return finnalIcon2;
        }

        public String getThirdIcon() {
            return thirdIcon;
        }

        public MatchInfo getMatch() {
            return match;
        }

        public void setMatch(MatchInfo match) {
            this.match = match;
        }
    }

}
