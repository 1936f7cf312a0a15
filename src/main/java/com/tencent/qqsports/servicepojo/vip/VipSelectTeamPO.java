/*
 * Holds the competitions a user can pick teams from, each with its team groups and the service ids
 * recommended in it. Groups hold VipUserServiceItem entries, and a competition's
 * setServiceSelected walks all of its groups to update the selected flag stored on those items.
 * The same item objects are returned by getTeamGroups, so they show the choice afterwards.
 */
package com.tencent.qqsports.servicepojo.vip;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class VipSelectTeamPO implements Serializable {
    private static final long serialVersionUID = -2387409744841377321L;
    private int competitionNum;
    private List<Competition> competitons;

    /**
     * Returns competitionNum as received; it is not computed from the size of the competition
     * list.
     */
    public int getLeaguePassNum() {
        return competitionNum;
    }

    public List<Competition> getCompetitions() {
        return competitons;
    }

    public static class Competition implements Serializable {
        private static final long serialVersionUID = -5780733115573459898L;
        private String competitionId;
        private String competitionName;
        private List<String> recommendService;
        private List<CompetitionGroup> teamGroups;
        private int teamGroupNum;

        public String getCompetitionName() {
            return competitionName;
        }

        public List<String> getRecommendService() {
            return recommendService;
        }

        public List<CompetitionGroup> getTeamGroups() {
            return teamGroups;
        }

        public int getTeamPassNum() {
            return teamGroupNum;
        }

        public boolean hasRecommend() {
            return recommendService != null && recommendService.size() > 0;
        }

        /**
         * List.contains compares with String.equals; a null list gives false.
         */
        public boolean isRecommend(final String serviceId) {
            return recommendService != null && recommendService.contains(serviceId);
        }

        /**
         * Does nothing for a null or empty serviceId or null groups. Otherwise every item with
         * that id in every group is set, so an id listed in two groups is updated in both. Items
         * without an id report "" from getServiceId and never match, because an empty serviceId is
         * rejected first.
         */
        public void setServiceSelected(final String serviceId, boolean isSelected) {
            if (teamGroups != null && !TextUtils.isEmpty(serviceId)) {
                for (CompetitionGroup group : teamGroups) {
                    if (group.getServiceList() != null) {
                        for (VipUserServiceItem item : group.getServiceList()) {
                            if (TextUtils.equals(serviceId, item.getServiceId())) {
                                item.setSelected(isSelected);
                            }
                        }
                    }
                }
            }
        }
    }

    public static class CompetitionGroup implements Serializable {
        private static final long serialVersionUID = 2920830219895467869L;
        private String groupName;
        private List<VipUserServiceItem> serviceList;

        public String getGroupName() {
            return groupName;
        }

        public List<VipUserServiceItem> getServiceList() {
            return serviceList;
        }
    }
}
