/*
 * Shows the landscape match-replay list as a side panel over the player and hides it again. UI
 * event 17502 runs showSideFragment: it hides the player controller layer, shows this layer,
 * attaches the replay fragment if it is not already attached, and then slides the panel in. The
 * fragment is built from the current match detail's replay records, highlights and video filter.
 * hideSelf, which the inner and float mode switches also call, removes that fragment, so the next
 * show builds a new one from fresh data. A tap on the dimmed root view dismisses the panel in
 * steps.
 */
package com.tencent.qqsports.player.module.replay;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.FragmentHelper;
import com.tencent.qqsports.common.util.VideoUtils;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerHelper;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.business.replay.filter.FilterItem;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.PlayBaseUIController;
import com.tencent.qqsports.servicepojo.match.MatchDetailInfo;
import com.tencent.qqsports.servicepojo.match.replay.MatchReplayHighLight;
import com.tencent.qqsports.servicepojo.match.replay.MatchReplayPO;
import com.tencent.qqsports.servicepojo.match.replay.MatchReplayRecord;
import com.tencent.qqsports.video.R;

import java.util.List;

/**
 * Description: 播放器中显示赛程回看侧边栏fragment的控制器
 */
public class MatchReplayController extends PlayBaseUIController implements View.OnClickListener {
    private static final String TAG = "MatchReplayController";
    /**
     * The same tag is used to find the fragment when showing and when removing, so both paths act
     * on one instance.
     */
    private static final String FRAG_TAG = "match_replay_frag_tag";

    public MatchReplayController(Context context, IEventDispatcher dispatcher, ViewGroup controllerLayer, PlayerVideoViewContainer playerContainer) {
        super(context, dispatcher, controllerLayer, playerContainer);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.match_replay_controller_layout;
    }

    @Override
    protected void initViewByid() {
        super.initViewByid();

        if (mRootView != null) {
            // The root view covers the area around the panel; a click on it runs dismissSelf.
            mRootView.setOnClickListener(this);

            View landFragView = mRootView.findViewById(R.id.match_replay_land_container);
            // The container gets the same width that getInAnimator and getOutAnimator slide by, so
            // the panel moves fully out of view.
            ViewUtils.setViewWidth(landFragView, VideoUtils.matchDetailPlayerSideFragmentWidth());
        }
    }

    @Override
    public void onUIEvent(Event event) {
        super.onUIEvent(event);

        switch (event.getId()) {
            // Only event id 17502 is handled here; every other id is left to the base class.
            case 17502:
                showSideFragment();
                break;
        }
    }

    @Override
    protected void showSelf() {
        Loger.d(TAG, "showSelf");
        super.showSelf();
    }

    @Override
    protected void onShowController() {
        Loger.d(TAG, "onShowController");
    }

    /**
     * 显示fragment
     */
    private void showSideFragment() {
        Loger.d(TAG, "showSideFragment");

        // The controller layer is hidden and this layer shown before the fragment is attached, and
        // the slide-in starts only after the transaction has been requested.
        hideControllerLayer();
        showSelf();

        FragmentManager fm = getFragmentManager();
        Fragment frag = FragmentHelper.getFragmentWithTag(fm, FRAG_TAG);

        // A new fragment is created only when none is found under FRAG_TAG or the one found is not
        // added. An attached fragment is kept as it is and gets no new data.
        if (frag == null || !frag.isAdded()) {
            MatchReplayPO matchReplayData = getMatchDetailReplayData();
            FilterItem filterObj = getMatchDetailFilterItem();

            MatchReplayInnerLandscapeFragment matchReplayFrag = MatchReplayInnerLandscapeFragment.newInstance(getVideoMatchId(),
                    matchReplayData, filterObj);
            FragmentHelper.replaceWithoutAnim(fm, R.id.match_replay_land_container, matchReplayFrag, FRAG_TAG);
        } else {
            Loger.d(TAG, "showSideFragment, already added");
        }

        showWithAnim();
    }

