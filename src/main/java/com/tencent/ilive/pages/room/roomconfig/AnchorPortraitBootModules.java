/*
 * Configures the anchor's portrait room page and lets it flip to landscape in place. onCreate runs
 * the base setup and then builds an AnchorLandControl, which observes portrait-turn events. On
 * each onSwitchScreen, that control swaps the portrait and landscape views found by id under
 * rootView. Every normal-layer module passes through replaceModule, including the two that
 * AnchorLandControl adds on its first switch, so subclasses can swap or drop modules without
 * copying the whole list.
 */
package com.tencent.ilive.pages.room.roomconfig;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ilive.anchor.R;
import com.tencent.ilive.base.bizmodule.BizModule;
import com.tencent.ilive.base.bizmodule.BizModuleBaseAdapter;
import com.tencent.ilive.commonpages.room.basemodule.BaseSupervisionModule;
import com.tencent.ilive.commonpages.room.basemodule.GiftPlayerModule;
import com.tencent.ilive.commonpages.room.basemodule.PopularityModule;
import com.tencent.ilive.commonpages.room.basemodule.RoomAudienceModule;
import com.tencent.ilive.commonpages.room.basemodule.RoomCloseBtnModule;
import com.tencent.ilive.commonpages.room.basemodule.SoftKeyBoardAdjustModule;
import com.tencent.ilive.pages.room.RoomBootBizModules;
import com.tencent.ilive.pages.room.bizmodule.AccompanyModule;
import com.tencent.ilive.pages.room.bizmodule.AnchorChangeVideoRateModule;
import com.tencent.ilive.pages.room.bizmodule.AnchorComboGiftModule;
import com.tencent.ilive.pages.room.bizmodule.AnchorFloatHeartModule;
import com.tencent.ilive.pages.room.bizmodule.AnchorInfoModule;
import com.tencent.ilive.pages.room.bizmodule.AnchorLinkMicAVModule;
import com.tencent.ilive.pages.room.bizmodule.AnchorLiveOverModule;
import com.tencent.ilive.pages.room.bizmodule.AnchorLuxuryGiftModule;
import com.tencent.ilive.pages.room.bizmodule.AnchorPendantModule;
import com.tencent.ilive.pages.room.bizmodule.AnchorRoomCtrlModule;
import com.tencent.ilive.pages.room.bizmodule.AnchorShareModule;
import com.tencent.ilive.pages.room.bizmodule.AnchorSoftAdjustModule;
import com.tencent.ilive.pages.room.bizmodule.ChatModule;
import com.tencent.ilive.pages.room.bizmodule.CountDownModule;
import com.tencent.ilive.pages.room.bizmodule.DevPageModule;
import com.tencent.ilive.pages.room.bizmodule.FaceFilterModule;
import com.tencent.ilive.pages.room.bizmodule.FocusModule;
import com.tencent.ilive.pages.room.bizmodule.InputModule;
import com.tencent.ilive.pages.room.bizmodule.LinkMicOperateModule;
import com.tencent.ilive.pages.room.bizmodule.MiniCardModule;
import com.tencent.ilive.pages.room.bizmodule.OperateMoreModule;
import com.tencent.ilive.pages.room.bizmodule.PhoneOrientationMoudle;
import com.tencent.ilive.pages.room.bizmodule.PunishNoticeModule;
import com.tencent.ilive.pages.room.bizmodule.RoomAdminModule;
import com.tencent.ilive.pages.room.bizmodule.RoomExplicitIdModule;
import com.tencent.ilive.pages.room.bizmodule.SupervisionHistoryModule;
import com.tencent.ilive.pages.room.bizmodule.SupervisionMenuModule;
import com.tencent.ilive.pages.room.bizmodule.TRTCMediaModule;
import com.tencent.ilive.pages.room.bizmodule.WholeUIModule;
import com.tencent.ilive.pages.room.bizmodule.accompanywatch.AccompanyWatchModule;
import com.tencent.ilive.pages.room.bizmodule.accompanywatch.AnchorVideoControlModule;
import com.tencent.ilive.pages.room.bizmodule.accompanywatch.AnchorVideoPlayModule;

public class AnchorPortraitBootModules extends RoomBootBizModules {
    /**
     * Null until onCreate has run, so onSwitchScreen must not be called before that.
     */
    protected AnchorLandControl mAnchorLandControl;

    @Override
    protected ViewGroup onCreateBottomLayout() {
        // All three layouts go through getLayoutInflater with a null parent, so a subclass
        // overriding that one method changes inflation for every layer.
        return (ViewGroup) getLayoutInflater().inflate(R.layout.portrait_entertainment_av_layout, null);
    }

    @Override
    protected ViewGroup onCreateNormalLayout() {
        return (ViewGroup) getLayoutInflater().inflate(R.layout.portrait_entertainment_room_layout_root, null);
    }

