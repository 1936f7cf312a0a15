/*
 * Connects the room's beauty, filter and magic effect panels to the beauty filter service. Events
 * on the room event bus open a panel, and the panel calls back through the EffectInterfaceAdapter
 * methods to render effects and record selections. When the panel is dismissed, its resource is
 * saved and reported. The mutable resourceInfo holds the resource of the panel opened last, and
 * showType records which panel that was; onDismiss, onMaterialSelect, onEffectNone and the
 * asset-error listener all branch on it. A PlayOverEvent sets isPlayOver, so the next activity
 * resume hides both panels.
 */
package com.tencent.ilive.pages.room.bizmodule;

import static com.tencent.falco.base.libapi.effect.EffectProcessItem.EffectType.ITEM_TYPE_AI_BEAUTY;
import static com.tencent.falco.base.libapi.effect.EffectProcessItem.EffectType.ITEM_TYPE_BEAUTY;
import static com.tencent.falco.base.libapi.effect.EffectProcessItem.EffectType.ITEM_TYPE_COSMETIC;
import static com.tencent.falco.base.libapi.effect.EffectProcessItem.EffectType.ITEM_TYPE_FILTER;
import static com.tencent.falco.base.libapi.effect.EffectProcessItem.EffectType.ITEM_TYPE_MAGIC;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.effect.EffectConfigInterface;
import com.tencent.falco.base.libapi.effect.EffectDownloadInterface;
import com.tencent.falco.base.libapi.effect.EffectProcessItem;
import com.tencent.falco.base.libapi.effect.EffectRenderInterface;
import com.tencent.falco.base.libapi.effect.EffectResourceInfo;
import com.tencent.falco.base.libapi.effect.EffectResourceInterface;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.base.event.FaceFilterDialogEvent;
import com.tencent.ilive.effect.light.render.light.LightConfig;
import com.tencent.ilive.effectcomponent.EffectComponentImp;
import com.tencent.ilive.effectcomponent.magic.MagicComponentImpl;
import com.tencent.ilive.effectcomponent_interface.EffectComponentInterface;
import com.tencent.ilive.effectcomponent_interface.EffectInterfaceAdapter;
import com.tencent.ilive.effectcomponent_interface.MagicComponentInterface;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.room.events.FaceFilterPanelShowEvent;
import com.tencent.ilive.pages.room.events.PlayOverEvent;
import com.tencent.ilive.uicomponent.UIBaseAdapter;
import com.tencent.ilivesdk.beautyfilterservice_interface.BeautyFilterServiceInterface;
import com.tencent.livesdk.accountengine.UserEngine;

/**
 * Acts as the adapter for both effect components, so each service lookup and user action from the
 * panels passes through the overrides below.
 */
public class FaceFilterModule extends RoomBizModule implements EffectComponentInterface.OnDismissListener, EffectInterfaceAdapter, UIBaseAdapter {

    /**
     * Values stored in showType, where 0 means no panel has been opened yet.
     * FaceFilterPanelShowEvent uses other codes: event type 1 opens beauty and type 2 opens
     * filter.
     */
    public static final int DIALOG_SHOW_TYPE_FILTER = 0x01;
    public static final int DIALOG_SHOW_TYPE_BEAUTY = 0x02;
    public static final int DIALOG_SHOW_TYPE_MAGIC = 0x03;
    private DataReportInterface dataReportService;
    private ToastInterface toastInterface;
    private EffectComponentImp effectComponentImp;
    private MagicComponentImpl magicComponentImpl;
    private EffectResourceInterface effectResourceInterface;
    private BeautyFilterServiceInterface beautyFilterServiceInterface;
    private Context mContext;
    /**
     * Resource of the panel that is open or was opened last. Each show method replaces it,
     * onDismiss saves it, and canSelectOtherItem reads its selected item.
     */
    private EffectResourceInfo resourceInfo;


    /**
     * Last selection as stored by the resource service, read once in onCreate to restore the
     * filter resource's selected item.
     */
    private EffectResourceInfo lastSelectResourceInfo;

    private int showType = 0;

