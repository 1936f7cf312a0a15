/*
 * Checks that page, path and player events reach a report sink installed with
 * WDKBossStat.setEventTracker. Each test starts the app, sets a device id, installs a fresh Sink
 * and builds an Activity, and dropSink undoes all three afterwards. The resume and pause helpers
 * replay the reporting calls for one page. The player test instead drives PlayerBossController
 * directly with an event.
 */
package com.tencent.qqsports.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.tencent.qqsports.boss.AutoBossMgr;
import com.tencent.qqsports.boss.BossEventConstants;
import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.boss.export.IEventTracker;
import com.tencent.qqsports.boss.export.IGetOmgIdCallBack;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.common.GlobalVar;
import com.tencent.qqsports.common.NetworkChangeReceiver;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.EventDispatcher;
import com.tencent.qqsports.player.module.PlayerBossController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportingTest {

    /** The report sink an analytics SDK would be: keeps what it is handed. */
    static class Sink implements IEventTracker {
        /**
         * Lifecycle calls are kept as short strings such as "begin match", so the tests can look
         * for them with contains.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * events and props are parallel lists: index i of props holds the properties of event i.
         */
        final List<String> events = new ArrayList<>();
        final List<Properties> props = new ArrayList<>();

        /**
         * The setup calls are accepted and ignored, because the tests only read what is reported.
         */
        @Override public void initConfig(Context context, boolean isEnableStatService) { }
        @Override public void setAppKey(String key) { }
        @Override public void setDebugEnable(boolean isDebug) { }
        @Override public void setEnableStat(boolean enableStat) { }
        @Override public void setEnableStatService(boolean enable) { }
        @Override public void setInstallChannel(String installChannel) { }
        @Override public void setCustomUserId(Context context, String uid) { }
        @Override public void setReportExecutor(ExecutorService e, ExecutorService t, ScheduledExecutorService s) { }
        @Override public void initOmgId(String appID, String dua, String qimei, String guid, IGetOmgIdCallBack cb) { }

        @Override public void trackBeginPage(Context context, String page) { calls.add("begin " + page); }
        @Override public void trackEndPage(Context context, String page) { calls.add("end " + page); }
        @Override public void onResume(Context context) { calls.add("resume"); }
        @Override public void onPause(Context context) { calls.add("pause"); }

        @Override
        public void trackCustomEvent(Context context, String event, Properties p) {
            events.add(event);
            props.add(p);
        }

        /**
         * lastIndexOf returns the newest properties when an event repeats, and null when the event
         * was never sent.
         */
        Properties last(String event) {
            int i = events.lastIndexOf(event);
            return i >= 0 ? props.get(i) : null;
        }
    }

    /**
     * Each test must assign this, because dropSink pauses, stops and destroys it unconditionally.
     */
    private ActivityController<Activity> started;

    /** Leaves no sink, no device id (nothing in the app sets one) and the app in the background, as the next test expects. */
    @After
    public void dropSink() {
        WDKBossStat.setEventTracker(null);
        GlobalVar.omdId = null;
        started.pause().stop().destroy();
    }

    /** What BaseActivity hands to the reporting on resume and pause. */
    private static void resume(Activity page) {
        // The tracker's resume comes before AutoBossMgr's page report, the reverse of the order in
        // pause.
        WDKBossStat.trackActivityResume(page);
        Properties params = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(params, "page", page.getClass().getSimpleName());
        AutoBossMgr.onUiResume(page, null, "match", "page_match", params);
    }

    private static void pause(Activity page, long stayMs) {
        // stayMs is passed straight through; the test below reads it back as whole seconds.
        AutoBossMgr.onUiPause(page, null, "match", "page_match", stayMs, WDKBossStat.obtainProperty());
        WDKBossStat.trackActivityPause(page);
    }

    @Test
    public void pageViewsAndPathStepsReachTheSink() throws Exception {
        BaseTestSupport.startApp();
        GlobalVar.omdId = "guid-1";
        Sink sink = new Sink();
        WDKBossStat.setEventTracker(sink);
        started = Robolectric.buildActivity(Activity.class).setup();
        Activity page = started.get();

        resume(page);
        assertTrue(sink.calls.toString(), sink.calls.contains("begin match"));
        Properties pv = sink.last("PageView");
        assertEquals("1", pv.getProperty("is_auto"));
        assertEquals("page_match", pv.getProperty("PagesName"));
        // Kept so the next page's referrer step can be compared with it.
        String step = sink.last(BossEventConstants.BOSS_PAGE_TRACK_EVENT).getProperty("page_step");

        pause(page, 2500);
        assertTrue(sink.calls.contains("end match"));
        Properties end = sink.last(BossEventConstants.BOSS_PAGE_TRACK_EVENT);
        // 2 500 ms is reported as "2", with the fraction dropped.
        assertEquals("2", end.getProperty("stay_sec"));

        // the next page names this one as where the user came from
        resume(page);
        Properties next = sink.last(BossEventConstants.BOSS_PAGE_TRACK_EVENT);
        assertEquals("page_match", next.getProperty("ReferPagesName"));
        assertEquals(step, next.getProperty("refer_page_step"));
        // The step moves on by one; for example, a step of "3" is followed by "4".
        assertEquals(Integer.parseInt(step) + 1, Integer.parseInt(next.getProperty("page_step")));
    }

    @Test
    public void aLivePlayersInternalErrorIsReportedWithItsCode() {
        Application app = BaseTestSupport.startApp();
        GlobalVar.omdId = "guid-1";
        Sink sink = new Sink();
        WDKBossStat.setEventTracker(sink);
        // Delivers a connectivity-change broadcast to the receiver by hand before the player is
        // built.
        NetworkChangeReceiver.getInstance().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        started = Robolectric.buildActivity(Activity.class).setup();
        // The override makes the container report live video, which is the case this test covers.
        PlayerVideoViewContainer live = new PlayerVideoViewContainer(started.get()) {
            @Override
            public boolean isLiveVideoInfo() {
                return true;
            }
        };

        // Sends event 12 with "1002" as its payload, and the player report must carry that payload
        // as its retcode.
        new PlayerBossController(app, new EventDispatcher(live, null), live).onEvent(Event.makeEvent(12, "1002"));
        assertEquals("1002", sink.last(BossEventConstants.BOSS_PLAYER_EVNT).getProperty("retcode"));
    }

    /** A page opened from another app reports that app as its source on its page start. */
    @Test
    public void anExternalSourceReachesThePageStart() throws Exception {
        BaseTestSupport.startApp();
        GlobalVar.omdId = "guid-1";
        Sink sink = new Sink();
        WDKBossStat.setEventTracker(sink);
        started = Robolectric.buildActivity(Activity.class).setup();
        Activity page = started.get();
        // Recorded before the page resumes, so the next page-track event carries the source name
        // and parameters.
        AutoBossMgr.onExternalPullApp(page, "browser", "mid=1");

        resume(page);
        Properties start = sink.last(BossEventConstants.BOSS_PAGE_TRACK_EVENT);
        assertEquals("browser", start.getProperty("src_name"));
        assertEquals("mid=1", start.getProperty("src_params"));
    }
}
