/*
 * Robolectric tests of the pull-to-refresh list's load-more inside the live room's online list.
 * They also cover the online list fragment surviving activity recreation, and the shoot refresh
 * header replaying its shot. The load-more test walks the anchor app's own start flow against the
 * local live backend, then seeds viewers into the room. That flow is: a synced login, the main
 * page, the page it starts, the start-live click, and the live room. Every activity built is added
 * to pages. close() destroys them in reverse, removes the seeded viewers from the room, and resets
 * AnchorTestSupport in a finally so the reset runs even if teardown throws.
 */
package com.tencent.qqsports.recycler.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.qqsdk.QQLoginInfo;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.room.LiveRoomActivity;
import com.tencent.livebackend.LiveBackendClient;
import com.tencent.livebackend.LiveBackendServer;
import com.tencent.qqsports.anchor.AnchorTestSupport;
import com.tencent.qqsports.anchor.MainActivity;
import com.tencent.qqsports.anchor.R;
import com.tencent.qqsports.anchor.login.LoginManager;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.config.sp.SharedPreferencesUtils;
import com.tencent.qqsports.lvlib.uicomponent.contribution.rightcontribution.OnLineUserFragment;
import com.tencent.qqsports.lvlib.uicomponent.contribution.rightcontribution.RightContributionNavContainerFragment;
import com.tencent.qqsports.lvlib.uicomponent.contribution.rightcontribution.RightContributionNavType;
import com.tencent.qqsports.recycler.pulltorefresh.header.ShootRefreshHeaderView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The pull-to-refresh list's load-more as the room's online list uses it: the room server answers
 * 20 viewers a page, and scrolling to the end of the list asks for the next page.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineListLoadMoreTest {
    /**
     * Activities in the order they were started; close() walks the list backwards.
     */
    private final List<ActivityController<? extends FragmentActivity>> pages = new ArrayList<>();
    /**
     * Viewer ids this test added, so close() can take exactly these out of the shared room.
     */
    private final List<Long> viewers = new ArrayList<>();
    /**
     * Stays null in the tests that never enter a room, which makes close() skip the viewer
     * cleanup.
     */
    private LiveBackendServer.Room liveRoom;

    @After
    public void close() {
        try {
            // Reverse order destroys the live room first, then the page before it, then the main
            // page.
            for (int i = pages.size() - 1; i >= 0; i--) {
                pages.get(i).pause().stop().destroy();
            }
            if (liveRoom != null) {
                liveRoom.viewers.removeAll(viewers);
            }
        } finally {
            AnchorTestSupport.reset();
        }
    }

    /** Runs the main looper while the room's other threads work, for up to 30 s. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // 600 passes of 50 ms give the 30 s budget. Each pass advances the main looper by 50 ms of
        // virtual time and sleeps 50 ms of real time, so background threads make progress too.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // The condition is checked once more after the loop, so running out of passes fails with
        // "timed out" instead of silently returning.
        assertTrue("timed out", condition.getAsBoolean());
    }

    private LiveRoomActivity startLive() throws Exception {
        AnchorTestSupport.startAgreed();
        QQLoginInfo account = new QQLoginInfo();
        // The scroll test later finds the room in the backend by this openID through
        // usersByAccount.
        account.openID = "A1B2";
        account.accessToken = "T0KEN";
        LoginManager.getInstance().syncQQLoginInfo(account);
        // Stored before the main page is built, so the page reads it when it is created.
        SharedPreferencesUtils.getInstance(CApplication.getAppContext()).set("com.tencent.qqsports.anchor.welcome_has_known", true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        pages.add(main);
        // Idling gives the main page time to start its next page, which the wait below then
        // catches.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // peek leaves the intent queued; getNextStartedActivity on the next line consumes it.
        BaseTestSupport.waitFor(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // The next page's class comes from the intent rather than being named here. asSubclass
        // fails fast if it is not a FragmentActivity.
        ActivityController<? extends FragmentActivity> prepare = Robolectric.buildActivity(Class.forName(
                intent.getComponent().getClassName()).asSubclass(FragmentActivity.class), intent).setup().visible();
        pages.add(prepare);
        // Permissions are granted on the application before the start-live click, which needs
        // camera and audio.
        shadowOf(prepare.get().getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The click only works once the SDK login has finished.
        BaseTestSupport.waitFor(() -> LoginManager.getInstance().isSdkLogined());
        prepare.get().findViewById(R.id.start_live_btn).performClick();
        // Starting live involves the room's own threads, so this uses the real-time await rather
        // than BaseTestSupport.waitFor.
        await(() -> shadowOf(prepare.get()).peekNextStartedActivity() != null);
        ActivityController<LiveRoomActivity> room = Robolectric.buildActivity(LiveRoomActivity.class,
                shadowOf(prepare.get()).getNextStartedActivity()).setup().visible();
        pages.add(room);
        // The room counts as entered only when the room engine reports success; the extra 500 ms
        // lets the room's UI settle.
        await(() -> BizEngineMgr.getInstance().getRoomEngine().isEnterRoomSuccess());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return room.get();
    }

    @Test
    public void scrollingToTheEndOfTheOnlineListLoadsTheNextPage() throws Exception {
        LiveRoomActivity room = startLive();
        LiveBackendServer backend = LiveBackendClient.localServer();
        // The owner's room, looked up from the account that startLive logged in.
        liveRoom = backend.roomOf(backend.usersByAccount.get("A1B2"));
        // 25 viewers with the server's 20 a page: the first page fills at least 20 rows and the
        // next page must bring exactly the remaining 5.
        for (int i = 0; i < 25; i++) {
            long uid = backend.userFor("viewer-page-" + i).uid;
            viewers.add(uid);
            liveRoom.viewers.add(uid);
        }

        // Tapping the online count opens the online list.
        room.findViewById(R.id.online_count_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The online list fragment sits one level down, as a child of an added fragment, so each
        // added fragment's child manager is searched.
        Fragment online = room.getSupportFragmentManager().getFragments().stream()
                .flatMap(f -> f.isAdded() ? f.getChildFragmentManager().getFragments().stream() : java.util.stream.Stream.empty())
                .filter(f -> f instanceof OnLineUserFragment).findFirst().orElseThrow(AssertionError::new);
        PullToRefreshRecyclerView list = online.requireView().findViewById(R.id.recyclerView);
        int[] rows = new int[1];
        // Waits until the first page's at least 20 rows are in the adapter, remembering the count.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            rows[0] = list.getAdapter().getItemCount();
            return rows[0] >= 20;
        });
        int firstPage = rows[0];
        // A further second with no scrolling must not change the count, which shows the next page
        // is not requested on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(firstPage, list.getAdapter().getItemCount());

        // the finger drags the list up to its end
        await(() -> {
            // Each pass scrolls further toward the end until the next page's rows arrive.
            list.scrollBy(0, 2000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getAdapter().getItemCount() >= firstPage + 5;
        });
        // Exactly five more rows: the rest of the 25, with nothing loaded twice.
        assertEquals(firstPage + 5, list.getAdapter().getItemCount());
    }

    @Test
    public void theOnlineListComesBackWhenItsPageIsRecreated() {
        BaseTestSupport.startApp();
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        pages.add(page);
        // The container is added with the online-user type and null for its other arguments.
        page.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                RightContributionNavContainerFragment.newInstance(null, null, RightContributionNavType.ONLINE_USER, null, null))
                .commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // as on turning the phone: the system makes each fragment again through its no-argument constructor
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation, fragment 0 is the restored container. Its child manager must hold an
        // OnLineUserFragment again.
        Fragment list = page.get().getSupportFragmentManager().getFragments().get(0);
        assertTrue(list.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof OnLineUserFragment));
    }

    @Test
    public void theShootHeaderPlaysItsShotAgainOnTheNextRefresh() {
        BaseTestSupport.startApp();
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        pages.add(page);
        // The header is built directly and set as the page's content, with no list around it.
        ShootRefreshHeaderView header = new ShootRefreshHeaderView(page.get());
        page.get().setContentView(header);
        View shot = header.findViewById(com.tencent.qqsports.recycler.R.id.img_shoot);
        header.onRefresh();
        // Two seconds of virtual time let the shot run to its end, after which it is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, shot.getVisibility());

        // Restoring to origin before the next refresh must make the shot visible again once
        // onRefresh runs.
        header.restoreToOrigin();
        header.onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, shot.getVisibility());
    }
}
