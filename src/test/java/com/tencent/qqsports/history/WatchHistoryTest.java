package com.tencent.qqsports.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.history.pojo.HistoryVideoItemPo;
import com.tencent.qqsports.servicepojo.player.BaseVideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The watch history as the player feeds it: a video is kept only once it is at least a minute
 * long and 2% in, with its position in seconds, and comes back from the Room database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchHistoryTest {

    @Test
    public void aVideoIsRecordedOnceFarEnoughIn() throws InterruptedException {
        BaseTestSupport.startApp();
        WatchHistoryManager history = WatchHistoryManager.getInstance();
        BaseVideoInfo video = BaseVideoInfo.newVideoInfo("v100", "https://img.example/v100.jpg");

        history.onVideoStart();
        history.onPlayerProgress(video, 3_000, 180_000);
        history.onVideoStop();
        assertNull(read(history));

        history.onVideoStart();
        history.onPlayerProgress(video, 59_500, 180_000);
        history.onVideoPause();
        List<HistoryVideoItemPo> saved = read(history);
        for (int i = 0; saved == null && i < 50; i++) {
            // the insert runs on a worker thread of its own
            Thread.sleep(20);
            saved = read(history);
        }
        assertEquals(1, saved.size());
        assertEquals("v100", saved.get(0).getVid());
        assertEquals(59, saved.get(0).getWatchDurationSecond());
    }

    private static List<HistoryVideoItemPo> read(WatchHistoryManager history) throws InterruptedException {
        List<List<HistoryVideoItemPo>> result = new ArrayList<>();
        history.getVideoList((info, indexItems) -> result.add(info));
        BaseTestSupport.waitFor(() -> !result.isEmpty());
        return result.get(0);
    }
}
