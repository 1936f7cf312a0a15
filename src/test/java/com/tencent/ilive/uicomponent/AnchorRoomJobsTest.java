/*
 * Robolectric tests that go live as the anchor the way a user would, then drive the anchor room's
 * components and check the results on screen and on local backends. startLive chains the pages: it
 * signs in, builds MainActivity, builds whichever page it starts, taps start there, and builds
 * LiveRoomActivity from the intent that page starts. Once the room engine reports entering the
 * room, each test searches the room's fragments and view tree, taps through them, and polls either
 * the local live backend (LiveBackendClient.localServer()) or ApiServer's shared STATE. Viewers
 * are separate service registries from LiveServicesOverChannelTest, destroyed at the end of each
 * test. close tears down the pages room first and then resets the test support.
 */
package com.tencent.ilive.uicomponent;

import static com.tencent.ilive.uicomponent.PreparePageJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.falco.base.libapi.effect.EffectProcessItem;
import com.tencent.falco.base.libapi.effect.data.FilterItemInfo;
import com.tencent.falco.base.libapi.qqsdk.QQLoginInfo;
import com.tencent.ilive.effectcomponent.view.EffectItemAdapter;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.uicomponent.roomswitchui_interface.UserUI;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.ilivesdk.LiveServicesOverChannelTest;
import com.tencent.ilivesdk.floatheartservice_interface.FloatHeartServiceInterface;
import com.tencent.ilivesdk.giftservice_interface.GiftServiceInterface;
import com.tencent.ilivesdk.giftservice_interface.model.GiftMessage;
import com.tencent.ilivesdk.messageservice_interface.model.MessageData;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.livebackend.LiveBackendClient;
import com.tencent.livebackend.LiveBackendServer;
import com.tencent.qqsports.lvlib.uicomponent.contribution.RightContributionTabInfo;
import com.tencent.qqsports.lvlib.pojo.ContributionInfo;
import com.tencent.qqsports.lvlib.service.sportsbroadcast.SportsBroadcastServiceBuilder;
import com.tencent.qqsports.lvlib.uicomponent.contribution.rightcontribution.AnchorContributionListFragment;
import com.tencent.qqsports.lvlib.uicomponent.contribution.rightcontribution.OnLineUserFragment;
import com.tencent.qqsports.lvlib.uicomponent.contribution.rightcontribution.RightContributionNavContainerFragment;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.qqsports.lvlib.uicomponent.dialog.MiniCardBottomDialog;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import apiserver.ApiServer;
import com.tencent.ilive.operatemorecomponent.OperateMoreDialog;
import com.tencent.ilive.changevideoratecomponent.model.VideoRateDialog;
import com.tencent.ilive.base.page.fragment.LiveTemplateFragment;
import com.tencent.ilive.pages.room.LiveRoomActivity;
import com.tencent.ilive.pages.room.roomconfig.AnchorLandScapeBootModules;
import com.tencent.ilive.uicomponent.inputcomponent_interface.InputComponent;
import com.tencent.qqsports.anchor.bizmodules.CustomAnchorPortraitBootModules;
import com.tencent.qqsports.lvlib.uicomponent.CustomInputComponentBuilder;
import com.tencent.ilive.roomadminlistcomponent.RoomAdminListDialog;
import com.tencent.ilive.sharecomponent.ui.ShareFragment;
import com.tencent.ilive.supervisionhistorycomponent.ui.SupervisionHistoryDialog;
import com.tencent.ilivesdk.messageservice_interface.MessageServiceInterface;
import com.tencent.qqsports.anchor.AnchorTestSupport;
import com.tencent.qqsports.anchor.MainActivity;
import com.tencent.qqsports.anchor.R;
import com.tencent.qqsports.anchor.login.LoginManager;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.commentbar.CommentPanel;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.config.sp.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The anchor room's components, as the app's room modules build and drive them after a start on the prepare page. */
@RunWith(RobolectricTestRunner.class)
public class AnchorRoomJobsTest {
    /**
     * The three pages are built in this order by startLive and torn down in reverse by close;
     * every helper reads fragments and views from room only.
     */
    private ActivityController<MainActivity> main;
    private ActivityController<? extends FragmentActivity> prepare;
    private ActivityController<LiveRoomActivity> room;

