/*
 * Drives the filter button and the filter panel on the live prepare page. onCreate gets the
 * beauty-filter, resource and report services from the user engine. It then builds the effect
 * panel with the filter resource list and this module as its adapter, restores the last selected
 * item into activeItem, and wires the filter button. A button tap either shows a toast, when
 * activeItem has subType 101, or hides the start controls and opens the panel. Dismissing the
 * panel shows the controls again, saves resourceInfo and reports the filter values. Every
 * EffectItemSelectEvent replaces activeItem, and each material pick in the panel replaces
 * resourceInfo.selectedItem.
 */
package com.tencent.ilive.pages.liveprepare.bizmodule;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.effect.EffectConfigInterface;
import com.tencent.falco.base.libapi.effect.EffectDownloadInterface;
import com.tencent.falco.base.libapi.effect.EffectProcessItem;
import com.tencent.falco.base.libapi.effect.EffectRenderInterface;
import com.tencent.falco.base.libapi.effect.EffectResourceInfo;
import com.tencent.falco.base.libapi.effect.EffectResourceInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.effect.light.render.light.LightConfig;
import com.tencent.ilive.effectcomponent_interface.EffectComponentInterface;
import com.tencent.ilive.effectcomponent_interface.EffectInterfaceAdapter;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.filterbuttoncomponent_interface.FilterButtonComponent;
import com.tencent.ilive.filterbuttoncomponent_interface.FilterButtonComponentAdapter;
import com.tencent.ilive.pages.liveprepare.LivePrepareBizContext;
import com.tencent.ilive.pages.liveprepare.events.ChangeLiveStartOpVisibilityEvent;
import com.tencent.ilive.pages.liveprepare.events.EffectItemSelectEvent;
import com.tencent.ilivesdk.beautyfilterservice_interface.BeautyFilterServiceInterface;
import com.tencent.livesdk.accountengine.UserEngine;

