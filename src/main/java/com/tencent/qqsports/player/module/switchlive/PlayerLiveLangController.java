/*
 * Drives the combined language and live-room switcher for the player. UI events open the list (an
 * in-player panel in landscape, PlayerLiveLangBotSheetFrag in portrait), refresh it, or replay a
 * pending language choice. getItemList merges two sources, the video's language cameras and the
 * SwitchLivePO read from the container as extra data, and puts the languages on top when there is
 * more than one. A click on a VIP-only camera while isCanMultiCam is false stores the item in
 * selectedItem and publishes event 24. The later 15211 event plays that stored item and then
 * clears it.
 */
package com.tencent.qqsports.player.module.switchlive;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.FragmentHelper;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.components.bottomsheet.BottomSheetContainerFragment;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.boss.WDKPlayerEvent;
import com.tencent.qqsports.player.business.swichlive.pojo.SwitchLivePO;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.PlayBaseListController;
import com.tencent.qqsports.player.module.switchlive.adapter.PlayerLiveLongListAdapter;
import com.tencent.qqsports.player.utils.CameraOrigHelper;
import com.tencent.qqsports.recycler.adapter.BeanBaseRecyclerAdapter;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.servicepojo.player.NetVideoInfo;
import com.tencent.qqsports.servicepojo.player.multicamera.CameraItem;
import com.tencent.qqsports.video.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayerLiveLangController extends PlayBaseListController<Object> {
    private static final String TAG = "PlayerLiveLangController";
    /**
     * Converted to pixels once, at class initialization; list rows receive this width through
     * wrapper query 403.
     */
    public static final int MAX_TEXT_WIDTH_FULL = SystemUtil.dpToPx(115);//115dp
    private final float mLiveRoomNameWidth = MAX_TEXT_WIDTH_FULL;

    public PlayerLiveLangController(Context context, IEventDispatcher dispatch, ViewGroup parentView, PlayerVideoViewContainer container) {
        super(context, dispatch, parentView, container);
    }


    @Override
    public void onUIEvent(Event event) {
        if (event != null) {
            // Base handling runs first, and only then the ids specific to this list; any other id
            // is ignored here.
            super.onUIEvent(event);
            switch (event.getId()) {
                case 17506:
                    showFullList();
                    break;
                case 15211:
                    onRefreshVideoForSwitchCommentator();
                    break;
                case 17507:
                    updateListData();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The current item is re-read before redrawing so the highlighted row matches playback. In
     * portrait only an already attached sheet is refreshed; if none is showing, nothing is
     * created.
     */
    private void updateListData() {
        updateSelectedItem();
        if (SystemUtil.isLandscapeOrientation()) { //横屏下
            fillDataToView();
        } else { //竖屏下
            Fragment frag = FragmentHelper.getFragmentWithTag(getActivityFragMgr(),
                    PlayerLiveLangBotSheetFrag.FRAG_TAG);
            // Both the container and its content fragment must be added; a sheet found by tag but
            // not added is skipped.
            if (frag != null && frag.isAdded() && frag instanceof BottomSheetContainerFragment) {
                Fragment contentFrag = ((BottomSheetContainerFragment) frag).getContentFrag();
                if (contentFrag != null && contentFrag.isAdded() && contentFrag instanceof PlayerLiveLangBotSheetFrag) {
                    ((PlayerLiveLangBotSheetFrag) contentFrag).notifyUpdateDataList();
                }
            }
        }
    }

    private void updateSelectedItem() {
        // This plain assignment replaces whatever selectedItem held, including a camera stored by
        // onCameraItemClick.
        selectedItem = getCurrentSelectedItem();
    }

    private void showFullList() {
        updateSelectedItem();
        if (SystemUtil.isLandscapeOrientation()) { //横屏下
            onShowList();
        } else { //竖屏下
            PlayerLiveLangBotSheetFrag.show(getActivityFragMgr(), this);
        }
    }

    private SwitchLivePO getSwitchData() {
        SwitchLivePO switchData = null;
        if (mPlayerContainerView != null) {
            // Any value that is not a SwitchLivePO, null included, leaves switchData null, which
            // callers treat as no room list.
            Object extraData = mPlayerContainerView.onPlayerViewGetExtraData(2008);
            if (extraData instanceof SwitchLivePO) {
                switchData = (SwitchLivePO) extraData;
            }
        }
        return switchData;
    }

    /**
     * 获取列表的数据，需要区分是否是视频的多语言的数据还是主播视角，如果是多语言视频，则在列表中置顶，反之则主播视角列表置顶
     */
    @Override
    protected List<Object> getItemList() {
        // Example: with three cameras and rooms A and B, where B is the current match, the result
        // is the three cameras followed by A. With a single camera, the cameras are skipped and
        // both rooms appear. The method returns null when the container or both sources are null.
        if (mPlayerContainerView != null) {//空安全判断
            final List<CameraItem> multiLangList = getLangList();
            final List<SwitchLivePO.Item> commentList = getLiveList();
            List<Object> list = null;
            if (multiLangList != null || commentList != null) {
                list = new ArrayList<>(4);
            }
            boolean isTopList = false;
            // At least two cameras are needed both to show languages and to trigger removal of the
            // current room below.
            if (multiLangList != null && multiLangList.size() > 1) {//置顶
                list.addAll(multiLangList);
                isTopList = true;
            }
            if (commentList != null && commentList.size() > 0) {
                // When languages lead, the room for the match already playing is dropped so it
                // does not appear twice as a choice.
                list.addAll(isTopList ? getListExcludeCurrent(commentList) : commentList);
            }
            return list;
        }
        return null;
    }

    private List<SwitchLivePO.Item> getListExcludeCurrent(List<SwitchLivePO.Item> list) {
        // The removal works on this copy, so the list owned by SwitchLivePO is left untouched.
        final List<SwitchLivePO.Item> copyList = new ArrayList<>(list);
        CollectionUtils.removeMatch(copyList, item -> item != null && TextUtils.equals(item.getMid(), getVideoMatchId()));
        return copyList;
    }

    private List<CameraItem> getLangList() {
        NetVideoInfo video = getNetVideoInfo();
        // A missing video gives an empty list; callers still null-check because
        // getLanguageCameras's result is returned as is.
        return video == null ? Collections.emptyList() : video.getLanguageCameras();
    }

    private List<SwitchLivePO.Item> getLiveList() {
        final SwitchLivePO switchData = getSwitchData();
        return switchData != null ? switchData.getList() : null;
    }

    @Override
    protected Object getCurrentItem() {
        // Follows getItemList's precedence: with several languages the current camera is selected;
        // otherwise it is the room whose mid equals the playing match id, and a miss falls back to
        // the null default of CollectionUtils.get.
        final List<CameraItem> multiLangList = getLangList();
        if (multiLangList != null && multiLangList.size() > 1) {
            return getCurCameraFromMultiLanguage();
        }
        final List<SwitchLivePO.Item> commentList = getLiveList();
        if (commentList == null || commentList.size() <= 0) {
            return null;
        }
        final String mid = getVideoMatchId();
        final int curPos = CollectionUtils.indexOf(commentList,
                item -> item != null && TextUtils.equals(item.getMid(), mid));
        return CollectionUtils.get(commentList, curPos, null);
    }

    @Override
    protected BeanBaseRecyclerAdapter createRecyclerAdapter() {
        return new PlayerLiveLongListAdapter(mContext);
    }

    @Override
    protected Object getItem(RecyclerViewEx.ViewHolderEx holder) {
        // Rows carry the raw CameraItem or SwitchLivePO.Item as child data, which onItemClick then
        // dispatches by type.
        return holder != null ? holder.getChildData() : null;
    }

    @Override
    protected boolean onItemClick(Object item) {
        // Any other type, null included, is not handled and yields false.
        if (item instanceof SwitchLivePO.Item) {
            return onLiveItemClick((SwitchLivePO.Item) item);
        } else if (item instanceof CameraItem) {
            return onCameraItemClick((CameraItem) item);
        }
        return false;
    }

    private boolean onCameraItemClick(CameraItem data) {
        boolean valid = false;
        if (data != null && mPlayerContainerView != null) { // 空安全判断
            trackNewBtnClick("cell_language_switch",
                    "language_float");
            final String liveId = data.getLiveId();
            Loger.d(TAG, "tSelItem playing liveId: " + liveId +", playingVid: " +
                    mPlayerContainerView.getPlayingVid());
            // Instead of switching, the click publishes event 24; a later 15211 event leads to
            // onRefreshVideoForSwitchCommentator, which plays the stored item.
            if (data.isVipOnly() && !isCanMultiCam()) {
                selectedItem = data; // 缓存点击的item，权限检查通过后用于直接播放
                publishEvent(24);
            } else {
                switchLiveIdWithNoAd(liveId);
                publishEvent(17508);
            }
            WDKPlayerEvent.trackCommentatorItemClick(mContext, isLiveVideo() ? "LivePlayer" : "VideoPlayer",
                    getVideoInfo(), liveId, isPlayerFloatScreen());
            // Success is reported for any non-null camera once the container exists, whether the
            // switch happened now or was deferred.
            valid = true;
        }
        return valid;
    }

    private boolean onLiveItemClick(SwitchLivePO.Item data) {
        boolean isItemClicked = false;
        if (data != null && !TextUtils.isEmpty(data.getMid())) {
            trackNewBtnClick("cell_room_switch");
            final String selectedMid = selectedItem instanceof SwitchLivePO.Item ? ((SwitchLivePO.Item) selectedItem).getMid() : null;
            // Example: with clicking disabled and the selected mid "m1", a click on "m1" counts
            // while a click on "m2" returns false.
            isItemClicked = isEnableSwitch() || TextUtils.equals(data.getMid(), selectedMid);
            String mid = getVideoMatchId();
            // If the clicked room is already the playing match, the click still counts but no
            // switch is requested.
            if (isItemClicked && !TextUtils.equals(mid, data.getMid())) {
                notifySwitchMatch(data.getMid());
            }
        }
        return isItemClicked;
    }

    @Override
    public Object onWrapperGetData(ListViewBaseWrapper v, int which, View contentView, int position, Object data) {
        Object wrapperData = null;
        // The boxed boolean is never null, so ids 402 and 403 are always answered here and never
        // reach super.
        if (which == 402) {
            wrapperData = isEnableSwitch();
        } else if (which == 403) {
            wrapperData = mLiveRoomNameWidth;
        }
        return wrapperData != null ? wrapperData : super.onWrapperGetData(v, which, contentView, position, data);
    }
    
    /**
     * Returns false when no SwitchLivePO is available, so room clicks then succeed only for the
     * selected room.
     */
    protected final boolean isEnableSwitch() {
        final SwitchLivePO switchData = getSwitchData();
        return switchData != null && switchData.isItemClickable();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.player_base_list_controller_layout;
    }

    @Override
    protected void onPanelVisibilityChanged(boolean isShow) {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.setLanguagePanelShow(isShow);
        }
    }

    private void onRefreshVideoForSwitchCommentator() {
        Loger.d(TAG, "-->onRefreshVideoForSwitchCommentator(), selectedItem=" + selectedItem);
        if (selectedItem instanceof CameraItem) {
            // The stored camera is looked up by title in a fresh language list. When there is no
            // match or its live id is empty, the video vid is played instead.
            final CameraItem targetItem = CameraOrigHelper.getCameraItemByTitle(getLangList(), ((CameraItem) selectedItem).getTitle());
            String liveId = targetItem == null ? null : targetItem.getLiveId();
            if (TextUtils.isEmpty(liveId)){
                liveId = getVideoVid();
            }
            Loger.i(TAG, "-->onRefreshVideoForSwitchCommentator-targetItem:" + targetItem + ",targetLiveId:" + liveId);
            switchLiveIdWithNoAd(liveId);
        }
        // Cleared whatever its type, so a stored camera is replayed at most once.
        selectedItem = null; //重置
    }
}
