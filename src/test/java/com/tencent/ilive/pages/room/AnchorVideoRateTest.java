/*
 * Feeds the change-rate module a server list of definition levels and checks four things: the
 * order it keeps, the entry it marks in use, the threshold it derives per level and the level
 * calUpStream picks for a measured upstream rate. It also checks that an empty answer leaves the
 * kept list as it was.
 */
package com.tencent.ilive.pages.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tencent.ilive.changevideoratecomponent_interface.model.VideoRateItemData;
import com.tencent.ilive.pages.room.bizmodule.AnchorChangeVideoRateModule;
import com.tencent.ilivesdk.anchorchangerateservice.RateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/** The anchor's definition levels: the server's list, the level in use and the upstream check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnchorVideoRateTest {
    /**
     * Fills only the three fields these checks depend on: level, display name and bitrate.
     */
    private static RateInfo rate(int level, String name, int bitrate) {
        RateInfo info = new RateInfo();
        info.level = level;
        info.name = name;
        info.bitrate = bitrate;
        return info;
    }

    @Test
    public void serverLevelsAreSortedHighestFirstAndUpstreamPicksTheFirstThatFits() {
        AnchorChangeVideoRateModule module = new AnchorChangeVideoRateModule();
        // The second argument, 2, matches the level that ends up marked; after sorting highest
        // first the list reads 3, 2, 1, so that entry sits at index 1.
        module.transResp(Arrays.asList(rate(1, "流畅", 800), rate(3, "超清", 2000), rate(2, "高清", 1200)), 2);

        assertEquals(3, module.getDataList().get(0).level);
        assertEquals(1, module.getDataList().get(2).level);
        VideoRateItemData inUse = module.getDataList().get(1);
        assertTrue("the gear in use is marked", inUse.selected);
        // The threshold is bitrate times 3 times 1024, so 1200 * 3 * 1024 = 3686400, in the same
        // bits-per-second terms that the upstream checks below compare against.
        assertEquals(1200 * 3 * 1024, inUse.levelChangeRate);

        // 800000 bytes/s is 6400000 bits/s: above the 2000 level's 6144000 threshold.
        assertEquals(3, module.calUpStream(800000, inUse).level);
        // 400000 * 8 = 3200000: only the 800 level (2457600) fits.
        assertEquals(1, module.calUpStream(400000, inUse).level);
        // 1000 bytes/s is 8000 bits/s, under even the lowest threshold of 2457600, so the entry
        // passed in comes back unchanged.
        assertSame("nothing fits: the level stays", inUse, module.calUpStream(1000, inUse));

        module.transResp(Collections.<RateInfo>emptyList(), 1);
        assertEquals("an empty answer keeps the list", 3, module.getDataList().size());
    }
}
