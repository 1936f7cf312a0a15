/*
 * Builds the component and business-module registries for the anchor's screen-capture live room
 * page. createComponentConfig fills a ComponentConfig with one builder per component interface, a
 * larger portrait set that adds four screen-capture components, or a much shorter landscape set,
 * then merges any custom component registry that UIConfig stores under the screen-capture anchor
 * page type. createBizModulesConfig registers a single screen-capture module builder under that
 * same page type value and merges that key's custom modules. Both methods read the static UIConfig
 * maps at call time, so custom entries must already be stored there when the page requests its
 * configuration.
 */
package com.tencent.ilive.config;

import com.tencent.ilive.accompanycomponent_interface.AccompanyComponent;
import com.tencent.ilive.accompanywatchcomponentinterface.AccompanyWatchComponent;
import com.tencent.ilive.anchorfinishpagecomponentinterface.AnchorFinishPageComponent;
import com.tencent.ilive.barragecomponent_interface.BarrageComponent;
import com.tencent.ilive.base.bizmodule.BizModulesConfig;
import com.tencent.ilive.base.component.ComponentConfig;
import com.tencent.ilive.base.component.CustomComponentConfig;
import com.tencent.ilive.base.page.PageType;
import com.tencent.ilive.bizmodules.ScreenCapRoomBizModuleBuilder;
import com.tencent.ilive.changevideoratecomponent_interface.ChangeVideoRateComponent;
import com.tencent.ilive.components.accompanycomponent.AccompanyCreateBuilder;
import com.tencent.ilive.components.accompanywatch.AccompanyWatchComponentBuilder;
import com.tencent.ilive.components.anchorinfocomponent.AnchorInfoCreateBuilder;
import com.tencent.ilive.components.changevideorate.ChangeVideoRateBuilder;
import com.tencent.ilive.components.chatcomponent.ChatCreateBuilder;
import com.tencent.ilive.components.combogiftcomponent.ComboGiftBuilder;
import com.tencent.ilive.components.countdowncomponent.CountDownBuilder;
import com.tencent.ilive.components.ecommercecomonent.ECommerceBuilder;
import com.tencent.ilive.components.finishpage.FinishPageComponentBuilder;
import com.tencent.ilive.components.floatheartcomponent.FloatHeartCreateBuilder;
import com.tencent.ilive.components.focuscomponent.FocusCreateBuilder;
import com.tencent.ilive.components.inputcomponent.InputCreateBuilder;
import com.tencent.ilive.components.landback.LandBackCreateBuilder;
import com.tencent.ilive.components.landbarrage.LandBarrageCreateBuilder;
import com.tencent.ilive.components.linkmiccomponent.LinkMicComponentBuilder;
import com.tencent.ilive.components.linkmicioperatecomponent.LinkMicOperateBuilder;
import com.tencent.ilive.components.liveovercomponent.LiveOverComponentBuilder;
import com.tencent.ilive.components.luxurygiftcomponent.LuxuryGiftCreateBuilder;
import com.tencent.ilive.components.minicardcomponent.MiniCardCreateBuilder;
import com.tencent.ilive.components.networkcomponent.NetworkBuilder;
import com.tencent.ilive.components.operatemorecomponent.OperateMoreBuilder;
import com.tencent.ilive.components.pendantcomponent.PendantCreateBuilder;
import com.tencent.ilive.components.popularitycomponent.PopularityBuilder;
import com.tencent.ilive.components.recordscreen.RecordScreenBuilder;
import com.tencent.ilive.components.roomadmincomponent.RoomAdminBuilder;
import com.tencent.ilive.components.roomaudiencecomponent.RoomAudienceCreateBuilder;
import com.tencent.ilive.components.roomclose.RoomCloseBuilder;
import com.tencent.ilive.components.roomlikecomponent.RoomlikeBuilder;
import com.tencent.ilive.components.screencapbackgroundcomponent.ScreenCapBackgroundCreateBuilder;
import com.tencent.ilive.components.screencapmutecomponent.ScreenCapMuteCreateBuilder;
import com.tencent.ilive.components.screencapprivacymodecomponent.ScreenCapNotificationCreateBuilder;
import com.tencent.ilive.components.screencapprivacymodecomponent.ScreenCapPrivacyModeCreateBuilder;
import com.tencent.ilive.components.sharecomponent.ShareBuilder;
import com.tencent.ilive.components.supervisionhistorycomponent.SupervisionHistoryBuilder;
import com.tencent.ilive.components.supervisionmenucomponent.SupervisionMenuBuilder;
import com.tencent.ilive.components.videocontrol.VideoControlComponentBuilder;
import com.tencent.ilive.focuscomponent_interface.FocusComponent;
import com.tencent.ilive.landbackcomponent_interface.LandBackComponent;
import com.tencent.ilive.linkmiccomponent_interface.LinkMicComponent;
import com.tencent.ilive.linkmicoperatecomponent_interface.LinkMicOperateComponent;
import com.tencent.ilive.liveovercomponent_interface.LiveOverComponent;
import com.tencent.ilive.networkcomponent_interface.NetworkComponent;
import com.tencent.ilive.operatemorecomponent.OperateMoreComponent;
import com.tencent.ilive.pendantcomponent_interface.PendantComponent;
import com.tencent.ilive.popularitycomponent_interface.PopularityComponent;
import com.tencent.ilive.recordcomponent_interface.RecordScreenComponent;
import com.tencent.ilive.roomadminlistcomponent_interface.RoomAdminListComponent;
import com.tencent.ilive.roomclosecomponent_interface.RoomCloseComponent;
import com.tencent.ilive.roomlikecomponent_interface.RoomlikeComponent;
import com.tencent.ilive.sharecomponent_interface.ShareComponent;
import com.tencent.ilive.supervisionhistorycomponent_interface.SupervisionHistoryComponent;
import com.tencent.ilive.supervisionmenucomponent_interface.SupervisionMenuComponent;
import com.tencent.ilive.uicomponent.anchorinfocomponentinterface.AnchorInfoComponent;
import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponent;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.ComboGiftComponent;
import com.tencent.ilive.uicomponent.countdowncomponent_interface.CountDownComponent;
import com.tencent.ilive.uicomponent.ecommercecomponent_interface.ECommerceComponent;
import com.tencent.ilive.uicomponent.floatheartcomponent_interface.FloatHeartComponent;
import com.tencent.ilive.uicomponent.inputcomponent_interface.InputComponent;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.LuxuryGiftComponent;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardComponent;
import com.tencent.ilive.uicomponent.roomswitchui_interface.RoomAudienceUIInterface;
import com.tencent.ilive.videocontrolpanelcomponentinterface.VideoControlPanelComponent;
import com.tencent.tmgp.screencapbackgroundcomponent_interface.ScreenCapBackgroundComponent;
import com.tencent.tmgp.screencapmutecomponent_interface.ScreenCapMuteComponent;
import com.tencent.tmgp.screencapnotificationcomponent_interface.ScreenCapNotificationComponent;
import com.tencent.tmgp.screencapprivacymodecomponent_interface.ScreenCapPrivacyModeComponent;

