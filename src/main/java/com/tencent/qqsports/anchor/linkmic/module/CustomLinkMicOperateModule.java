/*
 * Drives the anchor's link-mic entrance button. onCreate builds the operate component; on room
 * entry the module wires click, state, failure and bus-event listeners and asks the link-mic
 * service for the current state. State pushes arrive in onStateChange, which either tears down a
 * leftover link or mirrors linking and opening state onto the view and posts a LinkMicStateEvent.
 * A click on the entrance closes an active link after confirmation or opens the choose dialog, and
 * every click is reported. onCreate must run before onEnterRoom, because the listeners read the
 * fields it fills.
 */
package com.tencent.qqsports.anchor.linkmic.module;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.NetworkUtil;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.linkmicoperatecomponent_interface.LinkMicOperateClickListener;
import com.tencent.ilive.linkmicoperatecomponent_interface.LinkMicOperateComponent;
import com.tencent.ilive.pages.room.RoomBizContext;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.pages.room.events.LinkMicOperateStateChangeEvent;
import com.tencent.ilive.pages.room.events.LinkMicStateEvent;
import com.tencent.ilivesdk.linkmicbizserviceinterface.BaseLinkMicSwitchCallback;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicBizServiceInterface;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicLinkingState;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicOpenState;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicStateListener;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicSwitchCallback;
import com.tencent.livesdk.roomengine.RoomEngine;
import com.tencent.qqsports.anchor.R;
import com.tencent.qqsports.anchor.linkmic.ILinkMicComponentCallback;
import com.tencent.qqsports.anchor.linkmic.component.CustomLinkMicAvModuleEvent;
import com.tencent.qqsports.anchor.newcomponent.CustomLinkMicOperateComponentImpl;
import com.tencent.qqsports.lvlib.service.sportsbroadcast.SportsBroadcastEvent;

/**
 * Registers itself as the component's click listener, the service's state listener, the switch
 * callback for close requests and the component callback, so all four flows share this instance's
 * fields.
 */
