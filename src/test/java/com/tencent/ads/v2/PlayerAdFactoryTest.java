package com.tencent.ads.v2;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tencent.ads.view.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** An in-player ad of a type whose view the app lacks (here a post-roll) fails with 510, so the video plays on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerAdFactoryTest {

    @Test
    public void adWithoutItsViewFailsWith510() {
        Application app = RuntimeEnvironment.getApplication();
        List<Integer> codes = new ArrayList<>();
        PlayerAd ad = PlayerAdFactory.createAd(app, 3);
        ad.setAdListener(error -> codes.add(error.getCode()));
        ad.loadAd(new AdRequest("v1", "c1", 3));
        assertEquals("[510]", codes.toString());

        ad.close();
        ad.loadAd(new AdRequest("v1", "c1", 3));
        assertEquals(1, codes.size());
    }
}