    /**
     * Runs before each test and leaves the anchor live in the portrait room, or in the landscape
     * room under a landscape qualifier. Any step that times out fails the test before its body
     * runs.
     */
    @Before
    public void startLive() throws Exception {
        // Runs before any activity is built, so the pages created below see its effects from their
        // first lifecycle call.
        AnchorTestSupport.startAgreed();
        // the signed-in account; MainActivity logs it in to the live SDK once (a later login
        // success would close an open share sheet, as after a guest's login)
        QQLoginInfo account = new QQLoginInfo();
        // The openID set here is the anchor's account key on the backend; later tests look the
        // anchor's room up with the same value.
        account.openID = "A1B2";
        account.accessToken = "T0KEN";
        LoginManager.getInstance().syncQQLoginInfo(account);
        // Written to the app's preferences before MainActivity is built, so the activity reads it
        // from its first lifecycle call.
        SharedPreferencesUtils.getInstance(CApplication.getAppContext()).set("com.tencent.qqsports.anchor.welcome_has_known", true);
        // setup() runs create, start, postCreate and resume; visible() attaches the window so
        // views get measured and can be shown.
        main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        // Advances the main looper by 300 ms of virtual time so tasks the activity posted with a
        // delay can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // peekNextStartedActivity only looks and leaves the intent in place;
        // getNextStartedActivity on the next line takes it.
        BaseTestSupport.waitFor(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // The page class comes from the intent MainActivity started, so this keeps working if the
        // app launches a different prepare page, as long as it is a FragmentActivity.
        prepare = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(FragmentActivity.class), intent).setup().visible();
        // Granted on the application shadow before the start tap, so the page's camera, audio and
        // storage permission checks pass without a prompt.
        shadowOf(prepare.get().getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The start tap needs the live SDK login that MainActivity triggers; tapping earlier could
        // run the start path while still signed out.
        BaseTestSupport.waitFor(() -> LoginManager.getInstance().isSdkLogined());
        prepare.get().findViewById(R.id.start_live_btn).performClick();
        await(() -> shadowOf(prepare.get()).peekNextStartedActivity() != null);
        // The room is built from the intent the prepare page started, so its extras (such as
        // "roomid", read by the first test) reach LiveRoomActivity unchanged.
        room = Robolectric.buildActivity(LiveRoomActivity.class, shadowOf(prepare.get()).getNextStartedActivity())
                .setup().visible();
        // Enter-room success comes back asynchronously from the engine; the 500 ms idle after it
        // lets the room's components finish laying out.
        await(() -> BizEngineMgr.getInstance().getRoomEngine().isEnterRoomSuccess());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * The teardown. The null check covers a setup that failed partway, before every page was
     * built.
     */
    @After
    public void close() {
        try {
            // Destroying room first, then prepare, then main, reverses the order they were built
            // in.
            for (ActivityController<?> page : new ActivityController<?>[]{room, prepare, main}) {
                if (page != null) {
                    page.pause().stop().destroy();
                }
            }
            AnchorTestSupport.clearShowGifts();
        } finally {
            // In a finally block, so the support state is reset even if destroying a page or
            // clearing gifts throws.
            AnchorTestSupport.reset();
        }
    }

    /**
     * Idles the main looper first so pending fragment transactions commit, then returns the first
     * fragment of the type. Only the room's top-level support fragments are searched, not child
     * fragments; if none matches it throws an AssertionError naming the type.
     */
    private <T extends Fragment> T shown(Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : room.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /**
     * Matches on content description and only among the direct children of the ll_operator bar.
     * String.valueOf turns a missing description into "null", which no caller asks for.
     */
    private View described(String description) {
        ViewGroup bar = room.get().findViewById(R.id.ll_operator);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (description.contentEquals(String.valueOf(bar.getChildAt(i).getContentDescription()))) {
                return bar.getChildAt(i);
            }
        }
        throw new AssertionError("no " + description + " button");
    }

    /**
     * Depth-first, pre-order search that returns the first TextView whose whole text equals the
     * given text. For example, "关闭" matches a view reading "关闭" but not one reading "关闭直播".
     * Returns null when nothing matches.
     */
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

    /**
     * Depth-first search for an ImageView whose drawable the Robolectric shadow records as created
     * from the given resource id. Views with no drawable are skipped, and null is returned when
     * nothing matches.
     */
    private static View withImage(View root, int drawable) {
        if (root instanceof ImageView && ((ImageView) root).getDrawable() != null
                && shadowOf(((ImageView) root).getDrawable()).getCreatedFromResId() == drawable) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withImage(((ViewGroup) root).getChildAt(i), drawable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Opens the 更多 dialog and looks for the named entry in its grid. Each item view is built fresh
     * from the adapter (getView with a null convert view), checked for the exact text, then passed
     * to performItemClick with its position and id, so the grid's item listener runs. Throws if no
     * entry has the name.
     */
    private void tapMoreItem(String name) {
        described("更多").performClick();
        OperateMoreDialog more = shown(OperateMoreDialog.class);
        GridView grid = more.getView().findViewById(R.id.anchor_more_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            if (withText(item, name) != null) {
                grid.performItemClick(item, i, grid.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no " + name + " in the more menu");
    }

    @Test
    public void startedLiveEntersThePortraitRoomWhichCountsDownWithoutAnError() {
        // shown() idles first, so this also waits for the room's template fragment to be attached.
        LiveTemplateFragment page = shown(LiveTemplateFragment.class);
        // the app's room module set and its own input component replace the stock ones
        assertTrue(page.getBootBizModules() instanceof CustomAnchorPortraitBootModules);
        assertTrue(page.getComponentFactory().getConfig().get(InputComponent.class) instanceof CustomInputComponentBuilder);
        // the room entered is the one the start applied for, with the signed-in anchor
        RoomServiceInterface rooms = BizEngineMgr.getInstance().getRoomEngine().getService(RoomServiceInterface.class);
        // The room id comes from the "roomid" extra of the intent the prepare page started; the
        // default 0 would only match if the engine's room id were also 0.
        assertEquals(room.get().getIntent().getLongExtra("roomid", 0), rooms.getLiveInfo().roomInfo.roomId);
        assertEquals(BizEngineMgr.getInstance().getRoomEngine().getService(LoginServiceInterface.class).getLoginInfo().uid,
                rooms.getLiveInfo().anchorInfo.uid);
        assertNotNull(room.get().findViewById(R.id.tv_nick_name));
        assertNotNull(room.get().findViewById(com.tencent.ilive.uicomponent.countdowncomponent.R.id.pathview1));
        // the sports room's watermark shows in its slot
        assertTrue(withImage(room.get().getWindow().getDecorView(), R.drawable.custom_watermark_mark).isShown());
        // The error dialog is checked only if one tagged room_err_exit is present; when no such
        // dialog exists the test passes this part.
        for (Fragment fragment : room.get().getSupportFragmentManager().getFragments()) {
            if ("room_err_exit".equals(fragment.getTag())) {
                TextView message = ((DialogFragment) fragment).getDialog().findViewById(R.id.dialog_msg_text_without_title);
                assertFalse(message.getText().toString(), message.getText().toString().startsWith("进房失败"));
                // nor "开播失败" from the push start (0x5001) that follows the room's entry
                assertFalse(message.getText().toString(), message.getText().toString().startsWith("开播失败"));
            }
        }
    }

    /**
     * The qualifiers make the room start in landscape, which the first assertion checks through
     * the landscape module set.
     */
    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void closeInTheLandscapeRoomEndsTheLiveByTouch() throws Exception {
        assertTrue(shown(LiveTemplateFragment.class).getBootBizModules() instanceof AnchorLandScapeBootModules);
        // The backend room is looked up before closing, because the test later polls its living
        // flag after the live has ended.
        LiveBackendServer.Room onServer = LiveBackendClient.localServer().rooms.get(BizEngineMgr.getInstance()
                .getRoomEngine().getService(RoomServiceInterface.class).getLiveInfo().roomInfo.roomId);
        View window = room.get().getWindow().getDecorView();
        // 关闭 shows whole in the top row, beside the member list
        View close = withText(window, "关闭");
        // getGlobalVisibleRect fills seen with the on-screen part of the view; a size equal to the
        // view's own width and height means none of it is clipped.
        Rect seen = new Rect();
        assertTrue(close.isShown() && close.getGlobalVisibleRect(seen));
        assertTrue(close.getWidth() > 0 && seen.width() == close.getWidth() && seen.height() == close.getHeight());
        // a finger on it, through the window, and 是 in the confirm dialog end the live
        long down = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent touch = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, seen.exactCenterX(), seen.exactCenterY(), 0);
            room.get().dispatchTouchEvent(touch);
            // Each obtained MotionEvent goes back to the pool once dispatched.
            touch.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // If no dialog shows 是, yes stays null and the click below throws, which fails the test.
        // When several dialogs show it, the last one in the fragment list wins.
        View yes = null;
        for (Fragment fragment : room.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && withText(((DialogFragment) fragment).getDialog().getWindow().getDecorView(), "是") != null) {
                yes = withText(((DialogFragment) fragment).getDialog().getWindow().getDecorView(), "是");
            }
        }
        yes.performClick();
        // The live ends on the backend asynchronously after the confirm; await polls until the
        // room's living flag is false.
        await(() -> !onServer.living);
    }

    @Test
    public void moreMenuOpensTheBeautyFilterAndMagicPanels() throws Exception {
        tapMoreItem("美颜");
        shadowOf(Looper.getMainLooper()).idle();
        // The beauty and filter panels are looked up by the same tag, EffectComponentImp.
        DialogFragment beauty = (DialogFragment) room.get().getSupportFragmentManager().findFragmentByTag("EffectComponentImp");
        assertTrue(beauty.getDialog().isShowing());
        // Dismissed and idled so the next open creates a fresh dialog under that tag rather than
        // finding this one.
        beauty.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // the filter panel, in the same panel view, lists the filters and not the beauty items shown before
        tapMoreItem("滤镜");
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment filter = (DialogFragment) room.get().getSupportFragmentManager().findFragmentByTag("EffectComponentImp");
        RecyclerView filters = filter.getDialog().findViewById(R.id.rv_effect_items);
        // measure(0, 0) passes UNSPECIFIED specs, and the layout at 1080 by 400 makes the
        // RecyclerView bind item views; without it the list has no children for withText to find.
        filters.measure(0, 0);
        filters.layout(0, 0, 1080, 400);
        assertNotNull(withText(filters, "标准"));
        // a first tap on a filter never used before puts its lut in the light engine, after another's too
        for (String name : new String[]{"超白", "恋曲"}) {
            // Measured and laid out again before each tap so the children searched match the
            // adapter's state after the previous selection.
            filters.measure(0, 0);
            filters.layout(0, 0, 1080, 400);
            // findContainingItemView climbs from the matched text view to its item root, which
            // holds the click listener.
            filters.findContainingItemView(withText(filters, name)).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The adapter's selected item is read back so the name check confirms the tap selected
            // the intended filter.
            EffectProcessItem tapped = ((EffectItemAdapter) filters.getAdapter()).getSelectItem();
            assertEquals(name, tapped.itemName);
            // A camera frame is pushed so the light engine processes the new filter; the poll then
            // waits until the engine's config lutPath equals the filter's local file path.
            PreparePageJobsTest.cameraFrame();
            await(() -> ((FilterItemInfo) tapped.getItemInfo()).localPath.equals(PreparePageJobsTest.lightEngine("config", "lutPath")));
        }
        filter.dismiss();
        tapMoreItem("魔法");
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment magic = (DialogFragment) room.get().getSupportFragmentManager().findFragmentByTag("MagicPortraitDialogFragment");
        assertTrue(magic.getDialog().isShowing());
        magic.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void videoRatePickedInTheMoreMenuSetsTheStreamGearOnTheBackend() throws Exception {
        // shown() is called right after the tap, so the rate dialog must be attached by the first
        // idle.
        tapMoreItem("清晰度");
        RecyclerView levels = shown(VideoRateDialog.class).getDialog().findViewById(R.id.video_rate_list);
        // the backend's gears, highest first
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return levels.getAdapter().getItemCount() == 4;
        });
        levels.measure(0, 0);
        levels.layout(0, 0, 1080, 1920);
        // withText finds the text view inside an item; the loop climbs parents until reaching the
        // RecyclerView's direct child, the item root that takes the click.
        View lowest = withText(levels, "流畅");
        while (lowest.getParent() != levels) {
            lowest = (View) lowest.getParent();
        }
        lowest.performClick();
        LiveBackendServer.Room onServer = LiveBackendClient.localServer().rooms.get(BizEngineMgr.getInstance().getRoomEngine()
                .getService(RoomServiceInterface.class).getLiveInfo().roomInfo.roomId);
        // The chosen gear reaches the backend room asynchronously; the poll ends once the room's
        // gear field is 1.
        await(() -> onServer.gear == 1);
    }

    @Test
    public void viewersGiftsPlayInTheRoomsComboBannerAndLuxuryView() throws Exception {
        // Each viewer is a separate service registry signed in as its own account; it has to be
        // destroyed when the test ends.
        ServiceAccessor viewer = LiveServicesOverChannelTest.registry();
        LiveServicesOverChannelTest.login(viewer, "viewer-gift-room");
        // Set directly on the backend user so the paid presents below are not refused for lack of
        // coins.
        LiveBackendClient.localServer().usersByAccount.get("viewer-gift-room").balance = 1000; // the viewer's paid coins
        // the backend's "Trophy" (a combo gift), on the third tap of one combo
        present(viewer, 2, 3);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return withText(room.get().getWindow().getDecorView(), "送出Trophy") != null;
        });
        // and its "Rocket" (a luxury gift)
        present(viewer, 3, 1);
        // The expected banner text is built from the nick the backend assigned to the viewer, so
        // the check doesn't depend on a fixed name.
        String line = LiveBackendClient.localServer().usersByAccount.get("viewer-gift-room").nick + " 送出 Rocket x1";
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return withText(room.get().getWindow().getDecorView(), line) != null;
        });
        // the anchor's room hides only the Lottie animation: the gift's name, sender and count show
        assertTrue(withText(room.get().getWindow().getDecorView(), line).isShown());
        viewer.destroy();
    }

