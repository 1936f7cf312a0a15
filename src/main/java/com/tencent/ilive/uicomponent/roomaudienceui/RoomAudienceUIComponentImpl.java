/*
 * Builds and drives the room-audience UI. onCreate inflates the top-three strip layout,
 * initListPanView inflates the full-list panel, and setUIBaseAdapter creates the view model and
 * Top3View on the inflated root. onEnterRoom then requests the first user page and the rank list,
 * and subscribes to enter, exit and rank events. It sends each result to the view model, the
 * strip's counter and the panel. Call order matters: onCreate and setAudienceAdapter must both run
 * before setUIBaseAdapter, and initListPanView and initIModule must run before any event reaches
 * mPanListView or mImodule.
 */
package com.tencent.ilive.uicomponent.roomaudienceui;

import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.tencent.ilive.roomaudiencecomponent.R;
import com.tencent.ilive.uicomponent.UIBaseAdapter;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilive.uicomponent.roomswitchui_interface.AudienceClickListener;
import com.tencent.ilive.uicomponent.roomswitchui_interface.IModule;
import com.tencent.ilive.uicomponent.roomswitchui_interface.RoomAudienceAdapter;
import com.tencent.ilive.uicomponent.roomswitchui_interface.RoomAudienceUIInterface;
import com.tencent.ilive.uicomponent.roomswitchui_interface.RoomAudienceUIModelInterface;
import com.tencent.ilive.uicomponent.roomswitchui_interface.UserUI;

import java.util.List;

public class RoomAudienceUIComponentImpl extends UIBaseComponent implements RoomAudienceUIInterface {

    private static final String TAG = "RoomAudienceUI";
    private RoomAudienceViewModel mViewModel;
    private Top3View mAudienceView;
    private RoomAudienceAdapter mRoomAudienceAdapter;
    private long mUid;
    private long mRoomid;
    private ListDataReceiver mListDataReceiver;
    private PanListView mPanListView;
    private View mRootView;
    private IModule mImodule;

    @Override
    public void onCreate(View rootView) {
        super.onCreate(rootView);
        // The passed view must be a ViewStub. Its inflated result is cast to RelativeLayout, which
        // Top3View's constructor also checks.
        ViewStub roomUserViewStub = (ViewStub) rootView;
        roomUserViewStub.setLayoutResource(R.layout.memberlist_layout);
        mRootView = (RelativeLayout) roomUserViewStub.inflate();
    }

    @Override
    public void initListPanView(View listPanView) {
        ViewStub roomUserViewStub = (ViewStub) listPanView;
        roomUserViewStub.setLayoutResource(R.layout.layout_audience_holder);
        RelativeLayout rootView = (RelativeLayout) roomUserViewStub.inflate();
        // The panel gets this component so it can reach it through the package-level getters.
        mPanListView = new PanListView(rootView, this);
    }

    @Override
    public void setUIBaseAdapter(UIBaseAdapter adapter) {
        super.setUIBaseAdapter(adapter);
        // The logger is read from mRoomAudienceAdapter, so setAudienceAdapter must have been
        // called first. Top3View's constructor calls bindView's chain via initMode, which needs
        // mRootView from onCreate.
        mViewModel = new RoomAudienceViewModel(mRoomAudienceAdapter.getLogger());
        mAudienceView = new Top3View(mRootView, this);
        mViewModel.bindView(mAudienceView);
    }

    @Override
    public void setListDataReceiver(ListDataReceiver listDataReceiver) {
        mListDataReceiver = listDataReceiver;
    }

    @Override
    public void initIModule(IModule module) {
        this.mImodule = module;
    }

    public IModule getImodule() {
        return mImodule;
    }

    @Override
    public void setAudienceAdapter(RoomAudienceAdapter adapter) {
        mRoomAudienceAdapter = adapter;
    }

