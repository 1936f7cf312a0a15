/*
 * Holds a report id, starting as an empty string.
 */
package com.tencent.montage.common.render.action;

public class MtActionReportItem {
    public String id;

    public MtActionReportItem() {
        id = "";
    }
}
