package com.tencent.ilive.pages.room.bizmodule;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.ilive.base.bizmodule.BaseBizModule;
import com.tencent.ilive.base.bizmodule.BizModuleContext;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.pages.room.RoomBizContext;
import com.tencent.ilivesdk.roomservice_interface.model.LiveRoomMode;

/** A module of the live room: it shares the room's context and hears when the room is entered, left or over. */
public class RoomBizModule extends BaseBizModule {
    protected RoomBizContext roomBizContext;
    protected boolean landscape;
    /** Landscape as the room's own modules track it (the room control module sets it on a switch). */
    protected boolean landscapeMode;
    /** The page's lifecycle, which the module's use cases observe with. */
    protected LifecycleOwner mLifecycleOwner;

    /** The audience page's pager between rooms; its swipe is stopped while the keyboard shows. */
    public interface RoomPager {
        void setScrollForbidden(boolean forbidden);
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // The room modules set up their use cases, components and component events in these hooks.
        onCreateCases();
        onInflateComponent();
        onInitComponentEvent();
    }

    /** The module's root as a view group, for modules that add views to it. */
    public void setRootView(ViewGroup rootView) {
        super.setRootView(rootView);
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        mLifecycleOwner = owner;
    }

    @Override
    public <T extends BizModuleContext> void setBizLogicContext(T bizContext) {
        super.setBizLogicContext(bizContext);
        roomBizContext = (RoomBizContext) bizContext;
    }

    public RoomBizContext getRoomBizContext() {
        return roomBizContext;
    }

    /** The room was entered; isOutEnter is the EnterRoomEvent's flag. */
    public void onEnterRoom(boolean isOutEnter) {
    }

    /** The room was left; isOutExit tells an exit from outside the page. */
    public void onExitRoom(boolean isOutExit) {
    }

    /** The live stopped playing. */
    public void onPlayOver() {
    }

    /** The first video frame showed. */
    public void onFirstFrame() {
    }

    @Override
    public void onSwitchScreen(boolean isLandscape) {
        super.onSwitchScreen(isLandscape);
        landscape = isLandscape;
    }

    public boolean isLandscape() {
        return landscape;
    }

    /** The page was shown to, or hidden from, the user. */
    public void onVisibleToUser(boolean visible) {
    }

    /** The page's activity is being destroyed; called before onDestroy. */
    public void onActivityDestroy(LifecycleOwner owner) {
    }

    /** The pager between rooms; the anchor's room has none. */
    public RoomPager getAudienceRoomPager() {
        return null;
    }

    public ImageLoaderInterface getImageLoader() {
        return getLiveEngine().getService(ImageLoaderInterface.class);
    }

    /** Camera live or screen-capture live, as the room page set it. */
    public LiveRoomMode getStreamType() {
        return roomBizContext == null ? LiveRoomMode.TYPE_PHONE : roomBizContext.roomMode;
    }

    /** A one-button dialog with the error; its button closes the page. */
    protected void showErrExitDialog(String msg) {
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        final FragmentActivity activity = (FragmentActivity) context;
        CustomizedDialog dialog = DialogUtil.createOneBtnDialog(activity, "", msg, "确定",
                new CustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(Dialog dlg, CustomizedDialog.DialogBtn btn) {
                        dlg.dismiss();
                        activity.finish();
                    }
                });
        dialog.show(activity.getSupportFragmentManager(), "room_err_exit");
    }
}
