/*
 * Manages the room's audience list: builds the audience UI in member_list_slot with a default list
 * panel and posts an AudLoadUiEvent whenever list data arrives. It turns user clicks into
 * ClickUserHeadEvent posts that carry the user's ids and the click source. On room entry it passes
 * the anchor uid and room id to the UI, and through IModule it marks the anchor's enter and exit
 * as not valid.
 */
package com.tencent.ilive.commonpages.room.basemodule;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.tencent.falco.base.libapi.hostproxy.ClickEventInterface;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.utils.KeyboardUtil;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.live_base.R;
import com.tencent.ilive.pages.room.RoomBizContext;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.pages.room.datamodel.UidInfo;
import com.tencent.ilive.pages.room.events.AudLoadUiEvent;
import com.tencent.ilive.pages.room.events.ClickUserHeadEvent;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardClickFrom;
import com.tencent.ilive.uicomponent.roomswitchui_interface.AudienceClickAdapter;
import com.tencent.ilive.uicomponent.roomswitchui_interface.IModule;
import com.tencent.ilive.uicomponent.roomswitchui_interface.RoomAudienceUIInterface;
import com.tencent.ilive.uicomponent.roomswitchui_interface.UserUI;

public class RoomAudienceModule extends RoomBizModule {

    protected RoomAudienceUIInterface uiComponent;
    /**
     * Anchor uid, which stays 0 until onEnterRoom sets it.
     */
    protected long              userId;
    private long currentRoomID;


    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // initModule uses the uiComponent that initView builds, so the order matters. Any
        // exception from either is printed and swallowed, which leaves the module partly set up.
        try {
            initView();
            initModule();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onEnterRoom(boolean success) {
        super.onEnterRoom(success);

        RoomBizContext roomBizContext = getRoomBizContext();
        // Both values come from the live info in the room context. The anchor uid is kept for the
        // IModule check below.
        currentRoomID = roomBizContext.mLiveInfo.roomInfo.roomId;
        userId = roomBizContext.mLiveInfo.anchorInfo.uid;
        uiComponent.onEnterRoom(userId,currentRoomID);
    }


    private void initView() {
        uiComponent = getComponentFactory()
                .getComponent(RoomAudienceUIInterface.class)
                .setRootView(getRootView().findViewById(R.id.member_list_slot))
                .build();

        uiComponent.setListDataReceiver(new RoomAudienceUIInterface.ListDataReceiver() {
            @Override
            public void onReceive() {
                // Each list-data notification posts an AudLoadUiEvent with code 4.
                AudLoadUiEvent event = new AudLoadUiEvent((short) 4);
                getEvent().post(event);
            }
        });

        //默认列表
        uiComponent.initListPanView(getRootView().findViewById(R.id.member_list_pan));

        //默认点击
        uiComponent.setAudienceClickListener(new AudienceClickAdapter() {
            @Override
            public void onUserClick(UserUI userUI, View view, boolean isIgnoreUserUI, boolean isListPanList) {
                UidInfo uidInfo = new UidInfo();
                uidInfo.uid = userUI.uin;
                uidInfo.businessUid = userUI.businessUid;
                uidInfo.initialClientType = userUI.initialClientType;
                // The click source is bottom when the click came from the list panel and top
                // otherwise.
                getEvent().post(new ClickUserHeadEvent(uidInfo, isListPanList ? MiniCardClickFrom.ROOM_AUDIENCE_BOTTOM : MiniCardClickFrom.ROOM_AUDIENCE_TOP));
            }

            @Override
            public void onClick(int position, View view) {
                // Any click first hides the soft keyboard if the context is an Activity; only
                // position 0 does anything more.
                if (context instanceof Activity) {
                    KeyboardUtil.hideKeyboard((Activity) context);
                }
                if (position == 0) {
                    ClickEventInterface clickEventInterface = BizEngineMgr.getInstance().getLiveEngine()
                            .getService(HostProxyInterface.class).getClickEventInterface();
                    // The host app may handle the audience-list click itself. If it returns true,
                    // the built-in panel is not shown.
                    if (clickEventInterface != null && clickEventInterface.onClickRoomAudienceList(view.getContext())) {
                        return;
                    }

                    // The panel gets its own adapter rather than the default one set above.
                    uiComponent.showUserListPan(new AudienceClickAdapter() {
                        @Override
                        public void onUserClick(UserUI userUI, View view, boolean isIgnoreUserUI, boolean isListPanList) {
                            // Users flagged as ignored only get a toast with their uin. Others
                            // post a ClickUserHeadEvent, where initialClientType is taken from
                            // clientType rather than from initialClientType as in the default
                            // listener.
                            if (isIgnoreUserUI) {
                                Toast.makeText(context, "Userc click: " + userUI.uin, Toast.LENGTH_SHORT).show();
                            } else {
                                UidInfo uidInfo = new UidInfo();
                                uidInfo.uid = userUI.uin;
                                uidInfo.businessUid = userUI.businessUid;
                                uidInfo.initialClientType = userUI.clientType;
                                getEvent().post(new ClickUserHeadEvent(uidInfo, isListPanList ? MiniCardClickFrom.ROOM_AUDIENCE_BOTTOM : MiniCardClickFrom.ROOM_AUDIENCE_TOP));
                            }
                        }
                    });
                }
            }
        });

    }

    protected void initModule(){
        uiComponent.initIModule(new IModule() {
            @Override
            public boolean userEnterOrExitValid(UserUI userUI) {
                // Returns false for the anchor's uid, so the anchor's enter or exit is reported as
                // not valid. Before onEnterRoom, userId is 0, so a uin of 0 is the one rejected.
                if (userUI.uin == userId) {
                    return false;
                }
                return true;
            }
        });
    }

}