public class CustomLinkMicOperateModule extends RoomBizModule implements LinkMicOperateClickListener,
        LinkMicStateListener, LinkMicSwitchCallback, ILinkMicComponentCallback {
    private static final String TAG = "LinkMicOperateModule";
    /**
     * Each of these is assigned once in onCreate from the component factory or the room engine and
     * is reused by every later callback.
     */
    private RoomEngine roomEngine;
    private LinkMicBizServiceInterface linkMicBizService;
    private LoginServiceInterface loginService;
    private LinkMicOperateComponent linkMicComponent;
    private ToastInterface toastInterface;
    private DataReportInterface dataReportInterface;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // Builds the operate component into the link_mic_operate_slot view of the root layout;
        // later code checks for CustomLinkMicOperateComponentImpl before calling its extra
        // methods.
        linkMicComponent = getComponentFactory().getComponent(LinkMicOperateComponent.class).setRootView(getRootView().findViewById(R.id.link_mic_operate_slot)).build();
        roomEngine = getRoomEngine();
        linkMicBizService = roomEngine.getService(LinkMicBizServiceInterface.class);
        loginService = roomEngine.getService(LoginServiceInterface.class);
        toastInterface = getRoomEngine().getService(ToastInterface.class);
        dataReportInterface = getRoomEngine().getService(DataReportInterface.class);
    }

    @Override
    public void onEnterRoom(boolean isSdkCreate) {
        super.onEnterRoom(isSdkCreate);
        initObserver();
        if (linkMicComponent != null) {
            linkMicComponent.addLinkMicClickListener(this);
        }
        initLinkMicComponentCallback();
        // The state listener is added before the state request, so a state change pushed in answer
        // can reach onStateChange.
        linkMicBizService.addLinkMicStateListener(this);
        linkMicBizService.requestLinkMicState(loginService.getLoginInfo().uid);

        // An open failure and a signature fetch failure both produce the same error report, with
        // no retry or UI feedback here.
        linkMicBizService.setFailEventListener(new LinkMicBizServiceInterface.FailEventListener() {
            @Override
            public void onOpenLinkMicFail() {
                reportConnectMicroRoomError();
            }

            @Override
            public void onGetSigFail() {
                reportConnectMicroRoomError();
            }
        });
    }

    private void initObserver() {
        //注册事件监听
        getEvent().observe(LinkMicOperateStateChangeEvent.class, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleStateChangeEvent((LinkMicOperateStateChangeEvent) o);
            }

            public void handleStateChangeEvent(LinkMicOperateStateChangeEvent linkMicChangeEvent) {
                // Null events are dropped; otherwise the event's state is copied straight onto the
                // entrance view.
                if (null == linkMicChangeEvent) {
                    return;
                }
                linkMicComponent.updateLinkMicViewState(linkMicChangeEvent.getState());
            }
        });
        initSportsEventObserver();
    }

    @Override
    public void onclick(OperateType type) {
        // Only the entrance button opens or closes anything; the PK, video and voice choices are
        // only reported here, and every type is passed on for reporting.
        if (OperateType.LINK_MIC_ENTRANCE == type) {
            openChooseDialogOrCloseLinkMic();
        }
        reportLinkMicOperate(type);
    }

    @Override
    public void onActivityResume(LifecycleOwner owner) {
        super.onActivityResume(owner);
    }

    @Override
    public void onOpenLinkMicSuccess() {
        linkMicComponent.updateLinkMicViewState(LinkMicOperateComponent.LinkMicState.OPENING);
    }

    @Override
    public void onCloseLinkMicSuccess() {
        // Reached when this module is passed as the callback, as doCloseLinkMic does, so the view
        // returns to UNOPEN only after the service confirms.
        linkMicComponent.updateLinkMicViewState(LinkMicOperateComponent.LinkMicState.UNOPEN);
    }

    @Override
    public void onOpenLinkMicError(int i, String s) {
        toastInterface.showToast("开启连麦失败");
    }

    @Override
    public void onCloseLinkMicError(int i, String s) {
        // Errors only show a toast and leave the view as it was, so after a failed close the
        // entrance keeps showing the link.
        toastInterface.showToast("关闭连麦失败");
    }

    @Override
    public void onStateChange(boolean isRequest, LinkMicChangePushInfo info) {
        // A null push is ignored; otherwise the opening and linking states are read fresh from the
        // service rather than from info.
        if (info == null) {
            return;
        }
        LinkMicOpenState currentOpeningState = linkMicBizService.getLinkMicState();
        LinkMicLinkingState currentLinkingState = linkMicBizService.getLinkingState();
        // In the isRequest branch any existing link or open state is torn down, and neither the
        // view nor the event bus is updated.
        if (isRequest) {
            //如果初始状态是连线中或已开启连麦，则关闭连麦
            if (currentLinkingState == LinkMicLinkingState.LINGKING || currentOpeningState == LinkMicOpenState.OPENING) {
                linkMicBizService.closeLinkMic(new BaseLinkMicSwitchCallback() {
                    @Override
                    public void onCloseLinkMicSuccess() {
                        getLog().i(TAG, "onStateChange--isFirstRequest--onCloseLinkMicSuccess--");
                    }

                    @Override
                    public void onCloseLinkMicError(int i, String s) {
                        getLog().i(TAG, "onStateChange--isFirstRequest--onCloseLinkMicError--code=" + i);
                        // A failed close is retried once with no callback, so the outcome of the
                        // second attempt is not observed.
                        linkMicBizService.closeLinkMic(null);
                    }
                });
                // Local link state is cleared right after the close is issued, without waiting for
                // either callback.
                linkMicBizService.clearLinkState();
            }
        } else {
            LinkMicStateEvent event = new LinkMicStateEvent();
            getLog().i(TAG, "onStateChange linkingState = " + currentLinkingState);
            // Example: linking state LINGKING shows LINKING and posts linkMicState 1. Otherwise
            // opening state OPENING shows OPENING and UNOPEN shows UNOPEN, any other opening state
            // leaves the view unchanged, and each of these posts linkMicState 0.
            if (currentLinkingState == LinkMicLinkingState.LINGKING) {
                linkMicComponent.updateLinkMicViewState(LinkMicOperateComponent.LinkMicState.LINKING);
                event.linkMicState = 1;
            } else {
                if (currentOpeningState == LinkMicOpenState.UNOPEN) {
                    linkMicComponent.updateLinkMicViewState(LinkMicOperateComponent.LinkMicState.UNOPEN);
                } else if (currentOpeningState == LinkMicOpenState.OPENING) {
                    linkMicComponent.updateLinkMicViewState(LinkMicOperateComponent.LinkMicState.OPENING);
                }
                event.linkMicState = 0;
            }
            // The event is posted on every non-request push, so listeners receive 0 or 1 even when
            // nothing changed.
            getEvent().post(event);
        }
    }

    private void openChooseDialogOrCloseLinkMic() {
        if (linkMicBizService == null) {
            return;
        }
        // Without a network neither closing nor the dialog is attempted; the user only sees a
        // toast.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            toastInterface.showToast("当前没有网络连接", true);
            return;
        }
        // An active link toggles to close; any other state, including opened but not linked, shows
        // the choose dialog with the current landscape flag.
        if (linkMicBizService.getLinkingState() == LinkMicLinkingState.LINGKING) {
            doCloseLinkMic();
        } else {
            linkMicComponent.showLinkMicChooseDialog((FragmentActivity) context, landscape);
        }
    }

    private void doCloseLinkMic() {
        if (linkMicBizService == null) {
            return;
        }
        // Outside a FragmentActivity there is no fragment manager for the dialog, so the link is
        // closed at once without confirmation.
        if (!(context instanceof FragmentActivity)) {
            linkMicBizService.closeLinkMic(this);
            return;
        }
        // Cancel only dismisses; confirming closes with this module as callback, so
        // onCloseLinkMicSuccess or onCloseLinkMicError updates the view or shows a toast.
        CustomizedDialog dialog = DialogUtil.createDialog(context, "", "确定结束连线？",
                "取消", "结束", (cancelDialog, btn) -> cancelDialog.dismiss(), (confirmDialog, btn) -> linkMicBizService.closeLinkMic(CustomLinkMicOperateModule.this));
        // For a finishing activity the confirmation could no longer be answered, so the link is
        // closed directly instead of asking.
        if (((FragmentActivity) context).isFinishing()) {
            linkMicBizService.closeLinkMic(this);
        } else {
            dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "closeLinkMic");
        }
    }

    /**
     * Entrance click report under module connect_micro, sent for every entrance click, even when
     * the network check then stops the action.
     */
    private void reportLinkMicEntranceClick() {
        dataReportInterface.newTask()
                .setPage("room_page")
                .setPageDesc("直播间")//中文描述
                .setModule("connect_micro")
                .setModuleDesc("连麦按钮")
                .setActType("click")
                .setActTypeDesc("点击")
                .send();
    }

    /**
     * Panel click report; zt_int1 carries the mode code chosen by reportLinkMicOperate.
     */
    private void reportLinkMicPlatformClick(int reportState) {
        dataReportInterface.newTask()
                .setPage("room_page")
                .setPageDesc("直播间")//中文描述
                .setModule("connect_micro_platform")
                .setModuleDesc("连麦面板")
                .setActType("click")
                .setActTypeDesc("点击连麦面板")
                .addKeyValue("zt_int1", reportState)
                .send();
    }

    /**
     * 上报操作
     */
    private void reportLinkMicOperate(OperateType type) {
        // Maps click types to report codes: PK battle 1, video link 2, voice link 3. The entrance
        // gets its own report, and any other type is not reported.
        switch (type) {
            case LINK_MIC_PK_BATTLE:
                reportLinkMicPlatformClick(1);
                break;
            case LINK_MIC_VIDEO_LINK:
                reportLinkMicPlatformClick(2);
                break;
            case LINK_MIC_VOICE_LINK:
                reportLinkMicPlatformClick(3);
                break;
            case LINK_MIC_ENTRANCE:
                reportLinkMicEntranceClick();
                break;
            default:
                break;
        }
    }

    /**
     * 上报连麦房间错误
     */
    private void reportConnectMicroRoomError() {
        // Both failure callbacks set in onEnterRoom use this, so the report does not tell an open
        // failure from a signature failure; zt_int1 is always 1.
        dataReportInterface.newTask()
                .setPage("room_page")
                .setPageDesc("直播间")//中文描述
                .setModule("connect_micro_room")
                .setModuleDesc("连麦界面")
                .setActType("failure_in")
                .setActTypeDesc("进入连麦状态失败")
                .addKeyValue("zt_int1", 1)
                .send();
    }

    private void initSportsEventObserver() {
        getEvent().observe(SportsBroadcastEvent.class, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleSportsEvent((SportsBroadcastEvent) o);
            }

            public void handleSportsEvent(SportsBroadcastEvent event) {
                if (event == null) {
                    return;
                }
                // Only messages flagged as link-mic type are forwarded, and only when the
                // component is the custom implementation that can take them.
                if (event.getMsg() != null && event.getMsg().isLinkMicType()) {
                    if (linkMicComponent instanceof CustomLinkMicOperateComponentImpl) {
                        ((CustomLinkMicOperateComponentImpl) linkMicComponent).onRcvLinkMicMsg(event.getMsg());
                    }
                }
            }
        });

        getEvent().observe(CustomLinkMicAvModuleEvent.class, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleAvModuleEvent((CustomLinkMicAvModuleEvent) o);
            }

            public void handleAvModuleEvent(CustomLinkMicAvModuleEvent event) {
                getLog().d(TAG, "-->onChanged()-CustomLinkMicAvModuleEvent-CLOSE link mic");
                // Events whose close flag is false are logged above but otherwise ignored; a true
                // flag runs the same confirmation path as a close started by the user.
                if (event.getCloseLinkMic()) {
                    doCloseLinkMic();
                }
            }
        });
    }

    private void initLinkMicComponentCallback() {
        // Hands this module to the custom component so it can reach the room context through
        // getRoomBizContextFromModule.
        if (linkMicComponent instanceof CustomLinkMicOperateComponentImpl) {
            ((CustomLinkMicOperateComponentImpl) linkMicComponent).setLinkMicCallback(this);
        }
    }

    @Override
    public RoomBizContext getRoomBizContextFromModule() {
        return getRoomBizContext();
    }

    @Override
    public boolean onBackPressed() {
        // The custom component sees the back press first, but the return value still comes from
        // the parent module.
        if (linkMicComponent instanceof CustomLinkMicOperateComponentImpl) {
            ((CustomLinkMicOperateComponentImpl) linkMicComponent).onBackPressed();
        }
        return super.onBackPressed();
    }
}
