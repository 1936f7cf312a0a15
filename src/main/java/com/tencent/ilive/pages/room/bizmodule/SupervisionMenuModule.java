/*
 * Turns a supervision-menu event about one viewer into a sliding action menu, then carries out the
 * chosen moderation action through the supervision service. onCreate looks up the services, builds
 * the menu component and observes SupervisionMenuEvent. Each event goes to
 * handleManageButtonClick, which builds the first-level menu. Choosing ban or move-out opens a
 * second menu of reasons fetched from the service, and the chosen reason id goes with the request;
 * unban and admin changes call the service directly. Results come back through callbacks as toasts
 * or dialogs, and menu clicks and cancels are reported through DataReportInterface.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.pages.room.RoomBizContext;
import com.tencent.ilive.pages.room.events.ShowRoomAdminListEvent;
import com.tencent.ilive.pages.room.events.SupervisionMenuEvent;
import com.tencent.ilive.supervisionmenucomponent_interface.SupervisionMenuComponent;
import com.tencent.ilive.supervisionmenucomponent_interface.widget.SlidingMenuClickListener;
import com.tencent.ilive.supervisionmenucomponent_interface.widget.SlidingMenuItem;
import com.tencent.ilivesdk.supervisionservice_interface.BanChatInterface;
import com.tencent.ilivesdk.supervisionservice_interface.KickOutRoomInterface;
import com.tencent.ilivesdk.supervisionservice_interface.RoomAdminInterface;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceInterface;
import com.tencent.ilivesdk.supervisionservice_interface.model.AdminReason;

import java.util.ArrayList;
import java.util.List;

/**
 * 监管管理菜单
 * 包括：禁言，取消禁言，移出直播间，任命管理员，取消管理员
 */

public class SupervisionMenuModule extends RoomBizModule {

    /**
     * Ids of the first-level menu items; the click handler in handleManageButtonClick switches on
     * them to pick the action. Reason menus are shown with their own listeners, so
     * service-supplied reason ids never reach that switch.
     */
    public final static int MENU_ID_FORBIDDEN_CAHT = 1;
    public final static int MENU_ID_CANCEL_FORBIDDEN_CHAT = 2;
    public final static int MENU_ID_MOVE_OUT_ROOM = 3;
    public final static int MENU_ID_DELEGATE_ADMIN = 4;
    public final static int MENU_ID_CANCEL_DELEGATE_ADMIN = 5;


    /**
     * Built once in onCreate and reused for both the first-level menu and the reason menus. It and
     * the two services below stay null until onCreate runs, so every handler depends on onCreate
     * having run first.
     */
    private SupervisionMenuComponent mSupervisionMenuComponent;
    private SupervisionServiceInterface mSupervisionServiceInterface;
    private ToastInterface mToastService;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        mSupervisionServiceInterface = getRoomEngine().getService(SupervisionServiceInterface.class);

        // The component is attached to the module's root view before build(), so the menus it
        // shows belong to this room page.
        mSupervisionMenuComponent = getComponentFactory()
                .getComponent(SupervisionMenuComponent.class)
                .setRootView(getRootView())
                .build();
        mToastService = getRoomEngine().getService(ToastInterface.class);

