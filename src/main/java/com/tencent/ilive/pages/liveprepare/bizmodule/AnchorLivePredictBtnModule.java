/*
 * Provides the live-prepare button that opens the broadcast-schedule web page. onCreate reads the
 * host live-predict switch to show or hide the button and wires its click. It then resolves the
 * page URL from the live config key notice_page_url, passing a test or production default chosen
 * by the server-environment flag. onLivePrepare shows a red dot when the apply-room info reports a
 * notice for today. A click clears the dot and starts LivePredictWebActivity with that URL.
 */
package com.tencent.ilive.pages.liveprepare.bizmodule;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.anchorlivepredictbtncomponentinterface.AnchorLivePredictBtnComponent;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.liveprepare.activity.LivePredictWebActivity;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.startliveserviceinterface.model.LiveApplyRoomInfo;

// 直播预告
public class AnchorLivePredictBtnModule extends LivePrepareBaseModule {
    /**
     * Defaults passed to the config lookup in onCreate; isSvrTestEnv decides which of the two is
     * passed.
     */
    private static final String DEFAULT_LIVE_PREDICT_URL = "https://stream.example/base/h5/live_trailer.html";
    private static final String DEFAULT_TEST_LIVE_PREDICT_URL = "https://test.stream.example/base/h5/live_trailer.html";

    private AnchorLivePredictBtnComponent predictBtnComponent;
    protected String mPredictUrl;
    private boolean mIsUsePredict = false;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);

        HostProxyInterface hostProxyInterface = getLiveEngine().getService(HostProxyInterface.class);
        mIsUsePredict = hostProxyInterface.getSdkInfoInterface().useLivePredict();

        // 预告启动按钮
        predictBtnComponent = getComponentFactory().getComponent(AnchorLivePredictBtnComponent.class)
                .setRootView(getRootView().findViewById(R.id.btn_live_predict_slot))
                .build();
        predictBtnComponent.setOnClickEnterPredict(onClickPredictBtnListener);
        predictBtnComponent.setBtnVisible(mIsUsePredict);

        boolean isTestEnv = getLiveEngine().getService(AppGeneralInfoService.class).isSvrTestEnv();
        mPredictUrl = BizEngineMgr.getInstance().getLiveEngine().getService(LiveConfigServiceInterface.class)
                .getString("notice_page_url", isTestEnv ? DEFAULT_TEST_LIVE_PREDICT_URL : DEFAULT_LIVE_PREDICT_URL);
    }

    @Override
    public void onLivePrepare() {
        super.onLivePrepare();

        // With the feature off or no room info, setRedDotVisible is not called from here.
        if (startLiveService == null || startLiveService.getLiveApplyRoomInfo() == null ||
                !mIsUsePredict) {
            return;
        }
        LiveApplyRoomInfo info = startLiveService.getLiveApplyRoomInfo();
        predictBtnComponent.setRedDotVisible(info.todayHasRoomNotice);
    }

    /**
     * The URL travels in the "url" extra; mPredictUrl and context are both set during onCreate, so
     * this must not run before it.
     */
    protected void gotoLivePredictActivity() {
        Intent intent = new Intent(context, LivePredictWebActivity.class);
        intent.putExtra("url", mPredictUrl);
        context.startActivity(intent);
    }

    private View.OnClickListener onClickPredictBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clears the dot only in the component; a later onLivePrepare call sets it again from
            // todayHasRoomNotice.
            predictBtnComponent.setRedDotVisible(false);
            gotoLivePredictActivity();
        }
    };
}
