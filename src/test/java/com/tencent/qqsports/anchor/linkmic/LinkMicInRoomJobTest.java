package com.tencent.qqsports.anchor.linkmic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.room.LiveRoomActivity;
import com.tencent.qqsports.anchor.AnchorTestSupport;
import com.tencent.qqsports.anchor.MainActivity;
import com.tencent.qqsports.anchor.R;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.config.sp.SharedPreferencesUtils;
import com.tencent.qqsports.lvlib.utils.LiveUriUtils;
import com.tencent.qqsports.servicepojo.bbs.LiveItemInfo;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicBizServiceInterface;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicLinkingState;
import com.tencent.livebackend.LiveBackendClient;
import com.tencent.livebackend.LiveBackendServer;
import com.tencent.ilivesdk.roomservice_interface.model.LiveInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Map;

import apiserver.ApiServer;

/**
 * Link-mic between anchors from the anchor room the app opens: the entrance opens the sheet of anchors
 * online, a tap on one applies to link and shows the waiting sheet, whose button cancels the apply; another
 * anchor's apply reaches the room and opens the accept sheet, whose accept links the two; the other anchor's
 * withdrawal and refusal show on the sheets.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkMicInRoomJobTest {
    private String serverBefore;
    private ActivityController<MainActivity> main;
    private ActivityController<? extends FragmentActivity> prepare;
    private ActivityController<LiveRoomActivity> room;

    @Before
    public void startServer() throws Exception {
        serverBefore = URLConstants.getApiServer();
        ApiServer.start(0);
        URLConstants.setApiServer(ApiServer.baseUrl());
        ApiServer.STATE.remove("anchors");
        ApiServer.STATE.remove("links");
    }

    @After
    public void close() throws Exception {
        // the shared live backend keeps the rooms: end the anchors' link while the room still hears it
        LiveBackendServer backend = LiveBackendClient.localServer();
        for (LiveBackendServer.Room r : backend.rooms.values()) {
            for (long other : new java.util.ArrayList<>(r.linkedRooms.keySet())) {
                backend.linkAnchors(r.anchorUid, other, false);
            }
        }
        if (room != null && BizEngineMgr.getInstance().getRoomEngine() != null) {
            LinkMicBizServiceInterface linkMic = BizEngineMgr.getInstance().getRoomEngine().getService(LinkMicBizServiceInterface.class);
            await(() -> linkMic.getLinkingState() != LinkMicLinkingState.LINGKING);
        }
        if (room != null) {
            room.pause().stop().destroy();
        }
        if (prepare != null) {
            prepare.pause().stop().destroy();
        }
        if (main != null) {
            main.pause().stop().destroy();
        }
        ApiServer.STATE.remove("anchors");
        ApiServer.STATE.remove("links");
        if (following() != null) {
            following().values().forEach(followed -> followed.remove("anchorB"));
        }
        URLConstants.setApiServer(serverBefore);
        AnchorTestSupport.reset();
    }

    /** Whom each account follows on the API server. */
    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> following() {
        return (Map<String, Map<String, Object>>) ApiServer.STATE.get("following");
    }

    /** Lets the page's delayed steps run until the condition holds (the start request waits on several). */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // at least 15 s of the page's clock and 10 s of real time for the other threads
        long end = System.nanoTime() + java.util.concurrent.TimeUnit.SECONDS.toNanos(10);
        for (int i = 0; (i < 150 || System.nanoTime() < end) && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A signed-in anchor's later start, then Start on the prepare page: the room it enters. */
    private LiveRoomActivity enterRoom() throws Exception {
        AnchorTestSupport.startAgreed();
        AnchorTestSupport.signIn();
        SharedPreferencesUtils.getInstance(CApplication.getAppContext()).set("com.tencent.qqsports.anchor.welcome_has_known", true);
        main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        BaseTestSupport.waitFor(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        prepare = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(FragmentActivity.class), intent).setup().visible();
        shadowOf(prepare.get().getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        prepare.get().findViewById(R.id.start_live_btn).performClick();
        await(() -> shadowOf(prepare.get()).peekNextStartedActivity() != null);
        room = Robolectric.buildActivity(LiveRoomActivity.class, shadowOf(prepare.get()).getNextStartedActivity())
                .setup().visible();
        await(() -> BizEngineMgr.getInstance().getRoomEngine().isEnterRoomSuccess());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return room.get();
    }

    private Fragment sheetContent(Class<? extends Fragment> type) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        for (Fragment sheet : room.get().getSupportFragmentManager().getFragments()) {
            if (sheet instanceof LinkMicBottomSheetContainerFragment && sheet.isAdded()) {
                for (Fragment content : sheet.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(content) && content.getView() != null) {
                        return content;
                    }
                }
            }
        }
        return null;
    }

    private static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row of the anchor named name once the list sheet shows it. */
    private void tapInList(String name) throws Exception {
        BaseTestSupport.waitFor(() -> sheetContent(LinkMicListFragment.class) != null
                && withText(sheetContent(LinkMicListFragment.class).requireView(), name) != null);
        View row = withText(sheetContent(LinkMicListFragment.class).requireView(), name);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** The link-mic entrance in the room's operator bar. */
    private static View entrance(LiveRoomActivity page) {
        ViewGroup bar = page.findViewById(R.id.ll_operator);
        View entrance = null;
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (page.getString(R.string.link_to_ta).contentEquals(String.valueOf(bar.getChildAt(i).getContentDescription()))) {
                entrance = bar.getChildAt(i);
            }
        }
        assertNotNull(entrance);
        return entrance;
    }

    @Test
    public void entranceListsOnlineAnchorsAndATapAppliesThenCancels() throws Exception {
        LiveRoomActivity page = enterRoom();
        // another anchor is online: it opened its own list
        LinkMicListDataModel other = new LinkMicListDataModel(null);
        other.refresh(20L, 2L, "anchorB");
        BaseTestSupport.waitFor(() -> other.getBeanItemList() != null);

        entrance(page).performClick();
        tapInList("anchorB");

        // the apply went out: the waiting sheet replaces the list
        BaseTestSupport.waitFor(() -> sheetContent(LinkMicToFragment.class) != null);
        @SuppressWarnings("unchecked")
        Map<String, Map<String, Object>> links = (Map<String, Map<String, Object>>) ApiServer.STATE.get("links");
        assertEquals(1, links.size());
        assertEquals("2", links.values().iterator().next().get("with"));

        sheetContent(LinkMicToFragment.class).requireView().findViewById(R.id.bottomBtnTv).performClick();
        BaseTestSupport.waitFor(() -> links.isEmpty());
    }

    @Test
    public void anotherAnchorsApplyOpensTheAcceptSheetAndAcceptLinksThem() throws Exception {
        LiveRoomActivity page = enterRoom();
        LiveInfo live = BizEngineMgr.getInstance().getRoomEngine().getService(RoomServiceInterface.class).getLiveInfo();
        String myLiveUid = String.valueOf(live.anchorInfo.uid);
        // this anchor is online (its list was open); anchor B, with a room of his own on the live backend, applies
        LinkMicJobTest.list(live.anchorInfo.uid, live.roomInfo.roomId, LiveUriUtils.getUid(live.anchorInfo.headUrl));
        LiveBackendServer.User anchorB = LiveBackendClient.localServer().userFor("anchorB");
        long roomB = LiveBackendClient.localServer().roomOf(anchorB).roomId;
        LiveItemInfo me = LinkMicJobTest.anchor(LinkMicJobTest.list(anchorB.uid, roomB, "anchorB"), 1);
        assertEquals(myLiveUid, me.getLiveUid());
        LinkMicLinkDataModel apply = new LinkMicLinkDataModel(null);
        assertTrue(LinkMicJobTest.load(apply, () -> apply.refresh(anchorB.uid, roomB, "anchorB", me)));

        // the room hears the apply: the accept sheet shows who asks
        await(() -> sheetContent(LinkMicByFragment.class) != null);
        View sheet = sheetContent(LinkMicByFragment.class).requireView();
        assertTrue(((TextView) sheet.findViewById(R.id.topTipsTv)).getText().toString().contains(anchorB.nick));

        // accept: the server records the link, and the room's link mic links the two anchors
        sheet.findViewById(R.id.acceptBtnTv).performClick();
        LinkMicBizServiceInterface linkMic = BizEngineMgr.getInstance().getRoomEngine().getService(LinkMicBizServiceInterface.class);
        await(() -> sheetContent(LinkMicByFragment.class) == null && linkMic.getLinkingState() == LinkMicLinkingState.LINGKING);
        @SuppressWarnings("unchecked")
        Map<String, Map<String, Object>> links = (Map<String, Map<String, Object>>) ApiServer.STATE.get("links");
        assertEquals("linked", links.get(String.valueOf(anchorB.uid)).get("state"));
        assertEquals(String.valueOf(anchorB.uid), links.get(myLiveUid).get("with"));

        // the linked anchor shows with a follow button (the API server says he is not followed); its tap follows him there
        View peer = page.findViewById(R.id.link_mic_anchor);
        View follow = peer.findViewById(R.id.layout_anchor_follow);
        // his name comes with his info, which may arrive after the view shows
        await(() -> peer.getVisibility() == View.VISIBLE && follow.getVisibility() == View.VISIBLE
                && withText(peer, anchorB.nick) != null);
        follow.performClick();
        await(() -> follow.getVisibility() == View.GONE);
        assertTrue(following().get("A1B2").containsKey("anchorB"));

        // the anchor ends the link at the entrance: neither room's link mic holds the other anchor any more
        entrance(page).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((CustomizedDialog) page.getSupportFragmentManager().findFragmentByTag("closeLinkMic")).requireView()
                .findViewById(R.id.dialog_right_btn).performClick();
        await(() -> linkMic.getLinkingState() != LinkMicLinkingState.LINGKING);
        assertTrue(LiveBackendClient.localServer().rooms.get(roomB).linked.isEmpty());
        // and a third anchor can link with either again
        assertEquals("Anchors you can link with (2)", LinkMicJobTest.list(3L, 30L, "anchorC").getBeanItemList().get(0).getItemData());
    }

    /** Anchor B's own app cancels the link named by linkUID: the API server knows him by his account cookie. */
    private static void cancelAsAnchorB(String linkUID) throws Exception {
        java.net.HttpURLConnection cancel = (java.net.HttpURLConnection) new java.net.URL(
                URLConstants.getUrl() + "live/linkCancel?linkUID=" + linkUID).openConnection();
        cancel.setRequestProperty("Cookie", "person_id=anchorB");
        assertTrue(new String(cancel.getInputStream().readAllBytes()).contains("\"code\":0"));
    }

    @Test
    public void theOtherAnchorWithdrawingOrRefusingShowsOnTheSheets() throws Exception {
        LiveRoomActivity page = enterRoom();
        LiveInfo live = BizEngineMgr.getInstance().getRoomEngine().getService(RoomServiceInterface.class).getLiveInfo();
        String myLiveUid = String.valueOf(live.anchorInfo.uid);
        LinkMicJobTest.list(live.anchorInfo.uid, live.roomInfo.roomId, LiveUriUtils.getUid(live.anchorInfo.headUrl));
        LiveBackendServer.User anchorB = LiveBackendClient.localServer().userFor("anchorB");
        long roomB = LiveBackendClient.localServer().roomOf(anchorB).roomId;
        LiveItemInfo me = LinkMicJobTest.anchor(LinkMicJobTest.list(anchorB.uid, roomB, "anchorB"), 1);
        LinkMicLinkDataModel apply = new LinkMicLinkDataModel(null);
        assertTrue(LinkMicJobTest.load(apply, () -> apply.refresh(anchorB.uid, roomB, "anchorB", me)));
        await(() -> sheetContent(LinkMicByFragment.class) != null);

        // anchor B withdraws his apply: the accept sheet says so and offers to link instead
        cancelAsAnchorB(myLiveUid);
        View bySheet = sheetContent(LinkMicByFragment.class).requireView();
        TextView byTips = bySheet.findViewById(R.id.topTipsTv);
        await(() -> page.getString(R.string.peer_rejected_link_mic_request).contentEquals(byTips.getText()));
        assertEquals(View.GONE, bySheet.findViewById(R.id.acceptRejectBtnContainer).getVisibility());

        // this anchor applies to B from the sheet's list, and B refuses: the waiting sheet says so and offers a retry
        bySheet.findViewById(R.id.linkBtnTv).performClick();
        tapInList("anchorB");
        BaseTestSupport.waitFor(() -> sheetContent(LinkMicToFragment.class) != null);
        cancelAsAnchorB(myLiveUid);
        View toSheet = sheetContent(LinkMicToFragment.class).requireView();
        await(() -> page.getString(R.string.peer_rejected_your_link_request)
                .contentEquals(((TextView) toSheet.findViewById(R.id.topTipsTv)).getText()));
        assertEquals(page.getString(R.string.retry_link), ((TextView) toSheet.findViewById(R.id.bottomBtnTv)).getText().toString());
        assertTrue(((Map<?, ?>) ApiServer.STATE.get("links")).isEmpty());
    }
}
