package com.tencent.qqsports.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.falco.base.libapi.effect.EffectProcessItem;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilivesdk.beautyfilterservice_interface.BeautyFilterServiceInterface;
import com.tencent.qqsports.config.sp.SharedPreferencesUtils;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.common.CApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * A later start of a signed-in anchor: MainActivity starts live on its own, into the prepare page
 * with the app's effect materials and without the goods entry.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLiveJobTest {
    @After
    public void reset() {
        AnchorTestSupport.reset();
    }

    private static boolean shows(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void laterStartOpensThePreparePageWithTheEffectPanels() throws Exception {
        AnchorTestSupport.startAgreed();
        AnchorTestSupport.signIn();
        SharedPreferencesUtils.getInstance(CApplication.getAppContext()).set("com.tencent.qqsports.anchor.welcome_has_known", true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        BaseTestSupport.waitFor(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        Intent prepare = shadowOf(main.get()).getNextStartedActivity();
        assertEquals("com.tencent.ilive.pages.liveprepare.LivePrepareActivity", prepare.getComponent().getClassName());

        ActivityController<? extends Activity> page = Robolectric.buildActivity(
                Class.forName(prepare.getComponent().getClassName()).asSubclass(Activity.class), prepare).setup().visible();
        View decor = page.get().getWindow().getDecorView();
        assertNotNull(BizEngineMgr.getInstance().getUserEngine().getService(BeautyFilterServiceInterface.class)
                .getEffectResourceService().getEffectResource(EffectProcessItem.EffectType.ITEM_TYPE_FILTER).dataList);
        assertFalse(shows(decor, "商品"));
        assertEquals(true, shows(decor, "滤镜"));
        assertNull(shadowOf(page.get()).getNextStartedActivity());
        page.pause().stop().destroy();
        main.pause().stop().destroy();
    }
}
