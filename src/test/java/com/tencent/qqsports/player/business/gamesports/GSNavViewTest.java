/*
 * Robolectric tests of the e-sports nav row wrapper, the no-data row wrapper and the equal-weight
 * nav view. Each test starts the app through BaseTestSupport and builds its view against the
 * application context. It then fills the view with data and reads back visibility, child count,
 * text, text size or colour. navData builds the tab lists for every nav test. The xhdpi qualifier
 * fixes the screen density at 2, which turns 14sp into 28 px.
 */
package com.tencent.qqsports.player.business.gamesports;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.player.business.gamesports.pojo.GameSportsTrendSection;
import com.tencent.qqsports.player.business.gamesports.pojo.GsNavFillData;
import com.tencent.qqsports.player.business.gamesports.view.GSSameWeightNavView;
import com.tencent.qqsports.player.business.gamesports.wrapper.GSNavWrapper;
import com.tencent.qqsports.player.business.gamesports.wrapper.GSNoDataWrapper;
import com.tencent.qqsports.video.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The e-sports nav bar: one equal-width tab for each trend or player tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xhdpi")
public class GSNavViewTest {

    /** A reused list row hides its nav bar for a single tab and shows it again for two. */
    @Test
    public void theNavBarShowsAgainForTwoTabsAfterASingleOne() {
        BaseTestSupport.startApp();
        Context context = RuntimeEnvironment.getApplication();
        GSNavWrapper wrapper = new GSNavWrapper(context);
        // The nav view is looked up once inside the inflated row, so both fills below act on the
        // same instance, as a recycled list row would.
        GSSameWeightNavView nav = wrapper.inflateConvertView(LayoutInflater.from(context), 0, 1, true, true, null)
                .findViewById(R.id.gsNavView);

        // With a single tab the bar is hidden rather than drawn with one lone tab.
        wrapper.fillDataToView(null, navData("Gold"), 0, 0, true, true);
        assertEquals(View.GONE, nav.getVisibility());
        // The same wrapper is refilled with two tabs, so the bar must turn visible again and hold
        // exactly one child per tab.
        wrapper.fillDataToView(null, navData("Gold", "Towers"), 0, 0, true, true);
        assertEquals(View.VISIBLE, nav.getVisibility());
        assertEquals(2, nav.getChildCount());
    }

    /** The list's empty state says there is no data, not that it is loading. */
    @Test
    public void theEmptyStateSaysThereIsNoData() {
        BaseTestSupport.startApp();
        Context context = RuntimeEnvironment.getApplication();
        GSNoDataWrapper wrapper = new GSNoDataWrapper(context);
        View row = wrapper.inflateConvertView(LayoutInflater.from(context), 0, 1, true, true, null);
        // The value passed as data does not decide the text: the label must show the no-data
        // string resource, read from the context.
        wrapper.fillDataToView(null, "nodata_empty", 0, 0, true, true);
        assertEquals(context.getString(R.string.player_game_sports_no_data), ((TextView) row.findViewById(R.id.gsNoDataTV)).getText().toString());
    }

    /** The text attributes of a layout are used as given: 14sp is 28 px on an xhdpi screen. */
    @Test
    public void aLayoutsTextAttributesAreUsedAsGiven() {
        BaseTestSupport.startApp();
        // The attribute set stands in for a layout's XML, so the view's two-argument constructor
        // reads textSize and textColor as it would when inflated.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.textSize, "14sp")
                .addAttribute(R.attr.textColor, "@color/white_ee")
                .build();
        GSSameWeightNavView nav = new GSSameWeightNavView(RuntimeEnvironment.getApplication(), attrs);
        nav.setData(navData("Gold", "Towers"));

        // Child 1 is the second tab; its colour must be the layout's colour resource.
        TextView unselectedTab = (TextView) nav.getChildAt(1);
        // 14sp at xhdpi density 2 is 14 × 2 = 28 px; the 0.01 tolerance absorbs float rounding.
        assertEquals(28f, unselectedTab.getTextSize(), 0.01f);
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.white_ee), unselectedTab.getCurrentTextColor());
    }

    /**
     * Wraps each name in a trend section as its tab name, in order, and passes zero for both int
     * arguments of the fill data.
     */
    private static GsNavFillData navData(String... tabNames) {
        ArrayList<Object> tabs = new ArrayList<>();
        for (String name : tabNames) {
            GameSportsTrendSection section = new GameSportsTrendSection();
            section.tabName = name;
            tabs.add(section);
        }
        return new GsNavFillData(0, 0, tabs);
    }
}
