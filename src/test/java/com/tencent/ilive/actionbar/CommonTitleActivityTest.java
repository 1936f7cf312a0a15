/*
 * Checks CommonTitleActivity's title bar in Robolectric. A subclass sets its own content view and
 * title. The test then checks three things: the title text, that the content starts one bar-height
 * down, and that hiding the bar removes both the bar and the margin. It also checks that the left
 * button finishes the page.
 */
package com.tencent.ilive.actionbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.ilive.anchor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The title page that the live SDK's album and crop pages extend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonTitleActivityTest {
    /**
     * Sets its content after super.onCreate, so the base page can place that content under its
     * bar. The test reads the topMargin of the kept content view.
     */
    public static class TitledPage extends CommonTitleActivity {
        View content;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            content = new TextView(this);
            setContentView(content);
            setTitle("选择照片");
        }
    }

    @Test
    public void contentSitsBelowTheBarUntilTheBarHidesAndBackCloses() {
        ActivityController<TitledPage> controller = Robolectric.buildActivity(TitledPage.class).setup();
        TitledPage page = controller.get();
        int barHeight = page.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        assertEquals("选择照片", ((TextView) page.findViewById(R.id.title_top)).getText().toString());
        // The content's top margin equals the title_bar_height dimension, in pixels, while the bar
        // is shown.
        assertEquals(barHeight, ((ViewGroup.MarginLayoutParams) page.content.getLayoutParams()).topMargin);

        page.hideTitleBar();
        assertEquals(View.GONE, page.findViewById(R.id.rlCommenTitle).getVisibility());
        // With the bar gone, the margin drops to 0, so the content fills the space the bar used.
        assertEquals(0, ((FrameLayout.LayoutParams) page.content.getLayoutParams()).topMargin);

        // The bar is shown again before the left button is clicked.
        page.showTitleBar();
        page.findViewById(R.id.ivTitleBtnLeft).performClick();
        assertTrue("the left button goes back", page.isFinishing());
    }
}
