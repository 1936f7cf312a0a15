/*
 * Builds the component and business-module registries for the anchor's live room page.
 * createComponentConfig fills a ComponentConfig with one builder per component interface, choosing
 * a longer portrait set or a shorter landscape set, then merges any custom component registry
 * stored in UIConfig under the anchor page type. createBizModulesConfig registers the same room
 * module builder under both the anchor and the landscape page type values, merging each key's
 * custom modules from UIConfig right after that key's default. Both methods read the static
 * UIConfig maps at call time, so custom entries must already be stored there when a page asks for
 * its configuration.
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
import com.tencent.ilive.bizmodules.RoomBizModuleBuilder;
import com.tencent.ilive.changevideoratecomponent_interface.ChangeVideoRateComponent;
import com.tencent.ilive.components.accompanycomponent.AccompanyCreateBuilder;
import com.tencent.ilive.components.accompanywatch.AccompanyWatchComponentBuilder;
import com.tencent.ilive.components.anchorinfocomponent.AnchorInfoCreateBuilder;
import com.tencent.ilive.components.changevideorate.ChangeVideoRateBuilder;
import com.tencent.ilive.components.chatcomponent.ChatCreateBuilder;
import com.tencent.ilive.components.combogiftcomponent.ComboGiftBuilder;
import com.tencent.ilive.components.countdowncomponent.CountDownBuilder;
import com.tencent.ilive.components.ecommercecomonent.ECommerceBuilder;
import com.tencent.ilive.components.effectcomponent.EffectComponentBuilder;
import com.tencent.ilive.components.effectcomponent.MagicComponentBuilder;
import com.tencent.ilive.components.finishpage.FinishPageComponentBuilder;
import com.tencent.ilive.components.finishpage.FinishPageLandscapeComponentBuilder;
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
import com.tencent.ilive.components.sharecomponent.ShareBuilder;
import com.tencent.ilive.components.supervisionhistorycomponent.SupervisionHistoryBuilder;
import com.tencent.ilive.components.supervisionmenucomponent.SupervisionMenuBuilder;
import com.tencent.ilive.components.videocontrol.VideoControlComponentBuilder;
import com.tencent.ilive.effectcomponent_interface.EffectComponentInterface;
import com.tencent.ilive.effectcomponent_interface.MagicComponentInterface;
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

/**
 * Holds no fields, so each call starts from an empty registry and new builder objects, and results
 * from different calls share nothing built here.
 */
public class AnchorRoomConfig implements PageConfigInterface {