/**
 * Holds no fields, so each call starts from an empty registry and new builder objects, and results
 * from different calls share nothing built here.
 */
public class ScreenCapRoomConfig implements PageConfigInterface {

    /**
     * Returns 36 built-in registrations in portrait and 23 in landscape, before the custom merge.
     * Unlike the regular anchor room, neither branch registers effect or magic components, and the
     * landscape branch has no finish page, pendant, change-video-rate or link-mic entries.
     */
    @Override
    public ComponentConfig createComponentConfig(boolean isLandscape) {
        // A new registry per call, so nothing registered during an earlier call carries into this
        // one.
        ComponentConfig componentConfig = new ComponentConfig();

        // Each branch spells out its full list on its own, so a component added to one orientation
        // does not appear in the other; add it to both branches if both need it.
        if (!isLandscape) {
            // The 11 registrations from here through LuxuryGiftComponent appear in the same order
            // in the landscape branch, so keep the two copies in step when editing either one.
            componentConfig.add(AnchorInfoComponent.class, new AnchorInfoCreateBuilder());
            componentConfig.add(MiniCardComponent.class, new MiniCardCreateBuilder());
            componentConfig.add(ChatComponent.class, new ChatCreateBuilder());
            componentConfig.add(RoomAudienceUIInterface.class, new RoomAudienceCreateBuilder());
            componentConfig.add(OperateMoreComponent.class, new OperateMoreBuilder());
            componentConfig.add(InputComponent.class, new InputCreateBuilder());
            componentConfig.add(ShareComponent.class, new ShareBuilder());
            componentConfig.add(ComboGiftComponent.class, new ComboGiftBuilder());
            componentConfig.add(ECommerceComponent.class, new ECommerceBuilder());
            componentConfig.add(FloatHeartComponent.class, new FloatHeartCreateBuilder());
            componentConfig.add(LuxuryGiftComponent.class, new LuxuryGiftCreateBuilder());

            // This group of 11 ends with RoomlikeComponent, RecordScreenComponent and
            // PendantComponent; landscape keeps the first 8 here, registers Roomlike and
            // RecordScreen after LiveOverComponent, and drops PendantComponent.
            componentConfig.add(CountDownComponent.class, new CountDownBuilder());
            componentConfig.add(RoomAdminListComponent.class, new RoomAdminBuilder());
            componentConfig.add(SupervisionHistoryComponent.class, new SupervisionHistoryBuilder());
            componentConfig.add(AccompanyComponent.class, new AccompanyCreateBuilder());
            componentConfig.add(SupervisionMenuComponent.class, new SupervisionMenuBuilder());
            componentConfig.add(FocusComponent.class, new FocusCreateBuilder());
            componentConfig.add(NetworkComponent.class, new NetworkBuilder());
            componentConfig.add(PopularityComponent.class, new PopularityBuilder());
            componentConfig.add(RoomlikeComponent.class, new RoomlikeBuilder());
            componentConfig.add(RecordScreenComponent.class, new RecordScreenBuilder());
            componentConfig.add(PendantComponent.class, new PendantCreateBuilder());

            // Everything from link-mic through the barrage pair is portrait-only except
            // LiveOverComponent and RoomCloseComponent, which landscape also registers.
            componentConfig.add(LiveOverComponent.class, new LiveOverComponentBuilder());
            componentConfig.add(LinkMicComponent.class, new LinkMicComponentBuilder());
            componentConfig.add(LinkMicOperateComponent.class, new LinkMicOperateBuilder());
            componentConfig.add(ChangeVideoRateComponent.class, new ChangeVideoRateBuilder());
            componentConfig.add(RoomCloseComponent.class, new RoomCloseBuilder());
            // Only the portrait branch binds a finish page here; the landscape branch has no
            // AnchorFinishPageComponent entry at all.
            componentConfig.add(AnchorFinishPageComponent.class, new FinishPageComponentBuilder());
            componentConfig.add(AccompanyWatchComponent.class, new AccompanyWatchComponentBuilder());
            componentConfig.add(VideoControlPanelComponent.class, new VideoControlComponentBuilder());

            componentConfig.add(LandBackComponent.class, new LandBackCreateBuilder());
            // BarrageComponent is bound to LandBarrageCreateBuilder, not a builder of its own
            // name; this pair with LandBackComponent is registered only in portrait.
            componentConfig.add(BarrageComponent.class, new LandBarrageCreateBuilder());

            // The four screen-capture components, mute, notification, background and privacy mode,
            // exist only in portrait; a landscape screen-capture page gets none of them unless the
            // custom merge adds them.
            componentConfig.add(ScreenCapMuteComponent.class, new ScreenCapMuteCreateBuilder());
            // The notification interface is built by a builder from the privacy-mode builder
            // package, so that package supplies two of these four.
            componentConfig.add(ScreenCapNotificationComponent.class, new ScreenCapNotificationCreateBuilder());
            componentConfig.add(ScreenCapBackgroundComponent.class, new ScreenCapBackgroundCreateBuilder());
            componentConfig.add(ScreenCapPrivacyModeComponent.class, new ScreenCapPrivacyModeCreateBuilder());
        } else {
            // Landscape set of 23 registrations: the 11 shared ones, 8 from the second group, then
            // four more.
            componentConfig.add(AnchorInfoComponent.class, new AnchorInfoCreateBuilder());
            componentConfig.add(MiniCardComponent.class, new MiniCardCreateBuilder());
            componentConfig.add(ChatComponent.class, new ChatCreateBuilder());
            componentConfig.add(RoomAudienceUIInterface.class, new RoomAudienceCreateBuilder());
            componentConfig.add(OperateMoreComponent.class, new OperateMoreBuilder());
            componentConfig.add(InputComponent.class, new InputCreateBuilder());
            componentConfig.add(ShareComponent.class, new ShareBuilder());
            componentConfig.add(ComboGiftComponent.class, new ComboGiftBuilder());
            componentConfig.add(ECommerceComponent.class, new ECommerceBuilder());
            componentConfig.add(FloatHeartComponent.class, new FloatHeartCreateBuilder());
            componentConfig.add(LuxuryGiftComponent.class, new LuxuryGiftCreateBuilder());

            componentConfig.add(CountDownComponent.class, new CountDownBuilder());
            componentConfig.add(RoomAdminListComponent.class, new RoomAdminBuilder());
            componentConfig.add(SupervisionHistoryComponent.class, new SupervisionHistoryBuilder());
            componentConfig.add(AccompanyComponent.class, new AccompanyCreateBuilder());
            componentConfig.add(SupervisionMenuComponent.class, new SupervisionMenuBuilder());
            componentConfig.add(FocusComponent.class, new FocusCreateBuilder());
            componentConfig.add(NetworkComponent.class, new NetworkBuilder());
            componentConfig.add(PopularityComponent.class, new PopularityBuilder());

            // Same builders as portrait, with LiveOverComponent first here although it follows
            // PendantComponent in portrait.
            componentConfig.add(LiveOverComponent.class, new LiveOverComponentBuilder());
            componentConfig.add(RoomlikeComponent.class, new RoomlikeBuilder());
            componentConfig.add(RecordScreenComponent.class, new RecordScreenBuilder());
            // Last landscape registration; note it ends without any screen-capture-specific
            // component.
            componentConfig.add(RoomCloseComponent.class, new RoomCloseBuilder());
        }
        //自定义
        CustomComponentConfig customComponentConfig = UIConfig.componentConfigMap.get(PageType.LIVE_ROOM_SCREEN_ANCHOR.value);
        // The custom registry is looked up under LIVE_ROOM_SCREEN_ANCHOR whatever isLandscape is,
        // so one stored entry is merged into both orientations; with no entry the lookup gives
        // null and the built-in set is returned as is.
        if (customComponentConfig != null) {
            // Runs after every built-in add, so how ComponentConfig.merge treats an interface
            // already registered above decides whether a custom builder takes its place.
            componentConfig.merge(customComponentConfig.getComponentConfig());
        }

        // Built-in set for the chosen orientation plus any custom merge.
        return componentConfig;
    }

    /**
     * Unlike the regular anchor config, only one key is registered, so there is no separate
     * landscape module entry for this page.
     */
    @Override
    public BizModulesConfig createBizModulesConfig() {
        // New registry per call, filled below with the single screen-capture key.
        BizModulesConfig config = new BizModulesConfig();

        // ScreenCapRoomBizModuleBuilder is the default module builder for this page type.
        config.add(PageType.LIVE_ROOM_SCREEN_ANCHOR.value, new ScreenCapRoomBizModuleBuilder());
        //自定义
        BizModulesConfig bizModulesConfig = UIConfig.bizModulesConfigMap.get(PageType.LIVE_ROOM_SCREEN_ANCHOR.value);
        // Custom modules are merged only after the default is added; a null lookup skips the merge
        // and leaves the default alone.
        if (bizModulesConfig != null) {
            config.merge(bizModulesConfig);
        }

        // Holds the default builder entry, with any UIConfig modules for the same key merged in on
        // top.
        return config;
    }
}
