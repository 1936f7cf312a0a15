/*
 * Contract for items that supply a sub-tab id and a display name.
 */
package com.tencent.qqsports.servicepojo.schedule;

public interface ICompetitionSubItem {
    String getSubTabId();

    String getSubTabName();
}
