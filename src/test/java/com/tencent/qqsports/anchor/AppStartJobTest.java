package com.tencent.qqsports.anchor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.tencent.qqsports.privacy.PrivacyWebViewDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start as the manifest declares it: QQSportsLiveApplication, then the launcher MainActivity, which asks
 * for the privacy agreement first.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartJobTest {

    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View hit = find(((ViewGroup) root).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    @Test
    public void firstStartAsksForThePrivacyAgreement() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof QQSportsLiveApplication);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PrivacyWebViewDialogFragment).findFirst().orElse(null);
        assertNotNull(dialog);
        View decor = dialog.getDialog().getWindow().getDecorView();
        assertNotNull(find(decor, "Agree"));
        assertNotNull(find(decor, "Exit"));
        assertFalse(PrivacyWebViewDialogFragment.getHasAgreedPrivacyPolicy());
        controller.pause().stop().destroy();
    }
}
