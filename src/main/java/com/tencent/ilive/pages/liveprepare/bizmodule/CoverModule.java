/*
 * Lets the anchor set the room cover on the live-prepare page and keeps the biz context in step
 * with it. The cover component is built in onCreate. When it stores a file, the module uploads it
 * under the applied room id and passes success or failure back to the component. Each cover change
 * is written into LivePrepareBizContext.coverInfo and announced with a CoverInfoChangeEvent. Once
 * components are inflated, activity results and anchor predict notices are routed to the
 * component, and onLivePrepare fills in a non-editable cover from the applied room info.
 */
package com.tencent.ilive.pages.liveprepare.bizmodule;

import android.content.Context;

import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.log.LiveLogger;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.covercomponent_interface.CoverComponent;
import com.tencent.ilive.covercomponent_interface.OnCoverChangedListener;
import com.tencent.ilive.covercomponent_interface.StoreFileTaskCallback;
import com.tencent.ilive.covercomponent_interface.model.CoverInfo;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.liveprepare.LivePrepareBizContext;
import com.tencent.ilive.pages.liveprepare.events.ActivityResultEvent;
import com.tencent.ilive.pages.liveprepare.events.AnchorPredictEvent;
import com.tencent.ilive.pages.room.events.CoverInfoChangeEvent;
import com.tencent.ilivesdk.coverservice_interface.CoverServiceInterface;
import com.tencent.ilivesdk.coverservice_interface.UploadCoverCallback;
import com.tencent.ilivesdk.startliveserviceinterface.model.LiveApplyRoomInfo;
import com.tencent.ilivesdk.startliveserviceinterface.model.LiveApplyRoomNoticeItem;

import org.json.JSONObject;

public class CoverModule extends LivePrepareBaseModule {

    private final String TAG = "CoverModule";

    private CoverComponent mCoverComponent;
    private CoverServiceInterface mCoverService;
    private Context mContext;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        mContext = context;
        mCoverService = BizEngineMgr.getInstance().getUserEngine().getService(CoverServiceInterface.class);
        mCoverComponent = getComponentFactory().getComponent(CoverComponent.class)
                .setRootView(getRootView().findViewById(R.id.cover_slot))
                .build();
        mCoverComponent.setStoreFileTaskCallback(new StoreFileTaskCallback() {
            @Override
            public void onSuccess(String srcPath, String dstPath) {
                // The room id defaults to 0 when no apply-room info exists yet, so the upload is
                // sent with "0".
                long id = 0;
                if (startLiveService.getLiveApplyRoomInfo() != null)
                    id = startLiveService.getLiveApplyRoomInfo().roomId;
                mCoverService.UploadCover(String.valueOf(id), srcPath, dstPath, new UploadCoverCallback() {
                    @Override
                    public void onSuccess(JSONObject coverRsp) {
                        // Both outcomes are handed back to the component; a failure is also logged
                        // to the online log at once.
                        mCoverComponent.setCoverSuccess(coverRsp);
                    }

                    @Override
                    public void onFailed() {
                        mCoverComponent.setCoverFailed();
                        LiveLogger.onlineLogImmediately().i("上传开播封面失败", TAG, "Upload cover fail");
                    }
                });
            }
        });
        // Stores each changed cover in the shared biz context before posting the event, so
        // observers that read coverInfo see the new value.
        this.mCoverComponent.setOnCoverChangedListener(new OnCoverChangedListener() {
            @Override
            public void OnCoverChanged(CoverInfo cover) {
                ((LivePrepareBizContext)getBizLogicContext()).coverInfo = cover;
                getEvent().post(new CoverInfoChangeEvent());
            }
        });
    }

    @Override
    protected void onInflateComponent() {
        super.onInflateComponent();
        // Forwards every ActivityResultEvent to the component with its request code, result code
        // and data.
        getEvent().observe(ActivityResultEvent.class, new Observer<ActivityResultEvent>() {
            @Override
            public void onChanged(ActivityResultEvent activityResultEvent) {
                handleActivityResult(activityResultEvent);
            }

            private void handleActivityResult(ActivityResultEvent event) {
                mCoverComponent.onActivityResult(event.requestCode, event.resultCode, event.data);
            }
        });

        getEvent().observe(AnchorPredictEvent.class, new Observer<AnchorPredictEvent>() {
            @Override
            public void onChanged(AnchorPredictEvent anchorPredictEvent) {
                handleAnchorPredict(anchorPredictEvent);
            }

            private void handleAnchorPredict(AnchorPredictEvent event) {
                // Notices without an item, or arriving before the component exists, are ignored.
                if (mCoverComponent != null && event != null && event.getNoticeItem() != null) {
                    setRoomCoverInfo(event.getNoticeItem());
                }
            }
        });
    }


    /**
     * Builds an editable cover from the notice, copying each of the three aspect-ratio logos with
     * its timestamp, and replaces the component's cover.
     */
    private void setRoomCoverInfo(LiveApplyRoomNoticeItem item) {
        CoverInfo coverInfo = new CoverInfo();
        coverInfo.edit = true;
        coverInfo.roomLogo = item.roomLogo11;
        coverInfo.roomLogoTime = item.roomLogo11Time;
        coverInfo.roomLogo_3_4 = item.roomLogo34;
        coverInfo.roomLogo_3_4_Time = item.roomLogo34Time;
        coverInfo.roomLogo_16_9 = item.roomLogo169;
        coverInfo.roomLogo_16_9_Time = item.roomLogo169Time;
        mCoverComponent.setCoverInfo(coverInfo);
    }

    @Override
    public void onLivePrepare() {
        super.onLivePrepare();

        // Runs only when an apply-room result exists. The cover is marked not editable and carries
        // the three logos without timestamps.
        if (startLiveService != null
                && startLiveService.getLiveApplyRoomInfo() != null) {
            LiveApplyRoomInfo roomInfo = startLiveService.getLiveApplyRoomInfo();
            CoverInfo coverInfo = new CoverInfo();
            coverInfo.edit = false;
            coverInfo.roomLogo = roomInfo.roomLogo;
            coverInfo.roomLogo_3_4 = roomInfo.roomLogo34;
            coverInfo.roomLogo_16_9 = roomInfo.roomLogo169;
            mCoverComponent.setCoverInfo(coverInfo);
        }
    }
}
