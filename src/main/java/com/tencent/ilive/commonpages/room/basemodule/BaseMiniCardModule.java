/*
 * Shows a user's mini profile card when a head-click event arrives, and closes it when the room
 * changes state. onCreate fetches the room services and then registers the two event listeners, so
 * it must run before any event is handled. The click handler decides whether the card may open
 * from a host flag, the client types, the anchor and self uids, and the app ids. showMiniCard
 * builds one MiniCardUidInfo, and the card callbacks share it. The ban and admin queries fill it
 * in, and the manage button later reads it.
 */
package com.tencent.ilive.commonpages.room.basemodule;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.hostproxy.ClickEventInterface;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.LiveClientTypeUtil;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.room.RoomBizContext;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.pages.room.datamodel.UidInfo;
import com.tencent.ilive.pages.room.events.ClickUserHeadEvent;
import com.tencent.ilive.pages.room.events.CloseMiniCardEvent;
import com.tencent.ilive.pages.room.events.FollowEvent;
import com.tencent.ilive.pages.room.events.SupervisionMenuEvent;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardComponent;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardOpenReq;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardUidInfo;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardCallback;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardClickData;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardFollowCallback;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardUiType;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.UiUpdater;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.supervisionservice_interface.BanChatInterface;
import com.tencent.ilivesdk.supervisionservice_interface.RoomAdminInterface;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceInterface;

