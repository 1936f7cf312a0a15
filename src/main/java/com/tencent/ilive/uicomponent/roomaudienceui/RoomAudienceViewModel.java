/*
 * Holds the data behind the top-three strip. This is a copy of the rank list plus the
 * AudienceTop3Adapter, which is created when Top3View calls initAdapter from inside bindView.
 * getTopUsers reads the adapter's data, so it works only after bindView has run.
 */
package com.tencent.ilive.uicomponent.roomaudienceui;

import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilive.uicomponent.roomaudienceui.adapter.AudienceTop3Adapter;
import com.tencent.ilive.uicomponent.roomswitchui_interface.RoomAudienceUIModelInterface;
import com.tencent.ilive.uicomponent.roomswitchui_interface.UserUI;

import java.util.LinkedList;
import java.util.List;

public class RoomAudienceViewModel implements UIViewModel, RoomAudienceUIModelInterface {

    private static final String TAG = "RoomAudienceViewModel";
    private Top3View mTop3View;
    private AudienceTop3Adapter mAdapter;

    /**
     * This copy is exposed through getRankUsers, and the component removes exiting users from it
     * directly.
     */
    private List<UserUI> mRankUsers = new LinkedList<>();
    private LogInterface mLogger;
    public RoomAudienceViewModel(LogInterface logger) {
        mLogger = logger;
    }
    public void bindView(Top3View top3View) {
        mTop3View = top3View;
        mTop3View.initMode(this);
    }

    public AudienceTop3Adapter initAdapter(ImageLoaderInterface imageLoader) {
        // The adapter is given the view as well as the image loader, and the field is set here
        // rather than in the constructor.
        mAdapter = new AudienceTop3Adapter(mTop3View, imageLoader);
        return mAdapter;
    }

    @Override
    public List<UserUI> getRankUsers() {
        return mRankUsers;
    }

    @Override
    public List<UserUI> getTopUsers() {
        return mAdapter.getData();
    }

    public void initRankUserList(List<UserUI> userList) {
        mLogger.i(TAG, "initRankUserList: " + userList.size());
        // The adapter receives the new list and redraws. mRankUsers is then cleared and refilled
        // with the same elements, so both start out matching.
        mAdapter.setData(userList);
        mAdapter.notifyDataSetChanged();
        mRankUsers.clear();
        mRankUsers.addAll(userList);
    }

    @Override
    public void initUserList(List<UserUI> userList) {
    }

    void onUserEnter(UserUI user) {
    }

    public void onUserExit(UserUI user) {
    }
}
