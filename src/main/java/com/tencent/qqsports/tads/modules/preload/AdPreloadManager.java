/*
 * Starts the combined preload. One request covers match-name ads (loid 73) and also loid 71 when
 * the level toast needs the network; a separate Olympic banner preload follows. When the request's
 * loader is refreshed, each requested loid's list is handed to its module.
 */
package com.tencent.qqsports.tads.modules.preload;

import com.tencent.qqsports.tads.common.data.AdPoJo;
import com.tencent.qqsports.tads.common.util.AdCommonUtil;
import com.tencent.qqsports.tads.modules.leveltoast.AdLevelToastManager;
import com.tencent.qqsports.tads.modules.matchname.AdMatchNameManager;
import com.tencent.qqsports.tads.modules.olympic.AdOlympicManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdPreloadManager {
    public static final String TAG = "AdPreloadManager";

    public static void preload() {
        AdPreloadTransfer transfer = new AdPreloadTransfer(AdCommonUtil.getUUID());
        List<Integer> loids = getLoids();
        transfer.addLoids(loids);
        transfer.setPlayRoundType(7);
        // The lambda captures the same list that was sent, so dispatch covers exactly the
        // requested loids, including any that received no list.
        transfer.setRefreshListener(loader -> dispatchResult(loader, loids));
        transfer.sendRequest();

        AdOlympicManager.getInstance().preloadBannerAd(); //最后单独加载奥运banner
    }

    private static List<Integer> getLoids() {
        List<Integer> loids = new ArrayList<>();
        loids.add(73);

        // When network loading is not needed, the toast is preloaded from the database and loid 71
        // is left out, so onResponseFromNetwork is not called for this preload.
        if (AdLevelToastManager.needLoadFromNetwork()) {
            loids.add(71);
        } else {
            AdLevelToastManager.preloadFromDatabase();
        }
        return loids;
    }

    private static void dispatchResult(AdMultipleOrderLoader loader, List<Integer> loids) {
        if (loader == null) return;

        Map<Integer, List<AdPoJo>> orderMap = loader.getOrderMap();
        for (int loid : loids) {
            // A loid with no orders gives null here, and AdMatchNameManager treats null as
            // clearing its table.
            List<AdPoJo> list = orderMap.get(loid);
            dispatchResultByLoid(loid, list);
        }
    }

    private static void dispatchResultByLoid(int loid, List<AdPoJo> list) {
        // Loids other than 73 and 71 are ignored.
        switch (loid) {
            case 73:
                AdMatchNameManager.onResponse(list);
                break;
            case 71:
                AdLevelToastManager.onResponseFromNetwork(list);
                break;
        }
    }
}
