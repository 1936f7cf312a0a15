/*
 * Shows the player's related videos as an optional tab strip above a recycler list. fillDataToView
 * fetches the groups, builds tabs when there are two or more groups (selecting the group that
 * holds the playing vid), then renders the selected group as video rows split by divider rows and
 * scrolls to the playing video. A tap goes from onChildClick to onItemClick, which switches the
 * player to that video and logs a stat, after which the panel hides. mTabIndex is shared by tab
 * building and list rendering and falls back to 0 whenever it is out of range. Player UI events
 * open, refresh or hide the panel.
 */
package com.tencent.qqsports.player.module.relate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.player.IPlayerVideoListener;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.boss.WDKPlayerEvent;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.PlayBaseListController;
import com.tencent.qqsports.player.module.relate.adapter.RelateVideoAdapter;
import com.tencent.qqsports.recycler.adapter.BeanBaseRecyclerAdapter;
import com.tencent.qqsports.recycler.beandata.LayoutLineBeanData;
import com.tencent.qqsports.recycler.beanitem.CommonBeanItem;
import com.tencent.qqsports.recycler.beanitem.IBeanItem;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.servicepojo.player.RelateVideoInfoList;
import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.GroupTabView;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Description:  播放器内的相关视频及相关列表等list的controller
 */
