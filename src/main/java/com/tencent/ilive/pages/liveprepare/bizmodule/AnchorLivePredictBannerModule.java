/*
 * Shows a banner for the anchor's upcoming scheduled broadcast on the live-prepare page. onCreate
 * reads the host's live-predict switch, builds the banner component hidden and subscribes to
 * AnchorPredictEvent. onLivePrepare then fills the banner from the first notice item of the
 * apply-room info and shows it. A click posts an AnchorPredictEvent carrying that item, and the
 * observer hides the banner whenever such an event arrives on getEvent().
 */
package com.tencent.ilive.pages.liveprepare.bizmodule;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.anchorlivepredictbannercomponentinterface.AnchorLivePredictBannerComponent;
import com.tencent.ilive.pages.liveprepare.events.AnchorPredictEvent;
import com.tencent.ilivesdk.startliveserviceinterface.model.LiveApplyRoomInfo;
import com.tencent.ilivesdk.startliveserviceinterface.model.LiveApplyRoomNoticeItem;

import java.text.SimpleDateFormat;
import java.util.Date;

// 直播预告
public class AnchorLivePredictBannerModule extends LivePrepareBaseModule {

    /**
     * Set only in onLivePrepare and stays null until a notice item exists, which is why the click
     * handler checks it before posting.
     */
    protected LiveApplyRoomNoticeItem noticeItem;
    protected AnchorLivePredictBannerComponent predictBannerComponent;
    protected boolean mIsUsePredict = false;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);

        HostProxyInterface hostProxyInterface = getLiveEngine().getService(HostProxyInterface.class);
        mIsUsePredict = hostProxyInterface.getSdkInfoInterface().useLivePredict();

        // 预告界面Banner
        predictBannerComponent = getComponentFactory().getComponent(AnchorLivePredictBannerComponent.class)
                .setRootView(getRootView().findViewById(R.id.live_predict_banner_slot))
                .build();

        // Starts hidden so nothing shows when the feature is off or no notice exists;
        // onLivePrepare is the only place in this module that makes it visible.
        predictBannerComponent.setVisible(false);

        getEvent().observe(AnchorPredictEvent.class, anchorPredictEventObserver);
    }

    @Override
    public void onLivePrepare() {
        super.onLivePrepare();

        if (startLiveService == null || startLiveService.getLiveApplyRoomInfo() == null ||
                !mIsUsePredict) {
            return;
        }
        LiveApplyRoomInfo info = startLiveService.getLiveApplyRoomInfo();
        // Only the first notice item is used; a null or empty list returns early and leaves the
        // banner hidden.
        if (info.beginRoomNoticeItems == null || info.beginRoomNoticeItems.size() <= 0) {
            return;
        }
        noticeItem = info.beginRoomNoticeItems.get(0);

        predictBannerComponent.setPredictTitle(noticeItem.roomTitle);
        predictBannerComponent.setPredictTime(getPredictTime(noticeItem.roomPlayStartTime, noticeItem.roomPlayEndTime));
        predictBannerComponent.setOnClickEnterPredict(onClickPredictBtn);
        predictBannerComponent.setVisible(true);
    }

    /**
     * Times arrive in seconds and are multiplied by 1000 because Date takes milliseconds, so
     * startTime 3600 becomes 3600000 ms. An endTime of 0 selects the start-only resource string,
     * and any other value selects the start-end string. Both times are formatted as 24-hour HH:mm
     * in the default time zone, and a null context yields an empty string.
     */
    private String getPredictTime(long startTime, long endTime) {
        if (context == null) {
            return "";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        Date startDate = new Date(startTime * 1000);
        Date endDate = new Date(endTime * 1000);
        if (endTime == 0) {
            return context.getResources().getString(R.string.tips_predict_time_start, dateFormat.format(startDate));
        } else {
            return context.getResources().getString(R.string.tips_predict_time_start_end, dateFormat.format(startDate), dateFormat.format(endDate));
        }
    }

    private Observer<AnchorPredictEvent> anchorPredictEventObserver = new Observer<AnchorPredictEvent>() {
        @Override
        public void onChanged(AnchorPredictEvent anchorPredictEvent) {
            // Any AnchorPredictEvent on this event source hides the banner, including the one
            // posted by the banner's own click.
            hidePredictBanner(anchorPredictEvent);
        }

        public void hidePredictBanner(AnchorPredictEvent anchorPredictEvent) {
            predictBannerComponent.setVisible(false);
        }
    };

    private View.OnClickListener onClickPredictBtn = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (noticeItem != null) {
                getEvent().post(new AnchorPredictEvent(noticeItem));
            }
        }
    };
}
