/*
 * Gives subclasses the data and interaction side of supervising a user in the room: muting,
 * unmuting and removing from the room. On create it resolves the supervision service, builds the
 * supervision menu component on the module's root view and fetches the toast service. The handlers
 * use all three, so they need onCreate to have run first. Muting and removal follow the same
 * chain: load the reason list, show it as a sliding menu, report the chosen item, ask for
 * confirmation, and only on confirm call the service with the chosen reason id, then toast the
 * outcome. Unmuting skips the menu and the dialog.
 */
package com.tencent.ilive.commonpages.room.basemodule;

import android.app.Dialog;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.live_base.R;
import com.tencent.ilive.pages.room.RoomBizContext;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.pages.room.events.SupervisionMenuEvent;
import com.tencent.ilive.supervisionmenucomponent_interface.SupervisionMenuComponent;
import com.tencent.ilive.supervisionmenucomponent_interface.widget.SlidingMenuClickListener;
import com.tencent.ilive.supervisionmenucomponent_interface.widget.SlidingMenuItem;
import com.tencent.ilivesdk.supervisionservice_interface.BanChatInterface;
import com.tencent.ilivesdk.supervisionservice_interface.KickOutRoomInterface;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceInterface;
import com.tencent.ilivesdk.supervisionservice_interface.model.AdminReason;

import java.util.ArrayList;
import java.util.List;

/**
 * 监控列表基础模块
 * 注意 基础模块中不处理 页面相关 ，只处理基础数据和交互
 */
public class BaseSupervisionMenuModule extends RoomBizModule {
    private static final String TAG = "BaseSupervisionMenuModule";

    public static final int MENU_ID_FORBIDDEN_CAHT = 1;
    public static final int MENU_ID_CANCEL_FORBIDDEN_CHAT = 2;
    public static final int MENU_ID_MOVE_OUT_ROOM = 3;
    public static final int MENU_ID_DELEGATE_ADMIN = 4;
    public static final int MENU_ID_CANCEL_DELEGATE_ADMIN = 5;

