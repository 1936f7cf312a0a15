/*
 * Robolectric tests of the trend line chart view. Each test fills a GameSportsTrendSection with a
 * tab type, a quarter time, axis labels and dots, and hands it to GSLineChartView.setDataInfo. It
 * then reads back the chart's LineData or its left axis. The app is started and Fresco configured
 * before the view is built. The dot helper builds each point from string time, left and right
 * values plus the kill group that rides along with it.
 */
package com.tencent.qqsports.player.business.gamesports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.tencent.qqsports.anchor.initconfig.FrescoInitConfig;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.player.business.gamesports.pojo.GameSportsTrendDotItem;
import com.tencent.qqsports.player.business.gamesports.pojo.GameSportsTrendSection;
import com.tencent.qqsports.player.business.gamesports.pojo.KillPlayerGrp;
import com.tencent.qqsports.player.business.gamesports.view.GSCustomLineChart;
import com.tencent.qqsports.player.business.gamesports.view.GSLineChartView;
import com.tencent.qqsports.video.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The e-sports economy trend: each side's line leaves 0 only while its team leads, and a change of
 * lead passes through 0 halfway between the two dots.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GSTrendChartTest {

    /**
     * Worked case: the left leads by 3000 − 2000 = 1000 at 60 s and trails by 1500 − 2000 = −500
     * at 120 s. A straight line between those values would cross 0 at 60 + 60 × 1000/1500 = 100 s.
     * The chart instead places the crossing at the midpoint (60 + 120)/2 = 90 s.
     */
    @Test
    public void changeOfLeadPassesThroughZeroBetweenTheDots() {
        KillPlayerGrp firstKills = new KillPlayerGrp();
        KillPlayerGrp secondKills = new KillPlayerGrp();
        GameSportsTrendSection section = new GameSportsTrendSection();
        section.tabType = "3021";
        section.quarterTime = "600";
        section.x = Arrays.asList("0", "300", "600");
        section.y = Arrays.asList("1000", "2000");
        section.list = Arrays.asList(dot("60", "3000", "2000", firstKills), dot("120", "1500", "2000", secondKills));

        BaseTestSupport.startApp();
        FrescoInitConfig.initConfig();
        GSLineChartView view = new GSLineChartView(RuntimeEnvironment.getApplication());
        view.setDataInfo(section);
        LineData data = ((GSCustomLineChart) view.findViewById(R.id.gsChartView)).getData();

        // One data set per side: index 0 for the left team, index 1 for the right.
        assertEquals(2, data.getDataSetCount());
        // left leads by 1000 at 60 s, the right by 500 at 120 s: both lines meet at 0 at 90 s
        assertEntries(data, 0, new float[][]{{60, 1000}, {90, 0}, {120, 0}});
        // Each set has three entries: the two dots plus the inserted crossing. The right's line
        // stays at 0 while the left leads, then drops to −500. The left's line holds 0 once it has
        // lost the lead.
        assertEntries(data, 1, new float[][]{{60, 0}, {90, 0}, {120, -500}});
        // A dot's kill group is attached as the Entry's data object, by identity. The first dot
        // sits at index 0 of set 0, the second at index 2 of set 1.
        assertSame(firstKills, data.getDataSetByIndex(0).getEntryForIndex(0).getData());
        assertSame(secondKills, data.getDataSetByIndex(1).getEntryForIndex(2).getData());
        // The inserted crossing point carries no kill group.
        assertNull(data.getDataSetByIndex(0).getEntryForIndex(1).getData());
    }

    @Test
    public void winRateAxisReachesTheLargestGivenFraction() {
        GameSportsTrendSection section = new GameSportsTrendSection();
        section.tabType = "3022";
        section.quarterTime = "600";
        section.x = Arrays.asList("0", "300", "600");
        // The single dot's 0.7 is below 0.8, so the axis maximum comes from the largest y label,
        // not from the plotted values.
        section.y = Arrays.asList("0.6", "0.7", "0.8");
        section.list = Arrays.asList(dot("60", "0.7", "0.3", new KillPlayerGrp()));

        BaseTestSupport.startApp();
        FrescoInitConfig.initConfig();
        GSLineChartView view = new GSLineChartView(RuntimeEnvironment.getApplication());
        view.setDataInfo(section);

        // win rates are drawn around 0.5, so the largest given value 0.8 tops the axis at 0.3
        assertEquals(0.3f, ((GSCustomLineChart) view.findViewById(R.id.gsChartView)).getAxisLeft().getAxisMaximum(), 0.001f);
    }

    /**
     * Compares the entry count first, so a missing or extra point fails before any index lookup; x
     * and y are then checked pairwise with a 0.001 tolerance.
     */
    private static void assertEntries(LineData data, int set, float[][] expected) {
        assertEquals(expected.length, data.getDataSetByIndex(set).getEntryCount());
        for (int i = 0; i < expected.length; i++) {
            Entry e = data.getDataSetByIndex(set).getEntryForIndex(i);
            assertEquals(expected[i][0], e.getX(), 0.001f);
            assertEquals(expected[i][1], e.getY(), 0.001f);
        }
    }

    /**
     * Values are strings because the section's fields take them that way; the chart parses them
     * itself.
     */
    private static GameSportsTrendDotItem dot(String time, String left, String right, KillPlayerGrp kills) {
        GameSportsTrendDotItem item = new GameSportsTrendDotItem();
        item.time = time;
        item.left = left;
        item.right = right;
        item.killPlayers = kills;
        return item;
    }
}
