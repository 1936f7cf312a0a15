package com.tencent.qqsports.lvlib.bizmodule;

import android.content.Context;

import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.ilive.pages.room.RoomBizContext;
import com.tencent.ilive.pages.room.datamodel.UidInfo;
import com.tencent.ilive.pages.room.events.ClickUserHeadEvent;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardClickFrom;
import com.tencent.qqsports.lvlib.R;
import com.tencent.qqsports.lvlib.uicomponent.contribution.IContributionAuthComponent;
import com.tencent.qqsports.lvlib.uicomponent.contribution.IContributionClickCallback;
import com.tencent.qqsports.lvlib.uicomponent.contribution.rightcontribution.CustomClickEvent;
import com.tencent.qqsports.lvlib.uicomponent.contribution.rightcontribution.RightContributionNavType;

/**
 * The anchor room's member list with the contribution rank: built into the member_list_slot
 * ViewStub, told the room, the signed-in user and the anchor on entry; a tap on the online count
 * (CustomClickEvent, PV) opens it on the online users, and a user tapped in it gets the mini card;
 * back closes an open list.
 */
public class CustomContributionAuthModule extends RoomBizModule {
    private IContributionAuthComponent contributionComponent;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        contributionComponent = getComponentFactory()
                .getComponent(IContributionAuthComponent.class)
                .setRootView(getRootView().findViewById(R.id.member_list_slot))
                .build();
        contributionComponent.setContributionUserClickCB(new IContributionClickCallback() {
            @Override
            public void onShowGifPanel() {
                // the anchor's room has no gift panel
            }

            @Override
            public void onUserClicked(UidInfo uidInfo, boolean selectDefaultGif) {
                if (uidInfo != null) {
                    getEvent().post(new ClickUserHeadEvent(uidInfo, MiniCardClickFrom.ROOM_AUDIENCE_BOTTOM));
                }
            }
        });
        getEvent().observe(CustomClickEvent.class, (CustomClickEvent event) -> {
            if (event.isPv()) {
                contributionComponent.onShowContributionList(RightContributionNavType.ONLINE_USER);
            }
        });
    }

    @Override
    public void onEnterRoom(boolean isOutEnter) {
        super.onEnterRoom(isOutEnter);
        RoomBizContext roomContext = getRoomBizContext();
        LoginInfo loginInfo = getUserEngine().getService(LoginServiceInterface.class).getLoginInfo();
        String uid = loginInfo == null ? "" : String.valueOf(loginInfo.uid);
        contributionComponent.setContributionInfo(String.valueOf(roomContext.getRoomInfo().roomId), uid,
                String.valueOf(roomContext.getAnchorInfo().uid));
    }

    @Override
    public boolean onBackPressed() {
        return contributionComponent != null && contributionComponent.onBackPressed();
    }
}
