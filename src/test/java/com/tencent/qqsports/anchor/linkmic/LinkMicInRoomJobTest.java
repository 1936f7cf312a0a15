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

import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.room.LiveRoomActivity;
import com.tencent.qqsports.anchor.AnchorTestSupport;
import com.tencent.qqsports.anchor.MainActivity;
import com.tencent.qqsports.anchor.R;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.config.sp.SharedPreferencesUtils;

import org.junit.After;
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
 * online, a tap on one applies to link and shows the waiting sheet, whose button cancels the apply.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkMicInRoomJobTest {
    private String serverBefore;
    private ActivityController<MainActivity> main;
    private ActivityController<? extends FragmentActivity> prepare;
    private ActivityController<LiveRoomActivity> room;

    @After
    public void close() {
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
        URLConstants.setApiServer(serverBefore);
        AnchorTestSupport.reset();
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

    @Test
    public void entranceListsOnlineAnchorsAndATapAppliesThenCancels() throws Exception {
        serverBefore = URLConstants.getApiServer();
        ApiServer.start(0);
        URLConstants.setApiServer(ApiServer.baseUrl());
        ApiServer.STATE.remove("anchors");
        ApiServer.STATE.remove("links");
        LiveRoomActivity page = enterRoom();
        // another anchor is online: it opened its own list
        LinkMicListDataModel other = new LinkMicListDataModel(null);
        other.refresh(20L, 2L, "anchorB");
        BaseTestSupport.waitFor(() -> other.getBeanItemList() != null);

        ViewGroup bar = page.findViewById(R.id.ll_operator);
        View entrance = null;
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (page.getString(R.string.link_to_ta).contentEquals(String.valueOf(bar.getChildAt(i).getContentDescription()))) {
                entrance = bar.getChildAt(i);
            }
        }
        assertNotNull(entrance);
        entrance.performClick();
        BaseTestSupport.waitFor(() -> sheetContent(LinkMicListFragment.class) != null
                && withText(sheetContent(LinkMicListFragment.class).requireView(), "anchorB") != null);
        View list = sheetContent(LinkMicListFragment.class).requireView();
        View row = withText(list, "anchorB");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();

        // the apply went out: the waiting sheet replaces the list
        BaseTestSupport.waitFor(() -> sheetContent(LinkMicToFragment.class) != null);
        @SuppressWarnings("unchecked")
        Map<String, Map<String, Object>> links = (Map<String, Map<String, Object>>) ApiServer.STATE.get("links");
        assertEquals(1, links.size());
        assertEquals("2", links.values().iterator().next().get("with"));

        sheetContent(LinkMicToFragment.class).requireView().findViewById(R.id.bottomBtnTv).performClick();
        BaseTestSupport.waitFor(() -> links.isEmpty());
    }
}
