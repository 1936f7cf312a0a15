/*
 * Connects a magic-effect panel on the live-prepare page to the beauty filter service. onCreate
 * loads the magic resource info, builds the panel and a magic button component, and registers this
 * module as the panel's adapter. When the button asks for the panel, the start-live controls are
 * hidden, and showPortraitDialog refreshes data and attaches detector-check and asset-error
 * listeners before opening it. Panel callbacks apply, reset or clear effects through the render
 * service and keep the selected tab and item in resourceInfo. onDismiss removes those listeners,
 * shows the controls again, persists resourceInfo and sends a report.
 */
package com.tencent.ilive.pages.liveprepare.bizmodule;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.effect.EffectConfigInterface;
import com.tencent.falco.base.libapi.effect.EffectDownloadInterface;
import com.tencent.falco.base.libapi.effect.EffectProcessItem;
import com.tencent.falco.base.libapi.effect.EffectRenderInterface;
import com.tencent.falco.base.libapi.effect.EffectResourceInfo;
import com.tencent.falco.base.libapi.effect.EffectResourceInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.effect.light.render.light.LightConfig;
import com.tencent.ilive.effectcomponent_interface.EffectComponentInterface;
import com.tencent.ilive.effectcomponent_interface.EffectInterfaceAdapter;
import com.tencent.ilive.effectcomponent_interface.MagicComponentInterface;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.magicbuttoncomponentinterface.MagicButtonComponent;
import com.tencent.ilive.magicbuttoncomponentinterface.MagicButtonComponentAdapter;
import com.tencent.ilive.pages.liveprepare.LivePrepareBizContext;
import com.tencent.ilive.pages.liveprepare.events.ChangeLiveStartOpVisibilityEvent;
import com.tencent.ilive.pages.liveprepare.events.EffectItemSelectEvent;
import com.tencent.ilivesdk.beautyfilterservice_interface.BeautyFilterServiceInterface;
import com.tencent.livesdk.accountengine.UserEngine;

/**
 * @brief:魔法按钮模块
 */
