package com.tencent.qqsports.lvlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;


import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.backends.pipeline.Fresco;

import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.lvlib.pojo.LivePendantItemPO;
import com.tencent.qqsports.lvlib.uicomponent.SportsDistanceBroadcastView;
import com.tencent.qqsports.lvlib.uicomponent.component.CustomOnlineCntAndPendantComponentImpl;
import com.tencent.qqsports.lvlib.uicomponent.component.IPendantOperationListener;
import com.tencent.qqsports.lvlib.uicomponent.distancebroadcast.CustomDistanceBroadcastComponentImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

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
