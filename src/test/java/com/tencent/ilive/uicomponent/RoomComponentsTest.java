/*
 * Robolectric tests that build anchor-room UI components through a ComponentFactory, inflate each
 * into a fresh ViewStub under one RelativeLayout content root, and check what the components
 * render or report. setUp registers one supplier per component interface. Each test asks the
 * factory for a builder, gives it a slot as its root view, builds it, then drives the component
 * and inspects root's children, the activity's fragments or recorded callbacks. The main looper is
 * idled explicitly so that queued fragment transactions and delayed timers run before the
 * assertions read their results.
 */
package com.tencent.ilive.uicomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

import com.tencent.ilive.anchorfinishpagecomponent.AnchorFinishPageComponentImpl;
import com.tencent.ilive.anchorfinishpagecomponentinterface.AnchorFinishPageComponent;
import com.tencent.ilive.base.component.ComponentConfig;
import com.tencent.ilive.base.component.ComponentFactory;
import com.tencent.ilive.changevideoratecomponent.ChangeVideoRateComponentImpl;
import com.tencent.ilive.changevideoratecomponent.model.VideoRateDialog;
import com.tencent.ilive.changevideoratecomponent_interface.ChangeVideoRateComponent;
import com.tencent.ilive.changevideoratecomponent_interface.model.VideoRateItemData;
import com.tencent.ilive.linkmiccomponent.LinkMicComponentImpl;
import com.tencent.ilive.linkmiccomponent_interface.LinkMicComponent;
import com.tencent.ilive.linkmiccomponent_interface.LinkMicMediaInfo;
import com.tencent.ilive.linkmicoperatecomponent.LinkMicOperateComponentImpl;
import com.tencent.ilive.linkmicoperatecomponent_interface.LinkMicOperateClickListener.OperateType;
import com.tencent.ilive.linkmicoperatecomponent_interface.LinkMicOperateComponent;
import com.tencent.ilive.operatemorecomponent.ItemModel;
import com.tencent.ilive.operatemorecomponent.OnOperateClick;
import com.tencent.ilive.operatemorecomponent.OperateGridAdapter;
import com.tencent.ilive.roomadminlistcomponent.RoomAdminListComponentImpl;
import com.tencent.ilive.roomadminlistcomponent_interface.RoomAdminListAdapter;
import com.tencent.ilive.uicomponent.countdowncomponent.CountDownComponentImpl;
import com.tencent.ilive.uicomponent.countdowncomponent_interface.CountDownComponent;
import com.tencent.ilive.uicomponent.floatheartcomponent.FloatHeartComponentImpl;
import com.tencent.ilive.uicomponent.floatheartcomponent_interface.FloatHeartComponent;
import com.tencent.qqsports.anchor.linkmic.component.CustomLinkMicComponentImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Anchor-room components built by the room's ComponentFactory in their ViewStub slots. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomComponentsTest {
    private FragmentActivity activity;
    private RelativeLayout root;
    private ComponentFactory factory;
    private FloatHeartComponent floatHeart;
    /**
     * Assigned only inside the float-heart supplier, so it stays null until the factory invokes
     * that supplier.
     */
    private UIBaseAdapter quietBase;

    @Before
    public void setUp() {
        // setup() drives the activity to resumed, so the support fragment manager can commit the
        // dialogs shown by later tests.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        root = new RelativeLayout(activity);
        activity.setContentView(root);
        factory = new ComponentFactory();
        factory.setLifecycleOwner(activity);
        // Each add maps an interface to a supplier. Components that need init receive it inside
        // their supplier, before the factory hands them back.
        factory.addConfig(new ComponentConfig()
                .add(FloatHeartComponent.class, () -> {
                    FloatHeartComponentImpl c = new FloatHeartComponentImpl();
                    c.init(() -> true);
                    // build() then hands c the engine's base library (no engine here): the test sets this one after it.
                    quietBase = new UIBaseAdapter() {
                        @Override
                        public LogInterface getLog() {
                            // Every proxied log method returns null, so log calls do nothing; this
                            // holds only for void or object-returning methods, since a null
                            // returned for a primitive return type throws NullPointerException.
                            return (LogInterface) Proxy.newProxyInstance(LogInterface.class.getClassLoader(),
                                    new Class<?>[] {LogInterface.class}, (proxy, method, args) -> null);
                        }

                        @Override
                        public ImageLoaderInterface getImageLoader() {
                            return null;
                        }

                        @Override
                        public HttpInterface getHttp() {
                            return null;
                        }
                    };
                    return c;
                })
                .add(LinkMicOperateComponent.class, LinkMicOperateComponentImpl::new)
                .add(LinkMicComponent.class, LinkMicComponentImpl::new)
                .add(AnchorFinishPageComponent.class, AnchorFinishPageComponentImpl::new)
                .add(ChangeVideoRateComponent.class, () -> {
                    ChangeVideoRateComponent c = new ChangeVideoRateComponentImpl();
                    c.init(() -> null);
                    return c;
                })
                .add(CountDownComponent.class, () -> {
                    CountDownComponent c = new CountDownComponentImpl();
                    c.init(() -> null);
                    return c;
                }), null);
    }

    @After
    public void tearDown() {
        // Detaching the heart view stops its animation thread.
        root.removeAllViews();
    }

    /**
     * build() inflates into the stub, and the inflated view takes the stub's index, so
     * root.getChildAt(n) is the view of the n-th slot created in a test.
     */
    private ViewStub slot() {
        ViewStub stub = new ViewStub(activity);
        root.addView(stub);
        return stub;
    }

    @Test
    public void roomLikeBubbleShowsTheHighestCountInTenThousands() {
        floatHeart = (FloatHeartComponent) factory.getComponent(FloatHeartComponent.class).setRootView(slot()).build();
        ((UIBaseComponent) floatHeart).setUIBaseAdapter(quietBase);
        TextView likes = root.findViewById(com.tencent.ilive.uicomponent.floatheartcomponent.R.id.total_room_like);

        // 12345 is shown in units of ten thousand with one decimal: 12345 / 10000 = 1.2345, which
        // is shown as "1.2" followed by 万.
        floatHeart.updateTotalRoomLike(12345);
        assertEquals("1.2万", likes.getText().toString());
        // 800 is below the 12345 already shown, so the text must stay unchanged.
        floatHeart.updateTotalRoomLike(800);
        assertEquals("a lower count keeps the highest seen", "1.2万", likes.getText().toString());

        floatHeart.setTotalRoomLikeBubbleVisibility(View.GONE);
        // The visibility is applied to the bubble container, the text view's parent, not to the
        // text view itself.
        assertEquals(View.GONE, ((View) likes.getParent()).getVisibility());
    }

    @Test
    public void linkMicButtonAndItsChooserReportTheOperation() {
        LinkMicOperateComponent linkMic = (LinkMicOperateComponent) factory.getComponent(LinkMicOperateComponent.class)
                .setRootView(slot()).build();
        List<OperateType> clicks = new ArrayList<>();
        // Operations are appended in the order they are reported, so index 0 is the first click
        // and index 1 the second.
        linkMic.addLinkMicClickListener(clicks::add);

        // Child 0 is this component's inflated view, and clicking it reports the entrance
        // operation.
        root.getChildAt(0).performClick();
        assertEquals(OperateType.LINK_MIC_ENTRANCE, clicks.get(0));

        linkMic.showLinkMicChooseDialog(activity, false);
        // The dialog fragment is committed asynchronously; without idling, findFragmentByTag
        // returns null and getView() throws.
        ShadowLooper.idleMainLooper();
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("link_mic_operate_dialog");
        GridView grid = dialog.getView().findViewById(com.tencent.ilive.linkmicoperatecomponent.R.id.link_mic_dialog_gridview);
        // With the flag false the chooser offers three cells.
        assertEquals(3, grid.getAdapter().getCount());
        // A click on position 2 (the third cell, with id 2 and no view) reports the PK battle
        // operation as the second recorded click.
        grid.performItemClick(null, 2, 2);
        assertEquals(OperateType.LINK_MIC_PK_BATTLE, clicks.get(1));
    }

    @Test
    @Config(qualifiers = "land-xxhdpi")
    public void landscapeMoreMenuCellsShareTheScreenHeightLessTheirMarginByRow() {
        List<ItemModel> items = new ArrayList<>();
        items.add(new ItemModel(OnOperateClick.OperateType.BEAUTY, 0, "美颜"));
        OperateGridAdapter cells = new OperateGridAdapter(activity, items);
        cells.setIsLandscape(true);
        GridView grid = new GridView(activity);
        // the screen's height in pixels less 112 dp (336 px at xxhdpi)
        int free = activity.getResources().getDisplayMetrics().heightPixels - 336;
        // One item fills a single row, which takes all of the free height.
        assertEquals("one item takes one row", free, cells.getView(0, null, grid).getLayoutParams().height);
        items.add(new ItemModel(OnOperateClick.OperateType.FILTER, 0, "滤镜"));
        items.add(new ItemModel(OnOperateClick.OperateType.MIRROR, 0, "镜像"));
        items.add(new ItemModel(OnOperateClick.OperateType.CAMERA, 0, "翻转"));
        // Four items fill two rows, so each cell gets half the free height; integer division drops
        // any odd pixel.
        assertEquals("four items in two rows", free / 2, cells.getView(0, null, grid).getLayoutParams().height);
    }

    @Test
    public void videoRateListChangedRightAfterTheDialogIsAskedForShowsInIt() {
        ChangeVideoRateComponent rates = (ChangeVideoRateComponent) factory.getComponent(ChangeVideoRateComponent.class)
                .setRootView(slot()).build();
        // Starts from an empty list, so the final count of 2 can come only from the two added
        // items.
        rates.setVideoRateList(new ArrayList<>());
        VideoRateItemData high = new VideoRateItemData();
        high.wording = "超清";
        rates.addVideoRate(high);
        rates.showChangeDialog();
        // the show is committed later: the dialog has no view yet when the list grows
        VideoRateItemData low = new VideoRateItemData();
        low.wording = "流畅";
        rates.addVideoRate(low);
        // Called before idling, while the dialog has not yet created its view.
        rates.notifyDataChange();
        ShadowLooper.idleMainLooper();
        // The rate dialog is the only fragment this activity holds, so index 0 is the dialog.
        VideoRateDialog dialog = (VideoRateDialog) activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView levels = dialog.getDialog().findViewById(
                com.tencent.ilive.changevideoratecomponent.R.id.video_rate_list);
        // Both entries appear, including the one added after showChangeDialog, so the list is
        // bound when the dialog's view is built.
        assertEquals(2, levels.getAdapter().getItemCount());
    }

    @Test
    public void linkMicTileShownAfterTheFirstIsHiddenTakesTheFreedPlace() {
        LinkMicComponent linkMic = (LinkMicComponent) factory.getComponent(LinkMicComponent.class)
                .setRootView(slot()).build();
        List<View> tiles = new ArrayList<>();
        // Shows tiles for uids 1, 2 and 3 and keeps their views in that order.
        for (long uid = 1; uid <= 3; uid++) {
            tiles.add(linkMic.showLinkMicView(true, tile(uid)));
        }
        // Hides uid 1, which frees the first tile's position.
        linkMic.showLinkMicView(false, tile(1));

        View added = linkMic.showLinkMicView(true, tile(4));
        // The new tile takes the freed first position, matching tile 1's right margin and not the
        // margin of tile 3, the last one placed.
        assertEquals(rightMargin(tiles.get(0)), rightMargin(added));
        assertNotEquals(rightMargin(tiles.get(2)), rightMargin(added));
    }

    @Test
    public void hidingTheAnchorNoticeBeforeAnyWasShownAddsNothing() {
        LinkMicComponent linkMic = (LinkMicComponent) factory.getComponent(LinkMicComponent.class)
                .setRootView(slot()).build();
        RelativeLayout layout = (RelativeLayout) root.getChildAt(0);
        // Child count of the inflated layout before any notice call.
        int children = layout.getChildCount();
        // Hiding with no notice present must leave the layout's children as they were.
        linkMic.showAnchorNoticeText(false, "");
        assertEquals(children, layout.getChildCount());
    }

    @Test
    public void anchorNoticeShownTwiceIsGoneAfterOneHide() {
        LinkMicComponent linkMic = (LinkMicComponent) factory.getComponent(LinkMicComponent.class)
                .setRootView(slot()).build();
        RelativeLayout layout = (RelativeLayout) root.getChildAt(0);
        int children = layout.getChildCount();
        linkMic.showAnchorNoticeText(true, "对方网络不佳");
        // A second show with different text must reuse the first notice view; adding a second view
        // would leave one child behind after the single hide.
        linkMic.showAnchorNoticeText(true, "对方已静音");
        linkMic.showAnchorNoticeText(false, "");
        assertEquals(children, layout.getChildCount());
    }

    @Test
    public void oppositeNoticeShownTwiceIsGoneAfterOneHideInEitherLinkMicComponent() {
        // Fresco's initialization is process-wide, so it is guarded against running again in a
        // later test.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(activity); // the peer's avatar view needs it
        }
        // This component is built directly, not through the factory, and gets the first slot; the
        // factory-built one gets the second, so root.getChildAt(i) matches linkMics[i].
        CustomLinkMicComponentImpl anchorRooms = new CustomLinkMicComponentImpl();
        anchorRooms.onCreate(slot());
        LinkMicComponent[] linkMics = {anchorRooms,
                (LinkMicComponent) factory.getComponent(LinkMicComponent.class).setRootView(slot()).build()};
        for (int i = 0; i < linkMics.length; i++) {
            RelativeLayout layout = (RelativeLayout) root.getChildAt(i);
            // Children before the notices, compared after one hide that must remove the single
            // notice view.
            int children = layout.getChildCount();
            // the other anchor pauses twice, then resumes
            linkMics[i].showOppositeNoticeText(true, "主播暂时离开...");
            linkMics[i].showOppositeNoticeText(true, "主播暂时离开...");
            linkMics[i].showOppositeNoticeText(false, "");
            assertEquals(children, layout.getChildCount());
        }
    }

    @Test
    public void adminListShownWhenTheRoomTurnsClosesAsItsAdapterIsLost() {
        // The controller is kept so the activity can be recreated later in the test.
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        RoomAdminListComponentImpl admins = new RoomAdminListComponentImpl();
        LogInterface quiet = (LogInterface) Proxy.newProxyInstance(LogInterface.class.getClassLoader(),
                new Class<?>[] {LogInterface.class}, (proxy, method, args) -> null);
        // The adapter proxy answers getLogger with the quiet log and returns null from every other
        // method.
        admins.init((RoomAdminListAdapter) Proxy.newProxyInstance(RoomAdminListAdapter.class.getClassLoader(),
                new Class<?>[] {RoomAdminListAdapter.class}, (proxy, method, args) ->
                        method.getName().equals("getLogger") ? quiet : null));
        admins.showAdminList(page.get(), false);
        ShadowLooper.idleMainLooper();
        // recreate destroys the activity and builds a new one whose fragment manager restores
        // saved fragments; the admin list must not be among them.
        page.recreate();
        ShadowLooper.idleMainLooper();
        assertNull(page.get().getSupportFragmentManager().findFragmentByTag("RoomAdminListComponentImpl"));
    }

    /**
     * Only uid and linkMicType are set; every other field keeps its default.
     */
    private static LinkMicMediaInfo tile(long uid) {
        LinkMicMediaInfo info = new LinkMicMediaInfo();
        info.uid = uid;
        info.linkMicType = 1;
        return info;
    }

    /**
     * Assumes the tile's layout params are RelativeLayout's; any other kind throws
     * ClassCastException.
     */
    private static int rightMargin(View view) {
        return ((RelativeLayout.LayoutParams) view.getLayoutParams()).rightMargin;
    }

    @Test
    public void countdownWritesThreeTwoOneThenSpreadsAndFinishes() {
        CountDownComponent countDown = (CountDownComponent) factory.getComponent(CountDownComponent.class)
                .setRootView(slot()).build();
        // A one-element array serves as a mutable counter the lambda can capture, so a second
        // finish would show up as 2.
        int[] finished = new int[1];
        countDown.startCountDown(() -> finished[0]++);

        // After 1.5 s of virtual time the countdown is still running: the finish callback has not
        // run and the digits' container is visible.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals("still counting", 0, finished[0]);
        View digits = root.findViewById(com.tencent.ilive.uicomponent.countdowncomponent.R.id.pathview1);
        assertEquals(View.VISIBLE, ((View) digits.getParent()).getVisibility());

        // Another five seconds lets the countdown end: the callback runs exactly once and the
        // container is hidden.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, finished[0]);
        assertEquals(View.GONE, ((View) digits.getParent()).getVisibility());
    }

    @Test
    public void countdownDestroyedWhileCountingTakesItsDigitsOffTheScreen() {
        CountDownComponent countDown = (CountDownComponent) factory.getComponent(CountDownComponent.class)
                .setRootView(slot()).build();
        countDown.startCountDown(() -> { });
        // Lets the countdown start and put its digits on screen before destroying it mid-count.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        ((CountDownComponentImpl) countDown).onDestroy();
        // After onDestroy the digit view is no longer anywhere in root's hierarchy, so the lookup
        // returns null.
        assertNull(root.findViewById(com.tencent.ilive.uicomponent.countdowncomponent.R.id.pathview1));
    }
}
