/*
 * Builds the room page for an anchor broadcasting in a fixed landscape orientation. Landscape
 * layouts come from the three layout hooks, and the bottom, normal and top layers are filled with
 * modules through the three module hooks. Unlike AnchorPortraitBootModules, it extends
 * RoomBootBizModules directly, so it has no in-place orientation switch and no replaceModule
 * filtering of the modules it adds.
 */
package com.tencent.ilive.pages.room.roomconfig;

import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.ilive.anchor.R;
import com.tencent.ilive.base.bizmodule.BizModuleBaseAdapter;
import com.tencent.ilive.commonpages.room.basemodule.BaseSupervisionModule;
import com.tencent.ilive.commonpages.room.basemodule.GiftPlayerModule;
import com.tencent.ilive.commonpages.room.basemodule.PopularityModule;
import com.tencent.ilive.commonpages.room.basemodule.RoomAudienceModule;
import com.tencent.ilive.commonpages.room.basemodule.RoomCloseBtnModule;
import com.tencent.ilive.pages.room.RoomBizContext;
import com.tencent.ilive.pages.room.RoomBootBizModules;
import com.tencent.ilive.pages.room.bizmodule.AccompanyModule;
import com.tencent.ilive.pages.room.bizmodule.AnchorChangeVideoRateModule;
import com.tencent.ilive.pages.room.bizmodule.AnchorFloatHeartModule;
import com.tencent.ilive.pages.room.bizmodule.AnchorInfoModule;
import com.tencent.ilive.pages.room.bizmodule.AnchorLiveOverLandscapeModule;
import com.tencent.ilive.pages.room.bizmodule.AnchorLuxuryGiftModule;
import com.tencent.ilive.pages.room.bizmodule.AnchorPendantModule;
import com.tencent.ilive.pages.room.bizmodule.AnchorRoomCtrlModule;
import com.tencent.ilive.pages.room.bizmodule.AnchorShareModule;
import com.tencent.ilive.pages.room.bizmodule.ChatModule;
import com.tencent.ilive.pages.room.bizmodule.CountDownModule;
import com.tencent.ilive.pages.room.bizmodule.FaceFilterModule;
import com.tencent.ilive.pages.room.bizmodule.FocusModule;
import com.tencent.ilive.pages.room.bizmodule.InputModule;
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

public class AnchorLandScapeBootModules extends RoomBootBizModules {
    @Override
    public void setRoomBizContext(RoomBizContext roomBizContext) {
        super.setRoomBizContext(roomBizContext);
    }

    @Override
    protected ViewGroup onCreateBottomLayout() {
        // Each layout is inflated with a null parent, so the XML root's own layout_ attributes are
        // dropped and the caller decides where the view is attached.
        LayoutInflater inflater = LayoutInflater.from(context);
        return (ViewGroup) inflater.inflate(R.layout.landscape_entertainment_layout, null);
    }

    @Override
    protected ViewGroup onCreateNormalLayout() {
        LayoutInflater inflater = LayoutInflater.from(context);
        return (ViewGroup) inflater.inflate(R.layout.landscape_entertainment_room_layout_root, null);
    }

    @Override
    protected ViewGroup onCreateTopLayout() {
        LayoutInflater inflater = LayoutInflater.from(context);
        return (ViewGroup) inflater.inflate(R.layout.landscape_entertainment_top_layout, null);
    }

    @Override
    protected int getScreenOrientation() {
        // Fixed landscape, unlike the portrait configuration's portrait lock; the page does not
        // rotate with the device.
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    @Override
    protected void onCreateBottomBizModules() {
        // Only media and focus sit in the bottom layer; the portrait configuration places an
        // AnchorVideoPlayModule ahead of these two.
        addBottomLayoutBizModules(new TRTCMediaModule());
        addBottomLayoutBizModules(new FocusModule());
    }

    @Override
    protected void onCreateNormalBizModules() {
        // Kept in the inherited roomCtrlModule field as well as registered, so the control module
        // stays reachable through that field.
        roomCtrlModule = new AnchorRoomCtrlModule();
        addNormalLayoutBizModules(roomCtrlModule);
        // Compared with the portrait list, this set has no combo gift, link-mic, soft keyboard or
        // soft adjust, dev page, accompany-watch or video control modules, and it places
        // AccompanyModule right after AnchorInfoModule.
        addNormalLayoutBizModules(new AnchorInfoModule());
        addNormalLayoutBizModules(new AccompanyModule());
        addNormalLayoutBizModules(new RoomAudienceModule());
        addNormalLayoutBizModules(new ChatModule());
        addNormalLayoutBizModules(new WholeUIModule());
        addNormalLayoutBizModules(new OperateMoreModule());
        addNormalLayoutBizModules(new InputModule());
        addNormalLayoutBizModules(new AnchorShareModule());
        addNormalLayoutBizModules(new AnchorFloatHeartModule());
        addNormalLayoutBizModules(new FaceFilterModule());
        addNormalLayoutBizModules(new MiniCardModule());
        addNormalLayoutBizModules(new CountDownModule());
        addNormalLayoutBizModules(new RoomAdminModule());
        addNormalLayoutBizModules(new SupervisionHistoryModule());
        addNormalLayoutBizModules(new PunishNoticeModule());
        addNormalLayoutBizModules(new SupervisionMenuModule());
        addNormalLayoutBizModules(new AnchorChangeVideoRateModule());
        addNormalLayoutBizModules(new PopularityModule());
        addNormalLayoutBizModules(new RoomCloseBtnModule());
        addNormalLayoutBizModules(new RoomExplicitIdModule());
        addNormalLayoutBizModules(new BaseSupervisionModule());
        addNormalLayoutBizModules(new PhoneOrientationMoudle());
        addNormalLayoutBizModules(new AnchorPendantModule());
    }


    @Override
    protected void onCreateTopBizModules() {
        // The top layer matches the portrait one, except that the live-over module is its
        // landscape counterpart.
        addTopLayoutBizModules(new AnchorLuxuryGiftModule());
        addTopLayoutBizModules(new GiftPlayerModule());
        addTopLayoutBizModules(new AnchorLiveOverLandscapeModule());
    }

    @Override
    protected BizModuleBaseAdapter getBizModuleAdapter() {
        return null;
    }
}
