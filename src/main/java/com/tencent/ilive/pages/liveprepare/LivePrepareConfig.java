/*
 * Builds the two configs the live-prepare page is assembled from: its UI components and its
 * business modules. createComponentConfig maps each component interface to its builder, choosing a
 * full set of 24 entries or, when isSimple is true, a reduced set of 18. It then merges any custom
 * set the host has stored in UIConfig.componentConfigMap under the LIVE_PREPARE_TEMPLATE value.
 * createBizModulesConfig registers one LivePrepareModuleBuilder under that same value and merges
 * the matching entry of UIConfig.bizModulesConfigMap the same way.
 */
package com.tencent.ilive.pages.liveprepare;

import com.tencent.ilive.anchorlivepredictbannercomponentinterface.AnchorLivePredictBannerComponent;
import com.tencent.ilive.anchorlivepredictbtncomponentinterface.AnchorLivePredictBtnComponent;
import com.tencent.ilive.backbuttoncomponent_interface.BackButtonComponent;
import com.tencent.ilive.base.bizmodule.BizModulesConfig;
import com.tencent.ilive.base.component.ComponentConfig;
import com.tencent.ilive.base.component.CustomComponentConfig;
import com.tencent.ilive.base.page.PageType;
import com.tencent.ilive.beautybuttoncomponent_interface.BeautyButtonComponent;
import com.tencent.ilive.camerabuttoncomponent_interface.CameraButtonComponent;
import com.tencent.ilive.commoditycomponent_interface.CommodityComponent;
import com.tencent.ilive.components.backbutton.BackButtonCreateBuilder;
import com.tencent.ilive.components.beautybutton.BeautyButtonCreateBuilder;
import com.tencent.ilive.components.camerabutton.CameraButtonCreateBuilder;
import com.tencent.ilive.components.commoditycomponent.CommodityCreateBuilder;
import com.tencent.ilive.components.covercomponent.CoverCreateBuilder;
import com.tencent.ilive.components.effectcomponent.EffectComponentBuilder;
import com.tencent.ilive.components.effectcomponent.MagicComponentBuilder;
import com.tencent.ilive.components.filterbutton.FilterButtonCreateBuilder;
import com.tencent.ilive.components.livepredictbannercomponent.AnchorLivePredictBannerComponentBuilder;
import com.tencent.ilive.components.livepredictbtncomponent.AnchorLivePredictBtnComponentBuilder;
import com.tencent.ilive.components.livepreparetoptabcomponent.LivePrepareTopTabBuilder;
import com.tencent.ilive.components.liveprotocolcomponent.LiveProtocolCreateBuilder;
import com.tencent.ilive.components.locationcomponent.LocationComponentBuilder;
import com.tencent.ilive.components.magicbutton.MagicButtonCreateBuilder;
import com.tencent.ilive.components.mirrorbutton.MirrorButtonCreateBuilder;
import com.tencent.ilive.components.orientationbutton.OrientationButtonCreateBuilder;
import com.tencent.ilive.components.orientationchoosecomponent.OrientationChooseCreateBuilder;
import com.tencent.ilive.components.prepareloading.PrepareLoadingCreateBuilder;
import com.tencent.ilive.components.prepareupperleftcomponent.PrepareUpperLeftCreateBuilder;
import com.tencent.ilive.components.roomdesccpmponent.RoomDescCreateBuilder;
import com.tencent.ilive.components.screencapnoticecomponent.ScreenCapNoticeCreateBuilder;
import com.tencent.ilive.components.startlivecomponent.StartLiveButtonCreateBuilder;
import com.tencent.ilive.components.subjectComponent.SubjectCreateBuilder;
import com.tencent.ilive.components.switchgiftcomponent.SwitchGiftCreateBuilder;
import com.tencent.ilive.config.PageConfigInterface;
import com.tencent.ilive.config.UIConfig;
import com.tencent.ilive.covercomponent_interface.CoverComponent;
import com.tencent.ilive.effectcomponent_interface.EffectComponentInterface;
import com.tencent.ilive.effectcomponent_interface.MagicComponentInterface;
import com.tencent.ilive.filterbuttoncomponent_interface.FilterButtonComponent;
import com.tencent.ilive.liveprotocolcomponent_interface.LiveProtocolComponent;
import com.tencent.ilive.locationcomponent_interface.LocationComponent;
import com.tencent.ilive.magicbuttoncomponentinterface.MagicButtonComponent;
import com.tencent.ilive.mirrorbuttoncomponent_interface.MirrorButtonComponent;
import com.tencent.ilive.orientationbuttoncomponent_interface.OrientationButtonComponent;
import com.tencent.ilive.prepareloadingcomponent_interface.PrepareLoadingComponent;
import com.tencent.ilive.prepareupperleftcomponent_interface.PrepareUpperLeftComponent;
import com.tencent.ilive.roomdesccomponent_interface.RoomDescComponent;
import com.tencent.ilive.startlivebuttoncomponent_interface.StartLiveButtonComponent;
import com.tencent.ilive.subjectcomponent_interface.SubjectComponent;
import com.tencent.ilive.switchgiftcomponent_interface.SwitchGiftComponent;
import com.tencent.tmgp.livepreparetoptabcomponent_interface.LivePrepareTypeTabComponent;
import com.tencent.tmgp.orientationchoosecomponent_interface.OrientationChooseComponent;
import com.tencent.tmgp.screencapnoticecomponent_interface.ScreenCapNoticeComponent;