        //接收管理按钮点击事件
        getEvent().observe(SupervisionMenuEvent.class, new Observer<SupervisionMenuEvent>() {
            // Every event delivered by the room event bus is forwarded unchanged; no filtering or
            // de-duplication happens here.
            @Override
            public void onChanged(SupervisionMenuEvent supervisionMenuEvent) {
                handleEvent(supervisionMenuEvent);
            }

            // The private helper inside the anonymous observer only delegates to the outer
            // module's method.
            private void handleEvent(SupervisionMenuEvent supervisionMenuEvent) {
                handleManageButtonClick(supervisionMenuEvent);
            }
        });
    }


    /**
     * 管理员按钮点击事件处理
     * @param supervisionMenuEvent
     */
    private void handleManageButtonClick(SupervisionMenuEvent supervisionMenuEvent) {
        // Exactly three items are built, in this order: one chat toggle, move-out, then one admin
        // toggle.
        List<SlidingMenuItem> list = new ArrayList<>();

        // When isBanChat is true the viewer is already muted, so only the unban item is offered;
        // otherwise only the ban item is offered.
        if (supervisionMenuEvent.isBanChat) {//根据该字段决定禁言或取消禁言
            list.add(new SlidingMenuItem(MENU_ID_CANCEL_FORBIDDEN_CHAT,"取消禁言"));
        } else {
            list.add(new SlidingMenuItem(MENU_ID_FORBIDDEN_CAHT,"禁言"));
        }

        list.add(new SlidingMenuItem(MENU_ID_MOVE_OUT_ROOM,"移出直播间"));

        if (supervisionMenuEvent.isAdmin) {//根据该字段决定任命或取消管理员
            list.add(new SlidingMenuItem(MENU_ID_CANCEL_DELEGATE_ADMIN,"取消管理员"));
        } else {
            list.add(new SlidingMenuItem(MENU_ID_DELEGATE_ADMIN,"任命管理员"));
        }

        // The module's context is cast to FragmentActivity to get the fragment manager; any other
        // context type throws ClassCastException here. The event's uid is captured by the listener
        // and passed to every action handler.
        mSupervisionMenuComponent.showSupervisionMenu(((FragmentActivity)context).getSupportFragmentManager(), list, supervisionMenuEvent.uid, new SlidingMenuClickListener() {
            @Override
            public void onMenuItemClick(SlidingMenuItem slidingMenuItem) {
                // menuState is the value reported for the click: ban 2, appoint 0, remove admin 1,
                // move-out 4. Unban and any unmatched id keep the starting 3. The cancel path
                // reports 5 instead.
                int menuState = 3;
                // The action is started before the report is sent, so the report does not wait for
                // the service result and goes out even if the action fails.
                switch (slidingMenuItem.mMenuId) {
                    case MENU_ID_FORBIDDEN_CAHT:
                        handleForbiddenMenuItemClick(supervisionMenuEvent.uid, true);
                        menuState = 2;
                        break;
                    case MENU_ID_CANCEL_FORBIDDEN_CHAT:
                        handleForbiddenMenuItemClick(supervisionMenuEvent.uid, false);
                        break;
                    case MENU_ID_MOVE_OUT_ROOM:
                        handleRemoveOutRoomMenuItemClick(supervisionMenuEvent.uid);
                        menuState = 4;
                        break;
                    case MENU_ID_DELEGATE_ADMIN:
                        handleAdminMenuItemClick(supervisionMenuEvent.uid, true);
                        menuState = 0;
                        break;
                    case MENU_ID_CANCEL_DELEGATE_ADMIN:
                        handleAdminMenuItemClick(supervisionMenuEvent.uid, false);
                        menuState = 1;
                        break;
                    default:
                        break;
                }

                // One report per item click, tagged with the manage_list module; only the zt_str1
                // value differs between items.
                getRoomEngine().getService(DataReportInterface.class)
                        .newTask()
                        .setPage("room_page")
                        .setPageDesc("直播间")
                        .setModule("manage_list")
                        .setModuleDesc("管理列表")
                        .setActType("click")
                        .setActTypeDesc("点击")
                        .addKeyValue("zt_str1", menuState)
                        .send();
            }

            @Override
            public void onCancelItemClick() {
                // A cancel reports the fixed 5, which differs from the five action values 0 to 4
                // used above.
                getRoomEngine().getService(DataReportInterface.class)
                        .newTask()
                        .setPage("room_page")
                        .setPageDesc("直播间")
                        .setModule("manage_list")
                        .setModuleDesc("管理列表")
                        .setActType("click")
                        .setActTypeDesc("点击")
                        .addKeyValue("zt_str1", 5)
                        .send();
            }
        });
    }

    /**
     * 禁言菜单项点击事件
     * @param toUid 被禁言的用户id
     * @param isForbBid true是禁言，false是取消禁言
     */
    private void handleForbiddenMenuItemClick(final long toUid, final boolean isForbBid) {
        // Host uid and room id are read before the reason menu is shown and captured as finals by
        // the callbacks. A null mLiveInfo or anchorInfo throws NullPointerException here.
        final RoomBizContext roomContext = getRoomBizContext();
        final long hostUid = roomContext.mLiveInfo.anchorInfo.uid;
        final long roomId = roomContext.getRoomInfo().roomId;
        if (isForbBid) {
            // Reasons are fetched from the service on every ban click. A null or empty list
            // returns silently, with no menu, no toast and no report.
            List<AdminReason> banReasonList = mSupervisionServiceInterface.getBanChatInterface().getBanChatReasonList();
            if (banReasonList == null || banReasonList.size() == 0) {
                return;
            }

            // Each reason becomes a menu item whose id is the reason id and whose label is its
            // desc. For example, a reason with id 7 becomes item 7, and clicking it calls banChat
            // with 7.
            List<SlidingMenuItem> list = new ArrayList<>();
            for (int i = 0; i < banReasonList.size(); i++) {
                SlidingMenuItem item = new SlidingMenuItem(banReasonList.get(i).id, banReasonList.get(i).desc);
                list.add(item);
            }

            // This overload takes no uid, unlike the first-level menu call; the target uid is
            // carried by the captured toUid.
            mSupervisionMenuComponent.showSupervisionMenu(((FragmentActivity)context).getSupportFragmentManager(), list, new SlidingMenuClickListener() {
                @Override
                public void onMenuItemClick(SlidingMenuItem slidingMenuItem) {

                    // The chosen reason id is reported before banChat is called, so the report
                    // goes out whether or not the ban succeeds.
                    getRoomEngine().getService(DataReportInterface.class)
                            .newTask()
                            .setPage("room_page")
                            .setPageDesc("直播间")
                            .setModule("ban_list")
                            .setModuleDesc("禁言列表")
                            .setActType("click")
                            .setActTypeDesc("点击")
                            .addKeyValue("zt_str1", slidingMenuItem.mMenuId).send();

                    // On success the toast uses the extra argument 2. On failure the server's
                    // message is shown as-is, with no fallback text and no use of isBusyError or
                    // errorCode.
                    mSupervisionServiceInterface.getBanChatInterface().banChat(hostUid, roomId, toUid, slidingMenuItem.mMenuId, new BanChatInterface.SetBanChatCallback() {
                        @Override
                        public void onSuccess(long uid) {
                            mToastService.showToast("禁言成功", 2);
                        }

                        @Override
                        public void onFail(boolean isBusyError, int errorCode, String errorMessage) {
                            mToastService.showToast(errorMessage);
                        }
                    });
                }

                @Override
                public void onCancelItemClick() {
                    getRoomEngine().getService(DataReportInterface.class)
                            .newTask()
                            .setPage("room_page")
                            .setPageDesc("直播间")
                            .setModule("ban_list")
                            .setModuleDesc("禁言列表")
                            .setActType("click")
                            .setActTypeDesc("点击")
                            .addKeyValue("zt_str1", MENU_ID_DELEGATE_ADMIN)
                            .send();
                }
            });
        } else {
            // Unbanning needs no reason, so no second menu is shown and the service is called at
            // once.
            mSupervisionServiceInterface.getBanChatInterface().cancelBanChat(hostUid, roomId,toUid, new BanChatInterface.SetBanChatCallback() {
                @Override
                public void onSuccess(long uid) {
                    mToastService.showToast("已解除禁言", 2);
                }

                @Override
                public void onFail(boolean isBusyError, int errorCode, String errorMessage) {
                    mToastService.showToast(errorMessage);
                }
            });
        }
    }

    /**
     * 任命/取消管理员菜单项点击事件
     * @param toUid 被操作的用户id
     * @param isDelegateAdmin true是任命管理员，false是取消管理员
     */
    private void handleAdminMenuItemClick(long toUid, boolean isDelegateAdmin) {
        final RoomBizContext roomContext = getRoomBizContext();
        final long hostUid = roomContext.mLiveInfo.anchorInfo.uid;
        final long roomId = roomContext.getRoomInfo().roomId;
        if (isDelegateAdmin) {
            // Appointing reports success with a one-button dialog instead of a toast; removal
            // below uses a toast.
            mSupervisionServiceInterface.getRoomAdminInterface().setAdmin(hostUid, roomId, toUid, new RoomAdminInterface.SetAdminCallback() {
                @Override
                public void onSuccess(long uid, long roomId) {
                    CustomizedDialog dialog = DialogUtil.createOneBtnDialog(context, "", "已成功任命管理员，管理员可处罚用户禁言及移出直播间。", "我知道了", true);
                    dialog.setRightBtnColor(0xFF2980FF);
                    // The dialog is built inside the callback, but its show is posted through
                    // ThreadCenter.postDefaultUITask rather than called directly.
                    ThreadCenter.postDefaultUITask(new Runnable() {
                        @Override
                        public void run() {
                            dialog.show(((FragmentActivity)context).getSupportFragmentManager(), "admin-dialog");
                        }
                    });
                }

                @Override
                public void onFail(boolean isBusyError, int errorCode, String errorMessage) {
                    // A busy error, or any code other than 10013, ends with a toast, and an empty
                    // message falls back to default text. Only a non-busy 10013 goes on to the
                    // two-button dialog. For example, isBusyError false with code 10013 shows the
                    // dialog; code 500 shows a toast.
                    if (isBusyError || errorCode != 10013) {
                        String msg = TextUtils.isEmpty(errorMessage) ? "操作失败，请重试" : errorMessage;
                        mToastService.showToast(msg);
                        return;
                    }
                    // The server's message is preferred, and the default text is used only when it
                    // is null or empty.
                    String message = TextUtils.isEmpty(errorMessage) ? "当前管理员数量已满" : errorMessage;
                    // The left button dismisses the dialog and posts ShowRoomAdminListEvent on the
                    // room event bus for whatever observes it. The right button only dismisses.
                    CustomizedDialog dialog = DialogUtil.createDialog(context, "", message, "查看管理员", "好的",
                            new CustomizedDialog.OnDialogBtnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dialogBtn) {
                                    // The dialog is dismissed first, so it is already closing when
                                    // the admin-list event is posted.
                                    dialog.dismiss();
                                    //展示管理员列表
                                    getEvent().post(new ShowRoomAdminListEvent());
                                }
                            }, new CustomizedDialog.OnDialogBtnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dialogBtn) {
                                    dialog.dismiss();
                                }
                            },

                            true);
                    // Left and right button colours are set after creation, before the show is
                    // posted.
                    dialog.setLeftBtnColor(0xFF000000);
                    dialog.setRightBtnColor(0xFF2980FF);
                    ThreadCenter.postDefaultUITask(new Runnable() {
                        @Override
                        public void run() {
                            dialog.show(((FragmentActivity)context).getSupportFragmentManager(), "admin-dialog");
                        }
                    });

                }
            });

        } else {
            // Removal shares SetAdminCallback with appointment, but its failure toast shows
            // errorMessage with no fallback text and no special handling of any code.
            mSupervisionServiceInterface.getRoomAdminInterface().cancelAdmin(hostUid, roomId, toUid, new RoomAdminInterface.SetAdminCallback() {
                @Override
                public void onSuccess(long uid, long roomId) {
                    mToastService.showToast("已取消管理员", 2);
                }

                @Override
                public void onFail(boolean isBusyError, int errorCode, String errorMessage) {
                    mToastService.showToast(errorMessage);
                }
            });
        }

    }

    /**
     * 移出直播间菜单项点击事件
     * @param toUid 被移出直播间的用户id
     */
    private void handleRemoveOutRoomMenuItemClick(final long toUid) {
        // Follows the ban flow: reasons come from the service, and a null or empty list returns
        // without showing anything or reporting.
        List<AdminReason> kickOutReasonList = mSupervisionServiceInterface.getKickOutRoomInterface().getKickOutReasonList();
        if (kickOutReasonList == null || kickOutReasonList.size() == 0) {
            return;
        }

        // As in the ban menu, each reason's id becomes the item id, and that id is later passed to
        // kickOutUser as the reason.
        List<SlidingMenuItem> list = new ArrayList<>();
        for (int i = 0; i < kickOutReasonList.size(); i++) {
            SlidingMenuItem item = new SlidingMenuItem(kickOutReasonList.get(i).id, kickOutReasonList.get(i).desc);
            list.add(item);
        }
        mSupervisionMenuComponent.showSupervisionMenu(((FragmentActivity)context).getSupportFragmentManager(), list, new SlidingMenuClickListener() {
            @Override
            public void onMenuItemClick(SlidingMenuItem slidingMenuItem) {

                // The reason id is reported before the kick request, so it is recorded even if the
                // kick fails.
                getRoomEngine().getService(DataReportInterface.class)
                        .newTask()
                        .setPage("room_page")
                        .setPageDesc("直播间")
                        .setModule("out_list")
                        .setModuleDesc("踢人列表")
                        .setActType("click")
                        .setActTypeDesc("点击")
                        .addKeyValue("zt_str1", slidingMenuItem.mMenuId).send();

                // Unlike the ban path, host uid and room id are read when a reason is clicked, not
                // when the menu is built.
                RoomBizContext roomContext = getRoomBizContext();
                long hostUid = roomContext.mLiveInfo.anchorInfo.uid;
                long roomId = roomContext.getRoomInfo().roomId;
                // The success toast uses argument 2; on failure the server's message is shown
                // unchanged.
                mSupervisionServiceInterface.getKickOutRoomInterface().kickOutUser(hostUid, roomId, toUid, slidingMenuItem.mMenuId, new KickOutRoomInterface.KickOutUserCallback() {
                    @Override
                    public void onSuccess(long uid) {
                        mToastService.showToast("已移出直播间", 2);
                    }

                    @Override
                    public void onFail(boolean isBusyError, int errorCode, String errorMessage) {
                        mToastService.showToast(errorMessage);
                    }
                });
            }

            @Override
            public void onCancelItemClick() {
                // A cancel in the kick-reason menu reports the fixed 0.
                getRoomEngine().getService(DataReportInterface.class)
                        .newTask()
                        .setPage("room_page")
                        .setPageDesc("直播间")
                        .setModule("out_list")
                        .setModuleDesc("踢人列表")
                        .setActType("click")
                        .setActTypeDesc("点击")
                        .addKeyValue("zt_str1", 0)
                        .send();
            }
        });
    }

}
