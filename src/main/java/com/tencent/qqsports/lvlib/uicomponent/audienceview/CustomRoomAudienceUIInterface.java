/*
 * Outer contract for the audience UI component. The host supplies the server adapter, the list
 * panel stub, a module and click listeners, and drives room enter and exit. It can also open the
 * list panel and read the model, the panel's list data and page-view updates.
 */
package com.tencent.qqsports.lvlib.uicomponent.audienceview;

import android.view.View;

import com.tencent.ilive.uicomponent.UIOuter;
import com.tencent.ilive.uicomponent.roomswitchui_interface.AudienceClickListener;
import com.tencent.ilive.uicomponent.roomswitchui_interface.IModule;
import com.tencent.ilive.uicomponent.roomswitchui_interface.RoomAudienceAdapter;
import com.tencent.ilive.uicomponent.roomswitchui_interface.RoomAudienceUIModelInterface;
import com.tencent.ilive.uicomponent.roomswitchui_interface.UserUI;

import java.util.List;

public interface CustomRoomAudienceUIInterface extends UIOuter {

    /**
     * The implementation casts panView to a ViewStub and inflates the panel holder from it.
     */
    public void initListPanView(View panView);

    /**
     * 设置 UI view 中操作 各种 操作时的回调
     * @param audienceAdapter
     */
    public void setAudienceAdapter(RoomAudienceAdapter audienceAdapter);

    /**
     * 进入房间
     * @param uid 用户id
     * @param roomid 房间id
     */
    public void onEnterRoom(long uid, long roomid);

    public void onExitRoom();
    /**
     * 设置 UI view 中 Top3 中点击事件的回调
     * @param clickListener
     */
    public void setAudienceClickListener(AudienceClickListener clickListener);

    public void showUserListPan(AudienceClickListener clickListener);

    public RoomAudienceUIModelInterface getModel();

    public void initIModule(IModule imodule);

    public List<UserUI> getListPanData();

    public void updatePV(long pv);

}