    /**
     * Returns 34 built-in registrations in portrait and 28 in landscape, before the custom merge.
     * Landscape leaves out link-mic, link-mic operation, accompany-watch, video control panel,
     * land-back and barrage, and binds the finish page to its landscape builder; every other
     * interface maps to the same builder class in both branches.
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
            // PendantComponent; the landscape branch keeps only the first 8 here and registers
            // those three further down, after LiveOverComponent.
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

            // Link-mic and link-mic operation are portrait-only; of this group, landscape keeps
            // LiveOverComponent and ChangeVideoRateComponent.
            componentConfig.add(LiveOverComponent.class, new LiveOverComponentBuilder());
            componentConfig.add(LinkMicComponent.class, new LinkMicComponentBuilder());
            componentConfig.add(LinkMicOperateComponent.class, new LinkMicOperateBuilder());
            componentConfig.add(ChangeVideoRateComponent.class, new ChangeVideoRateBuilder());

            // RoomCloseComponent is registered in both orientations, while AccompanyWatchComponent
            // and VideoControlPanelComponent are portrait-only.
            componentConfig.add(RoomCloseComponent.class, new RoomCloseBuilder());
            // FinishPageComponentBuilder here, FinishPageLandscapeComponentBuilder in landscape:
            // the only interface whose builder class differs by orientation.
            componentConfig.add(AnchorFinishPageComponent.class, new FinishPageComponentBuilder());
            componentConfig.add(AccompanyWatchComponent.class, new AccompanyWatchComponentBuilder());
            componentConfig.add(VideoControlPanelComponent.class, new VideoControlComponentBuilder());

            componentConfig.add(LandBackComponent.class, new LandBackCreateBuilder());
            // BarrageComponent is bound to LandBarrageCreateBuilder, not a builder of its own
            // name; this pair with LandBackComponent is registered only in this portrait branch.
            componentConfig.add(BarrageComponent.class, new LandBarrageCreateBuilder());
            // Effect and magic components close out both branches, so they are available in either
            // orientation.
            componentConfig.add(EffectComponentInterface.class, new EffectComponentBuilder());
            componentConfig.add(MagicComponentInterface.class, new MagicComponentBuilder());
        } else {
            // Landscape set of 28 registrations; for example a component listed only above, such
            // as LinkMicComponent, gets no builder on this path unless the custom merge below adds
            // one.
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

            // Same builders as portrait for LiveOver, Roomlike, RecordScreen, RoomClose, Pendant
            // and ChangeVideoRate, but registered in a different order.
            componentConfig.add(LiveOverComponent.class, new LiveOverComponentBuilder());
            componentConfig.add(RoomlikeComponent.class, new RoomlikeBuilder());
            componentConfig.add(RecordScreenComponent.class, new RecordScreenBuilder());
            componentConfig.add(RoomCloseComponent.class, new RoomCloseBuilder());
            componentConfig.add(PendantComponent.class, new PendantCreateBuilder());
            componentConfig.add(ChangeVideoRateComponent.class, new ChangeVideoRateBuilder());

            componentConfig.add(EffectComponentInterface.class, new EffectComponentBuilder());
            componentConfig.add(MagicComponentInterface.class, new MagicComponentBuilder());
            // Landscape finish page builder, registered last in this branch.
            componentConfig.add(AnchorFinishPageComponent.class, new FinishPageLandscapeComponentBuilder());
        }
        //自定义
        CustomComponentConfig customComponentConfig = UIConfig.componentConfigMap.get(PageType.LIVE_ROOM_ANCHOR.value);
        // The custom registry is looked up under LIVE_ROOM_ANCHOR whatever isLandscape is, so one
        // stored entry is merged into both orientations; with no entry the lookup gives null and
        // the built-in set is returned as is.
        if (customComponentConfig != null) {
            // Runs after every built-in add, so how ComponentConfig.merge treats an interface
            // already registered above decides whether a custom builder takes its place.
            componentConfig.merge(customComponentConfig.getComponentConfig());
        }

        // Built-in set for the chosen orientation plus any custom merge.
        return componentConfig;
    }

    /**
     * Takes no orientation, unlike createComponentConfig: one call prepares both page types, each
     * keyed by its PageType value and each given a new RoomBizModuleBuilder.
     */
    @Override
    public BizModulesConfig createBizModulesConfig() {
        // New registry per call, filled below with two keys.
        BizModulesConfig config = new BizModulesConfig();

        //竖屏
        config.add(PageType.LIVE_ROOM_ANCHOR.value, new RoomBizModuleBuilder());
        //自定义
        BizModulesConfig bizModulesConfig = UIConfig.bizModulesConfigMap.get(PageType.LIVE_ROOM_ANCHOR.value);
        // The anchor's custom modules are merged after the anchor default is added and before the
        // landscape default is added; a null lookup skips the merge.
        if (bizModulesConfig != null) {
            config.merge(bizModulesConfig);
        }

        //横屏
        config.add(PageType.LIVE_ROOM_LANDSCAPE.value, new RoomBizModuleBuilder());
        // Reuses the variable to look up the landscape page type's own entry in
        // bizModulesConfigMap, independent of the anchor entry.
        bizModulesConfig = UIConfig.bizModulesConfigMap.get(PageType.LIVE_ROOM_LANDSCAPE.value);
        // Same null rule as for the anchor key: no stored entry means only the default landscape
        // builder stays under this key.
        if (bizModulesConfig != null) {
            config.merge(bizModulesConfig);
        }
        // Holds at least the two default builder entries; UIConfig entries for either key are
        // merged in on top.
        return config;
    }
}
