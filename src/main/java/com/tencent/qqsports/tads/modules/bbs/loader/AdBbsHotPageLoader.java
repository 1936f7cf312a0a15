/*
 * Holds the hot page's latest ad selection and reports pv for the items in it that were actually
 * inserted. The manager calls it in this order: reset on refresh, onReuse before a jdtFrame-0
 * response, setHotSelection after insertion, then onPageShown. The load id and fill items come
 * from the base loader.
 */
package com.tencent.qqsports.tads.modules.bbs.loader;

import com.tencent.qqsports.tads.common.manager.AbstractAdLoader;
import com.tencent.qqsports.tads.common.report.ping.AdPing;
import com.tencent.qqsports.tads.common.util.ALog;
import com.tencent.qqsports.tads.common.util.AdCommonUtil;
import com.tencent.qqsports.tads.modules.bbs.util.AdDataFetcher;

public class AdBbsHotPageLoader extends AbstractAdLoader {
    /**
     * This is null after reset, and then onPageShown reports only dp3.
     */
    private AdDataFetcher.AdDataWrapper hotSelection;

    public AdBbsHotPageLoader(String loc) {
        super(loc);
    }

    @Override
    public void onPageShown() {
        ALog.getInstance().d("onPageShown: " + toSimpleString());
        if (hotSelection != null) {
            // 上报曝光的pv
            hotSelection.foreachAdOrder(order -> {
                if (order.isInserted) {
                    AdPing.pingPv(order);
                }
            });
            hotSelection.foreachAdEmptyItem(emptyItem -> {
                if (emptyItem.isInserted) {
                    AdPing.pingPv(emptyItem);
                }
            });
        }
        reportDp3();
    }

    /**
     * Each error code of the new selection is recorded under that selection's loid through the
     * base loader.
     */
    public void setHotSelection(AdDataFetcher.AdDataWrapper hotSelection) {
        this.hotSelection = hotSelection;
        if (hotSelection != null) {
            hotSelection.foreachErrorCode(errorCode -> addErrorCode(hotSelection.getLoid(), errorCode));
        }
    }

    public void clearHotSelection() {
        this.hotSelection = null;
    }

    /**
     * Clears the inserted flags so items from the previous selection are not counted again; the
     * selection object itself is kept.
     */
    public void onReuse() {
        if (hotSelection != null) {
            hotSelection.foreachAdOrder(order -> {
                order.isInserted = false;
            });
            hotSelection.foreachAdEmptyItem(emptyItem -> {
                emptyItem.isInserted = false;
            });
        }
    }

    public void reset() {
        // fetch copies loader.loadId onto every order and empty item it builds, so items fetched
        // after this call carry the new id.
        this.loadId = AdCommonUtil.getUUID();
        clearHotSelection();
        dp3FillItems.clear();
        rtFillItems.clear();
    }

    public String toSimpleString() {
        StringBuilder builder = new StringBuilder();
        builder.append("loader:").append(channel).append(" ").append("normal");
        if (hotSelection != null) {
            builder.append("{HotSelection[")
                    .append("size=").append(hotSelection.getAdOrderListSize()).append(";")
                    .append("emptySize=").append(hotSelection.getAdEmptyItemListSize())
                    .append("]}");
        }
        return builder.toString();
    }

}