public class BaseMiniCardModule extends RoomBizModule {
    private static final String TAG = "minicard";
    /**
     * Built in onCreate. The dismiss paths check it for null before use.
     */
    private MiniCardComponent mUiComponent;
    private SupervisionServiceInterface mSupervisionServiceInterface;
    private AppGeneralInfoService appGeneralInfoService;
    private RoomServiceInterface roomService;
    private LoginServiceInterface loginService;
    /**
     * Protected so that subclasses can report through it, for example from onReportMinicardFollow.
     */
    protected DataReportInterface mDataReporter;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // The component is bound to this module's root view, so the card is drawn inside the room
        // page.
        mUiComponent = getComponentFactory().getComponent(MiniCardComponent.class)
                .setRootView(getRootView()).build();
        mSupervisionServiceInterface = getRoomEngine().getService(SupervisionServiceInterface.class);
        mDataReporter=getRoomEngine().getService(DataReportInterface.class);
        appGeneralInfoService = getRoomEngine().getService(AppGeneralInfoService.class);
        roomService = getRoomEngine().getService(RoomServiceInterface.class);
        loginService = getRoomEngine().getService(LoginServiceInterface.class);
        // Listeners are registered only after the services are fetched, because the click handler
        // reads appGeneralInfoService, roomService and loginService.
        listenClickHeadEvent();
        listenCloseMiniCardEvent();
    }

    private void listenClickHeadEvent() {
        getEvent().observe(ClickUserHeadEvent.class , new Observer<ClickUserHeadEvent>() {
            @Override
            public void onChanged(ClickUserHeadEvent event) {
                onClickUserHead(event);
            }

            public void onClickUserHead(ClickUserHeadEvent event) {
                UidInfo uidInfo = event.getUidInfo();
                getLog().i(TAG, "ClickUser--clicked businessUid:" + uidInfo.businessUid);

                //判断是否可以弹出名片
                boolean disableMiniCard = getRoomEngine().getService(HostProxyInterface.class).getSdkInfoInterface().disableExternalMiniCard();
                // When the host does not disable external cards, every click opens the card and no
                // client-type checks run.
                if (!disableMiniCard) {
                    showMiniCard(event);
                } else {
                    int selfClientType = appGeneralInfoService.getClientType();
                    int userClientType = uidInfo.initialClientType;
                    getLog().i(TAG, "ClickUser--selfClientType:" + selfClientType + ";userClientType=" + userClientType);

                    // Clicker and clicked user on the same client type always get the card.
                    if (selfClientType == userClientType) {
                        showMiniCard(event);
                    } else {
                        // Without live info the click is dropped silently: no card and no toast,
                        // only an error log.
                        if (roomService.getLiveInfo() == null) {
                            getLog().e(TAG, "Room liveInfo is null");
                            return;
                        }
                        getLog().i(TAG, "ClickUser--clicked uid:" + uidInfo.uid + ";anchorUid:" + roomService.getLiveInfo().anchorInfo.uid);

                        // The room's anchor and the logged-in user themselves can always be
                        // viewed, even across client types.
                        if (roomService.getLiveInfo().anchorInfo.uid == uidInfo.uid || loginService.getLoginInfo().uid == uidInfo.uid) {
                            showMiniCard(event);
                        } else {
                            // Different client types can still map to the same app id, which
                            // counts as the same platform. Only an app id mismatch shows the toast
                            // instead of the card.
                            int selfAppId = LiveClientTypeUtil.getAppIdFromClientType(selfClientType);
                            int userAppId = LiveClientTypeUtil.getAppIdFromClientType(userClientType);
                            getLog().i(TAG, "ClickUser--selfAppId:" + selfAppId + ";userAppId:" + userAppId);
                            if (selfAppId == userAppId) {
                                showMiniCard(event);
                            } else {
                                getRoomEngine().getService(ToastInterface.class).showToast("非本平台用户，暂不支持查看资料");
                            }
                        }
                    }
                }
            }
        });
    }

    private void listenCloseMiniCardEvent() {
        getEvent().observe(CloseMiniCardEvent.class , new Observer<CloseMiniCardEvent>() {
            @Override
            public void onChanged(CloseMiniCardEvent event) {
                onCloseMiniCard(event);
            }

            public void onCloseMiniCard(CloseMiniCardEvent event) {
                if(mUiComponent != null) {
                    mUiComponent.dismissMiniCard();
                }
            }
        });
    }

    /**
     * The final miniCardUidInfo is captured by every callback below. The same object is mutated
     * asynchronously by handleMiniCardShowEvent and later read by the manage click.
     */
    private void showMiniCard(ClickUserHeadEvent event) {
        UidInfo uidInfo = event.getUidInfo();
        final MiniCardUidInfo miniCardUidInfo = new MiniCardUidInfo();
        miniCardUidInfo.uid = uidInfo.uid;
        miniCardUidInfo.businessUid = uidInfo.businessUid;
        miniCardUidInfo.clientType = uidInfo.initialClientType;
        MiniCardOpenReq req = new MiniCardOpenReq();
        req.uidInfo = miniCardUidInfo;
        req.clickFrom = event.getClickFrom();

        //点击名片
        mUiComponent.setMiniCardCallback(new MiniCardCallback() {
            @Override
            public void onCreate(UiUpdater updater) {
                // Runs when the card is created and starts the ban and admin queries for this
                // user.
                BaseMiniCardModule.this.handleMiniCardShowEvent(miniCardUidInfo);
            }

            @Override
            public void onClick(MiniCardUiType type, MiniCardClickData data, UiUpdater updater) {
                BaseMiniCardModule.this.log("click card view, clickType=" + type);
                // The supervision menu gets the admin and ban flags as they stand at click time.
                // If a query has not answered yet, or it failed, the field keeps the value it had
                // before.
                if (type == MiniCardUiType.MANAGE) {
                    getEvent().post(new SupervisionMenuEvent(miniCardUidInfo.uid, miniCardUidInfo.mIsRoomAdmin,
                            miniCardUidInfo.mIsForbiddenState));
                } else if (type == MiniCardUiType.FOLLOW) {
                    //关注按钮点击
                    onReportMinicardFollow(data.isFollow,miniCardUidInfo);
                } else if (type == MiniCardUiType.AVATAR) {
                    //点击名片头像
                    ClickEventInterface clickEventInterface =
                            BizEngineMgr.getInstance().getLiveEngine().getService(HostProxyInterface.class)
                                    .getClickEventInterface();
                    if (clickEventInterface != null) {
                        clickEventInterface.onClickMiniCardAvatar(miniCardUidInfo.uid);
                    }
                }
            }
        });
        // A successful follow is rebroadcast as a FollowEvent so that other room modules can
        // update. A failure is only logged.
        mUiComponent.setFollowCallback(new MiniCardFollowCallback() {
            @Override
            public void onSuccess(long uid, boolean isFollow) {
                getEvent().post(new FollowEvent(uid, isFollow));
            }

            @Override
            public void onFail() {
                getLog().i(TAG, "onFollowAnchorFail");
            }
        });
        // Opened after both callbacks are set, so the card's onCreate callback and click callback
        // are already in place.
        mUiComponent.openMiniCard(req);
    }

    /**
     * Empty by default. Subclasses override it to report follow clicks, for example with
     * mDataReporter.
     */
    protected void onReportMinicardFollow(boolean isFollow, MiniCardUidInfo miniCardUidInfo) {

    }

    /**
     * Reads the anchor uid and room id from the room context and fires two independent
     * asynchronous queries. Each writes exactly one flag on success, and either may finish first.
     * A failure only logs and leaves its flag untouched.
     */
    private void handleMiniCardShowEvent(final MiniCardUidInfo miniCardUidInfo) {
        RoomBizContext roomContext = getRoomBizContext();
        long anchorId = roomContext.mLiveInfo.anchorInfo.uid;
        long roomId = roomContext.getRoomInfo().roomId;
        mSupervisionServiceInterface.getBanChatInterface().isBanedChat(anchorId, roomId, miniCardUidInfo.uid,
                new BanChatInterface.QueryIsBanedChatCallback() {
                    @Override
                    public void onSuccess(long uid, boolean isBaned) {
                        BaseMiniCardModule.this.log("query banned success, isBanned=" + isBaned);
                        // Written from the callback into the shared object that the MANAGE click
                        // reads.
                        miniCardUidInfo.mIsForbiddenState = isBaned;
                    }

                    @Override
                    public void onFail(boolean isFromCache, int errorCode, String msg) {
                        BaseMiniCardModule.this.log("query banned failed, errorCode="
                                + errorCode + ", msg=" + msg);

                    }
                });
        mSupervisionServiceInterface.getRoomAdminInterface().isAdmin(anchorId, roomId, miniCardUidInfo.uid,
                new RoomAdminInterface.QueryIsAdminCallback() {
                    @Override
                    public void onSuccess(long targetUid, boolean isAdmin) {
                        BaseMiniCardModule.this.log("query admin success, isAdmin=" + isAdmin);
                        // Same shared object. The admin flag feeds the SupervisionMenuEvent.
                        miniCardUidInfo.mIsRoomAdmin = isAdmin;
                    }

                    @Override
                    public void onFail(boolean isfromCache, int errorCode, String errMsg) {
                        BaseMiniCardModule.this.log("query admin failed, errorCode="
                                + errorCode + ", errMsg=" + errMsg);
                    }
                });
    }

    /**
     * The card is closed before the base class handles the orientation change, so no dialog
     * survives into the new layout.
     */
    @Override
    public void onSwitchScreen(boolean isLandscape) {
        dismissMiniCardDialog();
        super.onSwitchScreen(isLandscape);
    }

    @Override
    public void onPlayOver() {
        // Closes the card when playback ends. The base implementation is not called here.
        dismissMiniCardDialog();
    }

    @Override
    public void onVisibleToUser(boolean visible) {
        super.onVisibleToUser(visible);
        // Only hiding the page closes the card. Becoming visible again does not reopen it.
        if (!visible) {
            dismissMiniCardDialog();
        }
    }

    /**
     * Closes both the card and its report-reason dialog. Before onCreate has built the component,
     * it does nothing.
     */
    private void dismissMiniCardDialog() {
        if (mUiComponent != null) {
            mUiComponent.dismissMiniCard();
            mUiComponent.dismissReportReasonDialog();
        }
    }

    @Override
    public void onDestroy() {
        // The base class is torn down first, then any open card or dialog is closed.
        super.onDestroy();
        dismissMiniCardDialog();
    }

    /**
     * Writes to the Android log directly under the same tag, not through getLog().
     */
    private void log(String msg) {
        Log.i(TAG, msg);
    }
}
