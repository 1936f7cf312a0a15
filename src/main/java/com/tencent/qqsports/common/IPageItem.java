/*
 * Supplies a page's name and parameters for PV reporting; phase codes are 1, 2 and 3, and by
 * default reporting is on with no exposure report.
 */
package com.tencent.qqsports.common;

import java.util.Properties;

public interface IPageItem {
    int PAGE_RESUME = 1;
    int PAGE_PAUSE = 1 + 1;
    int PAGE_COMMON = 1 + 2;

    String getNewPVName();

    Properties getPVParameter(final int pageResume);

    default boolean isEnablePVBoss() {
        return true;
    }

    default String getExpReport() {
        return null;
    }
}
