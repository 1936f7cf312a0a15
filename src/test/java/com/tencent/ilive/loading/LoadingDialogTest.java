/*
 * Checks that show and dismiss listeners set on a LoadingDialog before its first show are each
 * called exactly once for one show and one dismiss. The dialog is built with LoadingFactory's
 * default lottie asset path and a new LottieAnimationView.
 */
package com.tencent.ilive.loading;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.tencent.ilive.lottie.LottieAnimationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** The live pages' loading dialog with its lottie animation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadingDialogTest {
    @Test
    public void listenersSetBeforeTheFirstShowAreTold() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoadingDialog dialog = new LoadingDialog(activity, LoadingFactory.getDefaultLottieLoadingAnimPath(),
                new LottieAnimationView(activity));
        // Index 0 counts show calls and index 1 counts dismiss calls; an array lets the lambdas
        // change them.
        int[] told = new int[2];
        dialog.setOnShowListener(d -> told[0]++);
        dialog.setOnDismissListener(d -> told[1]++);
        dialog.show();
        dialog.dismiss();
        // Dialog listeners are delivered through handler messages, so the looper is idled before
        // the counts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, told[0]);
        assertEquals(1, told[1]);
    }
}
