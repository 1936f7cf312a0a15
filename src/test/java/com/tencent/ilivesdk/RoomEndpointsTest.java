package com.tencent.ilivesdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.ilivesdk.startliveserviceinterface.StartLiveServiceInterface;
import com.tencent.ilivesdk.startliveserviceinterface.model.LiveApplyRoomInfo;
import com.tencent.livebackend.LiveBackendClient;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.qqsports.anchor.profile.WithdrawDataModel;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.lvlib.datamodule.AudLiveSupportModule;
import com.tencent.qqsports.lvlib.datamodule.ContributionListModel;
import com.tencent.qqsports.lvlib.pojo.ContributionInfo;
import com.tencent.qqsports.okhttp.OkHttpEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

import apiserver.ApiServer;

/**
 * The API server's room endpoints that read the live backend's rooms, as the app's models ask them:
 * the contribution list and the anchor's income come from the gifts viewers presented; likes count
 * up in the room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomEndpointsTest {

    /** Counts the answers (and errors) that reach the model's listener. */
    static class Answers implements IDataListener {
        final AtomicInteger count = new AtomicInteger();

        @Override
        public void onDataComplete(BaseDataModel<?> model, int type) {
            count.incrementAndGet();
        }

        @Override
        public void onDataError(BaseDataModel<?> model, int code, String msg, int type) {
            throw new AssertionError(code + " " + msg);
        }
    }

    private static void startHttp() throws Exception {
        BaseTestSupport.startApp();
        OkHttpEngine.getInstance().init();
        ApiServer.start(0);
        URLConstants.setApiServer(ApiServer.baseUrl());
    }

    @Test
    public void viewersGiftsRankTheContributionListAndMakeTheAnchorsIncome() throws Exception {
        startHttp();
        ServiceAccessor anchorServices = LiveServicesOverChannelTest.registry();
        LoginInfo anchor = LiveServicesOverChannelTest.login(anchorServices, "anchor-rank");
        LiveApplyRoomInfo room = (LiveApplyRoomInfo) LiveServicesOverChannelTest.apply(anchorServices.getService(StartLiveServiceInterface.class));
        ServiceAccessor small = LiveServicesOverChannelTest.registry();
        LoginInfo smallGiver = LiveServicesOverChannelTest.login(small, "viewer-small");
        ServiceAccessor big = LiveServicesOverChannelTest.registry();
        LoginInfo bigGiver = LiveServicesOverChannelTest.login(big, "viewer-big");
        int giftId = LiveBackendClient.localServer().gifts.keySet().iterator().next();
        long price = LiveBackendClient.localServer().gifts.get(giftId)[2];
        LiveServicesOverChannelTest.present(small, room.roomId, anchor.uid, giftId, 1);
        LiveServicesOverChannelTest.present(big, room.roomId, anchor.uid, giftId, 3);

        Answers answers = new Answers();
        ContributionListModel rank = new ContributionListModel(String.valueOf(room.roomId), null, String.valueOf(anchor.uid), null, answers);
        rank.loadData();
        BaseTestSupport.waitFor(() -> answers.count.get() == 1);
        ContributionInfo first = rank.obtainContributionList().get(0);
        assertEquals(String.valueOf(bigGiver.uid), first.liveUid);
        assertEquals(String.valueOf(3 * price), first.diamondCnt);
        assertEquals(String.valueOf(smallGiver.uid), rank.obtainContributionList().get(1).liveUid);
        assertEquals(String.valueOf(4 * price), rank.getResponseData().totalDiamondCnt);

        WithdrawDataModel income = new WithdrawDataModel(answers);
        income.refreshReq(anchor.uid);
        BaseTestSupport.waitFor(() -> answers.count.get() == 2);
        assertEquals(String.format("%.2f", (float) (4 * price)), income.getShowCashCnt());
    }

    @Test
    public void likesAddUpInTheRoom() throws Exception {
        startHttp();
        Answers answers = new Answers();
        AudLiveSupportModule likes = new AudLiveSupportModule(answers);
        likes.setRoomID("7" + ApiServer.nextId());
        likes.setNum(3);
        likes.loadData();
        BaseTestSupport.waitFor(() -> answers.count.get() == 1);
        likes.setNum(2);
        likes.loadData();
        BaseTestSupport.waitFor(() -> answers.count.get() == 2);
        assertEquals(5, likes.getResponseData().totalNum);
    }
}
