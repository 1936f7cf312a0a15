package com.tencent.ilive.pages.livestart.covercrop;

import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The cover crop ratios that the "start_live_cover" config allows ("CropRatios": one or two of
 * CropRatio_1_1, CropRatio_3_4, CropRatio_16_9): 0 1:1, 1 1:1+3:4, 2 1:1+16:9, 3 3:4, 4 3:4+16:9,
 * 5 16:9, 6 all three (no config, or any other count).
 */
public class PhotoCropConfig {
    private static final String[] NAMES = {"CropRatio_1_1", "CropRatio_3_4", "CropRatio_16_9"};
    /** The type of each pair of ratios, by their bits (1:1 = 1, 3:4 = 2, 16:9 = 4). */
    private static final int[] TYPE_OF_BITS = {6, 0, 3, 1, 5, 2, 4, 6};

    public static int config() {
        JSONObject json = BizEngineMgr.getInstance().getLiveEngine()
                .getService(LiveConfigServiceInterface.class).getJson("start_live_cover");
        if (json == null) {
            return 6;
        }
        try {
            JSONArray ratios = json.getJSONArray("CropRatios");
            if (ratios.length() < 1 || ratios.length() > 2) {
                return 6;
            }
            int bits = 0;
            for (int i = 0; i < ratios.length(); i++) {
                String name = ratios.getString(i);
                for (int k = 0; k < NAMES.length; k++) {
                    if (NAMES[k].equals(name)) {
                        bits |= 1 << k;
                    }
                }
            }
            // an unknown or repeated name gives 1:1, as the cover component reads the config
            return Integer.bitCount(bits) != ratios.length() ? 0 : TYPE_OF_BITS[bits];
        } catch (Exception e) {
            return 0;
        }
    }
}