    @Override
    protected ViewGroup onCreateTopLayout() {
        return (ViewGroup) getLayoutInflater().inflate(R.layout.portrait_entertainment_top_layout, null);
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // Built only after super.onCreate returns, because its constructor immediately registers
        // an observer through getModuleEvent().
        mAnchorLandControl = new AnchorLandControl(this);
    }

    protected LayoutInflater getLayoutInflater() {
        // Depends on the inherited context field, so it only works once that field has been set.
        return LayoutInflater.from(context);
    }

    @Override
    protected void onCreateBottomBizModules() {
        // The video play module is added before TRTC media and focus in the bottom layer.
        addBottomLayoutBizModules(new AnchorVideoPlayModule());
        addBottomLayoutBizModules(new TRTCMediaModule());
        addBottomLayoutBizModules(new FocusModule());
    }

    @Override
    protected void onCreateNormalBizModules() {
        // The module is assigned to the inherited roomCtrlModule and also routed through the
        // overridden addNormalLayoutBizModules. A replaceModule override can therefore put a
        // different module in the list while the field still holds this original one.
        roomCtrlModule = new AnchorRoomCtrlModule();
        addNormalLayoutBizModules(roomCtrlModule);
        addNormalLayoutBizModules(new AnchorInfoModule());
        addNormalLayoutBizModules(new RoomAudienceModule());
        addNormalLayoutBizModules(new ChatModule());
        addNormalLayoutBizModules(new WholeUIModule());
        addNormalLayoutBizModules(new OperateMoreModule());
        addNormalLayoutBizModules(new InputModule());
        addNormalLayoutBizModules(new AnchorShareModule());
        addNormalLayoutBizModules(new AnchorComboGiftModule());
        addNormalLayoutBizModules(new FaceFilterModule());
        addNormalLayoutBizModules(new AnchorFloatHeartModule());
        addNormalLayoutBizModules(new MiniCardModule());
        addNormalLayoutBizModules(new CountDownModule());
        addNormalLayoutBizModules(new RoomAdminModule());
        addNormalLayoutBizModules(new SupervisionHistoryModule());
        addNormalLayoutBizModules(new AccompanyModule());
        addNormalLayoutBizModules(new DevPageModule());
        addNormalLayoutBizModules(new PunishNoticeModule());
        addNormalLayoutBizModules(new SupervisionMenuModule());
        addNormalLayoutBizModules(new PopularityModule());
        addNormalLayoutBizModules(new AnchorPendantModule());
        addNormalLayoutBizModules(new RoomCloseBtnModule());
        addNormalLayoutBizModules(new RoomExplicitIdModule());
        addNormalLayoutBizModules(new BaseSupervisionModule());
        // LinkMicOperateModule is registered here but not by the screen-capture subclass, which
        // keeps only AnchorLinkMicAVModule.
        addNormalLayoutBizModules(new AnchorLinkMicAVModule());
        addNormalLayoutBizModules(new LinkMicOperateModule());
        addNormalLayoutBizModules(new AnchorChangeVideoRateModule());
        addNormalLayoutBizModules(new SoftKeyBoardAdjustModule());
        addNormalLayoutBizModules(new PhoneOrientationMoudle());
        addNormalLayoutBizModules(new AnchorSoftAdjustModule());
        addNormalLayoutBizModules(new AccompanyWatchModule());
        addNormalLayoutBizModules(new AnchorVideoControlModule());
    }

    @Override
    protected BizModuleBaseAdapter getBizModuleAdapter() {
        return null;
    }

    @Override
    protected int getScreenOrientation() {
        // Locks the page to portrait; in-place landscape comes from AnchorLandControl toggling
        // views and system UI, not from this value.
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    protected void onCreateTopBizModules() {
        addTopLayoutBizModules(new AnchorLuxuryGiftModule());
        addTopLayoutBizModules(new GiftPlayerModule());
        addTopLayoutBizModules(new AnchorLiveOverModule());
    }

    @Override
    public void onSwitchScreen(boolean isLand) {
        // The base switch runs first. AnchorLandControl then adds its modules on the first call
        // and swaps the views and system UI flags on every call.
        super.onSwitchScreen(isLand);
        mAnchorLandControl.onSwitchScreen(isLand);
    }

    @Override
    public boolean addNormalLayoutBizModules(BizModule module) {
        // A null from replaceModule drops the module, so nothing is registered and false is
        // returned. Otherwise the possibly substituted module goes on to the base method.
        module = replaceModule(module);
        if (module == null) {
            return false;
        }
        return super.addNormalLayoutBizModules(module);
    }

    public View getLandscapeView() {
        // Both views are looked up under rootView on each call. AnchorLandControl dereferences
        // them without null checks, so the inflated layout must contain both ids.
        return rootView.findViewById(R.id.anchor_land_view);
    }

    public View getPortraitView() {
        return rootView.findViewById(R.id.anchor_portrait_view);
    }

    protected BizModule replaceModule(BizModule module) {
        // Returns its argument by default, so every module is kept as given unless a subclass
        // overrides this.
        return module;
    }

}