public class RelateVideoController extends PlayBaseListController<IVideoInfo> implements IPlayerVideoListener, RecyclerViewEx.OnChildClickListener,
        GroupTabView.TabSelectedListener {
    private static final String TAG = "RelateVideoController";
    /**
     * Converted from dp to pixels once, when the class loads.
     */
    private static final int TAB_WIDTH = SystemUtil.dpToPx(70);
    private static final int TAB_TEXT_SIZE = 12;

    private GroupTabView mTabsView;
    /**
     * Position in mDataGroupList of the group being shown; checkValidTabIndex keeps it below the
     * group count.
     */
    private int mTabIndex = 0;
    /**
     * Groups as last returned by onGetRelatedVideoList; null or empty means the empty view is
     * shown.
     */
    private List<RelateVideoInfoList> mDataGroupList;

    public RelateVideoController(Context context, IEventDispatcher dispatcher, ViewGroup parentView,
                                 PlayerVideoViewContainer playerView) {
        super(context, dispatcher, parentView, playerView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.player_relate_video_list_layout;
    }

    @Override
    protected void initViewByid() {
        super.initViewByid();
        // With no root view nothing is wired and mTabsView stays null.
        if (mRootView != null) {
            mRecyclerView.setOnChildClickListener(this);
            mTabsView = (GroupTabView) mRootView.findViewById(R.id.tabs);
            mTabsView.setSelectors(R.drawable.player_relate_video_group_btn_left_selector, R.drawable.player_relate_video_group_btn_middle_selector, R.drawable.player_relate_video_group_btn_right_selector);
            mTabsView.setTextColorSelector(R.color.player_relate_video_group_btn_text_color_selector);
            mTabsView.setTabSelectedListener(this);
            mTabsView.setTextSizeInDp(TAB_TEXT_SIZE);
            mTabsView.setTabWidth(TAB_WIDTH);
        }
    }

    @Override
    protected BeanBaseRecyclerAdapter createRecyclerAdapter() {
        return new RelateVideoAdapter(mContext, this);
    }

    @Override
    protected IVideoInfo getItem(RecyclerViewEx.ViewHolderEx viewHolderEx) {
        // Returns null when there is no holder or its data is not an IVideoInfo.
        IVideoInfo retInfo = null;
        if (viewHolderEx != null && viewHolderEx.getChildData() instanceof IVideoInfo) {
            retInfo = (IVideoInfo) viewHolderEx.getChildData();
        }
        return retInfo;
    }

    @Override
    protected IVideoInfo getCurrentItem() {
        return null;
    }

    @Override
    protected List<IVideoInfo> getItemList() {
        return null;
    }

    @Override
    protected boolean onItemClick(IVideoInfo iVideoInfo) {
        boolean ret = true;
        // A click with no video or no player container is rejected, so onChildClick returns false
        // and the panel stays open.
        if (iVideoInfo != null && mPlayerContainerView != null) {
            // The base class's onSwitchRelatedVideo gets the first chance; only when it returns
            // false is the player switched directly, with a loading state.
            if (!onSwitchRelatedVideo(iVideoInfo)) {
                updatePlayVideo(iVideoInfo, true);
            }
            Properties p = WDKBossStat.obtainProperty();
            WDKBossStat.putKeValueToProperty(p, "vid", iVideoInfo.getVid());
            // isPay is recorded as "1" or "0" along with the vid under the "btnChooseEpisode"
            // event.
            WDKBossStat.putKeValueToProperty(p, "isPay", isNeedPay() ? "1" : "0");
            WDKPlayerEvent.trackFullScreenPlayerEvent("btnChooseEpisode", p);
        } else {
            ret = false;
        }
        return ret;
    }

    @Override
    public boolean onChildClick(RecyclerViewEx parent, RecyclerViewEx.ViewHolderEx vh) {
        IVideoInfo videoInfo = null;
        if (vh != null) {
            Object childData = vh.getChildData();
            if (childData instanceof IVideoInfo) {
                videoInfo = (IVideoInfo) childData;
            }
        }
        boolean ret = false;
        if (videoInfo != null) {
            ret = onItemClick(videoInfo);
        }
        // The panel hides only when the click was handled.
        if (ret) {
            hideSelf();
        }
        return ret;
    }

    @Override
    protected void fillDataToView() {
        // The groups are fetched again on every fill, so the tabs and rows follow the current
        // data.
        mDataGroupList = onGetRelatedVideoList();
        if (CollectionUtils.isEmpty(mDataGroupList)) {
            showEmptyView();
        } else {
            // Order matters: updateTabs sets mTabIndex to the playing group before
            // updateListByIndex reads it.
            updateTabs();
            updateListByIndex();
        }
    }

    @Override
    protected List<IBeanItem> convertToBeanList(List<IVideoInfo> list) {
        // Returns null for an empty or null input rather than an empty list.
        List<IBeanItem> beanItemList = null;
        int dataSize = CollectionUtils.sizeOf(list);
        if (dataSize > 0) {
            beanItemList = new ArrayList<>();
            for (int i = 0; i < dataSize; i++) {
                IVideoInfo videoInfo = list.get(i);
                if (videoInfo != null) {
                    IBeanItem beanItem = CommonBeanItem.newInstance(1, videoInfo);
                    beanItemList.add(beanItem);
                    // Dividers go between rows only, decided by index: three videos give video,
                    // line, video, line, video, which is five items.
                    if (i < dataSize - 1) {
                        IBeanItem lineBeanItem = CommonBeanItem.newInstance(2003,
                                new LayoutLineBeanData(0, 0, 0, 0,
                                        CApplication.getColorFromRes(R.color.player_landscape_relate_video_divider)),
                                CApplication.getColorFromRes(R.color.player_landscape_relate_match_list_bg));
                        beanItemList.add(lineBeanItem);
                    }
                }
            }
        }
        return beanItemList;
    }

    /**
     * Resets to 0 when the index is past the end, for example index 3 with 3 groups, or any index
     * when the list is null.
     */
    private void checkValidTabIndex() {
        int datSize = CollectionUtils.sizeOf(mDataGroupList);
        if (mTabIndex >= datSize) {
            mTabIndex = 0;
        }
    }

    private void updateListByIndex() {
        // Checked before checkValidTabIndex so a null group list never reaches the lookup.
        if (mDataGroupList == null) {
            showEmptyView();
            return;
        }
        checkValidTabIndex();
        // CollectionUtils.get returns the given default, null, when the index has no entry.
        RelateVideoInfoList group = CollectionUtils.get(mDataGroupList, mTabIndex, null);
        if (group == null || CollectionUtils.isEmpty(group.videoInfoList)) {
            showEmptyView();
        } else {
            List<IVideoInfo> allVideoInfoList = group.videoInfoList;
            mRecyclerAdapter.onDataSetChanged(convertToBeanList(allVideoInfoList));
            // Scrolling runs after the adapter has the new items, so the positions it finds match
            // what is shown.
            scrollToPlayingItem();
            showContentView();
        }
    }

    private void scrollToPlayingItem() {
        if (mRecyclerView == null || mRecyclerAdapter == null) {
            return;
        }
        String playingVid = getPlayingVid();
        // These items include the divider rows, so an index here is an adapter position: the third
        // video sits at position 4.
        List<IBeanItem> mAllItems = mRecyclerAdapter.getmItems();
        if (CollectionUtils.isEmpty(mAllItems) || TextUtils.isEmpty(playingVid)) {
            return;
        }
        int movePos = -1;
        for (IBeanItem beanItem : mAllItems) {
            Object data = beanItem != null ? beanItem.getItemData() : null;
            if (data instanceof IVideoInfo) {
                IVideoInfo videoInfo = (IVideoInfo) data;
                if (TextUtils.equals(videoInfo.getVid(), playingVid)) {
                    // indexOf returns the first equal item, which is the same item the loop just
                    // matched.
                    movePos = mAllItems.indexOf(beanItem);
                    break;
                }
            }
        }
        if (movePos >= 0) {
            mRecyclerView.scrollToItemPosWithOffset(movePos, 0);
        }
    }

    private int getPlayingItemTabIndex() {
        String playingVid = getPlayingVid();
        int ret = 0;
        // With no playing vid or no groups the first tab is chosen.
        if (TextUtils.isEmpty(playingVid) || CollectionUtils.sizeOf(mDataGroupList) <= 0) {
            return ret;
        }
        for (int i = 0; i < mDataGroupList.size(); i++) {
            RelateVideoInfoList videoInfoList = mDataGroupList.get(i);
            if (videoInfoList != null && videoInfoList.hasVid(playingVid)) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    private void updateTabs() {
        // With one group the tabs are hidden and mTabIndex is not recomputed; checkValidTabIndex
        // later turns any index of 1 or more into 0.
        if (CollectionUtils.sizeOf(mDataGroupList) <= 1) {
            mTabsView.setVisibility(View.GONE);
        } else {
            mTabIndex = getPlayingItemTabIndex();
            checkValidTabIndex();
            mTabsView.setVisibility(View.VISIBLE);
            List<String> tabNameList = new ArrayList<>(CollectionUtils.sizeOf(mDataGroupList));
            for (RelateVideoInfoList videoInfoList : mDataGroupList) {
                // A null group or one with an empty title gets the fixed default label.
                String first = videoInfoList == null || TextUtils.isEmpty(videoInfoList.title) ? "集锦" : videoInfoList.title;
                tabNameList.add(first);
            }
            mTabsView.fillData(tabNameList, mTabIndex);
        }
    }

    @Override
    public void onUIEvent(Event event) {
        // The base class handles the event first; this switch then opens the list, refreshes the
        // current group or hides the panel depending on the id.
        super.onUIEvent(event);
        switch (event.getId()) {
            case 16305:
                onShowList();
                break;
            case 16307:
                updateListByIndex();
                break;
            case 10120:
            case 16306:
                hideSelf();
                break;
        }
    }

    @Override
    public String getPlayingVid() {
        // Returns null when there is no player container, which makes scrollToPlayingItem and
        // getPlayingItemTabIndex stop early.
        return mPlayerContainerView != null ? mPlayerContainerView.getPlayingVid() : null;
    }

    @Override
    public PlayerVideoViewContainer getPlayerView() {
        return mPlayerContainerView;
    }

    @Override
    public boolean updatePlayVideo(IVideoInfo playInfo, boolean genLoading) {
        // Returns false when there is no player container, so onItemClick still logs the stat and
        // reports the click as handled.
        return mPlayerContainerView != null && mPlayerContainerView.updatePlayVideo(playInfo, genLoading);
    }

    @Override
    public void onSelectItem(View view, int i) {
    }
}
