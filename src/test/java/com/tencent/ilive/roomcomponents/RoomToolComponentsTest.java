/*
 * Builds each tool component of the anchor room over a bare FragmentActivity whose content is one
 * FrameLayout, then drives it through its public calls and reads the resulting views. The network
 * and barrage components come from a ComponentFactory set up in setUp with their builders; the
 * audience, luxury-gift, accompaniment and video-control components are created directly. Each
 * component gets ViewStubs added to the root, and host interfaces it needs are answered by quiet
 * proxies or small anonymous adapters. Timed behaviour is driven by advancing Robolectric's main
 * looper, and the activity is ended after each test.
 */
package com.tencent.ilive.roomcomponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.uicomponent.UIBaseAdapter;
import com.tencent.ilive.uicomponent.luxurygiftcomponent.LuxuryGiftComponentImpl;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.LuxuryGiftAdapter;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.LuxuryGiftData;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.OnPresentLuxuryGiftOverData;
import com.tencent.ilive.uicomponent.roomaudienceui.RoomAudienceUIComponentImpl;
import com.tencent.ilive.uicomponent.roomswitchui_interface.AudienceClickAdapter;
import com.tencent.ilive.uicomponent.roomswitchui_interface.PanConfig;
import com.tencent.ilive.uicomponent.roomswitchui_interface.RoomAudienceAdapter;
import com.tencent.ilive.uicomponent.roomswitchui_interface.UserUI;
import com.tencent.falco.base.libapi.music.AccompanyStatus;
import com.tencent.ilive.accompanycomponent.AccompanyComponentImpl;
import com.tencent.ilive.videocontrolpanelcomponent.VideoControlPanelComponentImpl;
import com.tencent.ilive.videocontrolpanelcomponentinterface.ButtonType;
import com.tencent.ilive.videocontrolpanelcomponentinterface.ComponentEventListener;
import com.tencent.ilive.videocontrolpanelcomponentinterface.SeekType;
import com.tencent.ilive.barragecomponent_interface.BarrageChatData;
import com.tencent.ilive.barragecomponent_interface.BarrageComponent;
import com.tencent.ilive.barragecomponent_interface.BarrageListener;
import com.tencent.ilive.barragecomponent_interface.UIBarrageChatUidInfo;
import com.tencent.ilive.base.component.ComponentConfig;
import com.tencent.ilive.base.component.ComponentFactory;
import com.tencent.ilive.components.landbarrage.LandBarrageCreateBuilder;
import com.tencent.ilive.components.networkcomponent.NetworkBuilder;
import com.tencent.ilive.components.roomadmincomponent.RoomAdminBuilder;
import com.tencent.ilive.components.supervisionhistorycomponent.SupervisionHistoryBuilder;
import com.tencent.ilive.networkcomponent.NetworkComponentImpl;
import com.tencent.ilive.networkcomponent_interface.NetworkComponent;
import com.tencent.ilive.networkcomponent_interface.NetworkComponentAdapter;
import com.tencent.ilive.roomadminlistcomponent_interface.RoomAdminListComponent;
import com.tencent.ilive.supervisionhistorycomponent_interface.SupervisionHistoryComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The anchor room's tool components, built by their builders in the room's ComponentFactory. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomToolComponentsTest {
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;
    private FrameLayout root;
    private ComponentFactory factory;

    @Before
    public void setUp() {
        // Each test gets a new activity, root and factory, so views and component state do not
        // carry over between tests.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
        factory = new ComponentFactory();
        // The activity is the factory's lifecycle owner, so the components it builds are tied to
        // that activity's lifecycle.
        factory.setLifecycleOwner(activity);
        // Maps each component interface to its builder; the tests then ask getComponent for a
        // component by interface and build it over a root view.
        factory.addConfig(new ComponentConfig()
                .add(NetworkComponent.class, new NetworkBuilder())
                .add(BarrageComponent.class, new LandBarrageCreateBuilder())
                .add(SupervisionHistoryComponent.class, new SupervisionHistoryBuilder())
                .add(RoomAdminListComponent.class, new RoomAdminBuilder()), null);
    }

    @After
    public void tearDown() {
        // Pause, stop and destroy end the activity that setUp created.
        controller.pause().stop().destroy();
    }

    /**
     * A stub appended to the root; a component that inflates into it puts its layout in the stub's
     * place, so lookups by id on the root find it.
     */
    private ViewStub slot() {
        ViewStub stub = new ViewStub(activity);
        root.addView(stub);
        return stub;
    }

    /** A stand-in for a host interface: chained calls get another stand-in, the rest nothing. */
    @SuppressWarnings("unchecked")
    static <T> T quiet(Class<T> type) {
        // Return values are picked by type: interfaces get another proxy built the same way,
        // ReportTask gets a new instance built with null, boolean gets false, other non-void
        // primitives 0, String an empty string, and everything else null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Class<?> r = method.getReturnType();
            if (r.isInterface()) {
                return quiet(r);
            }
            if (r == com.tencent.falco.base.libapi.datareport.ReportTask.class) {
                return new com.tencent.falco.base.libapi.datareport.ReportTask(null);
            }
            return r == boolean.class ? false : r.isPrimitive() && r != void.class ? 0 : r == String.class ? "" : null;
        });
    }

    @Test
    public void networkIndicatorShowsTheLevelOfTheSendLossRate() {
        // An array so that the anonymous adapter below reads whatever value the test last wrote;
        // the value changes between checks.
        long[] lossRate = {1200};
        NetworkComponent network = (NetworkComponent) factory.getComponent(NetworkComponent.class).setRootView(slot()).build();
        network.init(new NetworkComponentAdapter() {
            @Override
            public com.tencent.falco.base.libapi.log.LogInterface getLogger() {
                return quiet(com.tencent.falco.base.libapi.log.LogInterface.class);
            }

            @Override
            public com.tencent.falco.base.libapi.toast.ToastInterface getToast() {
                return quiet(com.tencent.falco.base.libapi.toast.ToastInterface.class);
            }

            @Override
            public long getSendLossRate() {
                return lossRate[0];
            }
        });
        TextView label = root.findViewById(com.tencent.ilive.networkcomponent.R.id.tv_network);
        // Each two-second idle gives the monitoring time to read the current getSendLossRate value
        // and update the label.
        network.startMonitoringNetwork();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // At 1200 the label shows this text, and the indicator two levels above the label is
        // visible.
        assertEquals("网络较差", label.getText().toString());
        assertEquals(View.VISIBLE, ((View) label.getParent().getParent()).getVisibility());

        lossRate[0] = 100;
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // After the rate drops to 100, the next update switches the label to the other text.
        assertEquals("网络正常", label.getText().toString());

        network.stopMonitoringNetwork();
        // Stopping hides the indicator as INVISIBLE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, ((View) label.getParent().getParent()).getVisibility());
        assertTrue(network instanceof NetworkComponentImpl);
    }

    @Test
    public void barrageFliesChatLinesWhileOnAndItsSwitchReachesTheRoom() {
        BarrageComponent barrage = (BarrageComponent) factory.getComponent(BarrageComponent.class).setRootView(root).build();
        ViewStub switchSlot = slot();
        ViewStub listSlot = slot();
        // Two stubs are added in order, switch then list; each inflates in place, which leaves the
        // list as the root's last child and the switch just before it, and the checks below find
        // them by those positions.
        barrage.initView(activity.getWindow().getDecorView(), switchSlot, listSlot);
        int[] switchClicks = {0};
        barrage.setListener(new BarrageListener() {
            @Override
            public void onBarrageSwitchClick() {
                // Counted in a one-element array because a local captured by the anonymous class
                // must stay effectively final.
                switchClicks[0]++;
            }

            @Override
            public void onBarrageMsgClick(long uid) {
            }
        });
        barrage.showSwitch(true);

        BarrageChatData chat = new BarrageChatData();
        chat.speakerInfo = chat.new SpeakerInfo();
        chat.speakerInfo.speakerName = "小明";
        chat.speakerInfo.speakId = new UIBarrageChatUidInfo(7, "b7", 0);
        chat.messageType = 1;
        chat.msgContent = chat.new MsgContent();
        chat.msgContent.msgElements = new ArrayList<>();
        BarrageChatData.MsgElement element = chat.new MsgElement();
        element.elementType = 1;
        element.textMsg = chat.new TextElement();
        // The text bytes are UTF-8 here, and the shown line joins speaker name and text with a
        // full-width colon.
        element.textMsg.text = "好球".getBytes(StandardCharsets.UTF_8);
        chat.msgContent.msgElements.add(element);
        barrage.addBarrageEvent(chat);

        ViewGroup list = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        // While the barrage is on, one event adds one line to the list.
        assertEquals(1, list.getChildCount());
        assertEquals("小明：好球", ((TextView) list.getChildAt(0)).getText().toString());

        TextView switchView = (TextView) root.getChildAt(root.getChildCount() - 2);
        switchView.performClick();
        assertEquals(1, switchClicks[0]);

        barrage.showBarrage(false);
        barrage.addBarrageEvent(chat);
        // Turning the barrage off leaves no lines at all: the line added earlier is gone, and the
        // new event adds none.
        assertEquals("an off barrage takes no lines", 0, list.getChildCount());
    }

    private static UserUI user(long uin, String nick) {
        UserUI u = new UserUI();
        u.uin = uin;
        u.nickName = nick;
        return u;
    }

    @Test
    public void audienceStripCountsTheOthersAndThePanelListsThem() {
        List<UserUI> present = new ArrayList<>();
        present.add(user(1, "主播"));
        present.add(user(2, "甲"));
        present.add(user(3, "乙"));
        // The proxy answers both queries at once through the callback in args[2]: the user list
        // returns all three users with a total of 3, and the rank list returns only subList(2, 3),
        // the third user.
        RoomAudienceAdapter server = (RoomAudienceAdapter) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{RoomAudienceAdapter.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "queryUserList":
                            ((RoomAudienceAdapter.ISeverUIBack) args[2]).onSuccess(new ArrayList<>(present), true, 3);
                            return null;
                        case "queryRankUserList":
                            ((RoomAudienceAdapter.ISeverUIBack) args[2]).onSuccess(new ArrayList<>(present.subList(2, 3)), true, 1);
                            return null;
                        case "getPanConfig":
                            return new PanConfig();
                        default:
                            // Any other call gets a quiet proxy when it returns an interface, and
                            // null otherwise.
                            return method.getReturnType().isInterface() ? quiet(method.getReturnType()) : null;
                    }
                });
        RoomAudienceUIComponentImpl audience = new RoomAudienceUIComponentImpl();
        audience.setAudienceAdapter(server);
        // The audience strip is created on one stub, and the list panel is set up later on a
        // second stub.
        audience.onCreate(slot());
        audience.setUIBaseAdapter(new UIBaseAdapter() {
            @Override
            public LogInterface getLog() {
                return quiet(LogInterface.class);
            }

            @Override
            public ImageLoaderInterface getImageLoader() {
                return quiet(ImageLoaderInterface.class);
            }

            @Override
            public HttpInterface getHttp() {
                return null;
            }
        });
        audience.initListPanView(slot());
        // Entering the room triggers the queries; because the proxy answers synchronously, the
        // counts are ready for the checks right after.
        audience.onEnterRoom(1, 100);

        TextView count = root.findViewById(com.tencent.ilive.roomaudiencecomponent.R.id.audience_number);
        // Three users are returned but the count reads 2, which the message ties to the anchor
        // being left out.
        assertEquals("the anchor is not counted", "2", count.getText().toString());
        // Top users come from the rank query, which returned exactly one user.
        assertEquals(1, audience.getModel().getTopUsers().size());

        audience.showUserListPan(new AudienceClickAdapter());
        // 300 ms of looper time lets the panel open and fill before its data is read.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        List<UserUI> listed = audience.getListPanData();
        assertEquals(2, listed.size());
        // Of the two listed entries, the one from the rank query comes first.
        assertEquals("the ranked member comes first", "乙", listed.get(0).nickName);
        TextView title = root.findViewById(com.tencent.ilive.roomaudiencecomponent.R.id.list_pan_title);
        // The number in the title matches the two listed viewers.
        assertEquals("2位在线观众", title.getText().toString());
    }

    @Test
    public void luxuryGiftsShowOneAfterAnotherAndEachReportsItsEnd() {
        LuxuryGiftComponentImpl luxury = new LuxuryGiftComponentImpl();
        FrameLayout holder = new FrameLayout(activity);
        root.addView(holder);
        luxury.onCreate(holder);
        luxury.init(quiet(LuxuryGiftAdapter.class));
        List<OnPresentLuxuryGiftOverData> over = new ArrayList<>();
        // Every reported end is collected so the test can count them.
        luxury.setOnPresentLuxuryOverListener(over::add);

        LuxuryGiftData rocket = new LuxuryGiftData();
        rocket.giftId = 9;
        rocket.giftName = "火箭";
        rocket.giftnum = 1;
        rocket.consumerName = "甲";
        LuxuryGiftData yacht = new LuxuryGiftData();
        yacht.giftName = "游艇";
        yacht.giftnum = 2;
        yacht.consumerName = "乙";
        luxury.displayLuxuryGift(rocket);
        // Both gifts are handed over at once; only the first is shown, and the second waits its
        // turn.
        luxury.displayLuxuryGift(yacht);

        TextView text = holder.findViewById(com.tencent.ilive.uicomponent.luxurygiftcomponent.R.id.luxury_gift_text);
        // The text joins consumer name, a word, gift name, and "x" followed by the count.
        assertEquals("甲 送出 火箭 x1", text.getText().toString());
        // Three seconds of looper time finish the first gift: its end is reported with its id and
        // sender, and the second gift's text takes over.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, over.size());
        assertEquals(9, over.get(0).mGiftId);
        assertEquals("甲", over.get(0).mSendNickName);
        assertEquals("乙 送出 游艇 x2", text.getText().toString());

        luxury.cancelAnimation();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // After cancelAnimation, another three seconds bring no second report, so the cancelled
        // gift reports no end.
        assertEquals("a cancelled gift reports no end", 1, over.size());
    }

    @Test
    public void accompanimentLyricsFollowTheSongOnceItPlays() {
        AccompanyComponentImpl accompany = new AccompanyComponentImpl();
        accompany.setUIBaseAdapter(new UIBaseAdapter() {
            @Override
            public LogInterface getLog() {
                return quiet(LogInterface.class);
            }

            @Override
            public ImageLoaderInterface getImageLoader() {
                return quiet(ImageLoaderInterface.class);
            }

            @Override
            public HttpInterface getHttp() {
                return null;
            }
        });
        accompany.onCreate(slot());
        accompany.initLyricsView(slot());
        // Idling lets any setup the component posted while creating its views run before playback
        // starts.
        ShadowLooper.idleMainLooper();

        AccompanyStatus status = new AccompanyStatus();
        status.isPlaying = true;
        status.lyricStatus = AccompanyStatus.LyricStatus.HAS_LYRIC;
        // The status says the song is playing and has lyrics before the lyrics start.
        accompany.onStatusChange(status);
        // Two lines with timestamps at 0 s and 2 s.
        accompany.playLyricStart("song-1", "[00:00.00]第一句\n[00:02.00]第二句");
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        TextView lyrics = root.findViewById(com.tencent.ilive.accompanycomponent.R.id.lyrics_view);
        assertEquals(View.VISIBLE, lyrics.getVisibility());
        assertTrue(lyrics.getText().toString().startsWith("第一句"));
        // Two more seconds move past the second timestamp, so the second line replaces the first.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(lyrics.getText().toString().startsWith("第二句"));

        accompany.playLyricStop();
        // Stopping hides the container three levels above the lyrics view as INVISIBLE.
        assertEquals(View.INVISIBLE, ((View) lyrics.getParent().getParent().getParent()).getVisibility());
    }

    @Test
    public void videoControlsSendTheirTapsAndShowTheReplayAtTheEnd() {
        VideoControlPanelComponentImpl panel = new VideoControlPanelComponentImpl();
        panel.onCreate(slot());
        List<ButtonType> taps = new ArrayList<>();
        panel.setButtonClickListener(new ComponentEventListener() {
            @Override
            public void onClick(ButtonType type) {
                taps.add(type);
            }

            @Override
            public void onSeek(long seek, SeekType type) {
            }
        });
        panel.showPanel();
        // showPanel and then showPlayButton make the play button visible with its label, so it can
        // be clicked.
        panel.showPlayButton();
        TextView play = root.findViewById(com.tencent.ilive.videocontrolpanelcomponent.R.id.video_control_play);
        assertEquals("播放", play.getText().toString());
        play.performClick();

        // The replay state hides the play button and offers the replay button, whose tap is
        // recorded after the play tap.
        panel.showReplayState();
        View replay = root.findViewById(com.tencent.ilive.videocontrolpanelcomponent.R.id.video_control_replay);
        assertEquals(View.GONE, play.getVisibility());
        replay.performClick();
        // The listener appends taps in order, so the list holds play first and replay second.
        assertEquals(java.util.Arrays.asList(ButtonType.TYPE_PLAY, ButtonType.TYPE_REPLAY), taps);
    }
}
