/*
 * Carries one column's top and bottom banner orders and a one-shot refresh flag.
 */
package com.tencent.qqsports.tads.modules.olympic;

import com.tencent.qqsports.tads.common.data.AdOrder;

public class AdBannerData {
    public AdOrder relReadingTopOrder;
    public AdOrder relReadingBottomOrder;
    boolean canRefresh = true;
}
