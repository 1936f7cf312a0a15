/*
 * Tests three shared channels. The first is the network receiver, which turns connectivity
 * broadcasts into status changes for background and foreground listeners. The second is the static
 * sync pools that keep video support counts and follow states, and the third is the event bus,
 * which routes posted objects to subscriber methods. The network state is faked through the shadow
 * ConnectivityManager and pushed with a connectivity broadcast. Each test removes its listeners or
 * subscribers when done.
 */
package com.tencent.qqsports.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.tencent.qqsports.common.sync.ISyncDataChangeListener;
import com.tencent.qqsports.common.sync.UserAttendDataSyncHelper;
import com.tencent.qqsports.common.sync.VideoDataSyncHelper;
import com.tencent.qqsports.rxbus.RxBus;
import com.tencent.qqsports.rxbus.annotation.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkAndDataSyncTest {

    /**
     * Sets the faked active network, where null means no connection, then broadcasts
     * CONNECTIVITY_ACTION and idles the main looper so each registered receiver has run before
     * this returns.
     */
    private static void setNetwork(Context context, int type, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED) : null;
        shadowOf(cm).setActiveNetworkInfo(info);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void networkChangesReachListenersWithOldAndNewStatus() {
        Application app = BaseTestSupport.startApp();
        // Wi-Fi is switched off before init, so the receiver starts from NETWORK_STATUS_NONE and
        // the first change below goes from none to Wi-Fi.
        setNetwork(app, ConnectivityManager.TYPE_WIFI, false);
        NetworkChangeReceiver.getInstance().init(app);
        List<int[]> bgChanges = new ArrayList<>();
        List<int[]> fgChanges = new ArrayList<>();
        // Only the first two arguments, the old and the new status, are recorded.
        NetworkChangeReceiver.OnNetStatusChangeListener bg = (o, n, os, ns) -> bgChanges.add(new int[]{o, n});
        NetworkChangeReceiver.OnNetStatusChangeListener fg = (o, n, os, ns) -> fgChanges.add(new int[]{o, n});
        NetworkChangeReceiver.getInstance().addBgFgNetChangeListener(bg);
        NetworkChangeReceiver.getInstance().addOnNetStatusChangeListener(fg);

        setNetwork(app, ConnectivityManager.TYPE_WIFI, true);
        assertTrue(NetworkChangeReceiver.isWifiNetwork());
        // getNetTypeDesc gives WIFI while Wi-Fi is up, but hands back its argument once the
        // network is gone, as the later check shows.
        assertEquals("WIFI", NetworkChangeReceiver.getNetTypeDesc("none"));
        assertEquals(1, bgChanges.size());
        assertEquals(NetworkChangeReceiver.NETWORK_STATUS_NONE, bgChanges.get(0)[0]);
        assertEquals(NetworkChangeReceiver.NETWORK_STATUS_WIFI, bgChanges.get(0)[1]);
        // no activity is started, so the app is in the background: foreground-only listeners wait
        assertTrue(fgChanges.isEmpty());

        setNetwork(app, ConnectivityManager.TYPE_WIFI, false);
        assertFalse(NetworkChangeReceiver.isNetworkAvailable());
        assertEquals("none", NetworkChangeReceiver.getNetTypeDesc("none"));
        assertEquals(2, bgChanges.size());

        NetworkChangeReceiver.getInstance().removeBgFgNetChangedListener(bg);
        NetworkChangeReceiver.getInstance().removeOnNetStatusChangeListener(fg);
        // the status is static: leave the network on for the tests that follow, as the app would find it
        setNetwork(app, ConnectivityManager.TYPE_WIFI, true);
        NetworkChangeReceiver.getInstance().release(app);
    }

    @Test
    public void syncedCountsOnlyGrowAndForcedStatusReplaces() {
        BaseTestSupport.startApp();
        List<Object> seen = new ArrayList<>();
        // Each change is recorded as type=value, so the count pushed below shows up as
        // support_cnt=10.
        ISyncDataChangeListener listener = (id, type, value) -> seen.add(type + "=" + value);
        VideoDataSyncHelper.registerDataSyncListener("vid1", listener);
        VideoDataSyncHelper.syncSupportInfoToPool("vid1", true, "u1", 10);
        assertEquals(10, VideoDataSyncHelper.getSupportedNum("vid1", 3));
        // Syncing a lower count, 7 after 10, leaves the pooled value at 10, and the default 3
        // passed to getSupportedNum is not used once a value is pooled.
        VideoDataSyncHelper.syncSupportInfoToPool("vid1", true, "u1", 7);
        assertEquals(10, VideoDataSyncHelper.getSupportedNum("vid1", 3));
        // The supported flag is tied to the user: u1 synced it and u2 did not.
        assertTrue(VideoDataSyncHelper.isSupported("vid1", false, "u1"));
        assertFalse(VideoDataSyncHelper.isSupported("vid1", false, "u2"));
        assertTrue(seen.contains("support_cnt=10"));
        VideoDataSyncHelper.unregisterDataSyncListener("vid1", listener);

        // Nothing is pooled for user9 yet, so the default argument comes back.
        assertEquals("0", UserAttendDataSyncHelper.getFollowStatus("user9", "0", "me"));
        UserAttendDataSyncHelper.forceSyncFollowStatusToPool("user9", "1", "me");
        assertEquals("1", UserAttendDataSyncHelper.getFollowStatus("user9", "0", "me"));
        // Forcing "0" overrides the earlier "1" and also wins over the default "1" passed in, so a
        // forced status replaces the pooled one.
        UserAttendDataSyncHelper.forceSyncFollowStatusToPool("user9", "0", "me");
        assertEquals("0", UserAttendDataSyncHelper.getFollowStatus("user9", "1", "me"));
    }

    public static class EventSink {
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void onEvent(String event) {
            got.add(event);
        }
    }

    @Test
    public void rxBusDeliversPostedEventsToRegisteredSubscribers() {
        EventSink sink = new EventSink();
        RxBus.getDefault().register(sink);
        RxBus.getDefault().post("refresh-auth");
        // The sink has no method for an Integer, so only the String post is counted.
        RxBus.getDefault().post(42);
        // Delivery is checked only after idling the main looper, so any delivery queued there has
        // run by then.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sink.got.size());
        assertEquals("refresh-auth", sink.got.get(0));
        RxBus.getDefault().unregister(sink);
        RxBus.getDefault().post("after");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sink.got.size());
    }
}
