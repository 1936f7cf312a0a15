/*
 * Builds the prepare page's upper-left component and ties it to the page: its click sends a close
 * report and finishes the activity, and ChangeLiveStartOpVisibilityEvent sets its visibility. The
 * close report reads the current room and program ids from the start-live service and the user id
 * from the login service, keeping 0 and an empty string when either source has no data.
 */
package com.tencent.ilive.pages.liveprepare.bizmodule;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.liveprepare.events.ChangeLiveStartOpVisibilityEvent;
import com.tencent.ilive.prepareupperleftcomponent_interface.OnClickViewListener;
import com.tencent.ilive.prepareupperleftcomponent_interface.PrepareUpperLeftComponent;
import com.tencent.ilivesdk.startliveserviceinterface.StartLiveServiceInterface;
import com.tencent.ilivesdk.startliveserviceinterface.model.LiveApplyRoomInfo;

public class PrepareUpperLeftModule extends LivePrepareBaseModule {
    private PrepareUpperLeftComponent mPrepareUpperLeft;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // The component is built into the upper_left_slot view of the root layout.
        mPrepareUpperLeft = getComponentFactory().getComponent(PrepareUpperLeftComponent.class)
                .setRootView(getRootView().findViewById(R.id.upper_left_slot))
                .build();
        if(mPrepareUpperLeft==null){
            // If no component is built, neither the click listener nor the visibility observer is
            // registered.
            return;
        }
        mPrepareUpperLeft.setOnclickListener(new OnClickViewListener() {
            @Override
            public void onClickView() {
                // Reported before finish, while the page and its services are still live.
                reportClickClose();
                ((Activity) context).finish();
            }
        });
        getEvent().observe(ChangeLiveStartOpVisibilityEvent.class, new Observer<ChangeLiveStartOpVisibilityEvent>() {
            @Override
            public void onChanged(ChangeLiveStartOpVisibilityEvent changeLiveStartOpVisibilityEvent) {
                handleVisibilityChange(changeLiveStartOpVisibilityEvent);
            }

            public void handleVisibilityChange(ChangeLiveStartOpVisibilityEvent event) {
                if(mPrepareUpperLeft!=null) {
                    // The event's visibility value is passed to the component unchanged.
                    mPrepareUpperLeft.setVisibility(event.mVisibility);
                }

            }
        });
    }

    @Override
    public void onLivePrepare() {
        super.onLivePrepare();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void reportClickClose() {

        StartLiveServiceInterface startLiveService = BizEngineMgr.getInstance().getUserEngine().getService(StartLiveServiceInterface.class);
        LoginServiceInterface service = BizEngineMgr.getInstance().getUserEngine().getService(LoginServiceInterface.class);

        // Defaults sent when no room has been applied for yet.
        long roomId = 0;
        String programId = "";
        LiveApplyRoomInfo liveApplyRoomInfo = startLiveService.getLiveApplyRoomInfo();
        if (liveApplyRoomInfo != null) {
            roomId = liveApplyRoomInfo.roomId;
            programId = liveApplyRoomInfo.programId;
        }
        long user_id = 0;
        if(service.getLoginInfo() != null){
            // With no login info the report carries anchor 0.
            user_id = service.getLoginInfo().uid;
        }

        // The report service comes from the live engine, while the room and login data come from
        // the user engine.
        DataReportInterface dataReportInterface = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
        dataReportInterface.newTask()
                .setPage("setting_page")
                .setPageDesc("开播准备页面")
                .setModule("page")
                .setModuleDesc("关闭开播页面")
                .setActType("quit")
                .setActTypeDesc("主播点击关闭开播页面")
                .addKeyValue("anchor", user_id)
                .addKeyValue("roomid", roomId)
                .addKeyValue("program_id", programId)
                .send();
    }
}
