/*
 * Drives the anchor's link-mic entry in the room: it builds the link-mic operate component into
 * its slot, turns the component's clicks into open and close requests on the link-mic business
 * service, and mirrors the service's state back onto the icon. Services are fetched in onCreate
 * and listeners are attached in onEnterRoom, so clicks and state pushes rely on onCreate having
 * run first. The module is its own switch callback, so open and close results from the service
 * update the icon or show a toast here. State pushes after the first are relayed to other modules
 * as LinkMicStateEvent, and clicks and service failures are sent as data reports.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.NetworkUtil;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.linkmicoperatecomponent_interface.LinkMicOperateClickListener;
import com.tencent.ilive.linkmicoperatecomponent_interface.LinkMicOperateComponent;
import com.tencent.ilive.pages.room.events.LinkMicOperateStateChangeEvent;
import com.tencent.ilive.pages.room.events.LinkMicStateEvent;
import com.tencent.ilivesdk.accompanywatchserviceinterface.AccompanyWatchServiceInterface;
import com.tencent.ilivesdk.linkmicbizserviceinterface.BaseLinkMicSwitchCallback;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicBizServiceInterface;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicLinkingState;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicOpenState;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicStateListener;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicSwitchCallback;
import com.tencent.livesdk.roomengine.RoomEngine;

/**
 * 连麦图标展示、弹窗等
 */

