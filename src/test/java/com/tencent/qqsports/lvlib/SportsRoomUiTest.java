/*
 * Robolectric tests that build sports-room UI components inside a live FragmentActivity and check
 * what they render. Each view test places a ViewStub or an inflated layout under the activity and
 * passes it to the component's onCreate. It then feeds data through the component's public methods
 * and reads text and visibility back by resource id. The activity controller is the shared state:
 * setup starts the app and Fresco before building it, and teardown takes it through pause, stop
 * and destroy. One test only checks that room info holding a pendant survives Java serialization.
 */
package com.tencent.qqsports.lvlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;


import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.backends.pipeline.Fresco;

import com.tencent.ilive.uicomponent.chatcomponentinterface.model.UIChatUidInfo;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.lvlib.pojo.LivePendantItemPO;
import com.tencent.qqsports.lvlib.pojo.RoomInfoPO;
import com.tencent.qqsports.lvlib.uicomponent.SportsDistanceBroadcastView;
import com.tencent.qqsports.lvlib.uicomponent.component.CustomOnlineCntAndPendantComponentImpl;
import com.tencent.qqsports.lvlib.uicomponent.component.IPendantOperationListener;
import com.tencent.qqsports.lvlib.uicomponent.distancebroadcast.CustomDistanceBroadcastComponentImpl;
import com.tencent.qqsports.lvlib.uicomponent.message.CustomChatComponentAdapter;
import com.tencent.qqsports.lvlib.uicomponent.message.CustomChatComponentImpl;
import com.tencent.qqsports.lvlib.uicomponent.message.CustomChatMessageData;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The sports room's own components on top of the anchor room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SportsRoomUiTest {

    /**
     * Activity that hosts every view test. It is built fresh before each test and destroyed after
     * it, so no views carry over between tests.
     */
    private ActivityController<FragmentActivity> host;

    @Before
    public void startTheAppAndItsImagePipeline() {
        BaseTestSupport.startApp();
        // Fresco is set up before the activity is built, so any layout inflated later already has
        // an image pipeline.
        Fresco.initialize(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
    }

    @After
    public void closeTheRoom() {
        host.pause().stop().destroy();
    }

    @Test
    public void distanceBroadcastShowsTheSprintDistance() {
        FragmentActivity activity = host.get();
        FrameLayout parent = new FrameLayout(activity);
        // A ViewStub can only inflate while it has a parent, so it is added to a FrameLayout
        // first. The inflated view then takes the stub's place at index 0, which is why child 0 is
        // read below.
        ViewStub slot = new ViewStub(activity);
        parent.addView(slot);
        CustomDistanceBroadcastComponentImpl component = new CustomDistanceBroadcastComponentImpl();
        component.onCreate(slot);

        // The test expects the second argument, 1200, to appear unformatted as "1200" in the
        // like-sum text view.
        component.showToastView(1L, 1200L);

        SportsDistanceBroadcastView view = (SportsDistanceBroadcastView) parent.getChildAt(0);
        TextView sum = view.findViewById(R.id.like_sum_tv);
        assertNotNull(sum);
        assertEquals("1200", sum.getText().toString());
    }

    @Test
    public void onlineCountAndBulletinPendant() {
        FragmentActivity activity = host.get();
        FrameLayout parent = new FrameLayout(activity);
        ViewStub slot = new ViewStub(activity);
        parent.addView(slot);
        CustomOnlineCntAndPendantComponentImpl component = new CustomOnlineCntAndPendantComponentImpl();
        component.onCreate(slot);
        // Collects every item the click callback receives, so the test can check that a tap on the
        // bulletin reaches the listener.
        List<LivePendantItemPO> clicked = new ArrayList<>();
        component.setPendantItemOperationListener(new IPendantOperationListener() {
            @Override
            public void onPendantItemClick(LivePendantItemPO info) {
                clicked.add(info);
            }

            @Override
            public void onPendantItemExp(LivePendantItemPO info) {
            }

            @Override
            public void onPendantTxtBtnClick(LivePendantItemPO info, boolean updateUI) {
            }
        });

        // A count of 12345 is expected to show as "1.2w" in the online-count text.
        component.setPvCount(12345);
        LivePendantItemPO bulletin = new LivePendantItemPO("0", "1", "Half-price shirts", null);
        component.handlePendantTxt(bulletin);

        assertEquals("1.2w", ((TextView) parent.findViewById(R.id.online_count)).getText().toString());
        assertEquals("Half-price shirts", ((TextView) parent.findViewById(R.id.announce_txt_tv)).getText().toString());
        // A click on the announcement container should reach onPendantItemClick with an item equal
        // to the bulletin. The other two callbacks are left empty because nothing checks them.
        parent.findViewById(R.id.announce_container).performClick();
        assertEquals(bulletin, clicked.get(0));
        // A count of zero is expected to hide the whole online-count layout, not just its text.
        component.setPvCount(0);
        assertEquals(View.GONE, parent.findViewById(R.id.online_count_layout).getVisibility());
    }

    /** Room info is Serializable, pendants included. */
    @Test
    public void roomInfoWithAPendantSerializes() throws Exception {
        RoomInfoPO info = new RoomInfoPO("1", null, null, null, null, null, null, "9", "Ann", null, Collections.emptyList(),
                Collections.singletonList(new LivePendantItemPO("0", "1", "Half-price shirts", null)), null);
        // writeObject walks the whole object graph, including the one-element pendant list, and
        // throws NotSerializableException on any non-Serializable member. The test passes simply
        // by not throwing, and the written bytes are discarded.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(info);
    }

    @Test
    public void aGiftMessageShowsTheGiftAndItsCountInTheChat() {
        FragmentActivity activity = host.get();
        // Inflated with no parent, then set as the content view so the chat list has a window to
        // lay out in.
        View chatView = LayoutInflater.from(activity).inflate(R.layout.custom_portrait_chat_layout, null);
        activity.setContentView(chatView);
        CustomChatComponentImpl chat = new CustomChatComponentImpl();
        // onCreate binds the layout before init receives the adapter. The proxy answers false for
        // boolean methods, 0 for long and int methods, and null for every other return type, void
        // included.
        chat.onCreate(chatView);
        // the room's adapter as CustomBaseChatModule hands it in, with no room yet: every answer empty
        chat.init((CustomChatComponentAdapter) Proxy.newProxyInstance(CustomChatComponentAdapter.class.getClassLoader(),
                new Class<?>[] {CustomChatComponentAdapter.class}, (p, m, a) -> m.getReturnType() == boolean.class ? Boolean.FALSE
                        : m.getReturnType() == long.class ? (Object) 0L : m.getReturnType() == int.class ? (Object) 0 : null));

        CustomChatMessageData gift = new CustomChatMessageData();
        // Fills a gift message with the speaker Ann, the gift Rocket and a send count of 3, the
        // pieces the row text is expected to end with.
        gift.messageType = 2;
        gift.speakerInfo.speakerName = "Ann";
        gift.speakerInfo.speakId = new UIChatUidInfo(5, "", 0);
        // GiftInfo is an inner class, so it needs the message as its enclosing instance.
        gift.mGiftInfo = gift.new GiftInfo();
        gift.mGiftInfo.giftName = "Rocket";
        gift.mGiftInfo.sendCount = 3;
        chat.displayChatMessage(gift);
        // Runs whatever the display call posted to the main looper, so the list has bound its row
        // before the rows are counted.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerViewEx list = chatView.findViewById(R.id.chat_recycler_view);
        assertEquals(1, list.getChildCount());
        TextView row = list.getChildAt(0).findViewById(R.id.msg_content_tw);
        // Only the tail is compared, so any text the row puts before the speaker name does not
        // affect the check.
        assertTrue(row.getText().toString().endsWith("Ann 送出Rocket x3"));
        chat.onDestroy();
    }
}
