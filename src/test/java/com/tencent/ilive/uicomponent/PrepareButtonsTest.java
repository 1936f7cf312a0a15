/*
 * Checks, in a Robolectric activity, that the prepare page's button components come out of a
 * ComponentFactory configured with their builders and inflate into a ViewStub slot. Each test gets
 * a fresh activity whose content is a bare FrameLayout, so the one component built per test
 * becomes the root's child 0, which the tests fetch by index and tap. The factory needs its
 * lifecycle owner and config set before any getComponent call, which is why both happen in setUp.
 */
package com.tencent.ilive.uicomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.tencent.ilive.anchorlivepredictbtncomponentinterface.AnchorLivePredictBtnComponent;
import com.tencent.ilive.backbuttoncomponent_interface.BackButtonComponent;
import com.tencent.ilive.base.component.ComponentConfig;
import com.tencent.ilive.base.component.ComponentFactory;
import com.tencent.ilive.beautybuttoncomponent_interface.BeautyButtonComponent;
import com.tencent.ilive.components.backbutton.BackButtonCreateBuilder;
import com.tencent.ilive.components.beautybutton.BeautyButtonCreateBuilder;
import com.tencent.ilive.components.livepredictbtncomponent.AnchorLivePredictBtnComponentBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The prepare page's beauty, back and live-notice buttons, built by the page config's builders in their slots. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrepareButtonsTest {
    private FragmentActivity activity;
    private FrameLayout root;
    /**
     * New for each test; maps each component interface to the builder registered in setUp, so
     * getComponent returns the matching implementation.
     */
    private ComponentFactory factory;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
        factory = new ComponentFactory();
        factory.setLifecycleOwner(activity);
        factory.addConfig(new ComponentConfig()
                .add(BeautyButtonComponent.class, new BeautyButtonCreateBuilder())
                .add(BackButtonComponent.class, new BackButtonCreateBuilder())
                .add(AnchorLivePredictBtnComponent.class, new AnchorLivePredictBtnComponentBuilder()), null);
    }

    /**
     * Adds an empty ViewStub to the root and hands it to a component; the tests rely on the
     * inflated view replacing the stub at its index, so it ends up as child 0.
     */
    private ViewStub slot() {
        ViewStub stub = new ViewStub(activity);
        root.addView(stub);
        return stub;
    }

    @Test
    public void liveNoticeButtonKeepsVisibilityAndRedDotAndForwardsTaps() {
        // The cast holds because the builder registered for this interface produces an
        // implementation of it.
        AnchorLivePredictBtnComponent predict = (AnchorLivePredictBtnComponent) factory
                .getComponent(AnchorLivePredictBtnComponent.class).setRootView(slot()).build();
        View button = root.getChildAt(0);
        View dot = button.findViewById(com.tencent.ilive.anchorlivepredictbtncomponent.R.id.live_predict_red_dot);
        // The red dot starts hidden before any setter is called.
        assertEquals(View.GONE, dot.getVisibility());

        // One-element array so the lambda can count taps; a captured local int could not be
        // changed inside it.
        final int[] taps = new int[1];
        predict.setOnClickEnterPredict(v -> taps[0]++);
        predict.setRedDotVisible(true);
        assertEquals(View.VISIBLE, dot.getVisibility());
        // The click on the inflated root reaches the listener given to setOnClickEnterPredict,
        // bringing the count to 1.
        button.performClick();
        assertEquals(1, taps[0]);

        // Hiding the button sets the whole inflated view to GONE, not just a child of it.
        predict.setBtnVisible(false);
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void backButtonFinishesThePage() {
        factory.getComponent(BackButtonComponent.class).setRootView(slot()).build();
        // The back button's inflated view is child 0; clicking it has to leave the host activity
        // finishing.
        root.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
