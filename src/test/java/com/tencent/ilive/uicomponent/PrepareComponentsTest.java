/*
 * Builds the mirror-button and gift-switch components through a ComponentFactory whose config
 * supplies inline factories, each creating the implementation and calling init on it before
 * returning it. Both views inflate into a ViewStub slot added to a bare FrameLayout root. The
 * activity controller is kept so the gift test can drive pause, resume and finish, and see how the
 * component follows the page's lifecycle, which reaches it through the factory's lifecycle owner.
 */
package com.tencent.ilive.uicomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.ilive.base.component.ComponentConfig;
import com.tencent.ilive.base.component.ComponentFactory;
import com.tencent.ilive.mirrorbuttoncomponent.MirrorButtonComponentImpl;
import com.tencent.ilive.mirrorbuttoncomponent_interface.MirrorButtonComponent;
import com.tencent.ilive.switchgiftcomponent.SwitchGiftComponentImpl;
import com.tencent.ilive.switchgiftcomponent_interface.SwitchGiftComponent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

/** Prepare-page components built by the page's ComponentFactory in their ViewStub slots. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrepareComponentsTest {
    /**
     * Kept alongside the activity so a test can step the lifecycle by hand after setUp.
     */
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;
    private FrameLayout root;
    private ComponentFactory factory;
    /**
     * Counts mirror switches reported through the init callback; starts at zero in each test
     * because JUnit makes a new instance per test.
     */
    private int mirrorSwitches;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so every test begins with the page resumed.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
        factory = new ComponentFactory();
        // The factory's lifecycle owner is the activity, which is how pause and finish reach the
        // components it builds.
        factory.setLifecycleOwner(activity);
        ComponentConfig config = new ComponentConfig()
                .add(MirrorButtonComponent.class, () -> {
                    MirrorButtonComponent c = new MirrorButtonComponentImpl();
                    // The callback passed to init bumps the counter each time the button reports a
                    // switch.
                    c.init(() -> mirrorSwitches++);
                    return c;
                })
                .add(SwitchGiftComponent.class, () -> {
                    SwitchGiftComponentImpl c = new SwitchGiftComponentImpl();
                    c.init(() -> null);
                    return c;
                });
        factory.addConfig(config, null);
    }

    /**
     * Adds an empty ViewStub to the root; the component's inflated view takes its place, so the
     * tests find it as child 0.
     */
    private ViewStub slot() {
        ViewStub stub = new ViewStub(activity);
        root.addView(stub);
        return stub;
    }

    @Test
    public void mirrorButtonInflatesInItsSlotAndSwitchesOnTap() {
        factory.getComponent(MirrorButtonComponent.class).setRootView(slot()).build();

        View button = root.getChildAt(0);
        // The mirror button's inflated root view is itself a TextView.
        assertTrue(button instanceof TextView);
        // Two taps must give two callbacks, so each click reports exactly one switch.
        button.performClick();
        button.performClick();
        assertEquals(2, mirrorSwitches);
    }

    @Test
    public void giftSwitchFollowsThePageAndDropsItsAdapterWhenThePageFinishes() {
        SwitchGiftComponentImpl gift = (SwitchGiftComponentImpl) factory.getComponent(SwitchGiftComponent.class)
                .setRootView(slot()).build();
        // Array so the lambda can record the last value the listener received.
        boolean[] heard = new boolean[1];
        gift.setOnSwitchChangeListener(enable -> heard[0] = enable);

        // No looper runs before the assert, so setEnable has to reach the listener synchronously.
        gift.setEnable(true);
        assertTrue(heard[0]);

        // A pause followed by a resume without finishing must leave mAdapter in place.
        controller.pause().resume();
        assertNotNull("an ordinary pause keeps the adapter", gift.mAdapter);

        // finish() only marks the activity as finishing; the pause after it is what makes the
        // component release mAdapter, read here as a field.
        activity.finish();
        controller.pause();
        assertNull(gift.mAdapter);
    }
}
