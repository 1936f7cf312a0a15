package com.tencent.ams.splash.utility;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The splash's landing-page data is fetched from the CDN host that the setting ad.xj.cdn.host
 * names, this machine when it is unset; an order without a page asks for none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TadUtilTest {

    @Test
    public void pageDataComesFromTheConfiguredHost() {
        assertEquals("http://127.0.0.1/player/cdn/hippy/p7/3?aid=o1&xjCodeType=apiCode",
                TadUtil.buildPageDataUrl("o1", "p7", "hippy", "3"));
        assertEquals("", TadUtil.buildPageDataUrl("o1", "", "hippy", "3"));
    }
}