    /**
     * Sends one present from the viewer to the anchor's current room: the room and anchor ids come
     * from the anchor's room service, the quantity is 1, the combo sequence is 1 and the combo
     * count is the caller's. A refusal fails the test with the balance the backend reported.
     */
    private void present(ServiceAccessor viewer, int giftId, int comboCount) {
        RoomServiceInterface roomService = BizEngineMgr.getInstance().getRoomEngine().getService(RoomServiceInterface.class);
        GiftMessage gift = new GiftMessage();
        gift.mRoomId = roomService.getLiveInfo().roomInfo.roomId;
        gift.mAnchorId = roomService.getLiveInfo().anchorInfo.uid;
        gift.mGiftId = giftId;
        gift.mGiftNum = 1;
        gift.mComboSeq = 1;
        gift.mComboCount = comboCount;
        viewer.getService(GiftServiceInterface.class).presentGift(gift, new GiftServiceInterface.SimpleOnPresentGiftCallback() {
            @Override
            public void onPresentGiftFail(GiftMessage failed) {
                throw new AssertionError("refused, balance " + failed.mBalance);
            }
        });
    }

    @Test
    public void shareButtonOpensTheShareSheet() {
        // The 分享 button is found by content description in the operator bar.
        described("分享").performClick();
        ShareFragment share = shown(ShareFragment.class);
        assertTrue(share.getDialog().isShowing());
    }

