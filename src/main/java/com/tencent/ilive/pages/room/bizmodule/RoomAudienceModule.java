/*
 * Shows the room's audience list and turns taps on it into events. onCreate builds the list UI in
 * its slot, attaches the pop-up panel and a click listener, and installs a filter that marks the
 * anchor's own enter and exit as not valid. onEnterRoom then gives the UI the anchor uid and room
 * id, and onExitRoom tells it to leave. Tapping a user posts ClickUserHeadEvent, with the source
 * chosen by whether the panel is showing.
 */
package com.tencent.ilive.pages.room.bizmodule;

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
import com.tencent.ilive.pages.room.datamodel.UidInfo;
import com.tencent.ilive.pages.room.events.ClickUserHeadEvent;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardClickFrom;
import com.tencent.ilive.uicomponent.roomswitchui_interface.AudienceClickAdapter;
import com.tencent.ilive.uicomponent.roomswitchui_interface.IModule;
import com.tencent.ilive.uicomponent.roomswitchui_interface.RoomAudienceUIInterface;
import com.tencent.ilive.uicomponent.roomswitchui_interface.UserUI;

/**
 * 观众列表module
 */
public class RoomAudienceModule extends RoomBizModule {
    /**
     * Built in initView; onEnterRoom and onExitRoom call it, so they depend on onCreate having
     * built it.
     */
    protected RoomAudienceUIInterface uiComponent;
    //当前room
    private long currentRoomID;
    /**
     * Anchor uid; it stays 0 until onEnterRoom sets it, so before then the enter/exit filter
     * compares against 0.
     */
    protected long userId;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // Any exception from initView or initModule is caught and printed, so onCreate itself does
        // not throw from them.
        try {
            initView();
            initModule();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEnterRoom() {
        super.onEnterRoom();
        RoomBizContext roomContext = getRoomBizContext();
        currentRoomID = roomContext.mLiveInfo.roomInfo.roomId;
        // Both ids come from the live info in the room context; userId is the anchor's uid, not
        // the viewer's.
        userId = roomContext.mLiveInfo.anchorInfo.uid;
        uiComponent.onEnterRoom(userId, currentRoomID);
    }

    @Override
    public void onExitRoom() {
        super.onExitRoom();
        uiComponent.onExitRoom();
    }

    private void initView() {
        uiComponent = (RoomAudienceUIInterface) getComponentFactory().getComponent(RoomAudienceUIInterface.class)
                .setRootView(getRootView().findViewById(R.id.member_list_slot))
                .build();

        //设置弹框空间
        uiComponent.initListPanView(getRootView().findViewById(R.id.member_list_pan));
        //设置用户点击监听
        uiComponent.setAudienceClickListener(new AudienceClickAdapter() {
            @Override
            public void onUserClick(UserUI userUI, View anchor, boolean isSelf, boolean isPanelShow) {
                UidInfo uidInfo = new UidInfo();
                uidInfo.uid = userUI.uin;
                uidInfo.businessUid = userUI.businessUid;
                uidInfo.initialClientType = userUI.initialClientType;
                // isPanelShow true maps to ROOM_AUDIENCE_BOTTOM and false maps to
                // ROOM_AUDIENCE_TOP.
                getEvent().post(new ClickUserHeadEvent(uidInfo,
                        isPanelShow ? MiniCardClickFrom.ROOM_AUDIENCE_BOTTOM : MiniCardClickFrom.ROOM_AUDIENCE_TOP));
            }

            @Override
            public void onClick(int position, View view) {
                // The keyboard is hidden only when the inherited context is an Activity.
                if(context instanceof Activity){
                    KeyboardUtil.hideKeyboard((Activity)context);
                }
                // Only position 0 goes further; a tap at any other position just hides the
                // keyboard.
                if (position == 0) {
                    ClickEventInterface clickEventInterface = BizEngineMgr.getInstance().getLiveEngine().getService(HostProxyInterface.class)
                            .getClickEventInterface();
                    // The host proxy gets the first chance: with no click handler, or when its
                    // handler returns false, the module handles the tap itself; a true return ends
                    // here.
                    if(clickEventInterface == null || !clickEventInterface.onClickRoomAudienceList(view.getContext())){
                        // In landscape a toast is shown instead of the panel.
                        if (landscape) { //横屏不展示弹框列表
                            Toast.makeText(context,"横屏不展示弹框列表",Toast.LENGTH_SHORT).show();
                            return;
                        }else {
                            uiComponent.showUserListPan(new AudienceClickAdapter() {
                                @Override
                                public void onUserClick(UserUI user, View anchor, boolean isSelf, boolean isBottom) {
                                    // Tapping oneself in the panel only shows a toast with the
                                    // uin; tapping another user posts the event, using clientType
                                    // where the row click above uses initialClientType.
                                    if (isSelf) {
                                        Toast.makeText(context, "Userc click: " + user.uin, Toast.LENGTH_SHORT).show();
                                    } else {
                                        UidInfo uidInfo = new UidInfo();
                                        uidInfo.uid = user.uin;
                                        uidInfo.businessUid = user.businessUid;
                                        uidInfo.initialClientType = user.clientType;

                                        getEvent().post(new ClickUserHeadEvent(uidInfo,
                                                isBottom ? MiniCardClickFrom.ROOM_AUDIENCE_BOTTOM : MiniCardClickFrom.ROOM_AUDIENCE_TOP));
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    protected void initModule() {
        uiComponent.initIModule(new IModule() {
            @Override
            public boolean userEnterOrExitValid(UserUI user) {
                // Returns false only for the anchor's uid, so every other user's enter or exit
                // counts as valid.
                return user.uin != userId;
            }
        });
    }

}
