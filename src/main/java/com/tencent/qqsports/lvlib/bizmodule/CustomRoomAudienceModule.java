/*
 * Room business module that shows the room's audience strip and a pop-up audience list, and turns
 * clicks on users into ClickUserHeadEvent posts on the room event bus. onCreate builds the UI
 * component and installs a filter that hides the anchor. onEnterRoom hands the anchor uid and room
 * id to the component and starts observing SportsBroadcastEvent, and onExitRoom undoes both.
 * Clicks on a user resolve a business id from the avatar or logo URL, and the broadcast observer
 * pushes page-view counts into the component. The userId field is shared between the enter hook
 * and the filter, so the filter matches the anchor only once a room has been entered.
 */
package com.tencent.qqsports.lvlib.bizmodule;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.hostproxy.ClickEventInterface;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.utils.KeyboardUtil;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.room.RoomBizContext;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.pages.room.datamodel.UidInfo;
import com.tencent.ilive.pages.room.events.ClickUserHeadEvent;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardClickFrom;
import com.tencent.ilive.uicomponent.roomswitchui_interface.AudienceClickAdapter;
import com.tencent.ilive.uicomponent.roomswitchui_interface.UserUI;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.lvlib.R;
import com.tencent.qqsports.lvlib.service.sportsbroadcast.SportsBroadcastEvent;
import com.tencent.qqsports.lvlib.uicomponent.audienceview.CustomRoomAudienceUIInterface;
import com.tencent.qqsports.lvlib.utils.LiveUriUtils;