    @Test
    public void onlineCountListsTheViewersWhoseTapOpensTheirMiniCardAndTheRankButtonTheContributions() throws Exception {
        // the card comes over HTTP from the API server (one per process, as the other tests use it)
        ApiServer.start(0);
        // Clears the API server's state before the test adds its own, and points the app's URLs at
        // its base URL.
        ApiServer.reset();
        URLConstants.setApiServer(ApiServer.baseUrl());
        LiveBackendServer backend = LiveBackendClient.localServer();
        // userFor returns the backend user for the account; adding its uid to the viewers of the
        // room owned by A1B2 (the anchor's account from setup) makes it appear in the online list
        // without a real entry.
        LiveBackendServer.User viewer = backend.userFor("viewer-list");
        backend.roomOf(backend.usersByAccount.get("A1B2")).viewers.add(viewer.uid);

        room.get().findViewById(R.id.online_count_layout).performClick();
        RightContributionNavContainerFragment list = shown(RightContributionNavContainerFragment.class);
        shadowOf(Looper.getMainLooper()).idle();
        // Opening through the online count selects the online-user tab; the contribution button
        // later selects the contribution tab of the same container.
        assertEquals(RightContributionTabInfo.TYPE_ONLINE_USER, list.getCurPageDataItem().getType());
        Fragment online = list.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof OnLineUserFragment).findFirst().orElseThrow(AssertionError::new);
        RecyclerViewEx users = online.getView().findViewById(R.id.recyclerView);
        // A one-element array, so the polling lambda can store the row it finds.
        View[] row = new View[1];
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (int i = 0; i < users.getChildCount(); i++) {
                // Rows whose data is not a UserUI are skipped; if several match, the last one in
                // child order is kept.
                if (users.getChildViewHolderEx(users.getChildAt(i)).getChildData() instanceof UserUI) {
                    row[0] = users.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        assertEquals(viewer.nick, ((UserUI) users.getChildViewHolderEx(row[0]).getChildData()).nickName);
        row[0].performClick();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return room.get().getSupportFragmentManager().findFragmentByTag("TAG_MINI_CARD_DIALOG") != null;
        });
        TextView nick = shown(MiniCardBottomDialog.class).getDialog().findViewById(R.id.nickNameTv);
        assertEquals(viewer.nick, nick.getText().toString());
        shown(MiniCardBottomDialog.class).dismiss();