    /**
     * Set by a PlayOverEvent and cleared each time a panel opens; onActivityResume checks it to
     * close panels left open.
     */
    private boolean isPlayOver = false;
    /**
     * Registered in onEnterRoom and removed in onExitRoom; the event's content is ignored and only
     * the flag is set.
     */
    private final Observer<PlayOverEvent> mPlayOverEventObserver = new Observer<PlayOverEvent>() {
        @Override
        public void onChanged(PlayOverEvent playOverEvent) {
            handlePlayOverEvent(playOverEvent);
        }

        void handlePlayOverEvent(PlayOverEvent oldEvent) {
            isPlayOver = true;
        }
    };

    /**
     * Added only when the beauty or magic panel opens, and removed in onDismiss. On an asset load
     * failure it clears the cosmetic selection or the magic effect, depending on showType; the
     * filter panel never adds it.
     */
    private final BeautyFilterServiceInterface.OnLoadAssetErrorListener assetErrorListener = new BeautyFilterServiceInterface.OnLoadAssetErrorListener() {
        @Override
        public void onLoadAssetError() {
            if (showType == DIALOG_SHOW_TYPE_BEAUTY && effectComponentImp != null) {
                effectComponentImp.setCosmeticNone();
            } else if (showType == DIALOG_SHOW_TYPE_MAGIC && magicComponentImpl != null) {
                magicComponentImpl.setMagicEffectNone();
            }
        }
    };

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        UserEngine userEngine = BizEngineMgr.getInstance().getUserEngine();
        dataReportService = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
        toastInterface = BizEngineMgr.getInstance().getLiveEngine().getService(ToastInterface.class);
        if (userEngine != null) {
            beautyFilterServiceInterface = userEngine.getService(BeautyFilterServiceInterface.class);
            effectResourceInterface = beautyFilterServiceInterface.getEffectResourceService();
        }

        // Starts from the filter resource and copies the last saved selection into it. A
        // previously chosen subType 101 item therefore makes canSelectOtherItem return false
        // straight after creation.
        resourceInfo = effectResourceInterface.getEffectResource(ITEM_TYPE_FILTER);
        lastSelectResourceInfo = effectResourceInterface.getLastSelectResource();
        if (resourceInfo != null && lastSelectResourceInfo != null) {
            resourceInfo.selectedItem = lastSelectResourceInfo.selectedItem;
        }

