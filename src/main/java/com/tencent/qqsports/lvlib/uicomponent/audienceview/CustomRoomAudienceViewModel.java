/*
 * Backs the audience avatar strip. bindView hands this model to the view, and the view's initMode
 * calls back into initAdapter, so the adapter exists only after bindView. The adapter's list is
 * the live avatar data, and joins and exits change it in place. rankUsers is a separate list that
 * is refilled after each change and returned by getRankUsers.
 */
package com.tencent.qqsports.lvlib.uicomponent.audienceview;

import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilive.uicomponent.roomswitchui_interface.RoomAudienceUIModelInterface;
import com.tencent.ilive.uicomponent.roomswitchui_interface.UserUI;
import com.tencent.qqsports.logger.Loger;

import java.util.LinkedList;
import java.util.List;

// UIViewModel: 实现ViewModel的基础功能
// RoomAudienceUIModel: 实现RoomAudienceUIModel能力
public class CustomRoomAudienceViewModel implements UIViewModel,
        RoomAudienceUIModelInterface {
    private static final String TAG = "CustomRoomAudienceViewModel";
    private CustomAudienceTop3Adapter adapter;
    private LogInterface logger;
    private CustomTop3View view;
    /**
     * Kept apart from the adapter's list; resetRankUsers refills it in place, so the reference
     * handed out by getRankUsers stays the same object.
     */
    private List<UserUI> rankUsers = new LinkedList<>();

    CustomRoomAudienceViewModel(LogInterface logger) {
        this.logger = logger;
    }

    void  bindView(CustomTop3View view) {
        this.view = view;
        view.initMode(this);
    }

    CustomAudienceTop3Adapter initAdapter(ImageLoaderInterface imageLoader) {
        adapter = new CustomAudienceTop3Adapter(view, imageLoader);
        return adapter;
    }

    @Override
    public List<UserUI> getTopUsers() {
        // adapter is assigned only in initAdapter, so calling this before bindView throws
        // NullPointerException.
        return adapter.getData();
    }

    @Override
    public List<UserUI> getRankUsers() {
        return rankUsers;
    }

    @Override
    public void initUserList(List<UserUI> users) {
    }

    public void initRankUserList(List<UserUI> users) {
        logger.i(TAG, "initRankUserList: " + users.size());
        Loger.d(TAG, "== initRankUserList ==");
        // Replaces the adapter data and redraws every item, then copies the same users into
        // rankUsers.
        adapter.setData(users);
        adapter.notifyDataSetChanged();
        resetRankUsers(users);
    }

    void onUserEnter(UserUI user) {
        // indexOf matches by equals, so a user already in the list is ignored and a repeated enter
        // event adds no duplicate.
        if (-1 != adapter.getData().indexOf(user)) {
            return;
        }
        // 有新用户入场,小头像队列更新
        int insertPos = 0;
        Loger.i(TAG, "user enter insertPos : " + insertPos + ", name : " + user.nickName);
        // The new user goes in at index 0, which shifts every earlier user one position later.
        adapter.getData().add(insertPos, user);
        adapter.notifyItemInserted(insertPos);

        // Once a user is inserted at the front, every following item has moved, so the items from
        // position 1 on are marked changed and rebound.
        if (adapter.getData().size() > 1) {
            adapter.notifyItemRangeChanged(insertPos + 1, adapter.getData().size());
        }
        // 更新前三位头像
        resetRankUsers(adapter.getData());
    }

    public void onUserExit(UserUI user) {
        // An unknown user gives -1, which leaves both the adapter data and rankUsers untouched.
        int index = adapter.getData().indexOf(user);
        if (index >= 0) {
            adapter.getData().remove(index);
            adapter.notifyDataSetChanged();
            // 更新前三位头像
            resetRankUsers(adapter.getData());
        }
    }

    private void resetRankUsers(List<UserUI> users) {
        rankUsers.clear();
        rankUsers.addAll(users);
    }
}
