/*
 * Wires the audience UI: a top-three view bound to a view model, and a list panel, both fed by a
 * room audience adapter. The adapter must be set before setUIBaseAdapter, which reads its logger,
 * and onCreate must have inflated the root view by then. onEnterRoom stores the ids, queries the
 * first user page and the rank list, and subscribes to enter, exit and rank events. Enter and exit
 * events are filtered by room id, and counts have the current user subtracted before they reach
 * the panel title. Many paths call mPanListView, so initListPanView must run before those events
 * arrive.
 */
package com.tencent.qqsports.lvlib.uicomponent.audienceview;

import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.tencent.ilive.uicomponent.UIBaseAdapter;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilive.uicomponent.roomswitchui_interface.AudienceClickListener;
import com.tencent.ilive.uicomponent.roomswitchui_interface.IModule;
import com.tencent.ilive.uicomponent.roomswitchui_interface.RoomAudienceAdapter;
import com.tencent.ilive.uicomponent.roomswitchui_interface.RoomAudienceUIModelInterface;
import com.tencent.ilive.uicomponent.roomswitchui_interface.UserUI;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.lvlib.R;

import java.util.List;

public class CustomRoomAudienceUIComponentImpl extends UIBaseComponent implements CustomRoomAudienceUIInterface {

    private static final String TAG = "CustomRoomAudienceUI";
    private RoomAudienceAdapter roomAudienceAdapter;
    private CustomRoomAudienceViewModel viewModel;
    private CustomTop3View audienceView;
    private View mRootView;
    private long uid;
    /**
     * Enter and exit events whose room id differs from this value are ignored.
     */
    private long roomid;  //进入房间的时候会设置下
    private CustomPanListView mPanListView;

    private IModule imodule;

    @Override
    public void onCreate(View container) {
        super.onCreate(container);
        // The container must be a ViewStub, or this cast throws. Its inflated root later backs
        // CustomTop3View.
        ViewStub vs = (ViewStub)container;
        vs.setLayoutResource(R.layout.custom_audience_memberlist_layout);//导入vs
        mRootView = vs.inflate();//加载vs
    }

    @Override
    public void initListPanView(View panView) {
        ViewStub vs = (ViewStub)panView;
        vs.setLayoutResource(R.layout.custom_layout_audience_holder);//导入vs
        // The inflated holder must be a RelativeLayout, or this cast throws before
        // CustomPanListView runs its own check.
        RelativeLayout rootView = (RelativeLayout) vs.inflate();//加载vs
        mPanListView = new CustomPanListView(rootView, this);
    }

    @Override
    public void setUIBaseAdapter(UIBaseAdapter uiBaseAdapter) {
        super.setUIBaseAdapter(uiBaseAdapter);
        // Order matters here. roomAudienceAdapter must already be set for its logger, and
        // mRootView must already be inflated by onCreate.
        viewModel = new CustomRoomAudienceViewModel(roomAudienceAdapter.getLogger());
        audienceView = new CustomTop3View(mRootView, this);
        viewModel.bindView(audienceView);
    }

    @Override
    public void initIModule(IModule iModule) {
        imodule = iModule;
    }

    @Override
    public void setAudienceAdapter(RoomAudienceAdapter roomAudienceAdapter) {
        this.roomAudienceAdapter = roomAudienceAdapter;
    }

    @Override
    public void onEnterRoom(long uid, long roomId) {
        this.uid = uid;
        this.roomid = roomId;
        audienceView.setShowNum();
        //请求用户列表数据
        roomAudienceAdapter.queryUserList(roomid, 0, new RoomAudienceAdapter.ISeverUIBack() {
            @Override
            public void onSuccess(final List<UserUI> data, boolean finished, int totalNum) {
                Loger.i(TAG, "query user success : " + data + ", totalNum : " + totalNum);
                // onInitFirstPageUser removes the current user from data before initRankUserList
                // receives the same list.
                onInitFirstPageUser(data, totalNum);
                viewModel.initRankUserList(data);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                Loger.e(TAG, "query user onError errCode: " + errCode + ", errMsg : " + errMsg);
                roomAudienceAdapter.getLogger().i(TAG, "errCode: " + errCode + ", errMsg: " + errMsg);
            }
        });

        queryRankUserListAndUpdate();

        roomAudienceAdapter.registerUserChangeEvent(new RoomAudienceAdapter.IUserUIEvent() {
            @Override
            public void userEnter(long roomid, UserUI data, int num) {
                Loger.d(TAG, "userEnter : " + data);
                if (CustomRoomAudienceUIComponentImpl.this.roomid == roomid) {
                    onUserEnter(data, num);
                }
            }

            @Override
            public void userExit(long roomid, UserUI data, int num) {
                Loger.d(TAG, "userExit : " + data);
                if (CustomRoomAudienceUIComponentImpl.this.roomid == roomid) {
                    onUserExit(data, num);
                }
            }

            @Override
            public void userRankChanged(List<UserUI> rankUserList) {
                // Rank changes are not filtered by room id, unlike enter and exit.
                mPanListView.userRankChanged(rankUserList);
            }
        });

        roomAudienceAdapter.onEnterRoom();
    }