        // Needs effectComponentImp and magicComponentImpl already built by onInflateComponent. The
        // effect component gets the filter list before its view is created, and its comparison
        // layout is then hidden.
        effectComponentImp.setEffectData(resourceInfo.dataList);
        effectComponentImp.onCreate(getRootView());
        effectComponentImp.setEffectAdapter(this);
        effectComponentImp.hideComparisonLayout();
        magicComponentImpl.onCreate(getRootView());
        magicComponentImpl.setEffectAdapter(this);
        getEvent().observe(FaceFilterPanelShowEvent.class, new Observer<FaceFilterPanelShowEvent>() {
            @Override
            public void onChanged(FaceFilterPanelShowEvent event) {
                handleFaceFilterPanelShowEvent(event);
            }

            void handleFaceFilterPanelShowEvent(FaceFilterPanelShowEvent event) {
                if (event == null) {
                    return;
                }

                // 选中 Live2D 时不能打开魔法以外的面板
                if (event.type != 3) {
                    // Reached for every type except 3. While a subType 101 item is selected, a
                    // toast is shown and no panel opens.
                    if (!canSelectOtherItem()) {
                        toastInterface.showToast(R.string.tips_live2d_selected);
                        return;
                    }
                }
                // Type 1 opens the beauty panel and type 2 the filter panel, the reverse of the
                // DIALOG_SHOW_TYPE values; any other type opens nothing.
                if (event.type == 0x01) {
                    showPortraitBeautyDialog();
                } else if (event.type == 0x02) {
                    showPortraitFilterDialog();
                } else if (event.type == 0x03) { // 打开的是魔法面板
                    showPortraitMagicDialog();
                }
            }
        });
    }

    /**
     * True when resourceInfo or its selected item is null, or when the item's subType is not 101.
     * For example, a selected item with subType 101 gives false. The answer depends on which
     * resource resourceInfo currently points at.
     */
    private boolean canSelectOtherItem() {
        if (resourceInfo == null || resourceInfo.selectedItem == null
                || resourceInfo.selectedItem.subType != 101) {
            return true;
        }
        return false;
    }

    @Override
    protected void onInflateComponent() {
        super.onInflateComponent();
        // Both components share the room root view and are kept as their concrete types; they must
        // exist before onCreate runs.
        effectComponentImp = (EffectComponentImp) getComponentFactory().getComponent(EffectComponentInterface.class).setRootView(getRootView()).build();
        magicComponentImpl = (MagicComponentImpl) getComponentFactory().getComponent(MagicComponentInterface.class).setRootView(getRootView()).build();
    }


    /**
     * Each show method follows one order: set showType, clear isPlayOver, post
     * FaceFilterDialogEvent(1), load the resource with false as the second argument, configure the
     * component, then show it with this module receiving onDismiss.
     */
    private void showPortraitMagicDialog() {
        showType = DIALOG_SHOW_TYPE_MAGIC;
        isPlayOver = false;
        getEvent().post(new FaceFilterDialogEvent(1));
        resourceInfo = effectResourceInterface.getEffectResource(ITEM_TYPE_MAGIC, false);
        magicComponentImpl.setItemListShowParams(resourceInfo.itemListShowType, resourceInfo.itemListShowHeight);
        // Forwards detector results from the render service to the magic panel. Opening the beauty
        // panel replaces this with its own listener.
        beautyFilterServiceInterface.getEffectRenderService().setOnDetectorCheckListener(new EffectRenderInterface.OnDetectorCheckListener() {
            @Override
            public void onCheck(int checkNum, boolean isFace) {
                magicComponentImpl.onDetectorCheck(checkNum, isFace);
            }
        });
        // Paired with the removal in onDismiss for the magic case.
        beautyFilterServiceInterface.addOnLoadAssetErrorListener(assetErrorListener);
        magicComponentImpl.setEffectData(resourceInfo.dataMap, resourceInfo.selectedTab, resourceInfo.selectedItem);
        magicComponentImpl.showPortraitDialog(this);
    }

    /**
     * The filter panel hides the none button, uses list type 0 with an 88 dp height and the flat
     * dataList. It adds neither a detector listener nor the asset-error listener.
     */
    private void showPortraitFilterDialog() {
        showType = DIALOG_SHOW_TYPE_FILTER;
        isPlayOver = false;
        getEvent().post(new FaceFilterDialogEvent(1));
        resourceInfo = effectResourceInterface.getEffectResource(ITEM_TYPE_FILTER, false);
        effectComponentImp.showNoneBtn(false);
        effectComponentImp.setItemListShowParams(0, UIUtil.dp2px(context, 88));
        effectComponentImp.setEffectData(resourceInfo.dataList);
        effectComponentImp.showPortraitDialog(this);
    }

    private void showPortraitBeautyDialog() {
        showType = DIALOG_SHOW_TYPE_BEAUTY;
        isPlayOver = false;
        getEvent().post(new FaceFilterDialogEvent(1));
        resourceInfo = effectResourceInterface.getEffectResource(ITEM_TYPE_BEAUTY, false);
        effectComponentImp.showNoneBtn(false);
        effectComponentImp.setItemListShowParams(0, UIUtil.dp2px(context, 88));
        // Beauty data is passed as dataMap, unlike the filter's dataList.
        effectComponentImp.setEffectData(resourceInfo.dataMap);
        beautyFilterServiceInterface.getEffectRenderService().setOnDetectorCheckListener(new EffectRenderInterface.OnDetectorCheckListener() {
            @Override
            public void onCheck(int checkNum, boolean isFace) {
                effectComponentImp.onDetectorCheck(checkNum, isFace);
            }
        });
        beautyFilterServiceInterface.addOnLoadAssetErrorListener(assetErrorListener);
        effectComponentImp.showPortraitDialog(this);
    }

    /**
     * Sends the filter resource's report string as zt_str1 after the filter panel closes; does
     * nothing when no report service was found.
     */
    private void reportFilter() {
        if (dataReportService == null) {
            return;
        }
        String reportString = effectResourceInterface.getReportString(ITEM_TYPE_FILTER);
        dataReportService.newTask()
                .setPage("room_page")
                .setPageDesc("直播间")
                .setModule("filter_platform")
                .setModuleDesc("滤镜面板")
                .setActType("result")
                .setActTypeDesc("滤镜面板消失之后上报滤镜数值")
                .setCommonet("直播前准备滤镜面板消失之后上报滤镜数值")
                .addKeyValue("zt_str1", reportString)
                .send();
    }

    /**
     * Same as reportFilter, but sends the beauty resource's report string under the beauty module.
     */
    private void reportBeauty() {
        if (dataReportService == null) {
            return;
        }
        String reportString = effectResourceInterface.getReportString(ITEM_TYPE_BEAUTY);
        dataReportService.newTask()
                .setPage("room_page")
                .setPageDesc("直播间")
                .setModule("beauty_platform")
                .setModuleDesc("美颜面板")
                .setActType("result")
                .setActTypeDesc("美颜面板消失之后上报所有美颜数值")
                .setCommonet("直播间美颜面板消失之后上报所有美颜数值")
                .addKeyValue("zt_str1", reportString)
                .send();
    }

    /**
     * Same as reportFilter, but sends the magic resource's report string under the magic module.
     */
    private void reportMagicData() {
        if (dataReportService == null) {
            return;
        }
        String reportString = effectResourceInterface.getReportString(ITEM_TYPE_MAGIC);
        dataReportService.newTask()
                .setPage("room_page")
                .setPageDesc("直播间")
                .setModule("magic_platform")
                .setModuleDesc("魔法面板")
                .setActType("result")
                .setActTypeDesc("魔法面板消失后上报所有魔法数值")
                .setCommonet("直播准备页魔法面板消失之后上报魔法结果")
                .addKeyValue("zt_str1", reportString)
                .send();
    }

    @Override
    public void onActivityResume(LifecycleOwner owner) {
        super.onActivityResume(owner);
        // isPlayOver is reset only when a panel opens, so after a play-over every resume hides
        // both panels until one is opened again.
        if (isPlayOver && effectComponentImp != null) {
            effectComponentImp.hideDialog();
        }
        if (isPlayOver && magicComponentImpl != null) {
            magicComponentImpl.hideDialog();
        }
    }

    @Override
    public void onDismiss() {
        // 面板消失
        getEvent().post(new FaceFilterDialogEvent(2));
        // 缓存
        effectResourceInterface.saveResourceInfo(resourceInfo);
        if (showType == DIALOG_SHOW_TYPE_BEAUTY) {
            beautyFilterServiceInterface.removeOnLoadAssetErrorListener(assetErrorListener);
            reportBeauty();
        } else if (showType == DIALOG_SHOW_TYPE_FILTER) {
            reportFilter();
        } else if (showType == DIALOG_SHOW_TYPE_MAGIC) {
            beautyFilterServiceInterface.removeOnLoadAssetErrorListener(assetErrorListener);
            reportMagicData();
        }
    }

    @Override
    public void onEnterRoom(boolean result) {
        super.onEnterRoom(result);
        // Play-over is observed only between entering and exiting the room.
        getEvent().observe(PlayOverEvent.class, mPlayOverEventObserver);
    }

    @Override
    public void onExitRoom(boolean result) {
        super.onExitRoom(result);
        getEvent().removeObserver(PlayOverEvent.class, mPlayOverEventObserver);
    }

    public void unInit() {

    }

    /**
     * Returns null, so the components get no http or log service from this adapter.
     */
    @Override
    public HttpInterface getHttp() {
        return null;
    }

    @Override
    public LogInterface getLog() {
        return null;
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
        // Looks the toast service up on the user engine, while the toastInterface set in onCreate
        // came from the live engine.
        return getUserEngine().getService(ToastInterface.class);
    }

    /**
     * Records the tab on the current resource, so it is kept when onDismiss saves that resource.
     */
    @Override
    public void onTabSelected(String selectedTab) {
        if (resourceInfo != null) {
            resourceInfo.selectedTab = selectedTab;
        }
    }

    /**
     * A non-null item whose subType is not 101 is refused while a subType 101 item is selected; a
     * null item or a subType 101 item skips the check. Outside the magic panel the choice is
     * written to the magic resource fetched from the service; inside it, the choice goes to
     * resourceInfo, which onDismiss saves.
     */
    @Override
    public void onMaterialSelect(EffectProcessItem selectedItem) {
        if (selectedItem != null && selectedItem.subType != 101) {
            if (!canSelectOtherItem()) {
                toastInterface.showToast(R.string.tips_live2d_selected);
                return;
            }
        }

        if (showType != DIALOG_SHOW_TYPE_MAGIC) {
            EffectResourceInfo effectResourceInfo = effectResourceInterface.getEffectResource(ITEM_TYPE_MAGIC);
            effectResourceInfo.selectedItem = selectedItem;
        } else {
            if (resourceInfo != null) {
                resourceInfo.selectedItem = selectedItem;
            }
        }
    }

    @Override
    public void onEffectChange(EffectProcessItem selectedItem, int effectValue) {
        // The item is rendered first, even when null or without an itemId; the bookkeeping below
        // runs only for a non-empty itemId.
        beautyFilterServiceInterface.getEffectRenderService().setEffectItem(selectedItem);
        if (selectedItem != null && !TextUtils.isEmpty(selectedItem.itemId)) {
            // Cosmetic and magic exclude each other. Choosing a cosmetic clears the magic
            // selection and resets the magic effect process. Choosing magic clears the cosmetic
            // selection in the beauty resource, resets the cosmetic process and saves the beauty
            // resource.
            if (selectedItem.itemType == ITEM_TYPE_COSMETIC) {
                EffectResourceInfo magicEffectResource = beautyFilterServiceInterface.getEffectResourceService().getEffectResource(ITEM_TYPE_MAGIC);
                beautyFilterServiceInterface.getEffectResourceService().refreshSelected(magicEffectResource, ITEM_TYPE_MAGIC, false);
                beautyFilterServiceInterface.getEffectConfigService().getEffectProcess(ITEM_TYPE_MAGIC).resetEffect();
            } else if (selectedItem.itemType == ITEM_TYPE_MAGIC) {
                EffectResourceInfo beautyEffectResource = beautyFilterServiceInterface.getEffectResourceService().getEffectResource(ITEM_TYPE_BEAUTY);
                beautyFilterServiceInterface.getEffectResourceService().refreshSelected(beautyEffectResource, ITEM_TYPE_COSMETIC, false);
                beautyFilterServiceInterface.getEffectConfigService().getEffectProcess(ITEM_TYPE_COSMETIC).resetEffect();
                effectResourceInterface.saveResourceInfo(beautyEffectResource);
            } else if (selectedItem.itemType == ITEM_TYPE_AI_BEAUTY) {
                EffectConfigInterface efcConfig = beautyFilterServiceInterface.getEffectConfigService();
                boolean preValue = false;
                if (efcConfig.getAIBeautyFlag(context) != 0) {
                    preValue = true;
                }
                if (selectedItem.isSelected()) {
                    efcConfig.setAIBeautyFlag(context, 1);
                } else {
                    efcConfig.setAIBeautyFlag(context, 0);
                    if (preValue != selectedItem.isSelected() && getToastService() != null) {
                        getToastService().showToast("已关闭智能美颜");
                    }
                }
            }
        }
    }

    @Override
    public void onEffectComparison(boolean compare) {
        beautyFilterServiceInterface.getEffectRenderService().setEnableComparison(compare);
    }

    @Override
    public void onEffectRest(EffectProcessItem.EffectType effectType) {
        beautyFilterServiceInterface.getEffectRenderService().resetEffect(effectType);
    }

    @Override
    public void onEffectNone() {
        // Only the magic panel clears its effect through the render service; in the beauty or
        // filter panel this call does nothing.
        if (showType == DIALOG_SHOW_TYPE_MAGIC && resourceInfo != null) {
            beautyFilterServiceInterface.getEffectRenderService().setNoneEffect(resourceInfo.effectType);
        }
    }

    @Override
    public EffectDownloadInterface getDownloadInterface() {
        return beautyFilterServiceInterface.getEffectDownloadService();
    }

    @Override
    public void setLutPrefer(int value) {
        LightConfig.setLUTPrefer(value);
    }

    /**
     * Treats beauty as enabled when no beauty filter service was found.
     */
    @Override
    public boolean isBeautyEnable(EffectProcessItem item) {
        if (beautyFilterServiceInterface != null) {
            return beautyFilterServiceInterface.isBeautyEnable(item);
        }
        return true;
    }
}