        // Back is checked to close the list while the room stays open: the activity must not be
        // finishing and no list container may remain.
        room.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("back closes the list, not the room", room.get().isFinishing());
        assertTrue(room.get().getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof RightContributionNavContainerFragment));
        // a fan's gift ranks them on the contribution list that the rank button opens
        long roomId = BizEngineMgr.getInstance().getRoomEngine().getService(RoomServiceInterface.class)
                .getLiveInfo().roomInfo.roomId;
        ServiceAccessor fan = LiveServicesOverChannelTest.registry();
        // A second viewer signs in as fan-1 and keeps its uid, which the backend and the
        // contribution rows both key by.
        long fanUid = LiveServicesOverChannelTest.login(fan, "fan-1").uid;
        LiveBackendClient.localServer().usersByAccount.get("fan-1").balance = 1000; // the fan's paid coins
        present(fan, 2, 1);
        // Waits until the backend records the fan's gift value for the room before opening the
        // list, so the list reads the new ranking.
        await(() -> LiveBackendClient.localServer().rooms.get(roomId).giftValueBySender.containsKey(fanUid));
        room.get().findViewById(R.id.contribution_btn_view).performClick();
        list = shown(RightContributionNavContainerFragment.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RightContributionTabInfo.TYPE_CONTRIBUTION, list.getCurPageDataItem().getType());
        Fragment ranks = list.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AnchorContributionListFragment).findFirst().orElseThrow(AssertionError::new);
        RecyclerViewEx rows = ranks.getView().findViewById(R.id.recycler_view);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (int i = 0; i < rows.getChildCount(); i++) {
                Object data = rows.getChildViewHolderEx(rows.getChildAt(i)).getChildData();
                // The row's liveUid is a string, so the fan's numeric uid is compared in its
                // string form.
                if (data instanceof ContributionInfo && String.valueOf(fanUid).equals(((ContributionInfo) data).liveUid)) {
                    return true;
                }
            }
            return false;
        });
        fan.destroy();
    }

    @Test
    public void commentTypedInTheInputPanelGoesToTheRoomsMessages() throws Exception {
        List<String> said = new ArrayList<>();
        // Listens on the anchor's own message service and keeps the text of messages of type 1,
        // decoding the first element as UTF-16LE, the same encoding say() uses.
        BizEngineMgr.getInstance().getRoomEngine().getService(MessageServiceInterface.class).addReceiveMessageListener(message -> {
            if (message.mMessageType == 1) {
                said.add(new String(message.msgContent.mMsgElements.get(0).mTextMsg.mText, StandardCharsets.UTF_16LE));
            }
        });
        RecyclerView chat = room.get().findViewById(R.id.chat_recycler_view);
        // The item count is taken before sending, so the last assertion checks that exactly one
        // line was added.
        int lines = chat.getAdapter().getItemCount();
        ((ViewGroup) room.get().findViewById(R.id.ll_operator)).getChildAt(0).performClick();
        CommentPanel input = shown(CommentPanel.class);
        ((EditText) input.getView().findViewById(R.id.edit_area)).setText("what a goal");
        input.getView().findViewById(R.id.send_btn).performClick();
        // 500 ms of virtual time lets the send finish and its callbacks and list update run before
        // checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Collections.singletonList("what a goal"), said);
        // and the anchor's own line is in the chat list
        assertEquals(lines + 1, chat.getAdapter().getItemCount());
    }

    /** A viewer signed in as account says a line in the room; the anchor taps the viewer's name in the chat list. */
    private View cardFromChat(ServiceAccessor viewer, String account) throws Exception {
        // the card and the follow go over HTTP to the API server (one per process, as the other tests use it)
        ApiServer.start(0);
        ApiServer.reset();
        URLConstants.setApiServer(ApiServer.baseUrl());
        // The line text "hello anchor" is the one nameSpan looks for; changing one requires
        // changing the other.
        LiveServicesOverChannelTest.login(viewer, account);
        say(viewer, "hello anchor");
        return tapChatName();
    }

    /** The signed-in viewer says a line in the anchor's room. */
    private static void say(ServiceAccessor viewer, String text) {
        // Builds a one-element text message addressed to the anchor's current room. MsgContent,
        // MsgElement and TextElement are inner classes, so each is created through the chat
        // instance.
        MessageData chat = new MessageData();
        chat.mSubRoomId = (int) BizEngineMgr.getInstance().getRoomEngine().getService(RoomServiceInterface.class)
                .getLiveInfo().roomInfo.roomId;
        chat.msgContent = chat.new MsgContent();
        MessageData.MsgElement element = chat.new MsgElement();
        element.mTextMsg = chat.new TextElement();
        // Encoded as UTF-16LE, which the message listeners in this file decode with the same
        // charset.
        element.mTextMsg.mText = text.getBytes(StandardCharsets.UTF_16LE);
        chat.msgContent.mMsgElements.add(element);
        // A failed send fails the test with the error code and message; success needs no action.
        viewer.getService(MessageServiceInterface.class).sendMessage(chat, new MessageServiceInterface.OnSendMessageCallback() {
            @Override
            public void onSuccess(boolean isLocal) {
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                throw new AssertionError(errCode + " " + errMsg);
            }
        }, 1);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aViewersEntryAndChatLinesShowOnScreenWithTheirTexts() throws Exception {
        ServiceAccessor viewer = LiveServicesOverChannelTest.registry();
        try {
            LiveServicesOverChannelTest.login(viewer, "viewer-lines");
            // The viewer enters the anchor's room through its own services, which produces the
            // entry line checked next.
            LiveServicesOverChannelTest.enterRoom(viewer, BizEngineMgr.getInstance().getRoomEngine()
                    .getService(RoomServiceInterface.class).getLiveInfo().roomInfo.roomId);
            // the entry line shows until the next line takes its place
            assertShownWhole(LiveBackendClient.localServer().usersByAccount.get("viewer-lines").nick);
            // more lines than the list holds: the newest shows, at the bottom
            for (int i = 1; i <= 6; i++) {
                say(viewer, "what a save " + i);
            }
            assertShownWhole("what a save 6");
        } finally {
            viewer.destroy();
        }
    }

    /** Waits for the chat line with the text and checks that all of it is on screen. */
    private void assertShownWhole(String text) throws Exception {
        // Polls until a chat line holding the text exists, idles another 100 ms so its layout
        // settles, then checks that it is shown, has a size and that its visible height equals its
        // full height, meaning it is not clipped at the top or bottom.
        View window = room.get().getWindow().getDecorView();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return lineWith(window, R.id.msg_content_tw, text) != null;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView line = lineWith(window, R.id.msg_content_tw, text);
        Rect seen = new Rect();
        assertTrue(text + " is on screen", line.isShown() && line.getGlobalVisibleRect(seen));
        assertTrue(text + " has a size", line.getWidth() > 0 && line.getHeight() > 0);
        assertEquals(text + " shows whole", line.getHeight(), seen.height());
    }

    /**
     * Waits for a chat line holding a clickable name, then calls its first ClickableSpan's onClick
     * directly with the line as the view, which skips touch hit-testing on the span's character
     * offsets. Returns the mini card that opens.
     */
    private View tapChatName() throws Exception {
        RecyclerView lines = room.get().findViewById(R.id.chat_recycler_view);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return nameSpan(lines) != null;
        });
        TextView line = nameSpan(lines);
        ((Spanned) line.getText()).getSpans(0, line.getText().length(), ClickableSpan.class)[0].onClick(line);
        return shownCard();
    }

    /**
     * Polls the fragment manager for the TAG_MINI_CARD_DIALOG tag, then returns the root view of
     * the card's dialog through its nick view, so callers can find the card's buttons under it.
     */
    private View shownCard() throws Exception {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return room.get().getSupportFragmentManager().findFragmentByTag("TAG_MINI_CARD_DIALOG") != null;
        });
        return shown(MiniCardBottomDialog.class).getDialog().findViewById(R.id.nickNameTv).getRootView();
    }

    @Test
    public void tappingAChatNameOpensTheMiniCardThatFollowsAndUnfollows() throws Exception {
        ServiceAccessor viewer = LiveServicesOverChannelTest.registry();
        View card = cardFromChat(viewer, "viewer-card");
        String nick = LiveBackendClient.localServer().usersByAccount.get("viewer-card").nick;
        assertEquals(nick, ((TextView) card.findViewById(R.id.nickNameTv)).getText().toString());
        TextView attend = card.findViewById(R.id.attendTv);
        // The follow button reads a text ending with a space and the attend_unrelated string
        // before the follow.
        assertTrue(attend.getText().toString().endsWith(" " + room.get().getString(R.string.attend_unrelated)));

        attend.performClick();
        await(() -> {
            // Each poll advances 600 ms, giving the follow request and the button's refresh time
            // to complete.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            return room.get().getString(R.string.attend_followed).contentEquals(attend.getText());
        });
        // followedOnServer reads ApiServer's following state directly, so the app's change is
        // checked on the server and not only in the button's text.
        assertTrue(followedOnServer("viewer-card"));
        attend.performClick();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            return attend.getText().toString().endsWith(" " + room.get().getString(R.string.attend_unrelated));
        });
        assertFalse(followedOnServer("viewer-card"));
        viewer.destroy();
    }

    @Test
    public void tappingTheAnchorsHeadOpensTheAnchorsOwnCardWithoutModeration() throws Exception {
        // The card's data comes over HTTP, so the API server is started, cleared and set as the
        // app's server before the tap.
        ApiServer.start(0);
        ApiServer.reset();
        URLConstants.setApiServer(ApiServer.baseUrl());
        View name = room.get().findViewById(R.id.tv_nick_name);
        ((View) name.getParent()).performClick();
        View card = shownCard();
        long anchorUid = BizEngineMgr.getInstance().getRoomEngine().getService(LoginServiceInterface.class).getLoginInfo().uid;
        assertEquals(LiveBackendClient.localServer().users.get(anchorUid).nick,
                ((TextView) card.findViewById(R.id.nickNameTv)).getText().toString());
        // one's own card has no ban, admin, kick or follow buttons
        assertEquals(View.GONE, card.findViewById(R.id.bottomPartContainer).getVisibility());
    }

    @Test
    public void theViewersCardBansMakesAdminAndKicksOutOnTheBackendAndTheMoreMenuListsThem() throws Exception {
        ServiceAccessor viewer = LiveServicesOverChannelTest.registry();
        View card = cardFromChat(viewer, "viewer-moderated");
        long viewerUid = LiveBackendClient.localServer().usersByAccount.get("viewer-moderated").uid;
        LiveBackendServer.Room onServer = LiveBackendClient.localServer().rooms.get(BizEngineMgr.getInstance().getRoomEngine()
                .getService(RoomServiceInterface.class).getLiveInfo().roomInfo.roomId);

        // Each action below is tapped, confirmed where it shows a warning, awaited until the
        // button shows the reverse action, then checked on the backend room.
        TextView ban = card.findViewById(R.id.forbidPublish);
        ban.performClick();
        confirmWarning();
        await(() -> "取消禁言".contentEquals(ban.getText()));
        assertTrue(onServer.chatBanned.containsKey(viewerUid));
        // the banned viewer's next line gets the banned notice
        List<String> notices = new CopyOnWriteArrayList<>();
        viewer.getService(MessageServiceInterface.class).addReceiveMessageListener(line -> notices.add(line.mRawTipStr));
        say(viewer, "still here");
        await(() -> notices.contains("你已经被禁言"));

        TextView admin = card.findViewById(R.id.setAdmin);
        assertEquals("任命管理员", admin.getText().toString());
        admin.performClick();
        await(() -> "移除管理员".contentEquals(admin.getText()));
        assertTrue(onServer.admins.contains(viewerUid));

        TextView kick = card.findViewById(R.id.kickOut);
        kick.performClick();
        confirmWarning();
        await(() -> "取消移出".contentEquals(kick.getText()));
        assertTrue(onServer.kicked.containsKey(viewerUid));
        // Dismissed and idled before tapping the name again, so shownCard waits for the new card
        // instead of finding this one still attached.
        shown(MiniCardBottomDialog.class).dismiss();
        // the card opened again offers to lift the three
        shadowOf(Looper.getMainLooper()).idle();
        // The same "hello anchor" line is tapped; the awaits then check that the new card loads
        // all three states from the backend.
        View again = tapChatName();
        await(() -> "取消禁言".contentEquals(((TextView) again.findViewById(R.id.forbidPublish)).getText()));
        assertEquals("移除管理员", ((TextView) again.findViewById(R.id.setAdmin)).getText().toString());
        assertEquals("取消移出", ((TextView) again.findViewById(R.id.kickOut)).getText().toString());
        shown(MiniCardBottomDialog.class).dismiss();

        // the more menu's admin list and supervision history, from the backend, show the viewer
        String nick = LiveBackendClient.localServer().users.get(viewerUid).nick;
        // Both more-menu dialogs load from the backend, so each check polls until the viewer's
        // nick appears in the dialog.
        tapMoreItem("管理员");
        RoomAdminListDialog admins = shown(RoomAdminListDialog.class);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return withText(admins.getView(), nick) != null;
        });
        admins.dismiss();
        tapMoreItem("管理记录");
        SupervisionHistoryDialog history = shown(SupervisionHistoryDialog.class);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return withText(history.getView(), nick) != null;
        });
        viewer.destroy();
    }

    @Test
    public void aViewersEntryLikesAndFollowShowInTheSportsRoom() throws Exception {
        // the like and the follow go over HTTP to the API server (one per process, as the other tests use it)
        ApiServer.start(0);
        // The previous API server URL is kept and restored in the finally block; this test does
        // not reset the server's state.
        String serverBefore = URLConstants.getApiServer();
        URLConstants.setApiServer(ApiServer.baseUrl());
        ServiceAccessor viewer = LiveServicesOverChannelTest.registry();
        try {
            // the app's like service, as LiveAnchorHelper registers it
            viewer.registerBuilder(FloatHeartServiceInterface.class, new SportsBroadcastServiceBuilder());
            LiveServicesOverChannelTest.login(viewer, "viewer-sports");
            LiveServicesOverChannelTest.enterRoom(viewer, BizEngineMgr.getInstance().getRoomEngine()
                    .getService(RoomServiceInterface.class).getLiveInfo().roomInfo.roomId);
            String nick = LiveBackendClient.localServer().usersByAccount.get("viewer-sports").nick;
            View window = room.get().getWindow().getDecorView();
            // the chat's entry line and the online count (the show's entries)
            await(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return lineWith(window, R.id.msg_content_tw, nick) != null;
            });
            // The online count reads exactly "1" once the single viewer's entry has arrived.
            assertEquals("1", ((TextView) room.get().findViewById(R.id.online_count)).getText().toString());

            // A one-entry array, key 0 with value 3, passed as the hearts to send; no callback is
            // given.
            SparseIntArray hearts = new SparseIntArray();
            hearts.put(0, 3);
            viewer.getService(FloatHeartServiceInterface.class).sendFloatHeart(hearts, null);
            // the float-heart view draws a heart picture
            View sky = ((ViewGroup) room.get().findViewById(R.id.heart_animation_view)).getChildAt(0);
            await(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // Each poll draws the view into a fresh 100 by 100 bitmap canvas; the shadow
                // canvas records the draw calls as text, and the poll ends once that record holds
                // a line break.
                Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
                sky.draw(canvas);
                return shadowOf(canvas).getDescription().contains("\n");
            });

            // the viewer follows the anchor
            HttpURLConnection follow = (HttpURLConnection) new URL(ApiServer.baseUrl() + "/user/follow?uid=A1B2").openConnection();
            follow.setRequestProperty("Cookie", "person_id=viewer-sports");
            assertEquals(200, follow.getResponseCode());
            await(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return lineWith(window, R.id.follow_user_name, nick) != null;
            });
            // the line reads the follower's name and its hint
            TextView hint = ((View) lineWith(window, R.id.follow_user_name, nick).getParent()).findViewById(R.id.follow_hint);
            assertTrue(hint.isShown());
            assertEquals("关注了主播", hint.getText().toString());
        } finally {
            // The viewer is destroyed and the URL restored even if an await fails.
            viewer.destroy();
            URLConstants.setApiServer(serverBefore);
            // the follow would stay in the API server for the tests that follow
            Map<String, Map<String, Object>> following = (Map<String, Map<String, Object>>) ApiServer.STATE.get("following");
            // Removes only the anchor from viewer-sports' follows; the null checks cover a run
            // that failed before any follow was stored.
            if (following != null && following.get("viewer-sports") != null) {
                following.get("viewer-sports").remove("A1B2");
            }
        }
    }

    /** The text view with this id whose text (less the chat's zero-width spaces) holds the text. */
    private static TextView lineWith(View root, int id, String text) {
        // Depth-first, pre-order search for a TextView with the given id whose text, with
        // zero-width spaces removed, contains the text anywhere; unlike withText, a part of the
        // line is enough. Returns null when nothing matches.
        if (root.getId() == id && root instanceof TextView
                && ((TextView) root).getText().toString().replace("\u200B", "").contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = lineWith(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the right-hand (confirm) button of the card's warning dialog. */
    private void confirmWarning() {
        // Idles so the warning dialog's transaction commits before the lookup; if no dialog has
        // the TAG_WARNING_DIALOG tag, the cast value is null and the next call throws, failing the
        // test.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment warning = (DialogFragment) room.get().getSupportFragmentManager().findFragmentByTag("TAG_WARNING_DIALOG");
        warning.getDialog().findViewById(R.id.dialog_right_btn).performClick();
    }

    @SuppressWarnings("unchecked")
    private static boolean followedOnServer(String uid) {
        // STATE's "following" entry maps each follower to a map of the accounts it follows; the
        // result is true when any follower's map has the given key.
        return ((Map<String, Map<String, Object>>) ApiServer.STATE.get("following")).values().stream()
                .anyMatch(followed -> followed.containsKey(uid));
    }

    /** The chat line whose name is a tappable span, the newest first. */
    private static TextView nameSpan(View root) {
        // Any TextView with Spanned text ends the search on its branch: it is returned only if,
        // without zero-width spaces, it contains "hello anchor" and has at least one
        // ClickableSpan.
        if (root instanceof TextView && ((TextView) root).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) root).getText();
            // the line spaces its letters with zero-width spaces
            return text.toString().replace("\u200B", "").contains("hello anchor")
                    && text.getSpans(0, text.length(), ClickableSpan.class).length > 0 ? (TextView) root : null;
        }
        if (root instanceof ViewGroup) {
            // Children are visited last to first, so of two matching lines the one later in the
            // view tree is returned.
            for (int i = ((ViewGroup) root).getChildCount() - 1; i >= 0; i--) {
                TextView found = nameSpan(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