    private void queryRankUserListAndUpdate() {
        // The rank result replaces the head of the panel list. It runs on room entry and each time
        // the panel opens.
        roomAudienceAdapter.queryRankUserList(uid, roomid, new RoomAudienceAdapter.ISeverUIBack() {
            @Override
            public void onSuccess(List<UserUI> data, boolean finished, int totalNum) {
                Loger.i(TAG, "rank success users : " + data + ", totalNum: " + totalNum);
                mPanListView.userRankChanged(data);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                Loger.i(TAG, "rank users errCode: " + errCode + ", errMsg: " + errMsg);
            }
        });
    }

    RoomAudienceAdapter getSeverAdapter() {
        return roomAudienceAdapter;
    }

    long getRoomid() {
        return roomid;
    }

    @Override
    public void setAudienceClickListener(AudienceClickListener clickListener) {
        audienceView.setAudienceClickListener(clickListener);
    }

    @Override
    public RoomAudienceUIModelInterface getModel() {
        return viewModel;
    }

    /**
     * The total drops only when the current user was actually in the page. For example, 5 users
     * including self with a total of 40 become 4 users and 39. If nothing is left after the
     * removal, neither the model nor the title changes.
     */
    private void onInitFirstPageUser(List<UserUI> data, int totalNum) {
        UserUI self = new UserUI();
        self.uin = uid;
        if (data.remove(self)) {
            totalNum--;
        }
        getLog().i(TAG, "first page: "+ totalNum);
        if (data.size() > 0) {
            viewModel.initUserList(data);
            onNumChanged(totalNum);
            Loger.i("AudienceTime", "roomuser -- show");

        }
    }

    private void onUserEnter(UserUI uiData, int num) {
        if (uiData != null) {
            Loger.i(TAG, "user enter: "+uiData.nickName + ", num:" + num);
        }
        // 根据具体的业务逻辑，判断是否要应用给定 用户的进入(操作在 Module 中做了)
        if (!imodule.userEnterOrExitValid(uiData)) {
            return;
        }

        // Users already among the top users are skipped, including the count update. The reported
        // count loses one for the current user but never goes below zero: 12 gives 11, and 0 stays
        // 0.
        boolean contains = viewModel.getTopUsers().contains(uiData);
        if (!contains) {
            int realNum = num >= 1 ? (num - 1) : num;
            viewModel.onUserEnter(uiData);
            mPanListView.onUserEnter(uiData);
            onNumChanged(realNum);
        }

    }

    void onNumChanged(int num){
        updateNumberInTop3AndListPan(num);
    }

    /**
     * Only the panel title shows this number.
     */
    void updateNumberInTop3AndListPan(int num){
        mPanListView.updateTitle(num);
    }

    private void onUserExit(UserUI uiData, int num) {
        if (uiData != null) {
            Loger.i(TAG, "user exit: "+uiData.nickName + ", num:" + num);
        }

        if (!imodule.userEnterOrExitValid(uiData)) {
            return;
        }

        // The user leaves the rank list before leaving the panel list.
        viewModel.getRankUsers().remove(uiData);
        int realNum = num >= 1 ? (num - 1) : num;
        onNumChanged(realNum);
        mPanListView.onUserExit(uiData);
        // 这里只处理自己的显示的 3人头像的
        viewModel.onUserExit(uiData);
    }

    @Override
    public void showUserListPan(AudienceClickListener clickListener) {
        queryRankUserListAndUpdate();
        mPanListView.showUserListPan(clickListener);
    }

    @Override
    public UIView getView() {
        return audienceView;
    }

    @Override
    public UIViewModel getViewModel() {
        return viewModel;
    }

    public long getUid() {
        return uid;
    }

    @Override
    public void onExitRoom() {
        roomAudienceAdapter.onExitRoom();
        mPanListView.onExitRoom();
    }

    @Override
    public List<UserUI> getListPanData() {
        return mPanListView.getAdapter().getData();
    }

    @Override
    public void updatePV(long pv) {
        if (audienceView != null) {
            // The page-view count is narrowed to int. audienceView is null until setUIBaseAdapter
            // has run, so the update is skipped before then.
            audienceView.onUserNumChanged((int)pv);
        }
    }
}