    /**
     * 从播放的matchDetail页面中获取赛程回看的fiterItem
     *
     * @return 存在则返回{@link FilterItem}, 否则返回null
     */
    private FilterItem getMatchDetailFilterItem() {
        MatchDetailInfo matchDetail = getMatchDetailInfo();
        // getVideoFilter returns an Object; any value that is not a FilterItem, and a missing
        // match detail, both give null.
        Object filterDataObj = matchDetail != null ? matchDetail.getVideoFilter() : null;

        return (filterDataObj instanceof FilterItem) ? (FilterItem) filterDataObj : null;
    }

    /**
     * 从播放的matchDetail页面中获取赛程视频回看的数据
     *
     * @return 回看数据{@link MatchReplayPO}
     */
    private MatchReplayPO getMatchDetailReplayData() {
        MatchDetailInfo matchDetail = getMatchDetailInfo();

        MatchReplayPO playerOutData = null;
        if (matchDetail != null) {
            List<MatchReplayRecord> replayList = matchDetail.replay;
            List<MatchReplayHighLight> highlightList = matchDetail.highlights;

            // The PO is built only when the replay list or the highlight list has at least one
            // entry. Otherwise null is returned, and newInstance then leaves "outer_data" out of
            // the arguments.
            if (CollectionUtils.sizeOf(replayList) > 0 || CollectionUtils.sizeOf(highlightList) > 0) {
                playerOutData = MatchReplayPO.newInstance(replayList, highlightList);
            }
        }
        return playerOutData;
    }

    @Override
    protected Animator getInAnimator(View targetView, Animator.AnimatorListener animatorListener) {
        // Slides the panel from its full width back to 0 to bring it in; getOutAnimator uses the
        // same values in reverse.
        return PlayerHelper.getSlideAnimator(targetView, VideoUtils.matchDetailPlayerSideFragmentWidth(), 0, 0, animatorListener);
    }

    @Override
    protected Animator getOutAnimator(View targetView, Animator.AnimatorListener animatorListener) {
        return PlayerHelper.getSlideAnimator(targetView, 0, VideoUtils.matchDetailPlayerSideFragmentWidth(), 0, animatorListener);
    }

    /**
     * 移除fragment
     */
    private void removeSideFragment() {
        Loger.d(TAG, "removeSideFragment");

        FragmentManager fm = getFragmentManager();
        Fragment frag = FragmentHelper.getFragmentWithTag(fm, FRAG_TAG);
        // Removal runs only when the fragment is attached, so calling hideSelf while nothing is
        // shown leaves the fragment manager alone.
        if (frag != null && frag.isAdded()) {
            FragmentHelper.removeWithoutAnim(fm, frag);
        }
    }

    @Override
    protected boolean onSwitchToInner() {
        Loger.d(TAG, "onSwitchToInner");
        // Hiding happens before the base mode switch, so the panel and its fragment are gone by
        // the time the new mode applies; onSwitchToFloat does the same.
        hideSelf();
        return super.onSwitchToInner();
    }

    @Override
    protected boolean onSwitchToFloat() {
        Loger.d(TAG, "onSwitchToFloat");
        hideSelf();
        return super.onSwitchToFloat();
    }

    @Override
    protected void hideSelf() {
        super.hideSelf();
        // Every hide path goes through here, so the fragment never outlives the visible panel.
        removeSideFragment();
    }

    @Override
    public void onClick(View view) {
        Loger.d(TAG, "onClick");
        if (view == mRootView) {
            dismissSelf();
        }
    }

    private void dismissSelf() {
        Loger.d(TAG, "dismissSelf");

        // A tap while the player controls are visible only closes the controls. The panel slides
        // out only on a tap made when the controls are hidden and this layer is shown.
        if (isPlayerControllerVisible()) {
            hideControllerLayer();
        } else if (isSelfVisible()) {
            hideWithAnim();
        }
    }
}
