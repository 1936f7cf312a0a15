/*
 * Exercises the DAOs of the watch-history Room database on a new in-memory instance per test. It
 * covers replacing a news row that has the same id, newest-first reads, the video progress
 * percentage, deletes, trimming videos to 200 rows, live-match queries by period with a limit, and
 * a schedule match that goes into an entity and comes back out. Rows are inserted synchronously on
 * the test thread and read straight back.
 */
package com.tencent.qqsports.history;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.room.Room;

import com.tencent.qqsports.history.entity.MatchInfoEntity;
import com.tencent.qqsports.history.entity.NewsEntity;
import com.tencent.qqsports.history.entity.VideoInfoEntity;
import com.tencent.qqsports.servicepojo.match.MatchInfo;
import com.tencent.qqsports.servicepojo.schedule.ScheduleMatchItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchHistoryDatabaseTest {
    /**
     * Despite its name, this is the Room database class here: built fresh before each test and
     * closed after it.
     */
    private WatchHistoryManager db;

    @Before
    public void open() {
        // In memory, so no rows survive between tests; main-thread queries are allowed because
        // every DAO call runs synchronously on the test thread, which Room would otherwise reject.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), WatchHistoryManager.class)
                .allowMainThreadQueries().build();
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void recordsComeBackNewestFirstAndAKnownIdIsReplaced() {
        db.getNewsEntityDao().insert(news("n1", 100, "first"));
        db.getNewsEntityDao().insert(news("n2", 200, "second"));
        // Same id as the first row with a later time: the insert replaces the row, so the count
        // stays 2 and n1 moves to the front (300 > 200).
        NewsEntity again = news("n1", 300, "first again");
        // The array goes through the database and must come back with the same elements in the
        // same order.
        again.images3 = new String[]{"a.jpg", "b.jpg"};
        db.getNewsEntityDao().insert(again);

        // Read newest first by time: n1 (300), then n2 (200).
        List<NewsEntity> list = db.getNewsEntityDao().getAllList();
        assertEquals(2, list.size());
        assertEquals("n1", list.get(0).newsId);
        assertEquals("first again", list.get(0).title);
        assertArrayEquals(new String[]{"a.jpg", "b.jpg"}, list.get(0).images3);
        assertEquals("n2", list.get(1).newsId);

        VideoInfoEntity video = new VideoInfoEntity();
        video.vid = "v1";
        video.duration = 180;
        video.pos = 59;
        video.time = 5;
        db.getVideoInfoEntityDao().insert(video);
        VideoInfoEntity stored = db.getVideoInfoEntityDao().getAllList().get(0);
        assertEquals(59, stored.pos);
        // 59 of 180 seconds is 5900 / 180 = 32.77 percent, and 32 is expected, so the fraction is
        // dropped rather than rounded.
        assertEquals(32, stored.getProgressPercent());

        db.getVideoInfoEntityDao().deleteById("v1");
        // Deletes by a list of news ids; both rows go, leaving both tables empty.
        db.getNewsEntityDao().deleteList(Arrays.asList("n1", "n2"));
        assertEquals(0, db.getVideoInfoEntityDao().getAllList().size());
        assertEquals(0, db.getNewsEntityDao().getAllList().size());
    }

    @Test
    public void trimmingKeepsTheNewestTwoHundredRows() {
        List<VideoInfoEntity> videos = new ArrayList<>();
        // 205 videos, v0 to v204, each with time equal to its index.
        for (int i = 0; i < 205; i++) {
            VideoInfoEntity video = new VideoInfoEntity();
            video.vid = "v" + i;
            video.time = i;
            videos.add(video);
        }
        db.getVideoInfoEntityDao().insertAll(videos);
        // Trims to the 200 newest rows, so v0 to v4 (times 0 to 4) are the ones removed.
        db.getVideoInfoEntityDao().deleteLimitedRecords();

        List<VideoInfoEntity> left = db.getVideoInfoEntityDao().getAllList();
        assertEquals(200, left.size());
        assertEquals("v204", left.get(0).vid);
        // Newest first, so the last of the 200 is v5.
        assertEquals("v5", left.get(199).vid);
    }

    @Test
    public void latestLiveMatchesAreThoseOfTheAskedLivePeriod() {
        // livePeriod is stored as text; m2 is in period "2", the others in "1".
        db.getMatchInfoEntityDao().insert(match("m1", 10, "1"));
        db.getMatchInfoEntityDao().insert(match("m2", 20, "2"));
        db.getMatchInfoEntityDao().insert(match("m3", 30, "1"));

        // Asks for period 1 with at most 10 rows: m3 (time 30) then m1 (time 10); m2 is left out
        // by its period.
        List<MatchInfoEntity> live = db.getMatchInfoEntityDao().getLatestLiveMatch(1, 10);
        assertEquals(2, live.size());
        assertEquals("m3", live.get(0).mid);
        assertEquals("m1", live.get(1).mid);
        // The second argument caps the count: a limit of 1 returns only one of the two period-1
        // matches.
        assertEquals(1, db.getMatchInfoEntityDao().getLatestLiveMatch(1, 1).size());
    }

    @Test
    public void aStoredScheduleMatchComesBackWithBothTeamNames() {
        MatchInfo matchInfo = new MatchInfo();
        matchInfo.mid = "m9";
        matchInfo.leftName = "Lakers";
        matchInfo.rightName = "Celtics";
        ScheduleMatchItem item = new ScheduleMatchItem();
        item.setMatchInfo(matchInfo);
        // The entity is built from the item's MatchInfo, and convertToScheduleMatchItem must
        // rebuild it with both team names.
        db.getMatchInfoEntityDao().insert(MatchInfoEntity.newInstance(item));

        MatchInfo shown = db.getMatchInfoEntityDao().getAllList().get(0).convertToScheduleMatchItem().getMatchInfo();
        assertEquals("Lakers", shown.leftName);
        assertEquals("Celtics", shown.rightName);
    }

    /**
     * Sets only id, time and title; every other field keeps its default.
     */
    private static NewsEntity news(String id, long time, String title) {
        NewsEntity entity = new NewsEntity();
        entity.newsId = id;
        entity.time = time;
        entity.title = title;
        return entity;
    }

    private static MatchInfoEntity match(String mid, long time, String livePeriod) {
        MatchInfoEntity entity = new MatchInfoEntity();
        entity.mid = mid;
        entity.time = time;
        entity.livePeriod = livePeriod;
        return entity;
    }
}
