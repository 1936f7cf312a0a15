/*
 * Connects a face-filter panel component to the preview logic on the live-start page. init builds
 * the panel, binds it to the activity lifecycle and wires the filter button to open a portrait or
 * landscape dialog seeded with the preview's filter list. While a dialog is open the live-info
 * container is hidden, and onDismiss shows it again. The panel calls updateVideoFilter and
 * updateVideoFilterSetNull, which apply the choice to the preview and mark entries in that same
 * shared list. After init and after each dismissal, the first selected entry is turned into
 * LiveStartResultReport.filterMode; uninit saves the list and drops the panel.
 */
package com.tencent.ilive.pages.livestart.modules;

import android.content.Context;
import android.text.TextUtils;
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

import java.util.List;

/**
 * 滤镜设置模块
 */

public class FilterModule implements FaceFilterPanelComponent.FaceFilterAdapter, UIBaseAdapter, FaceFilterPanelComponent.OnDismissListener {

    /**
     * Owns the filter list that this module reads and whose entries it marks selected or
     * unselected.
     */
    private LivePreviewLogic previewLogic;
    private FaceFilterPanelComponent panel;
    private Context context;
    /**
     * Hidden while a filter dialog is open, shown again in onDismiss.
     */
    private View liveInfoContainerView;

    public FilterModule(LivePreviewLogic previewLogic) {
        this.previewLogic = previewLogic;
    }

    public void init(final View filterTV, View liveInfoContainerView) {

        this.liveInfoContainerView = liveInfoContainerView;

        // The context must be a FragmentActivity, because the lifecycle binding below casts it.
        context = filterTV.getContext();
        panel = new FaceFilterPanelComponentImp();
        panel.setFaceFilterAdapter(this);
        ((FaceFilterPanelComponentImp)panel).bindPageLifeCycle(((FragmentActivity)context).getLifecycle());
        ((FaceFilterPanelComponentImp)panel).setUIBaseAdapter(this);

        ((FaceFilterPanelComponentImp) panel).onCreate(filterTV);

        filterTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 上报
                BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class).newTask()
                        .setPage("setting_page")
                        .setPageDesc("开播准备页面")
                        .setModule("filter")
                        .setModuleDesc("滤镜")
                        .setActType("click")
                        .setActTypeDesc("主播点击滤镜")
                        .send();

                // The current orientation, checked at tap time, picks which dialog the panel
                // shows.
                if (UIUtil.isScreenPortrait(filterTV.getContext())) {
                    openPortraitDialog();
                } else {
                    openLandscapeDialog();
                }

            }
        });

        // Only the first entry with isSelected set counts; with none selected, the report gets an
        // empty result object.
        PTFilterItemInfo selectedItem = null;
        for (PTFilterItemInfo itemInfo : previewLogic.getFilterData()) {
            if (itemInfo.isSelected) {
                selectedItem = itemInfo;
                break;
            }
        }
        LiveStartResultReport.filterMode =  selectedItem != null ? LiveSdkBeautyFilterConfig.getReportFilterResult(selectedItem) : "{\"result\":\"\"}";

    }

    /**
     * Saves the filter selection before the panel is destroyed. Afterwards panel is null, so the
     * filter dialogs must not be opened again. The page releases its modules again when its view
     * goes after finish(); the panel is destroyed once.
     */
    public void uninit() {

        // Runs on every call, including when the panel has already been released.
        previewLogic.saveBeautyFilterData();

        if (panel != null) {
            ((FaceFilterPanelComponentImp) panel).onDestroy();
        }

        panel = null;
    }

    private void openPortraitDialog() {
        // The current list is pushed in before each open, so the dialog reflects the latest
        // selection.
        panel.setHistoryFilterData(previewLogic.getFilterData());
        panel.showPortraitFilterDialog(this);
        setLiveInfoViewVisibility(false);
    }

    private void openLandscapeDialog() {

        panel.setHistoryFilterData(previewLogic.getFilterData());

        panel.showLandScapeFilterDialog(this);
        setLiveInfoViewVisibility(false);
    }


    @Override
    public List<PTFilterItemInfo> getFilterDatas() {
        // Returns null; the dialogs get their data through setHistoryFilterData instead.
        return null;
    }

    @Override
    public void updateVideoFilter(String path, int strength) {
        // strength is a percentage: 75 becomes 0.75f. The extra 1.0f factor leaves the value
        // unchanged.
        previewLogic.setVideoFilter(path, (float) strength * 1.0f / 100.0f);

        // Every entry is cleared, and each entry whose filterPath equals path is selected with the
        // raw 0–100 strength. If nothing matches, all entries end up unselected.
        for (PTFilterItemInfo info : previewLogic.getFilterData()) {
            info.isSelected = false;
            if (TextUtils.equals(info.filterPath, path)) {
                info.isSelected = true;
                info.setProgress(strength);
            }
        }

    }

    @Override
    public void updateVideoFilterSetNull() {
        // Sends the preview an empty path and zero strength.
        previewLogic.setVideoFilter("", 0);

        for (PTFilterItemInfo info : previewLogic.getFilterData()) {
            // Entries of type -1 are skipped, so their selection and progress survive this reset.
            if (info.type == -1) {
                continue;
            }
            info.isSelected = false;
            info.progress = 0;
            info.resetSelected();
        }

    }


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
        // Undoes the hiding done when the dialog opened.
        setLiveInfoViewVisibility(true);

        PTFilterItemInfo selectedItem = null;
        for (PTFilterItemInfo itemInfo : previewLogic.getFilterData()) {
            if (itemInfo.isSelected) {
                selectedItem = itemInfo;
                break;
            }
        }

        // Recomputed here because the dialog may have changed the selection since init.
        LiveStartResultReport.filterMode =  selectedItem != null ? LiveSdkBeautyFilterConfig.getReportFilterResult(selectedItem) : "{\"result\":\"\"}";
    }

    private void setLiveInfoViewVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so the container gives up its layout space while the dialog
        // shows.
        liveInfoContainerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