public class FilterButtonModule extends LivePrepareBaseModule
        implements ThreadCenter.HandlerKeyable,
                EffectComponentInterface.OnDismissListener,
                EffectInterfaceAdapter {

    private FilterButtonComponent mFilterButtonComponent;

    private EffectComponentInterface effectComponentImp;
    /**
     * Item currently applied on the page. It is seeded from the last saved selection and
     * overwritten by EffectItemSelectEvent, and it decides whether a button tap opens the panel.
     */
    private EffectProcessItem activeItem;
    /**
     * Filter resource list shared with the panel. onMaterialSelect records the pick in it, and
     * onDismiss saves it through effectResourceInterface.
     */
    private EffectResourceInfo resourceInfo;
    private EffectResourceInterface effectResourceInterface;
    private EffectResourceInfo lastSelectResourceInfo;
    private BeautyFilterServiceInterface beautyFilterServiceInterface;
    private DataReportInterface dataReportService;

    @Override
    public void onCreate(Context activity) {
        super.onCreate(activity);

        // UserEngine
        UserEngine userEngine = BizEngineMgr.getInstance().getUserEngine();
        // With no user engine these services stay null. dataReportService is null-checked before
        // each report, and isBeautyEnable checks beautyFilterServiceInterface.
        if (userEngine != null) {
            beautyFilterServiceInterface = userEngine.getService(BeautyFilterServiceInterface.class);
            effectResourceInterface = beautyFilterServiceInterface.getEffectResourceService();
            dataReportService = userEngine.getService(DataReportInterface.class);
        }

        effectComponentImp =
                        getComponentFactory()
                                .getComponent(EffectComponentInterface.class)
                                .setRootView(getRootView())
                                .build();
        resourceInfo = effectResourceInterface.getEffectResource(EffectProcessItem.EffectType.ITEM_TYPE_FILTER);
        lastSelectResourceInfo = effectResourceInterface.getLastSelectResource();
        // Both null checks matter. With no saved selection, or a saved selection without an item,
        // activeItem stays null and the button opens the panel until an EffectItemSelectEvent sets
        // an item.
        if (lastSelectResourceInfo != null){
            if (lastSelectResourceInfo.selectedItem != null){
                activeItem = lastSelectResourceInfo.selectedItem;
            }
        }
        // The panel gets the list and this module as its adapter before any dialog is shown.
        // showPortraitDialog refreshes the list only when it is empty.
        effectComponentImp.setEffectData(resourceInfo.dataList);
        effectComponentImp.setEffectAdapter(this);

        // 切换滤镜按钮component
        mFilterButtonComponent =
                        getComponentFactory()
                                .getComponent(FilterButtonComponent.class)
                                .setRootView(getRootView().findViewById(R.id.filter_slot))
                                .build();
        mFilterButtonComponent.init(
                new FilterButtonComponentAdapter() {

                    @Override
                    public void needShowFilterPanel() {
                        // 101: Live2D 素材已选中时不弹出滤镜面板
                        if (activeItem != null && activeItem.subType == 101){
                            getToastService().showToast(R.string.tips_live2d_selected);
                        }else {
                            // Start-page controls are hidden before the dialog opens, and
                            // onDismiss reverses this with setBeautyRootViewVisibility(true).
                            setBeautyRootViewVisibility(false);
                            showPortraitDialog();
                        }
                    }

                    @Override
                    public DataReportInterface getDataReporter() {
                        // The button reports through the live engine's DataReportInterface, unlike
                        // onDismiss, which uses the reporter taken from the user engine.
                        return BizEngineMgr.getInstance()
                                .getLiveEngine()
                                .getService(DataReportInterface.class);
                    }

                    @Override
                    public String getProgramId() {
                        // Falls back to an empty program id when no biz context has been set.
                        if (getBizLogicContext() != null) {
                            return ((LivePrepareBizContext) getBizLogicContext()).programId;
                        }
                        return "";
                    }
                });

        // Keeps activeItem in step with selections posted on the page event bus. A null event is
        // ignored, so the previous item stays.
        getEvent().observe(EffectItemSelectEvent.class, new Observer<EffectItemSelectEvent>() {
            @Override
            public void onChanged(EffectItemSelectEvent effectItemSelectEvent) {
                onEffectItemSelected(effectItemSelectEvent);
            }

            public void onEffectItemSelected(EffectItemSelectEvent effect){
                if (effect != null){
                    activeItem = effect.getEffectProcessItem();
                }
            }
        });
    }
    /**
     * Shows or hides the start-page controls around the filter panel. The event is posted before
     * the root-view check, so observers such as LiveProtocolModule still change visibility when
     * there is no root view. true maps to VISIBLE and false to GONE, for both the event and the
     * two views.
     */
    private void setBeautyRootViewVisibility(boolean visibility) {
        ChangeLiveStartOpVisibilityEvent changeLiveStartOpVisibilityEvent =
                new ChangeLiveStartOpVisibilityEvent();
        int visible = View.VISIBLE;
        if (visibility) {
            changeLiveStartOpVisibilityEvent.mVisibility = View.VISIBLE;
        } else {
            changeLiveStartOpVisibilityEvent.mVisibility = View.GONE;
            visible = View.GONE;
        }
        getEvent().post(changeLiveStartOpVisibilityEvent);
        if (getRootView() == null) {
            return;
        }
        View beautyRootView = getRootView().findViewById(R.id.operate_root);
        View infoView = getRootView().findViewById(R.id.rl_start_live_info);
        beautyRootView.setVisibility(visible);
        infoView.setVisibility(visible);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void showPortraitDialog() {
        // An empty list is reloaded from the resource service and pushed to the panel again, so
        // reopening the panel uses whatever the service now returns.
        if (resourceInfo.dataList.isEmpty()){
            resourceInfo = effectResourceInterface.getEffectResource(EffectProcessItem.EffectType.ITEM_TYPE_FILTER);
            effectComponentImp.setEffectData(resourceInfo.dataList);
        }
        effectComponentImp.showPortraitDialog(this);
    }

    @Override
    public void onDismiss() {
        // Order of steps: the controls come back first, then the selection recorded by
        // onMaterialSelect is saved, then the filter report string is sent under zt_str1.
        setBeautyRootViewVisibility(true);

        // 保存哪些 item 被选中过
        effectResourceInterface.saveResourceInfo(resourceInfo);

        // report
        if (dataReportService != null) {
            String reportString = effectResourceInterface.getReportString(EffectProcessItem.EffectType.ITEM_TYPE_FILTER);
            dataReportService
                    .newTask()
                    .setPage("setting_page")
                    .setPageDesc("开播准备页面")
                    .setModule("filter_platform")
                    .setModuleDesc("滤镜面板")
                    .setActType("result")
                    .setActTypeDesc("滤镜面板消失之后上报滤镜数值")
                    .setCommonet("直播前准备滤镜面板消失之后上报滤镜数值")
                    .addKeyValue("zt_str1", reportString)
                    .send();
        }
    }

    @Override
    public ImageLoaderInterface getImageLoader() {
        return BizEngineMgr.getInstance().getLiveEngine().getService(ImageLoaderInterface.class);
    }

    @Override
    public void onEffectNone() {

    }

    /**
     * Unlike isBeautyEnable, these service getters rely on beautyFilterServiceInterface having
     * been set in onCreate.
     */
    @Override
    public EffectResourceInterface getResourceService() {
        return beautyFilterServiceInterface.getEffectResourceService();
    }

    @Override
    public EffectConfigInterface getConfigService() {
        return beautyFilterServiceInterface.getEffectConfigService();
    }

    @Override
    public EffectRenderInterface getRenderService() {
        return beautyFilterServiceInterface.getEffectRenderService();
    }

    @Override
    public ToastInterface getToastService() {
        // Toasts come from the service returned by getUserEngine(). That service also shows the
        // Live2D hint in needShowFilterPanel.
        return getUserEngine().getService(ToastInterface.class);
    }

    @Override
    public void onEffectRest(EffectProcessItem.EffectType effectType) {

    }

    @Override
    public void onTabSelected(String tabName) {

    }

    @Override
    public void onMaterialSelect(EffectProcessItem selectedItem) {
        // The pick is only recorded here. It is persisted when the panel is dismissed.
        if (resourceInfo != null){
            resourceInfo.selectedItem = selectedItem;
        }
    }

    @Override
    public void onEffectChange(EffectProcessItem effectProcessItem, int intensity) {
        // The intensity argument is not used; only the item is forwarded to the render service.
        beautyFilterServiceInterface.getEffectRenderService().setEffectItem(effectProcessItem);
    }

    @Override
    public void onEffectComparison(boolean compareClick) {
        beautyFilterServiceInterface.getEffectRenderService().setEnableComparison(compareClick);
        // Only a press (true) is reported. Turning comparison off updates the renderer without a
        // report.
        if (dataReportService != null && compareClick) {
            dataReportService
                    .newTask()
                    .setPage("setting_page")
                    .setPageDesc("开播准备页面")
                    .setModule("filter_platform_contrast")
                    .setModuleDesc("滤镜面板上的对比按钮")
                    .setActType("click")
                    .setActTypeDesc("主播点击滤镜面板下的对比按钮一次")
                    .setCommonet("主播点击滤镜面板下的对比按钮一次上报")
                    .send();
        }
    }

    @Override
    public EffectDownloadInterface getDownloadInterface() {
        return beautyFilterServiceInterface.getEffectDownloadService();
    }

    @Override
    public void setLutPrefer(int lutPrefer) {
        // The LUT preference goes to the static LightConfig setter, not through
        // beautyFilterServiceInterface.
        LightConfig.setLUTPrefer(lutPrefer);
    }

    @Override
    public boolean isBeautyEnable(EffectProcessItem item) {
        // With no beauty-filter service, every item counts as enabled.
        return null == beautyFilterServiceInterface || beautyFilterServiceInterface.isBeautyEnable(item);
    }
}
