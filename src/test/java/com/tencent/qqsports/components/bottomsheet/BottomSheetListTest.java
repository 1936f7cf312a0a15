/*
 * Runs the link-mic list against the local ApiServer. A second anchor's data model is refreshed
 * first, then anchor A's list fragment is shown in the bottom sheet. The test polls the decor
 * view's shown texts until the section heading appears, then checks that a second show under the
 * same tag returns null.
 */
package com.tencent.qqsports.components.bottomsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.qqsports.anchor.initconfig.FrescoInitConfig;
import com.tencent.qqsports.anchor.linkmic.LinkMicBottomSheetContainerFragment;
import com.tencent.qqsports.anchor.linkmic.LinkMicListDataModel;
import com.tencent.qqsports.anchor.linkmic.LinkMicListFragment;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.okhttp.OkHttpEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

/**
 * The bottom sheet and the list framework as the live room's link-mic panel uses them: the sheet
 * holds a list fragment whose adapter shows the server's sections through their item wrappers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BottomSheetListTest {

    /**
     * Collects the text of every TextView that isShown reports as visible, depth first, so views
     * hidden by themselves or by a parent are left out.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void sheetShowsTheListSectionsFromTheServer() throws Exception {
        BaseTestSupport.startApp();
        // The HTTP engine is set up before any model sends its request.
        OkHttpEngine.getInstance().init();
        // the start sets up the picture views' pipeline
        FrescoInitConfig.initConfig();
        // The server is started, its state reset and its base URL handed to URLConstants before
        // either list makes a request, so both requests go to it.
        ApiServer.start(0);
        ApiServer.reset();
        URLConstants.setApiServer(ApiServer.baseUrl());
        // anchor B opens its list first, so it is online
        LinkMicListDataModel other = new LinkMicListDataModel(null);
        other.refresh(20L, 2L, "anchorB");
        // The wait ends once the model's item list is filled, which means anchor B's request has
        // been answered.
        BaseTestSupport.waitFor(() -> other.getBeanItemList() != null);

        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup().visible();
        FragmentActivity activity = controller.get();
        LinkMicListFragment list = LinkMicListFragment.newInstance(10L, 1L, "anchorA");
        LinkMicBottomSheetContainerFragment sheet = LinkMicBottomSheetContainerFragment.show(activity.getSupportFragmentManager(),
                android.R.id.content, list, "linkMicList", LinkMicBottomSheetContainerFragment.BOTTOM_SHEET_FRAGMENT_HEIGHT);
        assertNotNull(sheet);
        List<String> shown = new ArrayList<>();
        // Each poll idles the main looper for 50 ms of fake time and rebuilds the text list from
        // scratch, so shown holds only the latest frame; waitFor idles too and fails after 5
        // seconds.
        BaseTestSupport.waitFor(() -> {
            // lets the view frames (layout passes) run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            shown.clear();
            texts(activity.getWindow().getDecorView(), shown);
            return shown.contains("Anchors you can link with (1)");
        });
        // Passing shown as the message prints every visible text if the second heading is missing.
        assertTrue(shown.toString(), shown.contains("Linked with someone else"));
        // the same tag does not stack a second sheet
        assertEquals(null, LinkMicBottomSheetContainerFragment.show(activity.getSupportFragmentManager(),
                android.R.id.content, LinkMicListFragment.newInstance(10L, 1L, "anchorA"), "linkMicList", 100));
        controller.pause().stop().destroy();
    }
}
