/*
 * Connects the live-prepare page's beauty button to the effect panel and the beauty filter
 * service. onCreate looks up the services, builds the effect component with the filter data and
 * the last stored selection, and installs an adapter on the button component. Pressing the button
 * either shows a toast or hides the start-live controls and opens the portrait panel. While the
 * panel is open, this module acts as its adapter: it forwards effect changes, comparison and
 * resets to the render service and answers service lookups. Dismissing the panel removes the
 * listeners added on open, restores the controls, saves the resource info and reports the beauty
 * values.
 */
package com.tencent.ilive.pages.liveprepare.bizmodule;

import android.content.Context;
import android.text.TextUtils;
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
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.beautybuttoncomponent_interface.BeautyButtonComponent;
import com.tencent.ilive.beautybuttoncomponent_interface.BeautyButtonComponentAdapter;
import com.tencent.ilive.effect.light.render.light.LightConfig;
import com.tencent.ilive.effectcomponent_interface.EffectComponentInterface;
import com.tencent.ilive.effectcomponent_interface.EffectInterfaceAdapter;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.liveprepare.LivePrepareBizContext;
import com.tencent.ilive.pages.liveprepare.events.ChangeLiveStartOpVisibilityEvent;
import com.tencent.ilive.pages.liveprepare.events.EffectItemSelectEvent;
import com.tencent.ilivesdk.beautyfilterservice_interface.BeautyFilterServiceInterface;
import com.tencent.livesdk.accountengine.UserEngine;

