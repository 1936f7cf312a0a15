/*
 * Shows the anchor's rank entries in the room and opens a rank web page when one is tapped.
 * onCreate builds the rank component inside its slot view. onEnterRoom sets the rank service's
 * listener, requests rank data and converts each result into component data for display. A tap on
 * a rank view opens a half-size web dialog, laid out for the orientation last passed to
 * setOrientation, and sends a click report.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.anchorrankcomponent_interface.AnchorRankComponent;
import com.tencent.ilive.anchorrankcomponent_interface.AnchorRankListener;
import com.tencent.ilive.anchorrankcomponent_interface.model.ComponentAnchorRankData;
import com.tencent.ilive.anchorrankcomponent_interface.model.ComponentRankData;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilivesdk.anchorrankservice_interface.AnchorRankServiceInterface;
import com.tencent.ilivesdk.anchorrankservice_interface.AnchorRankServiceListener;
import com.tencent.ilivesdk.anchorrankservice_interface.model.RankData;
import com.tencent.ilivesdk.anchorrankservice_interface.model.ServiceAnchorData;
import com.tencent.ilivesdk.webcomponent.dialog.HalfSizeWebviewDialog;
import com.tencent.ilivesdk.webcomponent.dialog.LandscapeHalfWebDialog;

public class AnchorRankModule extends RoomBizModule {
    private static final String TAG = "AnchorRankModule";
    /**
     * Built in onCreate; onEnterRoom and the service listener both use it, so onCreate must run
     * first.
     */
    private AnchorRankComponent anchorRankComponent;
    /**
     * Looked up from the room engine in onEnterRoom, so it is null until the room is entered.
     */
    private AnchorRankServiceInterface anchorRankService;
    /**
     * Last orientation received by setOrientation; it stays false until that is called, so dialogs
     * default to the portrait layout.
     */
    private boolean mIsLandscape;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        anchorRankComponent = getComponentFactory().getComponent(AnchorRankComponent.class).setRootView(getRootView()
                .findViewById(R.id.anchor_rank_slot)).build();
    }

    @Override
    public void onEnterRoom(boolean isSuc) {
        super.onEnterRoom(isSuc);
        anchorRankService = getRoomEngine().getService(AnchorRankServiceInterface.class);
        // The listener is set before getAnchorRankData is called so that the response reaches it.
        // Null data is dropped without touching the component.
        anchorRankService.setAnchorRankListener(new AnchorRankServiceListener() {
            @Override
            public void onGetServiceRankData(ServiceAnchorData data) {
                if (data == null) {
                    return;
                }
                ComponentAnchorRankData rankData = getAnchorRankData(data);
                anchorRankComponent.addRank(rankData);
            }
        });
        anchorRankService.getAnchorRankData();
        anchorRankComponent.setRankViewListener(new AnchorRankListener() {
            @Override
            public void onClickRankView(View v, ComponentRankData data) {
                openAnchorRankWeb(data.rankUrl);
                // The tapped entry's activity ID and module ID go into the report as zt_str1 and
                // zt_str2, the same values written to the log line.
                getLog().i(TAG, "onClickRankView report task zt_str1 = " + data.rankActId + " zt_str2 = " + data.rankModuleId);
                BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class)
                        .newTask()
                        .setPage("room_page")
                        .setPageDesc("直播间")
                        .setModule("anchor_list")
                        .setModuleDesc("主播榜单")
                        .setActType("click")
                        .setActTypeDesc("主播榜入口点击")
                        .addKeyValue("zt_str1", data.rankActId)
                        .addKeyValue("zt_str2", data.rankModuleId)
                        .send();
            }
        });
    }

    /**
     * Builds the dialog arguments from the URL and the current orientation, then shows the dialog
     * on the host's fragment manager, so context must be a FragmentActivity.
     */
    private void openAnchorRankWeb(String url){
        Bundle bundle = new Bundle();
        bundle.putBoolean("showTitleBar", false);
        bundle.putString("url", url);
        bundle.putBoolean("isLandscape", mIsLandscape);
        bundle.putFloat("dimAmount", 0.0f);
        bundle.putBoolean("leftClickClose", true);
        bundle.putBoolean("plantCookieWhenResume", true);

        HalfSizeWebviewDialog dialog;
        if(!mIsLandscape){//竖屏
            // Portrait height is two thirds of the screen, with the division done first: a
            // 2341-pixel screen gives 2341 / 3 = 780, then 780 * 2 = 1560.
            bundle.putInt("height", UIUtil.getScreenHeight(context) / 3 * 2);
            dialog = new HalfSizeWebviewDialog();
        }else {//横屏
            // Landscape sets no height key; apart from that, the landscape subclass receives the
            // same bundle.
            dialog = new LandscapeHalfWebDialog();
        }

        dialog.setArguments(bundle);
        dialog.show(((FragmentActivity) this.context).getSupportFragmentManager(), TAG);
    }

    @Override
    public void setOrientation(boolean isLandscape) {
        super.setOrientation(isLandscape);
        mIsLandscape = isLandscape;
    }

    @Override
    public void onPlayOver() {
        super.onPlayOver();
    }

    @Override
    public void onFirstFrame() {
        super.onFirstFrame();
    }

    /**
     * Copies each service RankData into a new ComponentRankData, field by field and in list order.
     * An empty list gives a result with no entries; rankDataList must be non-null.
     */
    private ComponentAnchorRankData getAnchorRankData(ServiceAnchorData serviceAnchorData){
        ComponentAnchorRankData componentAnchorRankData = new ComponentAnchorRankData();
        for(RankData rankData:serviceAnchorData.rankDataList){
            ComponentRankData componentRankData = new ComponentRankData();
            componentRankData.rankId = rankData.rankId;
            componentRankData.rankStr = rankData.rankStr;
            componentRankData.rankUrl = rankData.rankUrl;
            componentRankData.hasColor = rankData.hasColor;
            componentRankData.rankActId = rankData.rankActId;
            componentRankData.rankModuleId = rankData.rankModuleId;
            componentAnchorRankData.rankDataList.add(componentRankData);
        }
        return componentAnchorRankData;
    }
}