    @Override
    public void onEnterRoom(long uin, long roomid) {
        mUid = uin;
        mRoomid = roomid;
        mAudienceView.setShowNum();
        // Requests page 0 of the room's user list. The receiver is notified on success and on
        // error alike, so anything waiting on the first page is released either way.
        mRoomAudienceAdapter.queryUserList(mRoomid, 0, new RoomAudienceAdapter.ISeverUIBack() {
            @Override
            public void onSuccess(List<UserUI> rsp, boolean lastPage, int totalNum) {
                onInitFirstPageUser(rsp, totalNum);
                if (mListDataReceiver != null) {
                    mListDataReceiver.onReceive();
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (mListDataReceiver != null) {
                    mListDataReceiver.onReceive();
                }
                mRoomAudienceAdapter.getLogger().i(TAG, "errCode: " + errCode + ", errMsg: " + errMsg);
            }
        });
        queryRankUserListAndUpdate();
        mRoomAudienceAdapter.registerUserChangeEvent(new RoomAudienceAdapter.IUserUIEvent() {
            @Override
            public void userEnter(long roomid, UserUI userUI, int totalNum) {
                // Enter and exit events carry a room id, and events for any room other than the
                // one entered are dropped.
                if (mRoomid == roomid) {
                    onUserEnter(userUI, totalNum);
                }
            }

            @Override
            public void userExit(long roomid, UserUI userUI, int totalNum) {
                if (mRoomid == roomid) {
                    onUserExit(userUI, totalNum);
                }
            }

            @Override
            public void userRankChanged(List<UserUI> newRankUsers) {
                // A rank change replaces both the panel content and the strip data with the new
                // list.
                mPanListView.refreshUsers(newRankUsers);
                mViewModel.initRankUserList(newRankUsers);
            }
        });
        // The adapter is told about the room only after the query callbacks and event listener are
        // in place.
        mRoomAudienceAdapter.onEnterRoom();
    }

    private void queryRankUserListAndUpdate() {
        mRoomAudienceAdapter.queryRankUserList(mUid, mRoomid, new RoomAudienceAdapter.ISeverUIBack() {
            @Override
            public void onSuccess(List<UserUI> rsp, boolean lastPage, int totalNum) {
                getLog().i(TAG, "rank users: " + rsp.size() + ", totalNum: " + totalNum);
                mViewModel.initRankUserList(rsp);
                // The counter is raised only when the label shows fewer users than the top list
                // holds. For example, a label of "2" with 3 rank users becomes 3. A label such as
                // "12.3万" reads back as 10000, so it is left alone.
                if (mAudienceView.getUserNumberOnText() < mViewModel.getTopUsers().size()) {
                    onNumChanged(mViewModel.getTopUsers().size());
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                getLog().i(TAG, "errCode: " + errCode + ", errMsg: " + errMsg);
            }
        });
    }

    RoomAudienceAdapter getSeverAdapter() {
        return mRoomAudienceAdapter;
    }

    long getRoomid() {
        return mRoomid;
    }

    @Override
    public void setAudienceClickListener(AudienceClickListener l) {
        mAudienceView.setAudienceClickListener(l);
    }

    @Override
    public RoomAudienceUIModelInterface getModel() {
        return mViewModel;
    }

    private void onInitFirstPageUser(List<UserUI> rsp, int totalNum) {
        // A UserUI carrying only the current uid serves as the key for removing self from the
        // page. When an equal element is removed, the total drops by one, so 8 becomes 7.
        UserUI user = new UserUI();
        user.uin = getUid();
        if (rsp.remove(user)) {// remove self.
            totalNum--;
        }
        getLog().i(TAG, "first page: " + totalNum);
        // An empty page, or one that held only self, leaves the model and the counter unchanged.
        if (rsp.size() > 0) {
            mViewModel.initUserList(rsp);
            onNumChanged(totalNum);
            Log.i("AudienceTime", "roomuser -- show");
        }
    }

    private void onUserEnter(UserUI userUI, int userNumber) {
        getLog().i(TAG, "user enter: " + userUI.nickName + ", num:" + userNumber);
        // The user is applied only if the module accepts the event and the user is not already in
        // the top list. The reported count is reduced by one unless it is 0, so 5 shows as 4 and 0
        // stays 0.
        if (mImodule.userEnterOrExitValid(userUI) && !mViewModel.getTopUsers().contains(userUI)) {
            if (userNumber >= 1) {
                userNumber -= 1;
            }
            mViewModel.onUserEnter(userUI);
            mPanListView.addUser(userUI);
            onNumChanged(userNumber);
        }
    }

    void onNumChanged(int num) {
        updateNumberInTop3AndListPan(num);
    }

    void updateNumberInTop3AndListPan(int num) {
        mAudienceView.onUserNumChanged(num);
        mPanListView.setTitleCount(num);
    }

    private void onUserExit(UserUI user, int number) {
        if (mImodule.userEnterOrExitValid(user)) {
            // The exiting user is removed straight from the view model's rank list. The count is
            // then reduced the same way as on enter.
            mViewModel.getRankUsers().remove(user);
            if (number >= 1) {
                number -= 1;
            }
            mViewModel.onUserExit(user);
            onNumChanged(number);
            mPanListView.removeUser(user);
        }
    }

    @Override
    public void showUserListPan(AudienceClickListener listener) {
        // Every time the panel opens, the rank list is fetched again so the strip and counter
        // refresh.
        queryRankUserListAndUpdate();
        mPanListView.show(listener);
    }

    @Override
    public UIView getView() {
        return mAudienceView;
    }

    @Override
    public UIViewModel getViewModel() {
        return mViewModel;
    }

    public long getUid() {
        return mUid;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing the panel requires initListPanView to have run, otherwise mPanListView is
        // null.
        mPanListView.release();
    }
    @Override
    public List<UserUI> getListPanData() {
        // Returns whatever the panel's adapter currently holds, not the view model's rank list.
        return mPanListView.getAdapter().getData();
    }
}
