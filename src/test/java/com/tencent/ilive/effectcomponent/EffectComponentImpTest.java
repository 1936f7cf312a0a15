/*
 * Robolectric tests that drive EffectComponentImp on a plain FrameLayout inside a set-up
 * FragmentActivity, with no component factory involved. The first test reads the private
 * layoutView field by reflection and checks the no-face tip against a sequence of detector calls.
 * The second shows the portrait panel, recreates the activity and expects the fragment tagged
 * "EffectComponentImp" not to come back.
 */
package com.tencent.ilive.effectcomponent;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.tencent.ilive.effectcomponent.view.EffectLayoutView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


/** The beauty/filter panel as the prepare and room modules drive it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EffectComponentImpTest {
    @Test
    public void noFaceTipFollowsTheDetector() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EffectComponentImp panel = new EffectComponentImp();
        panel.onCreate(new FrameLayout(activity));
        // The view sits in a private field, so reflection is the only way in; renaming that field
        // makes getDeclaredField throw NoSuchFieldException before any assertion runs.
        java.lang.reflect.Field f = EffectComponentImp.class.getDeclaredField("layoutView");
        f.setAccessible(true);
        EffectLayoutView view = (EffectLayoutView) f.get(panel);

        // Expected trace: type 1 with false leaves the tip hidden, type 2 with false shows it, and
        // type 2 with true hides it again, so here the tip follows the flag for type 2 and ignores
        // type 1.
        panel.onDetectorCheck(1, false);
        assertFalse(view.tipIsShow());
        panel.onDetectorCheck(2, false);
        assertTrue(view.tipIsShow());
        panel.onDetectorCheck(2, true);
        assertFalse(view.tipIsShow());
    }

    @Test
    public void portraitPanelShownWhenThePageTurnsClosesAsItsViewIsLost() {
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        EffectComponentImp panel = new EffectComponentImp();
        panel.onCreate(new FrameLayout(page.get()));
        panel.showPortraitDialog(null);
        // Idling runs the pending fragment transaction, so the tag lookup sees the committed
        // panel.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(page.get().getSupportFragmentManager().findFragmentByTag("EffectComponentImp"));
        // recreate() destroys the activity and builds a new one from saved state; the null lookup
        // after it means the panel must not be restored with the new fragment manager.
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page.get().getSupportFragmentManager().findFragmentByTag("EffectComponentImp"));
    }
}