public class MagicButtonModule extends LivePrepareBaseModule implements ThreadCenter.HandlerKeyable,
        EffectComponentInterface.OnDismissListener, EffectInterfaceAdapter {
    private BeautyFilterServiceInterface beautyFilterServiceInterface;      //美颜滤镜服务
    /**
     * Built in onCreate; showPortraitDialog and the detector listener use it without a null check,
     * so onCreate must run first.
     */
    private MagicComponentInterface effectComponentImp;
    /**
     * Shared magic state holding the data map, selected tab and item, and list display params. It
     * is replaced in showPortraitDialog when its data map list is empty, changed by onTabSelected
     * and onMaterialSelect, and saved in onDismiss.
     */
    private EffectResourceInfo resourceInfo;
    private EffectResourceInterface effectResourceInterface;   //美颜素材保存服务
    /**
     * Stays null when no user engine is available; both report sites check it before use.
     */
    private DataReportInterface dataReportService;       // 数据上报

    /**
     * 加载资源失败
     */
    private final BeautyFilterServiceInterface.OnLoadAssetErrorListener assetErrorListener = new BeautyFilterServiceInterface.OnLoadAssetErrorListener() {
        @Override
        public void onLoadAssetError() {
            if (effectComponentImp != null) {
                effectComponentImp.setMagicEffectNone();
            }
        }
    };

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        UserEngine userEngine = BizEngineMgr.getInstance().getUserEngine();
        if (userEngine != null) {
            beautyFilterServiceInterface = userEngine.getService(BeautyFilterServiceInterface.class);
            // The resource service is taken from the beauty filter service, not from the user
            // engine directly.
            effectResourceInterface = beautyFilterServiceInterface.getEffectResourceService();
            dataReportService = userEngine.getService(DataReportInterface.class);
        }


        // 获取魔法数据初始化
        resourceInfo = effectResourceInterface.getEffectResource(EffectProcessItem.EffectType.ITEM_TYPE_MAGIC);

        // The panel is built on the page root view and given the initial magic data.
        // setEffectAdapter(this) routes its callbacks back into this module.
        effectComponentImp = getComponentFactory().getComponent(MagicComponentInterface.class)
                .setRootView(getRootView())
                .build();

        effectComponentImp.setItemListShowParams(resourceInfo.itemListShowType, resourceInfo.itemListShowHeight);
        effectComponentImp.setEffectData(resourceInfo.dataMap,resourceInfo.selectedTab, resourceInfo.selectedItem);
        effectComponentImp.setEffectAdapter(this);


        // The button component is mounted in the magic_slot view inside the page root.
        MagicButtonComponent magicButtonComponent = getComponentFactory().getComponent(MagicButtonComponent.class)
                .setRootView(getRootView().findViewById(R.id.magic_slot))
                .build();
        magicButtonComponent.init(new MagicButtonComponentAdapter() {
            @Override
            public void needShowBeautyPanel() {
                // Hides the start-live controls before opening the panel; onDismiss makes them
                // visible again.
                setBeautyRootViewVisibility(false);
                showPortraitDialog();
            }

            @Override
            public DataReportInterface getDataReporter() {
                // The button's reporter comes from the live engine, while dataReportService comes
                // from the user engine.
                return BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
            }

            @Override
            public String getProgramId() {
                // Returns the program id from the live-prepare context, or an empty string when no
                // biz context is set.
                if (getBizLogicContext() != null) {
                    return ((LivePrepareBizContext) getBizLogicContext()).programId;
                }
                return "";
            }
        });
    }

    /**
     * 显示魔法面板
     */
    private void showPortraitDialog() {
        // 如果魔法配置信息为空，则重新获取
        if (resourceInfo.dataMapListEmpty()) {
            // Fetches the data again, so a panel that opened with an empty list can pick up data
            // that arrived after onCreate.
            resourceInfo = effectResourceInterface.getEffectResource(EffectProcessItem.EffectType.ITEM_TYPE_MAGIC);

            effectComponentImp.setEffectData( resourceInfo.dataMap,resourceInfo.selectedTab, resourceInfo.selectedItem);
        }
        // List display params are reapplied on every open, even when the data was not fetched
        // again.
        effectComponentImp.setItemListShowParams(resourceInfo.itemListShowType, resourceInfo.itemListShowHeight);
        // 先设置更新的listener
        beautyFilterServiceInterface.getEffectRenderService().setOnDetectorCheckListener(new EffectRenderInterface.OnDetectorCheckListener() {
            @Override
            public void onCheck(int playType, boolean result) {
                effectComponentImp.onDetectorCheck(playType, result);
            }
        });
        //添加失败的监听
        beautyFilterServiceInterface.addOnLoadAssetErrorListener(assetErrorListener);
        // Opens the panel with this module, which implements the dismiss listener whose onDismiss
        // removes the listeners added above.
        effectComponentImp.showPortraitDialog(this);

    }

    /**
     * 设置美颜按钮是否可见
     *
     * @param canSee
     */
    private void setBeautyRootViewVisibility(boolean canSee) {
        // Example: canSee false gives GONE for both the posted event and the two views.
        int visibility;

        ChangeLiveStartOpVisibilityEvent event = new ChangeLiveStartOpVisibilityEvent();
        if (canSee) {
            visibility = View.VISIBLE;
            event.mVisibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
            event.mVisibility = View.GONE;
        }
        // The event is posted before the root-view check, so subscribers receive it even when
        // there is no root view.
        getEvent().post(event);

        if (getRootView() == null) {
            return;
        }
        getRootView().findViewById(R.id.operate_root).setVisibility(visibility);
        getRootView().findViewById(R.id.rl_start_live_info).setVisibility(visibility);
    }

    /**
     * The item is sent to the render service even when it is null or has no id. Only an item with
     * an id clears the cosmetic selection in the beauty data, resets the cosmetic process and
     * saves the beauty resource.
     */
    @Override
    public void onEffectChange(EffectProcessItem item, int adapterPosition) {
        // 魔法面板数据替换
        beautyFilterServiceInterface.getEffectRenderService().setEffectItem(item);
        if (item != null && !TextUtils.isEmpty(item.itemId)) {
            // 更新美颜数据中无人美妆的flag，在魔法气氛中，强制改为关闭无人美妆
            EffectResourceInfo effectResource = beautyFilterServiceInterface.getEffectResourceService().
                    getEffectResource(EffectProcessItem.EffectType.ITEM_TYPE_BEAUTY);
            beautyFilterServiceInterface.getEffectResourceService().
                    refreshSelected(effectResource, EffectProcessItem.EffectType.ITEM_TYPE_COSMETIC, false);
            beautyFilterServiceInterface.getEffectConfigService().getEffectProcess(EffectProcessItem.EffectType.ITEM_TYPE_COSMETIC).resetEffect();
            // 持久化美颜的selectItems 无人美妆：false
            effectResourceInterface.saveResourceInfo(effectResource);
        }
    }

    @Override
    public void onEffectComparison(boolean enable) {
        // 设置对比
        beautyFilterServiceInterface.getEffectRenderService().setEnableComparison(enable);
        // Reports only when comparison is switched on; switching it off sends nothing.
        if (dataReportService != null && enable) {
            dataReportService.newTask().setPage("setting_page")
                    .setPageDesc("\u5f00\u64ad\u51c6\u5907\u9875\u9762")
                    .setModule("magic_platform_contrast")
                    .setModuleDesc("\u9b54\u6cd5\u6302\u4ef6\u9762\u677f\u4e0a\u7684\u5bf9\u6bd4\u6309\u94ae")
                    .setActType("click")
                    .setActTypeDesc("\u4e3b\u64ad\u70b9\u51fb\u9b54\u6cd5\u6302\u4ef6\u9762\u677f\u4e0b\u7684\u5bf9\u6bd4\u6309\u94ae\u4e00\u6b21")
                    .setCommonet("\u4e3b\u64ad\u70b9\u51fb\u9b54\u6cd5\u6302\u4ef6\u9762\u677f\u4e0b\u7684\u5bf9\u6bd4\u6309\u94ae\u4e00\u6b21\u4e0a\u62a5")
                    .send();
        }
    }

    @Override
    public void onEffectRest(EffectProcessItem.EffectType effectType) {
        // 重置
        beautyFilterServiceInterface.getEffectRenderService().resetEffect(effectType);
    }

    /**
     * Clears by resourceInfo.effectType, then posts a select event with a null item. This is the
     * same event type onMaterialSelect posts with a real item.
     */
    @Override
    public void onEffectNone() {
        //点击无魔法特效
        beautyFilterServiceInterface.getEffectRenderService().setNoneEffect(resourceInfo.effectType);
        getEvent().post(new EffectItemSelectEvent(null));
    }

    @Override
    public EffectDownloadInterface getDownloadInterface() {
        return beautyFilterServiceInterface.getEffectDownloadService();
    }

    /**
     * Reverses the setup made in showPortraitDialog, then writes the in-memory selections to
     * storage.
     */
    @Override
    public void onDismiss() {
        // 面板隐藏时，显示美颜按钮
        MagicButtonModule.this.setBeautyRootViewVisibility(true);
        // Passing null clears the detector listener set when the panel opened.
        beautyFilterServiceInterface.getEffectRenderService().setOnDetectorCheckListener(null);
        //面板消失时移除失败监听
        beautyFilterServiceInterface.removeOnLoadAssetErrorListener(assetErrorListener);

        // 持久化魔法选择的数据
        effectResourceInterface.saveResourceInfo(resourceInfo);

        // zt_str1 carries the magic report string from the resource service; the report is skipped
        // when no report service was found.
        if (dataReportService != null) {
            String effectReportString = effectResourceInterface.getReportString(EffectProcessItem.EffectType.ITEM_TYPE_MAGIC);
            // 面板消失上报
            dataReportService.newTask().setPage("setting_page")
                    .setPageDesc("\u5f00\u64ad\u51c6\u5907\u9875\u9762")
                    .setModule("magic_platform")
                    .setModuleDesc("\u9b54\u6cd5\u9762\u677f")
                    .setActType("result")
                    .setActTypeDesc("\u9b54\u6cd5\u9762\u677f\u6d88\u5931\u540e\u4e0a\u62a5\u6240\u6709\u9b54\u6cd5\u6570\u503c")
                    .setCommonet("\u76f4\u64ad\u51c6\u5907\u9875\u9b54\u6cd5\u9762\u677f\u6d88\u5931\u4e4b\u540e\u4e0a\u62a5\u9b54\u6cd5\u7ed3\u679c")
                    .addKeyValue("zt_str1", effectReportString)
                    .send();
        }
    }

    /**
     * The log and image loader come from the live engine and the toast service from getUserEngine.
     * The effect services below come from the beauty filter service.
     */
    @Override
    public LogInterface getLog() {
        return BizEngineMgr.getInstance().getLiveEngine().getService(LogInterface.class);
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
    public EffectConfigInterface getConfigService() {
        return beautyFilterServiceInterface.getEffectConfigService();
    }


    @Override
    public EffectRenderInterface getRenderService() {
        return beautyFilterServiceInterface.getEffectRenderService();
    }


    @Override
    public ToastInterface getToastService() {
        return getUserEngine().getService(ToastInterface.class);
    }

    @Override
    public void onTabSelected(String selectedTab) {
        // Selection changes only update memory here; saveResourceInfo in onDismiss persists them.
        if (resourceInfo != null) {
            resourceInfo.selectedTab = selectedTab;
        }
    }

    @Override
    public void onMaterialSelect(EffectProcessItem effectProcessItem) {
        // 选中的item数据同步内存
        if (resourceInfo != null){
            resourceInfo.selectedItem = effectProcessItem;
        }
        // The event is posted even when resourceInfo is null, so subscribers still see the
        // selection.
        getEvent().post(new EffectItemSelectEvent(effectProcessItem));
    }

    @Override
    public void setLutPrefer(int preferGPU) {
        // Forwards the preference to the static LightConfig setter.
        LightConfig.setLUTPrefer(preferGPU);
    }

    @Override
    public boolean isBeautyEnable(EffectProcessItem item) {
        // Without the filter service, every item counts as beauty-enabled.
        if (beautyFilterServiceInterface == null){
            return true;
        }
        return beautyFilterServiceInterface.isBeautyEnable(item);
    }
}