public class CustomRoomAudienceModule extends RoomBizModule {
    private static final String TAG = "CustomRoomAudienceModule";
    /**
     * Created in initView and used by the room hooks, the click callbacks, the filter setup and
     * the broadcast observer.
     */
    private CustomRoomAudienceUIInterface uiComponent;
    /**
     * Anchor uid, set on each onEnterRoom; it stays 0 until then.
     */
    protected long userId;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // initView must run before initModule, because initModule installs the filter on the
        // component that initView creates; any exception from either is printed and swallowed.
        try {
            initView();
            initModule();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onEnterRoom(boolean isOutEnter) {
        super.onEnterRoom(isOutEnter);

        RoomBizContext roomBizContext = getRoomBizContext();
        long roomId = roomBizContext.mLiveInfo.roomInfo.roomId;
        // Stored before calling the component, so the filter from initModule already excludes this
        // anchor.
        userId = roomBizContext.mLiveInfo.anchorInfo.uid;
        uiComponent.onEnterRoom(userId, roomId);
        // Registered here and removed in onExitRoom, so page-view updates arrive only while inside
        // a room.
        getEvent().observe(SportsBroadcastEvent.class, mObserver);
    }

    @Override
    public void onExitRoom(boolean isOutExit) {
        super.onExitRoom(isOutExit);
        uiComponent.onExitRoom();
        getEvent().removeObserver(SportsBroadcastEvent.class, mObserver);
    }

    private void initView() {
        //拿到包装了audienceView的uicomponent
        uiComponent = getComponentFactory().getComponent(CustomRoomAudienceUIInterface.class)
                .setRootView(getRootView().findViewById(R.id.member_list_slot))
                .build();
        // The list pan sits in its own view slot, separate from the strip, and is the view later
        // opened by showUserListPan.
        uiComponent.initListPanView(getRootView().findViewById(R.id.member_list_pan));
        uiComponent.setAudienceClickListener(new AudienceClickAdapter() {
            @Override
            public void onUserClick(UserUI userUI, View view, boolean isLongClick, boolean isList) {
                Loger.i(TAG, "username : " + userUI.nickName + ", faceUrl : " + userUI.faceUrl + ", logoFullUrl : " + userUI.logoFullUrl);
                UidInfo uidInfo = new UidInfo();
                uidInfo.uid = userUI.uin;
                // The business uid comes from the avatar or logo URL rather than from uin; see
                // getCustomBusinessId.
                uidInfo.businessUid = getCustomBusinessId(userUI);
                uidInfo.initialClientType = userUI.clientType;
                // isList picks the source tag: true gives ROOM_AUDIENCE_BOTTOM, false gives
                // ROOM_AUDIENCE_TOP.
                getEvent().post(new ClickUserHeadEvent(uidInfo, isList ?  MiniCardClickFrom.ROOM_AUDIENCE_BOTTOM : MiniCardClickFrom.ROOM_AUDIENCE_TOP));
            }

            @Override
            public void onClick(int belowSize, View view) {
                if (context instanceof Activity) {
                    KeyboardUtil.hideKeyboard((Activity) context);
                }
                // Only a belowSize of 0 opens a list; any other value ends the click after the
                // keyboard is hidden.
                if (belowSize == 0) {
                    // The host app is asked first: if its handler returns true it has dealt with
                    // the list itself and nothing more happens here.
                    ClickEventInterface clickEventInterface =
                            BizEngineMgr.getInstance().getLiveEngine().getService(HostProxyInterface.class).getClickEventInterface();
                    if (clickEventInterface != null) {
                        if (clickEventInterface.onClickRoomAudienceList(view.getContext())) {
                            //业务层处理
                            return;
                        }
                    }
                    //横屏暂时不支持展示弹框类list
                    if (landscape) {
                        // landscape and context come from the base module; in landscape a toast is
                        // shown instead of the pop-up list.
                        Toast.makeText(context, "横屏不展示弹框列表", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    uiComponent.showUserListPan(new AudienceClickAdapter() {
                        @Override
                        public void onUserClick(UserUI userUI, View view, boolean isLongClick, boolean isList) {
                            Loger.i(TAG, "username : " + userUI.nickName + ", faceUrl : " + userUI.faceUrl + ", logoFullUrl : " + userUI.logoFullUrl);
                            // In the pop-up list a long press only shows the uin in a toast, while
                            // a normal press posts the same ClickUserHeadEvent as the strip.
                            if (isLongClick) {
                                Toast.makeText(context, "Userc click: " + userUI.uin, Toast.LENGTH_SHORT).show();
                            } else {
                                UidInfo uidInfo = new UidInfo();
                                uidInfo.uid = userUI.uin;
                                uidInfo.businessUid = getCustomBusinessId(userUI);
                                uidInfo.initialClientType = userUI.clientType;
                                getEvent().post(new ClickUserHeadEvent(uidInfo, isList ?  MiniCardClickFrom.ROOM_AUDIENCE_BOTTOM : MiniCardClickFrom.ROOM_AUDIENCE_TOP));
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns "" for a null user; otherwise passes faceUrl, or logoFullUrl when faceUrl is null or
     * empty, to LiveUriUtils.getUid.
     */
    private String getCustomBusinessId(UserUI userUI) {
        if (userUI == null) {
            return "";
        }

        String customId = "";
        // Example: an empty faceUrl with a set logoFullUrl means the uid is parsed from
        // logoFullUrl.
        String businessId = !TextUtils.isEmpty(userUI.faceUrl) ? userUI.faceUrl : userUI.logoFullUrl;
        customId = LiveUriUtils.getUid(businessId);
        return customId;
    }

    /**
     * The lambda reads the userId field each time it runs, so it follows the value set by the
     * latest onEnterRoom.
     */
    private void initModule() {
        //配置过滤策略：过滤掉主播自己
        uiComponent.initIModule(userUI -> userUI.uin != userId);
    }

    private Observer mObserver = new Observer<SportsBroadcastEvent>() {
        @Override
        public void onChanged(SportsBroadcastEvent sportsBroadcastEvent) {
            // Drops null events, events without a message and messages that are not PV type; a PV
            // message with a null count is dropped too, and uiComponent is null-checked before
            // use.
            if (sportsBroadcastEvent != null && sportsBroadcastEvent.getMsg() != null && sportsBroadcastEvent.getMsg().isPVType()) {
                Loger.i(TAG, "receive broadcast msg : " + sportsBroadcastEvent);
                Long pv = sportsBroadcastEvent.getMsg().getPv();
                if (uiComponent != null && pv != null) {
                    uiComponent.updatePV(pv);
                }
            }
        }
    };
}
