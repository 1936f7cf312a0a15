package com.tencent.qqsports.lvlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.backends.pipeline.Fresco;

import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponentAdapter;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.lvlib.pojo.LivePendantItemPO;
import com.tencent.qqsports.lvlib.uicomponent.SportsDistanceBroadcastView;
import com.tencent.qqsports.lvlib.uicomponent.component.CustomOnlineCntAndPendantComponentImpl;
import com.tencent.qqsports.lvlib.uicomponent.component.IPendantOperationListener;
import com.tencent.qqsports.lvlib.uicomponent.dialog.IMiniCardBtnClickListener;
import com.tencent.qqsports.lvlib.uicomponent.dialog.MiniCardBottomDialog;
import com.tencent.qqsports.lvlib.uicomponent.dialog.MiniCardBtnType;
import com.tencent.qqsports.lvlib.uicomponent.dialog.MiniCardInfo;
import com.tencent.qqsports.lvlib.uicomponent.distancebroadcast.CustomDistanceBroadcastComponentImpl;
import com.tencent.qqsports.lvlib.uicomponent.message.CustomChatComponentImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The sports room's own components on top of the anchor room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SportsRoomUiTest {

    private ActivityController<FragmentActivity> host;

    @Before
    public void startTheAppAndItsImagePipeline() {
        BaseTestSupport.startApp();
        Fresco.initialize(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
    }

    @After
    public void closeTheRoom() {
        host.pause().stop().destroy();
    }

    @Test
    public void miniCardShowsTheUserAndReportsTheBanButton() {
        FragmentActivity activity = host.get();
        MiniCardInfo info = new MiniCardInfo("42", "Runner", "", "0", "10", "12345", "0", "0", "1", "", "", null);
        MiniCardBottomDialog dialog = MiniCardBottomDialog.Companion.newInstance(7L, "42", info, true, false, false);
        List<MiniCardBtnType> clicks = new ArrayList<>();
        dialog.setMiniCardBtnClickListener(new IMiniCardBtnClickListener() {
            @Override
            public void onMiniCardBtnClick(MiniCardInfo cardInfo, MiniCardBtnType type, String uid) {
                clicks.add(type);
            }

            @Override
            public void onMiniCardBtnExp(MiniCardInfo cardInfo, MiniCardBtnType type, String uid) {
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "mini_card");
        shadowOf(Looper.getMainLooper()).idle();

        View root = dialog.requireView();
        assertEquals("Runner", ((TextView) root.findViewById(R.id.nickNameTv)).getText().toString());
        TextView ban = root.findViewById(R.id.forbidPublish);
        assertEquals(View.VISIBLE, ban.getVisibility());
        assertEquals("取消禁言", ban.getText().toString());
        ban.performClick();
        assertEquals(MiniCardBtnType.BAN, clicks.get(0));
    }

    @Test
    public void chatComponentShowsAFedMessageInTheList() {
        FragmentActivity activity = host.get();
        View root = activity.getLayoutInflater().inflate(R.layout.custom_portrait_chat_layout, null);
        ChatComponentAdapter adapter = (ChatComponentAdapter) Proxy.newProxyInstance(
                ChatComponentAdapter.class.getClassLoader(), new Class<?>[]{ChatComponentAdapter.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE
                        : method.getReturnType() == long.class ? 0L
                        : method.getReturnType() == int.class ? 0 : null);
        CustomChatComponentImpl component = new CustomChatComponentImpl();
        component.onCreate(root);
        component.init(adapter);

        ChatMessageData message = new ChatMessageData();
        message.messageType = ChatMessageData.SYSTEM_NOTICE_MESSAGE;
        message.rawStrContent = "Welcome to the room";
        component.displayChatMessage(message);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = root.findViewById(R.id.chat_recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void distanceBroadcastShowsTheSprintDistance() {
        FragmentActivity activity = host.get();
        FrameLayout parent = new FrameLayout(activity);
        ViewStub slot = new ViewStub(activity);
        parent.addView(slot);
        CustomDistanceBroadcastComponentImpl component = new CustomDistanceBroadcastComponentImpl();
        component.onCreate(slot);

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

        component.setPvCount(12345);
        LivePendantItemPO bulletin = new LivePendantItemPO("0", "1", "Half-price shirts", null);
        component.handlePendantTxt(bulletin);

        assertEquals("1.2w", ((TextView) parent.findViewById(R.id.online_count)).getText().toString());
        assertEquals("Half-price shirts", ((TextView) parent.findViewById(R.id.announce_txt_tv)).getText().toString());
        parent.findViewById(R.id.announce_container).performClick();
        assertEquals(bulletin, clicked.get(0));
        component.setPvCount(0);
        assertEquals(View.GONE, parent.findViewById(R.id.online_count_layout).getVisibility());
    }
}