public class LinkMicOperateModule extends RoomBizModule implements LinkMicOperateClickListener,
        LinkMicStateListener, LinkMicSwitchCallback {
    private String TAG = "LinkMicOperateModule";
    private RoomEngine roomEngine;
    private LinkMicOperateComponent linkMicComponent;
    private LoginServiceInterface loginService;
    private ToastInterface toastInterface;
    private LinkMicBizServiceInterface linkMicBizService;
    private DataReportInterface dataReportInterface;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // The component is bound to the link_mic_operate_slot view; every later icon update and
        // the choose dialog go through this instance.
        linkMicComponent = getComponentFactory().getComponent(LinkMicOperateComponent.class)
                .setRootView(getRootView().findViewById(R.id.link_mic_operate_slot))
                .build();

        roomEngine = getRoomEngine();
        linkMicBizService = roomEngine.getService(LinkMicBizServiceInterface.class);
        loginService = roomEngine.getService(LoginServiceInterface.class);
        toastInterface = roomEngine.getService(ToastInterface.class);
        dataReportInterface = getRoomEngine().getService(DataReportInterface.class);
    }

    @Override
    public void onEnterRoom(boolean isReEnter) {
        super.onEnterRoom(isReEnter);
        initObserver();

        if (linkMicComponent != null) {
            // 添加连麦图标点击监听
            linkMicComponent.addLinkMicClickListener(this);
        }

        // 添加连麦状态变化监听
        linkMicBizService.addLinkMicStateListener(this);
        // The state listener is registered just before this request, so a reply pushed to
        // onStateChange for the logged-in uid reaches this module.
        linkMicBizService.requestLinkMicState(loginService.getLoginInfo().uid);

        // Both failure kinds, opening link-mic and getting the signature, produce the same
        // connect_micro_room error report.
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
        // Lets any poster of LinkMicOperateStateChangeEvent set the icon state directly, bypassing
        // the service; a null event is ignored.
        getEvent().observe(LinkMicOperateStateChangeEvent.class, new Observer() {
            @Override
            public void onChanged(Object object) {
                handleStateChange((LinkMicOperateStateChangeEvent) object);
            }

            public void handleStateChange(LinkMicOperateStateChangeEvent event) {
                if (event == null) {
                    return;
                }
                linkMicComponent.updateLinkMicViewState(event.getState());
            }
        });
    }

    /**
     * The accompany-watch check runs before the switch, so in that mode every type, including the
     * entrance icon, is refused with a toast and no report is sent. Each panel choice asks the
     * service to open link-mic with a mode int (0 for PK battle, 1 for video, 2 for voice) and
     * passes this module as the callback, so the result lands in onOpenLinkMicSuccess or
     * onOpenLinkMicError.
     */
    @Override
    public void onclick(OperateType type) {
        // 陪看模式下禁止连麦
        if (getRoomEngine().getService(AccompanyWatchServiceInterface.class).isAccompanyWatchMode()) {
            getRoomEngine().getService(ToastInterface.class).showToast("陪看开启中，此功能不可用", Toast.LENGTH_LONG);
            return;
        }

        switch (type) {
            case LINK_MIC_PK_BATTLE:
                // 连麦PK
                if (linkMicBizService != null) {
                    linkMicBizService.openLinkMic(0, this);
                }
                break;
            case LINK_MIC_VIDEO_LINK:
                // 视频连麦
                if (linkMicBizService != null) {
                    linkMicBizService.openLinkMic(1, this);
                }
                break;
            case LINK_MIC_VOICE_LINK:
                // 语音连麦
                if (linkMicBizService != null) {
                    linkMicBizService.openLinkMic(2, this);
                }
                break;
            case LINK_MIC_ENTRANCE:
                // 连麦图标，显示弹窗或关闭连麦
                openChooseDialogOrCloseLinkMic();
                break;
        }
        // Reporting runs after the switch for every type, even when the service is null or the
        // entrance path stopped on a missing network.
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
        linkMicComponent.updateLinkMicViewState(LinkMicOperateComponent.LinkMicState.UNOPEN);
    }

    /**
     * The error code and message are not shown; the user only sees a fixed toast, and the icon
     * keeps its previous state.
     */
    @Override
    public void onOpenLinkMicError(int errorCode, String errorMessage) {
        toastInterface.showToast("开启连麦失败");
    }

    @Override
    public void onCloseLinkMicError(int errorCode, String errorMessage) {
        toastInterface.showToast("关闭连麦失败");
    }

    /**
     * The push payload is only null-checked; the decision uses the service's current open and
     * linking states. On the first request a leftover open or linking session is torn down, while
     * later pushes update the icon and notify other modules.
     */
    @Override
    public void onStateChange(boolean isFirstRequest, LinkMicChangePushInfo changePushInfo) {
        if (changePushInfo == null) {
            return;
        }
        LinkMicOpenState openState = linkMicBizService.getLinkMicState();
        LinkMicLinkingState linkingState = linkMicBizService.getLinkingState();

        if (isFirstRequest) {
            if (linkingState == LinkMicLinkingState.LINGKING
                    || openState == LinkMicOpenState.OPENING) {
                // 首次请求时若处于连麦中或已开启，先关闭连麦并清除连麦状态
                linkMicBizService.closeLinkMic(new BaseLinkMicSwitchCallback() {
                    @Override
                    public void onCloseLinkMicSuccess() {
                        getLog().i(TAG, "onStateChange--isFirstRequest--onCloseLinkMicSuccess--");
                    }

                    @Override
                    public void onCloseLinkMicError(int errorCode, String errorMessage) {
                        getLog().i(TAG, "onStateChange--isFirstRequest--onCloseLinkMicError--code=" + errorCode);
                        // A failed close is retried once with no callback, so a second failure is
                        // neither logged nor retried here.
                        linkMicBizService.closeLinkMic(null);
                    }
                });
                // This runs right after the close request is issued, not in its callback, so local
                // link state is cleared whatever the close result is.
                linkMicBizService.clearLinkState();
            }
        } else {
            // 发连麦状态变更消息给其他模块
            LinkMicStateEvent linkMicStateEvent = new LinkMicStateEvent();
            getLog().i(TAG, "onStateChange linkingState = " + linkingState);
            // Linking wins over the open state: linking gives the LINKING icon and linkMicState 1;
            // not linking with OPENING gives the OPENING icon and 0; not linking with any other
            // open state leaves the icon unchanged and still sends 0.
            if (linkingState == LinkMicLinkingState.LINGKING) {
                linkMicComponent.updateLinkMicViewState(LinkMicOperateComponent.LinkMicState.LINKING);
                linkMicStateEvent.linkMicState = 1;
            } else {
                if (openState == LinkMicOpenState.UNOPEN) {
                    linkMicComponent.updateLinkMicViewState(LinkMicOperateComponent.LinkMicState.UNOPEN);
                } else if (openState == LinkMicOpenState.OPENING) {
                    linkMicComponent.updateLinkMicViewState(LinkMicOperateComponent.LinkMicState.OPENING);
                }
                linkMicStateEvent.linkMicState = 0;
            }

            // Posted on every non-first push, even when the icon did not change.
            getEvent().post(linkMicStateEvent);
        }

    }

    /**
     * 开启连麦弹窗展示或者关闭连麦
     */
    private void openChooseDialogOrCloseLinkMic() {
        if (linkMicBizService == null) {
            return;
        }
        // The network check comes before the state is read, so without a network only the toast is
        // shown and nothing is opened or closed.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            //无网络
            toastInterface.showToast("当前没有网络连接", true);
            return;
        }

        LinkMicOpenState linkMicOpenState = linkMicBizService.getLinkMicState();
        // A null open state is treated like UNOPEN, so the choose dialog is shown; any other state
        // leads to the close confirmation.
        if (linkMicOpenState == null || linkMicOpenState == LinkMicOpenState.UNOPEN) {
            // 开启连麦面板
            linkMicComponent.showLinkMicChooseDialog((FragmentActivity) context, landscape);
        } else {
            // 关闭连麦
            doCloseLinkMic();
        }
    }

    /**
     * 关闭连麦
     */
    private void doCloseLinkMic() {
        if (linkMicBizService == null) {
            return;
        }

        // The confirmation dialog needs a FragmentManager, so a context that is not a
        // FragmentActivity closes link-mic at once without asking.
        if (!(context instanceof FragmentActivity)) {
            linkMicBizService.closeLinkMic(LinkMicOperateModule.this);
            return;
        }
        // The cancel button only dismisses; the end button closes link-mic with this module as
        // callback, so onCloseLinkMicSuccess resets the icon to UNOPEN.
        CustomizedDialog dialog = DialogUtil.createDialog(context, "", "确定结束连线？",
                "取消", "结束",
                new CustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                        dialog.dismiss();
                    }
                },
                new CustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                        linkMicBizService.closeLinkMic(LinkMicOperateModule.this);
                    }
                });
        // A finishing activity gets no dialog; link-mic is closed directly instead.
        if (((FragmentActivity) context).isFinishing()) {
            linkMicBizService.closeLinkMic(LinkMicOperateModule.this);
            return;
        }
        // 弹窗展示
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "closeLinkMic");
    }

    private void reportLinkMicEntranceClick() {
        dataReportInterface.newTask()
                .setPage("room_page")
                .setPageDesc("直播间")
                .setModule("connect_micro")
                .setModuleDesc("连麦按钮")
                .setActType("click")
                .setActTypeDesc("点击")
                .send();
    }

    /**
     * zt_int1 carries the panel choice as set by reportLinkMicOperate.
     */
    private void reportLinkMicPlatformClick(int type) {
        dataReportInterface.newTask()
                .setPage("room_page")
                .setPageDesc("直播间")
                .setModule("connect_micro_platform")
                .setModuleDesc("连麦面板")
                .setActType("click")
                .setActTypeDesc("点击连麦面板")
                .addKeyValue("zt_int1", type)
                .send();
    }

    /**
     * Panel choices report 1, 2 and 3 for PK battle, video and voice, which is one higher than the
     * mode ints passed to openLinkMic; the entrance icon uses a separate report with no zt_int1.
     */
    private void reportLinkMicOperate(OperateType type) {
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
        }

    }

    /**
     * zt_int1 is always 1 here, whichever failure callback triggered the report.
     */
    private void reportConnectMicroRoomError() {
        dataReportInterface.newTask()
                .setPage("room_page")
                .setPageDesc("直播间")
                .setModule("connect_micro_room")
                .setModuleDesc("连麦界面")
                .setActType("failure_in")
                .setActTypeDesc("进入连麦状态失败")
                .addKeyValue("zt_int1", 1)
                .send();
    }
}
