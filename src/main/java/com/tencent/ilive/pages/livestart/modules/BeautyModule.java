/*
 * Connects the start page's beauty button to a face-filter panel and applies the panel's changes
 * to the beauty item list held by LivePreviewLogic. init builds the panel, ties it to the host
 * activity's lifecycle, and registers this object as the panel's beauty adapter, UI adapter and
 * dismiss listener. A click sends a report and opens the portrait or landscape dialog. While the
 * dialog is open, the panel calls updateVideoBeauty or updateVideoBeautySetNull, which change the
 * shared item list in place and push each level to previewLogic. onDismiss saves that list and
 * refreshes the beauty summary in LiveStartResultReport. Call init before any click and uninit to
 * destroy the panel.
 */
package com.tencent.ilive.pages.livestart.modules;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.beautyfilter.LiveSdkBeautyFilterConfig;
import com.tencent.ilive.beautyfilter.PTFilterItemInfo;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.facefiltercomponent.FaceFilterPanelComponentImp;
import com.tencent.ilive.facefiltercomponent_interface.FaceFilterPanelComponent;
import com.tencent.ilive.pages.livestart.LivePreviewLogic;
import com.tencent.ilive.pages.livestart.report.LiveStartResultReport;
import com.tencent.ilive.uicomponent.UIBaseAdapter;
import com.tencent.ttpic.openapi.config.BeautyRealConfig;

import java.util.List;

/**
 * Acts as three things the panel calls back into: the source of beauty updates, the provider of
 * log, image-loader and HTTP services, and the dismiss listener.
 */
public class BeautyModule implements FaceFilterPanelComponent.FaceBeautyAdapter, UIBaseAdapter, FaceFilterPanelComponent.OnDismissListener {

    private Context context;

    /**
     * Created in init, so uninit and both dialog openers assume init has already run.
     */
    private FaceFilterPanelComponent panel ;
    private View liveInfoContainerView;
    private LivePreviewLogic previewLogic;

    public BeautyModule(LivePreviewLogic previewLogic) {
        this.previewLogic = previewLogic;
    }

    /**
     * beautyTV's context is cast to FragmentActivity, so the view must be hosted in one or the
     * cast throws. liveInfoContainerView is hidden while the beauty dialog is open.
     */
    public void init(final View beautyTV, View liveInfoContainerView) {
        this.liveInfoContainerView = liveInfoContainerView;
        context = beautyTV.getContext();
        panel = new FaceFilterPanelComponentImp();

        // The panel gets its adapter, the activity lifecycle and its UI adapter before
        // onCreate(beautyTV) runs.
        panel.setFaceBeautyAdapter(this);
        ((FaceFilterPanelComponentImp)panel).bindPageLifeCycle(((FragmentActivity)context).getLifecycle());
        ((FaceFilterPanelComponentImp)panel).setUIBaseAdapter(this);
        ((FaceFilterPanelComponentImp)panel).onCreate(beautyTV);

        beautyTV.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                //上报美颜点击
                BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class)
                        .newTask()
                        .setPage("setting_page")
                        .setPageDesc("开播准备页面")
                        .setModule("beauty")
                        .setModuleDesc("美颜")
                        .setActType("click")
                        .setActTypeDesc("主播点击美颜")
                        .send();
                // Orientation is read on each click, so a rotation between clicks still opens the
                // matching dialog.
                boolean isScreenPortrait = UIUtil.isScreenPortrait(beautyTV.getContext());
                if(isScreenPortrait) {
                    openPortraitDialog();
                } else {
                    openLandscapeDialog();
                }
            }
        });

        // Computes the report summary from the loaded settings at setup, so the report has a value
        // even if the panel is never opened.
        LiveStartResultReport.beautyMode = LiveSdkBeautyFilterConfig.getReportBeautyResult(previewLogic.getBeautyData());
    }

    /**
     * Relies on init having created the panel.
     */
    public void uninit() {
        ((FaceFilterPanelComponentImp)panel).onDestroy();
    }

    /**
     * Hands the panel the current item list before showing it, so the dialog starts from the live
     * settings. The info container is hidden here and shown again in onDismiss.
     */
    private void openPortraitDialog() {
        panel.setHistoryBeautyData(previewLogic.getBeautyData());
        panel.showPortraitBeautyDialog(this);
        setLiveInfoViewVisibility(false);
    }

    private void openLandscapeDialog() {
        panel.setHistoryBeautyData(previewLogic.getBeautyData());
        panel.showLandScapeBeautyDialog(this);
        setLiveInfoViewVisibility(false);
    }


    @Override
    public void updateVideoBeauty(int beautyType, int progress) {
        // Works on previewLogic's own list, so these changes are what saveBeautyFilterData later
        // persists.
        List<PTFilterItemInfo> data = previewLogic.getBeautyData();

        for (PTFilterItemInfo info : data) {
            // Clears the selection on every item, so after the loop only the items whose type
            // matches beautyType are selected.
            info.isSelected = false;
            if (info.type == beautyType) {
                info.setProgress(progress);
                info.isSelected = true;

                // Colour tone is sent as progress * 2 - 100, which turns a slider value into a
                // signed level. For example, 75 becomes 50, 50 becomes 0 and 0 becomes -100. Other
                // types pass their progress through unchanged.
                if (info.type == BeautyRealConfig.TYPE.COLOR_TONE.value) {
                    previewLogic.setupCosmeticsLevel(info.type, info.progress * 2 - 100);
                }
                else {
                    previewLogic.setupCosmeticsLevel(info.type, info.getProgress());
                }

            }
        }
    }

    @Override
    public List<PTFilterItemInfo> getBeautyDatas() {
       return null;
    }

    @Override
    public void updateVideoBeautySetNull() {
        // Resets every item except those with type -1 to progress 0 and pushes level 0 to
        // previewLogic. Colour tone is sent 0 directly here and does not go through the mapping
        // used in updateVideoBeauty.
        List<PTFilterItemInfo> data = previewLogic.getBeautyData();
        for (PTFilterItemInfo info : data) {
            if(info.type != -1) {
                info.progress = 0;
                previewLogic.setupCosmeticsLevel(info.type, 0);
            }
        }
    }

    /**
     * The panel's log, image-loader and HTTP services come from the user engine, while the click
     * report uses the live engine.
     */
    @Override
    public LogInterface getLog() {
        return BizEngineMgr.getInstance().getUserEngine().getService(LogInterface.class);
    }

    @Override
    public ImageLoaderInterface getImageLoader() {
        return BizEngineMgr.getInstance().getUserEngine().getService(ImageLoaderInterface.class);
    }

    @Override
    public HttpInterface getHttp() {
        return BizEngineMgr.getInstance().getUserEngine().getService(HttpInterface.class);
    }

    @Override
    public void onDismiss() {
        setLiveInfoViewVisibility(true);
        previewLogic.saveBeautyFilterData();

        LiveStartResultReport.beautyMode = LiveSdkBeautyFilterConfig.getReportBeautyResult(previewLogic.getBeautyData());
    }

    /**
     * Uses GONE instead of INVISIBLE, so the hidden container also gives up its layout space.
     */
    private void setLiveInfoViewVisibility(boolean isShow){
        liveInfoContainerView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
