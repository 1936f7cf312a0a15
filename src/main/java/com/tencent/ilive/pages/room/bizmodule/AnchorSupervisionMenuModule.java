/*
 * Builds and handles the anchor's supervision menu for a chosen viewer. Each SupervisionMenuEvent
 * produces a menu with a chat-ban item and an admin item, each chosen by the event's flags, plus a
 * remove-from-room item. A chosen item calls the matching handler with the event's uid and then
 * sends a click report. Admin changes go through the supervision service's room admin interface,
 * using the anchor uid and room ID from the room context, and their results appear as toasts or
 * dialogs.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.commonpages.room.basemodule.BaseSupervisionMenuModule;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.pages.room.RoomBizContext;
import com.tencent.ilive.pages.room.events.ShowRoomAdminListEvent;
import com.tencent.ilive.pages.room.events.SupervisionMenuEvent;
import com.tencent.ilive.supervisionmenucomponent_interface.widget.SlidingMenuClickListener;
import com.tencent.ilive.supervisionmenucomponent_interface.widget.SlidingMenuItem;
import com.tencent.ilivesdk.supervisionservice_interface.RoomAdminInterface;

import java.util.ArrayList;

public class AnchorSupervisionMenuModule extends BaseSupervisionMenuModule {
    @Override
    public void onCreate(Context context) {
        super.onCreate(context);

        // Each posted event builds and shows a new menu for that event's user.
        getEvent().observe(SupervisionMenuEvent.class, new Observer<SupervisionMenuEvent>() {
            @Override
            public void onChanged(SupervisionMenuEvent event) {
                handleManageButtonClick(event);
            }
        });
    }

    @Override
    protected void handleManageButtonClick(SupervisionMenuEvent event) {
        // Menu IDs are 1 to ban chat or 2 to unban, chosen by isBanChat; 3 to remove from the
        // room, always present; and 4 to appoint or 5 to remove an admin, chosen by isAdmin. The
        // menu therefore always has three items.
        ArrayList<SlidingMenuItem> menuList = new ArrayList<>();
        if (event.isBanChat) {
            menuList.add(new SlidingMenuItem(2, "取消禁言"));
        } else {
            menuList.add(new SlidingMenuItem(1, "禁言"));
        }
        menuList.add(new SlidingMenuItem(3, "移出直播间"));
        if (event.isAdmin) {
            menuList.add(new SlidingMenuItem(5, "取消管理员"));
        } else {
            menuList.add(new SlidingMenuItem(4, "任命管理员"));
        }
        mSupervisionMenuComponent.showSupervisionMenu(((FragmentActivity) this.context).getSupportFragmentManager(), menuList, event.uid, new SlidingMenuClickListener() {
            @Override
            public void onMenuItemClick(SlidingMenuItem item) {
                // reportZtStr maps the chosen ID to the value sent as zt_str1: 1 gives 2, 2 gives
                // 3, 4 gives 0, 5 gives 1, 3 gives 4, and any other ID gives 3. The switch always
                // overwrites the initial 1.
                int reportZtStr = 1;
                switch (item.mMenuId) {
                    case 1:
                        reportZtStr = 2;
                        // Chat-ban and removal go to helpers inherited from the base module; only
                        // the admin handler is defined in this class.
                        handleForbiddenMenuItemClick(event.uid, true);
                        break;
                    case 2:
                        reportZtStr = 3;
                        handleForbiddenMenuItemClick(event.uid, false);
                        break;
                    case 4:
                        reportZtStr = 0;
                        handleAdminMenuItemClick(event.uid, true);
                        break;
                    case 5:
                        reportZtStr = 1;
                        handleAdminMenuItemClick(event.uid, false);
                        break;
                    case 3:
                        reportZtStr = 4;
                        handleRemoveOutRoomMenuItemClick(event.uid);
                        break;
                    default:
                        reportZtStr = 3;
                        break;
                }
                getRoomEngine().getService(DataReportInterface.class)
                        .newTask().setPage("room_page")
                        .setPageDesc("直播间")
                        .setModule("manage_list")
                        .setModuleDesc("管理列表")
                        .setActType("click")
                        .setActTypeDesc("点击")
                        .addKeyValue("zt_str1", reportZtStr).send();
            }

            @Override
            public void onCancelItemClick() {
                getRoomEngine().getService(DataReportInterface.class)
                        .newTask().setPage("room_page")
                        .setPageDesc("直播间")
                        .setModule("manage_list")
                        .setModuleDesc("管理列表")
                        .setActType("click")
                        .setActTypeDesc("点击")
                        .addKeyValue("zt_str1", 0).send();
            }
        });
    }

    /**
     * Appoints or removes targetUid as an admin of the current room on behalf of the anchor. The
     * anchor's uid comes from the live info stored at room entry, so that info must be set before
     * this runs.
     */
    private void handleAdminMenuItemClick(long targetUid, boolean isAdmin) {
        RoomBizContext contextMessage = getRoomBizContext();
        long uid = contextMessage.mLiveInfo.anchorInfo.uid;
        long roomId = contextMessage.getRoomInfo().roomId;
        if (isAdmin) {
            mSupervisionServiceInterface.getRoomAdminInterface().setAdmin(
                    uid, roomId, targetUid,
                    new RoomAdminInterface.SetAdminCallback() {
                        @Override
                        public void onSuccess(long uid, long roomId) {
                            // On success a one-button notice dialog is built and then shown on the
                            // activity's fragment manager through a posted UI task.
                            CustomizedDialog adminSuccessDialog = DialogUtil.createOneBtnDialog(
                                    context,
                                    "", "已成功任命管理员，管理员可处罚用户禁言及移出直播间。", "我知道了",
                                    true);
                            adminSuccessDialog.setRightBtnColor(0xFF2980FF);
                            final CustomizedDialog finalAdminSuccessDialog = adminSuccessDialog;
                            ThreadCenter.postDefaultUITask(new Runnable() {
                                @Override
                                public void run() {
                                    finalAdminSuccessDialog.show(((FragmentActivity) AnchorSupervisionMenuModule.this.context).getSupportFragmentManager(), "admin-dialog");
                                }
                            });
                        }

                        @Override
                        public void onFail(boolean vas, int error, String message) {
                            // Unless vas is false and error is 10013, a failure becomes a toast
                            // with the server message, or a retry text when the message is empty.
                            // That one case instead shows a two-button dialog with the message or
                            // a fallback text. Its left button dismisses the dialog and posts
                            // ShowRoomAdminListEvent; its right button only dismisses.
                            if (vas || error != 10013) {
                                if (TextUtils.isEmpty(message)) {
                                    message = "操作失败，请重试";
                                }
                                mToastService.showToast(message);
                            } else {
                                CustomizedDialog adminMaxNumberDialog = DialogUtil.createDialog(
                                        context,
                                        "", TextUtils.isEmpty(message) ? "当前管理员数量已满" : message, "查看管理员", "好的",
                                        new CustomizedDialog.OnDialogBtnClickListener() {
                                            @Override
                                            public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                                                dialog.dismiss();
                                                getEvent().post(new ShowRoomAdminListEvent());
                                            }
                                        },
                                        new CustomizedDialog.OnDialogBtnClickListener() {
                                            @Override
                                            public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                                                dialog.dismiss();
                                            }
                                        },
                                        true
                                );
                                adminMaxNumberDialog.setLeftBtnColor(0xFF000000);
                                adminMaxNumberDialog.setRightBtnColor(0xFF2980FF);
                                final CustomizedDialog finalAdminMaxNumberDialog = adminMaxNumberDialog;
                                ThreadCenter.postDefaultUITask(new Runnable() {
                                    @Override
                                    public void run() {
                                        finalAdminMaxNumberDialog.show(((FragmentActivity) AnchorSupervisionMenuModule.this.context).getSupportFragmentManager(), "admin-dialog");
                                    }
                                });
                            }
                        }
                    });
        } else {
            mSupervisionServiceInterface.getRoomAdminInterface()
                    .cancelAdmin(
                            uid, roomId, targetUid,
                            new RoomAdminInterface.SetAdminCallback() {
                                @Override
                                public void onSuccess(long uid, long roomId) {
                                    // Cancellation is reported only by toasts: a fixed text on
                                    // success and the server message on failure.
                                    mToastService.showToast("已取消管理员", 2);
                                }

                                @Override
                                public void onFail(boolean vas, int error, String message) {
                                    mToastService.showToast(message);
                                }
                            });
        }
    }
}