public class LivePrepareConfig implements PageConfigInterface {
    @Override
    public ComponentConfig createComponentConfig(boolean isSimple) {
        // A new ComponentConfig and new builder objects are created on every call.
        ComponentConfig config = new ComponentConfig();

        // isSimple is the flag LivePrepareActivity.createFragment passes through; false selects
        // the full set below.
        if (!isSimple) {
            // Each add pairs a component interface with the builder that produces it; the first
            // six entries, beauty through back button, appear in both branches in the same order.
            config.add(BeautyButtonComponent.class, new BeautyButtonCreateBuilder());
            config.add(FilterButtonComponent.class, new FilterButtonCreateBuilder());
            config.add(CameraButtonComponent.class, new CameraButtonCreateBuilder());
            config.add(MirrorButtonComponent.class, new MirrorButtonCreateBuilder());
            config.add(OrientationButtonComponent.class, new OrientationButtonCreateBuilder());
            config.add(BackButtonComponent.class, new BackButtonCreateBuilder());
            // In this branch the start-live button comes before the loading component, while the
            // simple branch adds them the other way round; this matters only if ComponentConfig
            // keeps insertion order.
            config.add(StartLiveButtonComponent.class, new StartLiveButtonCreateBuilder());
            config.add(PrepareLoadingComponent.class, new PrepareLoadingCreateBuilder());
            config.add(PrepareUpperLeftComponent.class, new PrepareUpperLeftCreateBuilder());
            config.add(LocationComponent.class, new LocationComponentBuilder());
            config.add(CommodityComponent.class, new CommodityCreateBuilder());
            config.add(SubjectComponent.class, new SubjectCreateBuilder());
            // Switch gift is one of six entries only the full set has, along with the type tab,
            // orientation chooser, screen-capture notice and the two predict components below.
            config.add(SwitchGiftComponent.class, new SwitchGiftCreateBuilder());
            config.add(CoverComponent.class, new CoverCreateBuilder());
            config.add(RoomDescComponent.class, new RoomDescCreateBuilder());
            config.add(LiveProtocolComponent.class, new LiveProtocolCreateBuilder());
            config.add(EffectComponentInterface.class, new EffectComponentBuilder());
            config.add(MagicComponentInterface.class, new MagicComponentBuilder());
            config.add(MagicButtonComponent.class, new MagicButtonCreateBuilder());
            // LivePrepareTypeTabComponent, OrientationChooseComponent and ScreenCapNoticeComponent
            // come from the tmgp interface packages, while the other components come from ilive
            // packages.
            config.add(LivePrepareTypeTabComponent.class, new LivePrepareTopTabBuilder());
            config.add(OrientationChooseComponent.class, new OrientationChooseCreateBuilder());
            config.add(ScreenCapNoticeComponent.class, new ScreenCapNoticeCreateBuilder());
            // The two predict entries close the full set, bringing it to 24.
            config.add(AnchorLivePredictBannerComponent.class, new AnchorLivePredictBannerComponentBuilder());
            config.add(AnchorLivePredictBtnComponent.class, new AnchorLivePredictBtnComponentBuilder());
        }
        else {
            // The simple set keeps 18 entries: every entry of the full set except switch gift, the
            // type tab, the orientation chooser, the screen-capture notice and both predict
            // components.
            config.add(BeautyButtonComponent.class, new BeautyButtonCreateBuilder());
            config.add(FilterButtonComponent.class, new FilterButtonCreateBuilder());
            config.add(CameraButtonComponent.class, new CameraButtonCreateBuilder());
            config.add(MirrorButtonComponent.class, new MirrorButtonCreateBuilder());
            config.add(OrientationButtonComponent.class, new OrientationButtonCreateBuilder());
            config.add(BackButtonComponent.class, new BackButtonCreateBuilder());
            config.add(PrepareLoadingComponent.class, new PrepareLoadingCreateBuilder());
            config.add(StartLiveButtonComponent.class, new StartLiveButtonCreateBuilder());
            config.add(PrepareUpperLeftComponent.class, new PrepareUpperLeftCreateBuilder());
            config.add(LocationComponent.class, new LocationComponentBuilder());
            config.add(CommodityComponent.class, new CommodityCreateBuilder());
            config.add(SubjectComponent.class, new SubjectCreateBuilder());
            config.add(CoverComponent.class, new CoverCreateBuilder());
            config.add(RoomDescComponent.class, new RoomDescCreateBuilder());
            config.add(LiveProtocolComponent.class, new LiveProtocolCreateBuilder());
            config.add(EffectComponentInterface.class, new EffectComponentBuilder());
            config.add(MagicComponentInterface.class, new MagicComponentBuilder());
            config.add(MagicButtonComponent.class, new MagicButtonCreateBuilder());
        }
        // The lookup key is the same page-type value the activity used to create the fragment;
        // with no host entry the result is null and the built-in set is returned unchanged, for
        // example exactly 18 entries when isSimple is true.
        CustomComponentConfig customConfig = UIConfig.componentConfigMap.get(PageType.LIVE_PREPARE_TEMPLATE.value);
        if(customConfig != null){
            // Merging runs after both branches, so a host set applies to the simple and full page
            // alike; how an interface present in both is resolved is left to
            // ComponentConfig.merge.
            config.merge(customConfig.getComponentConfig());
        }
        return config;
    }

    @Override
    public BizModulesConfig createBizModulesConfig() {
        BizModulesConfig config = new BizModulesConfig();
        // The module builder is keyed by the page-type value, not by a component interface as in
        // the component config.
        config.add(PageType.LIVE_PREPARE_TEMPLATE.value, new LivePrepareModuleBuilder());
        // Same host override pattern as the component config, read from bizModulesConfigMap
        // instead.
        BizModulesConfig customConfig = UIConfig.bizModulesConfigMap.get(PageType.LIVE_PREPARE_TEMPLATE.value);
        if(customConfig != null){
            // The host's module config is merged in whole; with no entry, LivePrepareModuleBuilder
            // is the only registration.
            config.merge(customConfig);
        }
        return config;
    }
}
