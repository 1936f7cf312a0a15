/*
 * Holds the anchor's rank tags; the list starts out empty rather than null.
 */
package com.tencent.ilivesdk.anchorrankservice_interface.model;

import java.util.ArrayList;
import java.util.List;

public class ServiceAnchorData {
    public List<RankData> rankDataList = new ArrayList<>();
}
