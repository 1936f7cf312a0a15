/*
 * Configures a screen-capture broadcast page on top of the portrait anchor configuration. The
 * constructor marks the room as screen-capture mode and stores an orientation flag and a room
 * logo. Both are read later, when the bottom and normal module hooks run, and are handed to
 * TRTCScreenCapModule and ScreenCapLiveOperateModule. Layouts, the portrait orientation lock,
 * AnchorLandControl and replaceModule filtering are all inherited unchanged.
 */
package com.tencent.ilive.pages.room.roomconfig;

import com.tencent.ilive.commonpages.room.basemodule.BaseSupervisionModule;
import com.tencent.ilive.commonpages.room.basemodule.ComboGiftModule;
import com.tencent.ilive.commonpages.room.basemodule.PopularityModule;
import com.tencent.ilive.commonpages.room.basemodule.RoomAudienceModule;
import com.tencent.ilive.commonpages.room.basemodule.RoomCloseBtnModule;
import com.tencent.ilive.commonpages.room.basemodule.SoftKeyBoardAdjustModule;
import com.tencent.ilive.pages.room.bizmodule.AccompanyModule;
import com.tencent.ilive.pages.room.bizmodule.AnchorChangeVideoRateModule;
import com.tencent.ilive.pages.room.bizmodule.AnchorFloatHeartModule;
import com.tencent.ilive.pages.room.bizmodule.AnchorInfoModule;
import com.tencent.ilive.pages.room.bizmodule.AnchorLinkMicAVModule;
import com.tencent.ilive.pages.room.bizmodule.AnchorPendantModule;
import com.tencent.ilive.pages.room.bizmodule.AnchorRoomCtrlModule;
import com.tencent.ilive.pages.room.bizmodule.AnchorShareModule;
import com.tencent.ilive.pages.room.bizmodule.AnchorSoftAdjustModule;
import com.tencent.ilive.pages.room.bizmodule.ChatModule;
import com.tencent.ilive.pages.room.bizmodule.CountDownModule;
import com.tencent.ilive.pages.room.bizmodule.DevPageModule;
import com.tencent.ilive.pages.room.bizmodule.InputModule;
import com.tencent.ilive.pages.room.bizmodule.MiniCardModule;
import com.tencent.ilive.pages.room.bizmodule.OperateMoreModule;
import com.tencent.ilive.pages.room.bizmodule.PhoneOrientationMoudle;
import com.tencent.ilive.pages.room.bizmodule.PunishNoticeModule;
import com.tencent.ilive.pages.room.bizmodule.RoomAdminModule;
import com.tencent.ilive.pages.room.bizmodule.RoomExplicitIdModule;
import com.tencent.ilive.pages.room.bizmodule.ScreenCapLiveOperateModule;
import com.tencent.ilive.pages.room.bizmodule.SupervisionHistoryModule;
import com.tencent.ilive.pages.room.bizmodule.SupervisionMenuModule;
import com.tencent.ilive.pages.room.bizmodule.TRTCScreenCapModule;
import com.tencent.ilivesdk.roomservice_interface.model.LiveRoomMode;
import com.tencent.ilive.pages.room.bizmodule.WholeUIModule;
import com.tencent.ilive.pages.room.bizmodule.accompanywatch.AnchorVideoControlModule;
import com.tencent.ilive.pages.room.bizmodule.accompanywatch.AnchorVideoPlayModule;

public class AnchorScreenCapBootModules extends AnchorPortraitBootModules {
    /**
     * Only passed into modules; it does not change getScreenOrientation, which stays portrait as
     * inherited from the parent.
     */
    private boolean mIsLandScape;
    /**
     * Forwarded as given to ScreenCapLiveOperateModule; this class never checks it, so a null logo
     * reaches that module unchanged.
     */
    private String mRoomLogo;

    public AnchorScreenCapBootModules(boolean isLandScape, String roomLogo) {
        // Writes to the inherited roomBizContext inside the constructor, so that object must
        // already exist once the parent constructor finishes. The mode is therefore set before any
        // lifecycle call.
        roomBizContext.roomMode = LiveRoomMode.TYPE_SCREEN_CAP;
        mIsLandScape = isLandScape;
        mRoomLogo = roomLogo;
    }

    @Override
    protected void onCreateBottomBizModules() {
        addBottomLayoutBizModules(new AnchorVideoPlayModule());
        // Screen capture takes the place of TRTCMediaModule in the bottom layer, and FocusModule
        // is not added here.
        addBottomLayoutBizModules(new TRTCScreenCapModule(mIsLandScape));
    }

    @Override
    protected void onCreateNormalBizModules() {
        // Modules are still registered through the parent's overriding addNormalLayoutBizModules,
        // so replaceModule applies to every module in this list.
        roomCtrlModule = new AnchorRoomCtrlModule();
        addNormalLayoutBizModules(roomCtrlModule);
        addNormalLayoutBizModules(new AnchorInfoModule());
        addNormalLayoutBizModules(new RoomAudienceModule());
        addNormalLayoutBizModules(new ChatModule());
        addNormalLayoutBizModules(new WholeUIModule());
        addNormalLayoutBizModules(new OperateMoreModule());
        addNormalLayoutBizModules(new InputModule());
        addNormalLayoutBizModules(new AnchorShareModule());
        // Uses the common ComboGiftModule instead of the AnchorComboGiftModule that the parent
        // registers.
        addNormalLayoutBizModules(new ComboGiftModule());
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
        // Compared with the parent list, FaceFilterModule, LinkMicOperateModule and
        // AccompanyWatchModule are left out.
        addNormalLayoutBizModules(new AnchorLinkMicAVModule());
        addNormalLayoutBizModules(new AnchorChangeVideoRateModule());
        addNormalLayoutBizModules(new SoftKeyBoardAdjustModule());
        addNormalLayoutBizModules(new PhoneOrientationMoudle());
        addNormalLayoutBizModules(new AnchorSoftAdjustModule());
        addNormalLayoutBizModules(new AnchorVideoControlModule());
        // Registered last, and the only normal-layer module that receives the constructor's flag
        // and logo.
        addNormalLayoutBizModules(new ScreenCapLiveOperateModule(mIsLandScape, mRoomLogo));
    }
}
