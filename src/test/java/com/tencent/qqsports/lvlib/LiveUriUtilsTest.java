/*
 * Tests how LiveUriUtils reads uid, identity, vip and isWhite from a logo URL's query, whether the
 * query is percent-encoded or plain, and how identity maps to a badge drawable.
 */
package com.tencent.qqsports.lvlib;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.qqsports.lvlib.utils.LiveUriUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The speaker's uid, identity and vip ride in the (percent-encoded) query of the logo URL. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveUriUtilsTest {
    /**
     * The query is URL-encoded (%3D is '=', %26 is '&'), so it decodes to uid, identity=2, vip=1
     * and isWhite=1.
     */
    private static final String LOGO = "https://img.example/nprops/0/abc/0?uid%3D1564345996664635430%26identity%3D2%26vip%3D1%26isWhite%3D1";

    @Test
    public void readsTheEncodedQueryOfTheLogoUrl() {
        assertEquals("1564345996664635430", LiveUriUtils.getUid(LOGO));
        assertEquals("2", LiveUriUtils.getIdentify(LOGO));
        assertEquals("1", LiveUriUtils.getVip(LOGO));
        assertTrue(LiveUriUtils.isInWhite(LOGO));
        // Identity 2 counts as a CP and maps to the enterprise badge drawable.
        assertTrue(LiveUriUtils.Companion.isCp(LOGO));
        assertEquals(R.drawable.cp_icon_enterprise, LiveUriUtils.getIdentifyRes(LOGO));
    }

    @Test
    public void anOrdinaryUserHasNoBadge() {
        // A plain query with identity 0 and no isWhite: no CP badge (resource 0), and not in the
        // white list.
        String logo = "https://img.example/p?uid=7&identity=0";
        assertFalse(LiveUriUtils.Companion.isCp(logo));
        assertEquals(0, LiveUriUtils.getIdentifyRes(logo));
        assertFalse(LiveUriUtils.isInWhite(logo));
    }
}
