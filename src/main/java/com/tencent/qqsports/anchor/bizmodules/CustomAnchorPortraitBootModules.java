/*
 * Sets up the portrait anchor room. It inflates a custom root layout and registers the room's
 * business modules on two layers, normal and top. Compared with the base portrait setup, it swaps
 * in custom modules for room control, anchor info, chat, link-mic, watermark, online count with
 * pendants, float hearts, contribution auth, broadcast toasts and luxury gifts. Stock SDK modules
 * fill out the rest of the list. The host picks this class through CustomRoomBizModuleBuilder when
 * the landscape flag is false.
 */
package com.tencent.qqsports.anchor.bizmodules;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.ilive.commonpages.room.basemodule.BaseSupervisionModule;
import com.tencent.ilive.commonpages.room.basemodule.ComboGiftModule;
import com.tencent.ilive.commonpages.room.basemodule.GiftPlayerModule;
import com.tencent.ilive.commonpages.room.basemodule.RoomCloseBtnModule;
import com.tencent.ilive.commonpages.room.basemodule.SoftKeyBoardAdjustModule;
import com.tencent.ilive.pages.room.bizmodule.AccompanyModule;
import com.tencent.ilive.pages.room.bizmodule.AnchorChangeVideoRateModule;
import com.tencent.ilive.pages.room.bizmodule.AnchorLiveOverModule;
import com.tencent.ilive.pages.room.bizmodule.AnchorPendantModule;
import com.tencent.ilive.pages.room.bizmodule.AnchorShareModule;
import com.tencent.ilive.pages.room.bizmodule.AnchorSoftAdjustModule;
import com.tencent.ilive.pages.room.bizmodule.CountDownModule;
import com.tencent.ilive.pages.room.bizmodule.DevPageModule;
import com.tencent.ilive.pages.room.bizmodule.FaceFilterModule;
import com.tencent.ilive.pages.room.bizmodule.InputModule;
import com.tencent.ilive.pages.room.bizmodule.MiniCardModule;
import com.tencent.ilive.pages.room.bizmodule.OperateMoreModule;
import com.tencent.ilive.pages.room.bizmodule.PhoneOrientationMoudle;
import com.tencent.ilive.pages.room.bizmodule.PunishNoticeModule;
import com.tencent.ilive.pages.room.bizmodule.RoomAdminModule;
import com.tencent.ilive.pages.room.bizmodule.SupervisionHistoryModule;
import com.tencent.ilive.pages.room.bizmodule.SupervisionMenuModule;
import com.tencent.ilive.pages.room.bizmodule.WholeUIModule;
import com.tencent.ilive.pages.room.bizmodule.accompanywatch.AccompanyWatchModule;
import com.tencent.ilive.pages.room.bizmodule.accompanywatch.AnchorVideoControlModule;
import com.tencent.ilive.pages.room.roomconfig.AnchorPortraitBootModules;
import com.tencent.qqsports.anchor.R;
import com.tencent.qqsports.anchor.bizmodule.CustomAnchorInfoModule;
import com.tencent.qqsports.anchor.bizmodule.CustomAnchorLuxuryGiftModule;
import com.tencent.qqsports.anchor.bizmodule.CustomChatModule;
import com.tencent.qqsports.anchor.linkmic.module.CustomAnchorLinkMicAVModule;
import com.tencent.qqsports.anchor.linkmic.module.CustomAnchorRoomCtrlModule;
import com.tencent.qqsports.anchor.linkmic.module.CustomLinkMicOperateModule;
import com.tencent.qqsports.live.bizmodule.CustomBroadcastToastModule;
import com.tencent.qqsports.lvlib.bizmodule.CustomBaseFloatHeartModule;
import com.tencent.qqsports.lvlib.bizmodule.CustomContributionAuthModule;
import com.tencent.qqsports.lvlib.bizmodule.CustomOnlineCntAndPendantModule;
import com.tencent.qqsports.lvlib.bizmodule.CustomSportsLinkMicModule;
import com.tencent.qqsports.lvlib.bizmodule.CustomWatermarkModule;

public class CustomAnchorPortraitBootModules extends AnchorPortraitBootModules {

    @Override
    protected ViewGroup onCreateNormalLayout() {
        // Inflated with a null parent, so the layout is not attached here and the caller decides
        // where it goes.
        return (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.custom_portrait_entertainment_room_layout_root, null);
    }
    @Override
    protected void onCreateNormalBizModules() {
        // Stored in the inherited roomCtrlModule field as well as registered, so the base class
        // can reach the link-mic room control module directly.
        roomCtrlModule  = new CustomAnchorRoomCtrlModule();
        addNormalLayoutBizModules(roomCtrlModule);
        // Replaces the stock anchor info module with the sports version, which adds the support
        // distance line and the pendant refresh.
        addNormalLayoutBizModules(new CustomAnchorInfoModule()); // 这里换个
        addNormalLayoutBizModules(new CustomChatModule());

        addNormalLayoutBizModules(new WholeUIModule());

        addNormalLayoutBizModules(new OperateMoreModule());
        addNormalLayoutBizModules(new InputModule());
        addNormalLayoutBizModules(new AnchorShareModule());
        addNormalLayoutBizModules(new ComboGiftModule());
        addNormalLayoutBizModules(new FaceFilterModule());
        addNormalLayoutBizModules(new MiniCardModule());
        addNormalLayoutBizModules(new CountDownModule());
        addNormalLayoutBizModules(new RoomAdminModule());
        addNormalLayoutBizModules(new SupervisionHistoryModule());
        addNormalLayoutBizModules(new AccompanyModule());
        addNormalLayoutBizModules(new DevPageModule());
        addNormalLayoutBizModules(new PunishNoticeModule());
        addNormalLayoutBizModules(new SupervisionMenuModule());

        addNormalLayoutBizModules(new AnchorPendantModule());

        addNormalLayoutBizModules(new RoomCloseBtnModule());
        addNormalLayoutBizModules(new BaseSupervisionModule());
        addNormalLayoutBizModules(new CustomOnlineCntAndPendantModule());
        addNormalLayoutBizModules(new CustomWatermarkModule()); // 添加水印
        // The link-mic AV, link-mic operate and sports link-mic modules are registered together,
        // right after the watermark module.
        addNormalLayoutBizModules(new CustomAnchorLinkMicAVModule());
        addNormalLayoutBizModules(new CustomLinkMicOperateModule());
        addNormalLayoutBizModules(new CustomSportsLinkMicModule());
        addNormalLayoutBizModules(new CustomBaseFloatHeartModule());
        addNormalLayoutBizModules(new CustomContributionAuthModule());
        addNormalLayoutBizModules(new CustomBroadcastToastModule());
        addNormalLayoutBizModules(new AnchorChangeVideoRateModule());
        addNormalLayoutBizModules(new SoftKeyBoardAdjustModule());
        addNormalLayoutBizModules(new PhoneOrientationMoudle());
        addNormalLayoutBizModules(new AnchorSoftAdjustModule());

        // ail 伴看
        addNormalLayoutBizModules(new AccompanyWatchModule());
        addNormalLayoutBizModules(new AnchorVideoControlModule());
    }

    @Override
    protected void onCreateTopBizModules() {
        // The top layer holds the gift playback and live-over modules. The custom luxury gift
        // module hides its Lottie view.
        addTopLayoutBizModules(new CustomAnchorLuxuryGiftModule());
        addTopLayoutBizModules(new GiftPlayerModule());
        addTopLayoutBizModules(new AnchorLiveOverModule());
    }
}
