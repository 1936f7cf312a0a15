package com.tencent.qqsports.player.attend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.okhttp.OkHttpEngine;
import com.tencent.qqsports.servicepojo.account.AttendStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

import apiserver.ApiServer;

/**
 * Follow, then unfollow, a user from the live room: each request toggles the state the caller
 * holds, against the API server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AttendUserJobTest {

    @Test
    public void followThenUnfollowToggleTheServerState() throws Exception {
        BaseTestSupport.startApp();
        // what HttpInitConfig starts in the app
        OkHttpEngine.getInstance().init();
        ApiServer.start(0);
        URLConstants.setApiServer(ApiServer.baseUrl());
        ApiServer.reset();

        assertEquals(AttendStatus.FOLLOWED, toggle(AttendStatus.UNRELATED));
        assertEquals(AttendStatus.UNRELATED, toggle(AttendStatus.FOLLOWED));
    }

    private static String toggle(String currentStatus) throws InterruptedException {
        final AtomicInteger done = new AtomicInteger();
        AttendUserModel model = new AttendUserModel(new IDataListener() {
            @Override
            public void onDataComplete(BaseDataModel<?> dataModel, int tag) {
                done.set(1);
            }

            @Override
            public void onDataError(BaseDataModel<?> dataModel, int errorCode, String errorMsg, int tag) {
                done.set(2);
            }
        });
        model.setParams("anchor1", currentStatus, "anchor1");
        model.setFromAnchorLive();
        model.refreshData();
        for (int i = 0; i < 200 && done.get() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, done.get());
        assertTrue(model.isSuccess());
        return model.getResponseData().getFollowedStatus();
    }
}
