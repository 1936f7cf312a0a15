/*
 * Checks the watch-together component's full-screen loading, which shows in a dialog and holds a
 * lottie view from the adapter. Each test creates the component on a ViewStub in a live
 * FragmentActivity, then installs an adapter lambda that returns RecordingLottie views, so the
 * calls the component makes on the view can be read back. The first test shows and hides the
 * loading. The second cancels the dialog and checks that a new request builds and plays a new
 * view.
 */
package com.tencent.ilive.accompanywatchcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.lottie.LiveLottieView;
import com.tencent.falco.base.libapi.lottie.LottieAnimationViewInterface;
import com.tencent.ilive.loading.LoadingFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The watch-together button's full-screen loading: the lottie view the adapter gives plays in the dialog's slot. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccompanyWatchComponentTest {
    /** A lottie view that records what the component asks of it. */
    static class RecordingLottie extends View implements LottieAnimationViewInterface {
        /**
         * Set by the interface methods and read by the asserts; playing turns true on play and
         * false on cancel.
         */
        String animation;
        int repeatCount;
        boolean playing;

        RecordingLottie(Context context) {
            super(context);
        }

        @Override
        public void setAnimation(String assetName) {
            animation = assetName;
        }

        @Override
        public void playAnimation() {
            playing = true;
        }

        @Override
        public void cancelAnimation() {
            playing = false;
        }

        @Override
        public boolean isAnimating() {
            return playing;
        }

        @Override
        public void setRepeatCount(int count) {
            repeatCount = count;
        }

        @Override
        public void setRepeatMode(int mode) {
        }

        /**
         * Listeners are dropped, so nothing is triggered by the end of an animation.
         */
        @Override
        public void addAnimatorListener(Animator.AnimatorListener listener) {
        }
    }

    @Test
    public void fullScreenLoadingPlaysTheAdaptersLottieViewUntilHidden() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        // A ViewStub can only be inflated while it has a parent, so it is added to the content
        // view first.
        ViewStub slot = new ViewStub(activity);
        root.addView(slot);

        AccompanyWatchComponentImpl watch = new AccompanyWatchComponentImpl();
        watch.onCreate(slot);
        final RecordingLottie lottie = new RecordingLottie(activity);
        // Returns the same instance on every call, so the asserts inspect exactly the view the
        // component was given.
        watch.setAdapter(context -> lottie);

        watch.showFullScreenLoading();
        // The adapter's view is wrapped in a LiveLottieView rather than being placed in the slot
        // directly.
        assertTrue(lottie.getParent() instanceof LiveLottieView);
        assertEquals(LoadingFactory.getWhiteLottieLoadingAnimPath(), lottie.animation);
        // -1 is the repeat count the test expects, endless under Android's animator convention.
        assertEquals(-1, lottie.repeatCount);
        assertTrue(lottie.playing);

        watch.hideFullScreenLoading();
        assertFalse(lottie.playing);
    }

    @Test
    public void loadingClosedByTheBackKeyShowsAgainOnTheNextRequest() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        ViewStub slot = new ViewStub(activity);
        root.addView(slot);

        AccompanyWatchComponentImpl watch = new AccompanyWatchComponentImpl();
        watch.onCreate(slot);
        final List<RecordingLottie> lotties = new ArrayList<>();
        watch.setAdapter(context -> {
            RecordingLottie lottie = new RecordingLottie(activity);
            lotties.add(lottie);
            return lottie;
        });

        watch.showFullScreenLoading();
        // Robolectric keeps the latest dialog shown, which here is the loading dialog just opened.
        Dialog first = ShadowDialog.getLatestDialog();
        // the back key cancels the dialog
        first.cancel();
        // The looper is idled so that work posted by the cancel runs before the asserts read the
        // dialog and the view.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isShowing());
        assertFalse(lotties.get(0).playing);

        watch.showFullScreenLoading();
        // The adapter is asked again, so a new view is built for the second showing.
        assertEquals(2, lotties.size());
        assertTrue(lotties.get(1).playing);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Hidden at the end so no loading dialog is left showing after the test.
        watch.hideFullScreenLoading();
    }
}
