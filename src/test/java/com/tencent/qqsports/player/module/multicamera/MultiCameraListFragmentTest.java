package com.tencent.qqsports.player.module.multicamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.player.module.multicamera.small.SmallPlayerControllerLayer;
import com.tencent.qqsports.servicepojo.player.multicamera.CameraItem;
import com.tencent.qqsports.video.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apiserver.ApiServer;

/**
 * The camera grid of a multi-camera match: the main camera stays out of the grid, the other
 * cameras are cells, and a tap on a cell that is not playing switches the player to its camera.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
// a sandbox of its own: the cells' badges start the process's one VIP config fetch (VipConfigMgr), which
// RemoteConfigTest's badges start against its own served config
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultiCameraListFragmentTest {

    @Test
    public void whileTheMainCameraPlaysATapOnTheFirstCellSwitchesToIt() throws Exception {
        Application app = BaseTestSupport.startApp();
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(app); // the title's VIP badge is a picture view
        }
        // the cells' badges ask for the VIP config, from the API server as at the app's start
        ApiServer.start(0);
        URLConstants.setApiServer(ApiServer.baseUrl());
        Gson gson = new Gson();
        CameraItem main = gson.fromJson("{\"liveId\":\"m\",\"isMain\":\"1\",\"title\":\"Main\"}", CameraItem.class);
        CameraItem left = gson.fromJson("{\"liveId\":\"l\",\"title\":\"Left\"}", CameraItem.class);
        CameraItem right = gson.fromJson("{\"liveId\":\"r\",\"title\":\"Right\"}", CameraItem.class);
        List<CameraItem> switched = new ArrayList<>();
        CameraItem[] playing = {main};
        MultiCameraListFragment grid = MultiCameraListFragment.newInstance(new MultiCameraListFragment.ICameraFragCallback() {
            @Override
            public List<CameraItem> getCameraItems() {
                return Arrays.asList(main, left, right);
            }

            @Override
            public CharSequence getTitleText(TextView titleView) {
                return "Cameras";
            }

            @Override
            public String getVipLevelText() {
                return null;
            }

            @Override
            public CameraItem getPlayingCameraItem2() {
                return playing[0];
            }

            @Override
            public void switchCamera(CameraItem cameraItem) {
                switched.add(cameraItem);
            }

            @Override
            public int getTopMargin() {
                return 0;
            }

            @Override
            public int getBottomMargin() {
                return 0;
            }
        });
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup().visible();
        try {
            controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
            BaseTestSupport.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return ((RecyclerView) grid.requireView().findViewById(R.id.content_list_view)).getChildCount() >= 3;
            });
            RecyclerView cells = grid.requireView().findViewById(R.id.content_list_view);
            assertFalse(cells.getChildAt(1).isSelected());

            // the grid's first cell comes after the pull-to-refresh header
            cells.getChildAt(1).performClick();
            assertEquals(Arrays.asList(left), switched);

            // once the player plays it, that cell shows selected and a tap on the next one still switches
            playing[0] = left;
            grid.notifyCameraItemChanged();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(cells.getChildAt(1).isSelected());
            assertFalse(cells.getChildAt(2).isSelected());
            cells.getChildAt(2).performClick();
            assertEquals(Arrays.asList(left, right), switched);
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aTapOnAnErrorShownAfterTheNotSupportedMessageRetries() {
        Application app = BaseTestSupport.startApp();
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(app); // the layer's cover is a picture view
        }
        List<String> taps = new ArrayList<>();
        SmallPlayerControllerLayer layer = new SmallPlayerControllerLayer(app);
        layer.setClickAction(new SmallPlayerControllerLayer.OnSmallAction() {
            @Override
            public void onPlayBtnClick() {
                taps.add("play");
            }

            @Override
            public void onRetryClick() {
                taps.add("retry");
            }

            @Override
            public void onMobileHintClick() {
                taps.add("mobile");
            }
        });
        layer.showNotSupported();
        layer.showError("failed");
        ((View) layer.findViewById(R.id.error_content).getParent()).performClick();
        assertEquals(Arrays.asList("retry"), taps);
    }
}
