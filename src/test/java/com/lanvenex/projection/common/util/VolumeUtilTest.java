/*
 * Checks VolumeUtil's conversions against the music stream maximum that Robolectric's AudioManager
 * reports, including the edge cases at the ends of the range.
 */
package com.lanvenex.projection.common.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;

import com.lanvenex.aiagent.base.utils.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Cast volume: the percent a TV takes is scaled against the phone's music stream range and back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VolumeUtilTest {

    @Test
    public void percentScalesAgainstMusicStreamRange() {
        Context app = RuntimeEnvironment.getApplication();
        // The context is set before any VolumeUtil call.
        AppContext.setContext(app);
        int max = ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE))
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        assertEquals(max, VolumeUtil.getMaxVolume());
        // If max were 15, 50 percent would expect Math.round(7.5f) = 8.
        assertEquals(Math.round(max * 0.5f), VolumeUtil.percentToVolume(50));
        assertEquals(100, VolumeUtil.volumePercent(max, max));
        // A negative volume is expected to come out as 0.
        assertEquals(0, VolumeUtil.scaleVolume(-1, max));
        // A zero maximum is expected to give 0 percent rather than a division error.
        assertEquals(0, VolumeUtil.volumePercent(3, 0));
    }
}
