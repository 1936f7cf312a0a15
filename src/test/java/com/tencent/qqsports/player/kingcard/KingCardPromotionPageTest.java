/*
 * Robolectric test that launches the free-data card promotion activity with a title and a url
 * extra. It drives the activity through its lifecycle with an ActivityController and checks the
 * web view container. The intent is built on the application that BaseTestSupport.startApp
 * returns. The controller is torn down at the end.
 */
package com.tencent.qqsports.player.kingcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.video.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The free-data card promotion page: the carrier SDK's activation view fills the page and opens
 * the address the caller passes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KingCardPromotionPageTest {

    @Test
    public void pageShowsTheActivationViewOnTheGivenAddress() {
        String url = "https://kingcard.example/activate?from=player";
        // the app's pages need what its start sets up (CApplication.onAppCreate)
        Intent intent = new Intent(BaseTestSupport.startApp(), KingCardPromotionPageActivity.class)
                .putExtra("title", "Free data").putExtra("url", url);
        // setup runs create, start, postCreate, resume and makes the activity visible, so the
        // container is fully built before it is checked.
        ActivityController<KingCardPromotionPageActivity> controller =
                Robolectric.buildActivity(KingCardPromotionPageActivity.class, intent).setup();
        FrameLayout container = controller.get().findViewById(R.id.webViewContainer);

        assertEquals(View.VISIBLE, container.getVisibility());
        // The container starts empty in the layout check: exactly one child, the WebView added at
        // runtime.
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof WebView);
        // Robolectric's WebView shadow records the last loaded URL without any network access, so
        // the exact extra value can be compared.
        assertEquals(url, shadowOf((WebView) container.getChildAt(0)).getLastLoadedUrl());
        // Destroying the activity releases the web view before the next test shares the sandbox.
        controller.pause().stop().destroy();
    }
}