    /**
     * Set in onCreate and null before it; the handlers dereference them without checks.
     */
    protected SupervisionServiceInterface mSupervisionServiceInterface;
    protected SupervisionMenuComponent mSupervisionMenuComponent;
    protected ToastInterface mToastService;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);

        mSupervisionServiceInterface = getRoomEngine().getService(SupervisionServiceInterface.class);
        mSupervisionMenuComponent = getComponentFactory().getComponent(SupervisionMenuComponent.class)
                .setRootView(getRootView())
                .build();
        mToastService = getRoomEngine().getService(ToastInterface.class);
    }



    /**
     * When isOperateBanChat is true, the reason menu opens and leads to a mute; when false, the
     * user is unmuted at once. The anchor and room ids are read when this method runs and captured
     * for the later confirm click.
     */
    protected void handleForbiddenMenuItemClick(final long uid, boolean isOperateBanChat) {
        //安全起见，每次点击再从RoomBizContext取一次,不保证取出roomBizContext为null的情况。
        final RoomBizContext roomBizContext = getRoomBizContext();
        final long anchorId = roomBizContext.mLiveInfo.anchorInfo.uid;
        final long roomId = roomBizContext.getRoomInfo().roomId;

        //封禁用户
        if(isOperateBanChat) {
            List<AdminReason> list = mSupervisionServiceInterface.getBanChatInterface().getBanChatReasonList();
            // With no reasons available the tap does nothing: no menu, no report and no request.
            if (list == null || list.size() == 0) {
                return;
            }
            List<SlidingMenuItem> slidingMenuItemList = new ArrayList<>();
            for (int i = 0; i < list.size(); ++i) {
                // Each reason's id becomes the menu id. It is later sent both as the report value
                // and as the mute reason, so a reason with id 3 reports zt_str1 = 3 and mutes with
                // reason 3.
                slidingMenuItemList.add(new SlidingMenuItem(list.get(i).id, list.get(i).desc));
            }

            // The context is cast to FragmentActivity for its fragment manager, so the module
            // needs an activity context.
            mSupervisionMenuComponent.showSupervisionMenu(((FragmentActivity) context).getSupportFragmentManager(),
                    slidingMenuItemList, new SlidingMenuClickListener() {
                        @Override
                        public void onMenuItemClick(final SlidingMenuItem item) {
                            //ActType统计
                            getRoomEngine().getService(DataReportInterface.class).newTask()
                                    .setPage("room_page").setPageDesc("直播间")
                                    .setModule("ban_list").setModuleDesc("禁言列表")
                                    .setActType("click").setActTypeDesc("点击")
                                    .addKeyValue("zt_str1", item.mMenuId).send();

                            // The reason is reported on selection, before confirmation, so a
                            // report does not mean a mute took place. The duration text in the
                            // message is fixed and is not taken from the chosen reason.
                            DialogUtil.createDialog(context, "",
                                    context.getString(R.string.audience_ban_ack_msg,"24小时"),
                                    "取消", "确认", new CustomizedDialog.OnDialogBtnClickListener() {
                                @Override
                                public void onClick(Dialog dlg, CustomizedDialog.DialogBtn btn) {
                                    // Cancel only closes the dialog and sends nothing to the
                                    // service.
                                    dlg.dismiss();
                                }
                            }, new CustomizedDialog.OnDialogBtnClickListener() {
                                @Override
                                public void onClick(Dialog dlg, CustomizedDialog.DialogBtn btn) {
                                    mSupervisionServiceInterface.getBanChatInterface().banChat(anchorId, roomId, uid,
                                            item.mMenuId, new BanChatInterface.SetBanChatCallback() {
                                                @Override
                                                public void onFail(boolean isServerError, int errCode, String errMsg) {
                                                    // Failures show the service's error message as is,
                                                    // while success shows a fixed text.
                                                    mToastService.showToast(errMsg);
                                                }

                                                @Override
                                                public void onSuccess(long userId) {
                                                    mToastService.showToast("禁言成功", 2);
                                                }
                                            });
                                }
                            }).show(((FragmentActivity) context).getSupportFragmentManager(), TAG);
                        }

                        @Override
                        public void onCancelItemClick() {
                            //ActType统计
                            getRoomEngine().getService(DataReportInterface.class).newTask()
                                    .setPage("room_page").setPageDesc("直播间")
                                    .setModule("ban_list").setModuleDesc("禁言列表")
                                    .setActType("click").setActTypeDesc("点击")
                                    .addKeyValue("zt_str1", 0).send();
                        }
                    });
        }else {
            //解除禁言
            mSupervisionServiceInterface.getBanChatInterface().cancelBanChat(anchorId, roomId, uid, new BanChatInterface.SetBanChatCallback() {
                @Override
                public void onSuccess(long userId) {
                    mToastService.showToast("已解除禁言", 2);
                }

                @Override
                public void onFail(boolean isServerError, int errCode, String errMsg) {
                    mToastService.showToast(errMsg);
                }
            });
        }
    }

    /**
     * Runs the same menu, report and confirm chain as muting, but uses the kick-out reasons and
     * reports under the out_list module.
     */
    protected void handleRemoveOutRoomMenuItemClick(final long uid) {
        List<AdminReason> list = mSupervisionServiceInterface.getKickOutRoomInterface().getKickOutReasonList();
        if (list == null || list.size() == 0) {
            return;
        }
        List<SlidingMenuItem> slidingMenuItemList = new ArrayList<>();
        for (int i = 0; i < list.size(); ++i) {
            slidingMenuItemList.add(new SlidingMenuItem(list.get(i).id, list.get(i).desc));
        }

        mSupervisionMenuComponent.showSupervisionMenu(((FragmentActivity) context).getSupportFragmentManager(),
                slidingMenuItemList, new SlidingMenuClickListener() {
                    @Override
                    public void onMenuItemClick(final SlidingMenuItem item) {
                        //ActType统计
                        getRoomEngine().getService(DataReportInterface.class).newTask()
                                .setPage("room_page").setPageDesc("直播间")
                                .setModule("out_list").setModuleDesc("踢人列表")
                                .setActType("click").setActTypeDesc("点击")
                                .addKeyValue("zt_str1", item.mMenuId).send();

                        DialogUtil.createDialog(context, "",
                                context.getString(R.string.audience_remove_ack_msg,"24小时"),
                                "取消", "确认", new CustomizedDialog.OnDialogBtnClickListener() {
                                    @Override
                                    public void onClick(Dialog dlg, CustomizedDialog.DialogBtn btn) {
                                        dlg.dismiss();
                                    }
                                }, new CustomizedDialog.OnDialogBtnClickListener() {
                                    @Override
                                    public void onClick(Dialog dlg, CustomizedDialog.DialogBtn btn) {
                                        //安全起见，每次点击再从RoomBizContext取一次,不保证取出roomBizContext为null的情况。
                                        final RoomBizContext roomBizContext = getRoomBizContext();
                                        final long anchorId = roomBizContext.mLiveInfo.anchorInfo.uid;
                                        final long roomId = roomBizContext.getRoomInfo().roomId;

                                        // The chosen menu id is sent as the kick-out reason.
                                        mSupervisionServiceInterface.getKickOutRoomInterface().kickOutUser(anchorId, roomId, uid,
                                                item.mMenuId, new KickOutRoomInterface.KickOutUserCallback() {
                                                    @Override
                                                    public void onSuccess(long userId) {
                                                        mToastService.showToast("已移出直播间", 2);
                                                    }

                                                    @Override
                                                    public void onFail(boolean isServerError, int errCode, String errMsg) {
                                                        mToastService.showToast(errMsg);
                                                    }
                                                });
                                    }
                                }).show(((FragmentActivity) context).getSupportFragmentManager(), TAG);
                    }

                    @Override
                    public void onCancelItemClick() {
                        //ActType统计
                        getRoomEngine().getService(DataReportInterface.class).newTask()
                                .setPage("room_page").setPageDesc("直播间")
                                .setModule("out_list").setModuleDesc("踢人列表")
                                .setActType("click").setActTypeDesc("点击")
                                .addKeyValue("zt_str1", 0).send();
                    }
                });
    }

    /**
     * 管理列表按钮被点
     */
    protected void handleManageButtonClick(SupervisionMenuEvent event) {

    }

}
