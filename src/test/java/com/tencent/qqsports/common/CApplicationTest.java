/*
 * Checks the base start-up path. After BaseTestSupport.startApp, the static CApplication accessors
 * return the Robolectric application and the same string, dimension and drawable resources the
 * application gives directly. The global config falls back to a system toast and to a default
 * animation config when it is given null.
 */
package com.tencent.qqsports.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.tencent.qqsports.widgets.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CApplicationTest {

    @Test
    public void servesTheApplicationAndItsResources() {
        Application app = BaseTestSupport.startApp();
        assertSame(app, CApplication.getAppContext());
        assertEquals(app.getString(R.string.app_name), CApplication.getStringFromRes(R.string.app_name));
        assertEquals(app.getResources().getDimensionPixelSize(R.dimen.app_text_size_32px),
                CApplication.getDimensionPixelSize(R.dimen.app_text_size_32px));
        assertNotNull(CApplication.getDrawableFromRes(R.drawable.toast_text_round_bg));
    }

    @Test
    public void globalConfigFallsBackToASystemToastAndADefaultAnimConfig() {
        BaseTestSupport.startApp();
        // With no toast instance set, showToast has to go through the platform Toast, which is
        // what ShadowToast records.
        LibCommonGlobalConfig.getInstance().setToastInstance(null);
        LibCommonGlobalConfig.getInstance().showToast("no network");
        assertEquals("no network", ShadowToast.getTextOfLatestToast());

        LibCommonGlobalConfig.getInstance().setAnimConfig(AnimConfig.newAnimConfig().fadeInAnim(R.anim.fade_in).build());
        assertEquals(R.anim.fade_in, LibCommonGlobalConfig.getInstance().getAnimConfig().getFadeInAnim());
        // Clearing the config still yields an object, and its fade-in is -1 rather than the
        // resource set just above.
        LibCommonGlobalConfig.getInstance().setAnimConfig(null);
        assertEquals(-1, LibCommonGlobalConfig.getInstance().getAnimConfig().getFadeInAnim());
    }
}
