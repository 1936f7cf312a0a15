/*
 * Holds the shared string key constants for the contribution transfer data and the right
 * contribution nav type.
 */
package com.tencent.qqsports.lvlib.uicomponent.contribution;

public final class ContributionDataKt {

    /**
     * 用模块数据传输主播id,直播间id
     */
    public static final String KEY_CONTRIBUTION_TRANSFER_DATA = "transfer_data";
    public static final String KEY_RIGHT_CONTRIBUTION_NAV_TYPE = "right_contribution_nav_type";

}
