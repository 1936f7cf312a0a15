/*
 * Shows a tip through TipsToast while one activity is on screen and checks that the text ends up
 * somewhere under that activity's content view.
 */
package com.tencent.qqsports.common;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TipsToastTest {

    /**
     * Walks the view tree depth first and stops at the first TextView whose text matches;
     * contentEquals compares the characters, so styled text still matches a plain String.
     */
    private static boolean containsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (containsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void showsTheTipOverTheTopActivity() {
        BaseTestSupport.startApp();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        TipsToast.getInstance().showTipsText("已复制");
        // Idling the main looper first lets any task the tip posted there run before the view tree
        // is searched.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(containsText(controller.get().findViewById(android.R.id.content), "已复制"));
        controller.pause().stop().destroy();
    }
}