public class BeautyButtonModule extends LivePrepareBaseModule implements EffectComponentInterface.OnDismissListener,
            EffectInterfaceAdapter {

    /**
     * Effect panel built in onCreate; it is also the target of the asset-error listener and the
     * detector-check callback.
     */
    private EffectComponentInterface effectComponentImp;
    private DataReportInterface dataReportService;
    private EffectResourceInterface effectResourceInterface;
    /**
     * Starts as the filter resource set. showPortraitDialog swaps in the beauty set when the map
     * list is empty; onMaterialSelect writes into it and onDismiss saves it.
     */
    private EffectResourceInfo resourceInfo;
    private EffectResourceInfo lastSelectResourceInfo;
    /**
     * Shared by the button adapter and the EffectItemSelectEvent observer. It starts from the
     * stored last selection and is replaced by each selection event, so the button always checks
     * the latest item.
     */
    private EffectProcessItem activeItem;
    private BeautyButtonComponent mBeautyButtonComponent;
    private Context curContext;
    private BeautyFilterServiceInterface beautyFilterServiceInterface;
    /**
     * Registered only while the panel is open, from showPortraitDialog until onDismiss. On an
     * asset load error it clears the cosmetic selection in the panel, and does nothing if the
     * panel was never built.
     */
    private final BeautyFilterServiceInterface.OnLoadAssetErrorListener assetErrorListener = new BeautyFilterServiceInterface.OnLoadAssetErrorListener() {
        @Override
        public void onLoadAssetError() {
            if (effectComponentImp != null) {
                effectComponentImp.setCosmeticNone();
            }
        }
    };

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        this.curContext = context;
        // The filter and resource services are looked up only when a user engine exists; the
        // report service comes from the live engine either way.
        UserEngine userEngine = BizEngineMgr.getInstance().getUserEngine();
        dataReportService = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
        if (null != userEngine) {
            beautyFilterServiceInterface = userEngine.getService(BeautyFilterServiceInterface.class);
            effectResourceInterface = beautyFilterServiceInterface.getEffectResourceService();
        }
        // Built before its data is set, so that setEffectData and setEffectAdapter below have a
        // target.
        effectComponentImp = getComponentFactory().getComponent(EffectComponentInterface.class)
                    .setRootView(getRootView())
                    .build();

        // Initial panel data is the filter resource list; the beauty set is loaded later in
        // showPortraitDialog if needed.
        resourceInfo = effectResourceInterface.getEffectResource(EffectProcessItem.EffectType.ITEM_TYPE_FILTER);
        lastSelectResourceInfo = effectResourceInterface.getLastSelectResource();
        // activeItem stays null when nothing was stored, which lets the first button press open
        // the panel.
        if (lastSelectResourceInfo != null && lastSelectResourceInfo.selectedItem != null) {
            activeItem = lastSelectResourceInfo.selectedItem;
        }
        effectComponentImp.setEffectData(resourceInfo.dataList);
        effectComponentImp.setEffectAdapter(this);

        mBeautyButtonComponent = getComponentFactory()
                .getComponent(BeautyButtonComponent.class)
                .setRootView(getRootView().findViewById(R.id.beauty_slot))
                .build();

        // Through this adapter the button component asks for the panel to be opened and gets its
        // reporter and program id.
        mBeautyButtonComponent.init(new BeautyButtonComponentAdapter() {
            @Override
            public void needShowBeautyPanel() {
                // subType 101: a Live2D item is active, the beauty panel is not offered
                if (activeItem != null && activeItem.subType == 101) {
                    getToastService().showToast(R.string.tips_live2d_selected);
                } else {
                    // Controls are hidden before the panel opens and are shown again in onDismiss.
                    setBeautyRootViewVisibility(false);
                    showPortraitDialog();
                }
            }

            @Override
            public DataReportInterface getDataReporter() {
                return BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
            }

            @Override
            public String getProgramId() {
                // Falls back to an empty program id when no biz context is attached.
                if (getBizLogicContext() != null) {
                    return ((LivePrepareBizContext) getBizLogicContext()).programId;
                }
                return "";
            }
        });
        // Keeps activeItem current; a null event leaves the previous item in place.
        getEvent().observe(EffectItemSelectEvent.class, new Observer<EffectItemSelectEvent>() {
            @Override
            public void onChanged(EffectItemSelectEvent effectItemSelectEvent) {
                handleEffectItemSelect(effectItemSelectEvent);
            }

            private void handleEffectItemSelect(EffectItemSelectEvent event) {
                if (null != event) {
                    activeItem = event.getEffectProcessItem();
                }
            }
        });
    }

    private boolean displayAIBeautyFlag() {
        return getConfigService().getAIBeautyFlag(context) != 0;
    }

    /**
     * Posts a ChangeLiveStartOpVisibilityEvent carrying VISIBLE or GONE so other modules can
     * follow, then applies the same value to the operate and start-live-info views. The event is
     * posted even when the root view is null; in that case only the direct view updates are
     * skipped.
     */
    private void setBeautyRootViewVisibility(boolean isVisibility) {
        ChangeLiveStartOpVisibilityEvent event = new ChangeLiveStartOpVisibilityEvent();
        int visibility = View.VISIBLE;
        if (isVisibility) {
            visibility = View.VISIBLE;
            event.mVisibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
            event.mVisibility = View.GONE;
        }
        getEvent().post(event);

        if (getRootView() == null) {
            return;
        }

        getRootView().findViewById(R.id.operate_root).setVisibility(visibility);
        getRootView().findViewById(R.id.rl_start_live_info).setVisibility(visibility);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called by the panel whenever an item changes. The render service gets the item first, even a
     * null one. After that, only items with a non-empty itemId go through the type-specific steps
     * below.
     */
    @Override
    public void onEffectChange(EffectProcessItem effectProcessItem, int resIndex) {
        beautyFilterServiceInterface.getEffectRenderService().setEffectItem(effectProcessItem);
        if (effectProcessItem == null || TextUtils.isEmpty(effectProcessItem.itemId)) {
            return;
        }
        EffectConfigInterface configService = beautyFilterServiceInterface.getEffectConfigService();
        // Choosing a cosmetic item clears the magic selection in the resource service and resets
        // the magic effect process.
        if (effectProcessItem.itemType == EffectProcessItem.EffectType.ITEM_TYPE_COSMETIC) {
            EffectResourceInfo magic = beautyFilterServiceInterface.getEffectResourceService().
                    getEffectResource(EffectProcessItem.EffectType.ITEM_TYPE_MAGIC);
            beautyFilterServiceInterface.getEffectResourceService()
                    .refreshSelected(magic, EffectProcessItem.EffectType.ITEM_TYPE_MAGIC, false);

            beautyFilterServiceInterface.
                    getEffectConfigService().getEffectProcess(EffectProcessItem.EffectType.ITEM_TYPE_MAGIC).resetEffect();
        } else if (effectProcessItem.itemType == EffectProcessItem.EffectType.ITEM_TYPE_AI_BEAUTY) {
            // The flag is read before it is overwritten, so the toast fires only on a change from
            // on to off. With flag 1 and the item deselected, enabled is true, the new flag is 0
            // and the toast shows. With flag 0 and the item deselected, nothing is shown.
            boolean enabled = ((configService.getAIBeautyFlag(context) != 0));
            configService.setAIBeautyFlag(curContext, effectProcessItem.isSelected() ? 1 : 0);
            if (!effectProcessItem.isSelected() && enabled != effectProcessItem.isSelected() && getToastService() != null) {
                getToastService().showToast("已关闭智能美颜");
            }
        }
    }

    /**
     * The comparison state always goes to the render service. A click report is sent only when
     * comparison turns on and the report service was found.
     */
    @Override
    public void onEffectComparison(boolean isComparison) {
        beautyFilterServiceInterface.getEffectRenderService().setEnableComparison(isComparison);
        if (dataReportService != null) {
            if (isComparison) {
                dataReportService.newTask().setPage("setting_page")
                        .setPageDesc("开播准备页面")
                        .setModule("beauty_platform_contrast")
                        .setModuleDesc("美颜面板上的对比按钮")
                        .setActType("click")
                        .setActTypeDesc("主播点击美颜面板下的对比按钮一次")
                        .setCommonet("主播点击美颜面板下的对比按钮一次上报")
                        .send();
            }
        }
    }

    @Override
    public void onEffectRest(EffectProcessItem.EffectType effectType) {
        beautyFilterServiceInterface.getEffectRenderService().resetEffect(effectType);
    }

    @Override
    public EffectDownloadInterface getDownloadInterface() {
        return beautyFilterServiceInterface.getEffectDownloadService();
    }

    /**
     * Opens the panel. If the current resource info has an empty data map list, it is replaced by
     * the beauty resource set and that map is pushed to the panel. Then the detector-check
     * callback and the asset-error listener are attached; onDismiss removes both.
     */
    private void showPortraitDialog() {
        if (resourceInfo.dataMapListEmpty()) {
            resourceInfo = effectResourceInterface.getEffectResource(EffectProcessItem.EffectType.ITEM_TYPE_BEAUTY);
            effectComponentImp.setEffectData(resourceInfo.dataMap);
        }
        beautyFilterServiceInterface.getEffectRenderService()
                .setOnDetectorCheckListener(new EffectRenderInterface.OnDetectorCheckListener() {
                    @Override
                    public void onCheck(int code, boolean isPureMode) {
                        effectComponentImp.onDetectorCheck(code, isPureMode);
                    }
                });
        beautyFilterServiceInterface.addOnLoadAssetErrorListener(assetErrorListener);
        // The module itself is passed as the dismiss listener, so closing the panel calls
        // onDismiss.
        effectComponentImp.showPortraitDialog(BeautyButtonModule.this);
    }

    /**
     * Detaches what showPortraitDialog attached and brings back the start-live controls. It then
     * saves resourceInfo, including any selectedItem set by onMaterialSelect. When reporting is
     * available, it logs and sends the beauty report string.
     */
    @Override
    public void onDismiss() {
        beautyFilterServiceInterface.getEffectRenderService().setOnDetectorCheckListener(null);
        beautyFilterServiceInterface.removeOnLoadAssetErrorListener(assetErrorListener);
        setBeautyRootViewVisibility(true);
        effectResourceInterface.saveResourceInfo(resourceInfo);
        if (dataReportService != null) {
            String reportString = effectResourceInterface.getReportString(EffectProcessItem.EffectType.ITEM_TYPE_BEAUTY);
            getLog().i("beauty_filter_report", "beauty_platform:"+reportString);
            dataReportService.newTask().setPage("setting_page")
                    .setPageDesc("开播准备页面")
                    .setModule("beauty_platform")
                    .setModuleDesc("美颜面板")
                    .setActType("result")
                    .setActTypeDesc("美颜面板消失之后上报所有美颜数值")
                    .setCommonet("直播前准备美颜面板消失之后上报所有美颜数值")
                    .addKeyValue("zt_str1", reportString)
                    .send();
        }
    }

    @Override
    public ImageLoaderInterface getImageLoader() {
        return BizEngineMgr.getInstance().getLiveEngine().getService(ImageLoaderInterface.class);
    }

    @Override
    public EffectResourceInterface getResourceService() {
        return beautyFilterServiceInterface.getEffectResourceService();
    }

    @Override
    public EffectRenderInterface getRenderService() {
        return beautyFilterServiceInterface.getEffectRenderService();
    }

    @Override
    public EffectConfigInterface getConfigService() {
        return beautyFilterServiceInterface.getEffectConfigService();
    }

    /**
     * The toast service is taken from the user engine returned by getUserEngine.
     */
    @Override
    public ToastInterface getToastService() {
        return getUserEngine().getService(ToastInterface.class);
    }

    @Override
    public void onTabSelected(String tab) {

    }


    /**
     * Records the chosen material on the current resource info so that onDismiss saves it; ignored
     * before resourceInfo is loaded.
     */
    @Override
    public void onMaterialSelect(EffectProcessItem selectItem) {
        if (null != resourceInfo)
            resourceInfo.selectedItem = selectItem;
    }

    @Override
    public void onEffectNone() {

    }

    /**
     * Passes the LUT preference straight to the static LightConfig setting.
     */
    @Override
    public void setLutPrefer(int pref) {
        LightConfig.setLUTPrefer(pref);
    }

    @Override
    public boolean isBeautyEnable(EffectProcessItem item) {
        // Without a filter service, every item counts as enabled.
        return beautyFilterServiceInterface == null ? true : beautyFilterServiceInterface.isBeautyEnable(item);
    }
}
