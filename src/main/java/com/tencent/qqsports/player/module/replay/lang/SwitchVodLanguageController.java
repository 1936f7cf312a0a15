/*
 * Drives the player's language list for on-demand video. When UI event 17503 arrives, it reports a
 * list exposure and then shows either the in-player list (full screen) or a
 * PlayerLanguageBotSheetFrag that uses this controller as its data source. The language list and
 * current language name come from the PlayerVideoViewContainer. Picking an item calls switchToLang
 * with its name, and the bottom switch calls switchToForeign. Updating the video first dismisses
 * any open language bottom sheet and then runs the base update.
 */
package com.tencent.qqsports.player.module.replay.lang;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.components.bottomsheet.BottomSheetContainerFragment;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerHelper;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.boss.WDKPlayerEvent;
import com.tencent.qqsports.player.business.replay.MatchReplayLangHelper;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.PlayBaseListController;
import com.tencent.qqsports.player.eventcontroller.PlayBaseListRecyclerAdapter;
import com.tencent.qqsports.recycler.adapter.BeanBaseRecyclerAdapter;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.servicepojo.player.LanguageItem;
import com.tencent.qqsports.video.R;

import java.util.List;

/**
 * Description: 显示语言列表
 */
public class SwitchVodLanguageController extends PlayBaseListController<LanguageItem> {
    private static final String TAG = "SwitchVodLanguageController";

    private LinearLayout mSwitchContainer;
    private Switch mSwitchBtn;

    public SwitchVodLanguageController(final Context context, IEventDispatcher eventDispatcher, ViewGroup rootView,
                               PlayerVideoViewContainer playerContainerView) {
        super(context, eventDispatcher, rootView, playerContainerView);
    }

    @Override
    protected void initViewByid() {
        super.initViewByid();
        if (mRootView != null) {
            // mSwitchBtn is used below without a null check, so the inflated layout must contain
            // R.id.switchBtn.
            mSwitchBtn = mRootView.findViewById(R.id.switchBtn);
            mSwitchContainer = mRootView.findViewById(R.id.bottom_switch);
            // The checked state is set before the listener so the initial value does not trigger a
            // language switch.
            mSwitchBtn.setChecked(MatchReplayLangHelper.isSelectForeign());
            mSwitchBtn.setOnCheckedChangeListener((buttonView, isChecked) -> onToggleDefaultLang(isChecked));
        }
    }

    /**
     * @brief 重写基类的横屏布局函数
     */
    @Override
    protected void adjustLandScapeLayout() {
        // The cast requires the content group's parent to be a FrameLayout; the list is anchored
        // to the right edge and centered vertically.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mContentGrp.getLayoutParams();
        params.width = contentLandscapeWidth();
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        mContentGrp.setLayoutParams(params);
        mContentGrp.setAlpha(1.0f);
        mRootView.setAlpha(1f);
        // The content group's background is cleared and the root view takes bg_player_control
        // instead, so only one background is drawn.
        mContentGrp.setBackgroundResource(0);
        mRootView.setBackground(CApplication.getDrawableFromRes(R.drawable.bg_player_control));
        // The bottom switch row gets the same landscape width as the list so the two line up.
        ViewUtils.setViewWidth(mSwitchContainer, contentLandscapeWidth());
    }

    @Override
    public void onUIEvent(Event event) {
        // Null events return before the base class sees them.
        if (event == null) return;
        super.onUIEvent(event);
        switch (event.getId()) {
            case 17503:
                // The exposure report needs the container for page name, screen state and vid, but
                // the list is still shown without it.
                if (mPlayerContainerView != null) {
                    WDKPlayerEvent.trackLangListExpReport(mContext, getItemList(),
                            mPlayerContainerView.getPlayerNewPagesName(), PlayerHelper.getReportScreenState(mPlayerContainerView), getVideoVid());
                }
                if (isPlayerFullScreen()) {
                    onShowList();
                } else {
                    // Passing this makes the sheet read its list, selection and clicks back
                    // through this controller.
                    PlayerLanguageBotSheetFrag.show(getActivityFragMgr(), this);
                }
                break;
        }
    }

    private void removePotentialDialog() {
        FragmentManager fm = getActivityFragMgr();
        // The container fragment was added under FRAG_TAG by PlayerLanguageBotSheetFrag.show, so
        // the lookup finds that container; it is dismissed only when it is a
        // BottomSheetContainerFragment that is currently added.
        Fragment botSheetFrag = fm == null ? null : fm.findFragmentByTag(PlayerLanguageBotSheetFrag.FRAG_TAG);
        if (botSheetFrag instanceof BottomSheetContainerFragment && botSheetFrag.isAdded()) {
            ((BottomSheetContainerFragment) botSheetFrag).dismiss();
        }
    }

    @Override
    protected boolean onUpdateVideo(final IVideoInfo videoInfo) {
        // Dismissal runs before the base update so a sheet listing the previous video's languages
        // does not stay open.
        removePotentialDialog();
        return super.onUpdateVideo(videoInfo);
    }

    @Override
    protected List<LanguageItem> getItemList() {
        return mPlayerContainerView != null ? mPlayerContainerView.getVodLanguageList() : null;
    }

    @Override
    protected LanguageItem getCurrentItem() {
        // The first non-null item whose name equals the container's current name via
        // TextUtils.equals; for example, with items named "en" and "yue" and a current name of
        // "yue", the second item is returned.
        return CollectionUtils.get(getItemList(), item -> item != null && TextUtils.equals(item.getLangName(), mPlayerContainerView.getCurrentLangName()));
    }

    @Override
    protected BeanBaseRecyclerAdapter createRecyclerAdapter() {
        return new PlayBaseListRecyclerAdapter(mContext, this);
    }

    @Override
    protected LanguageItem getItem(RecyclerViewEx.ViewHolderEx holder) {
        // Only holders whose child data is a LanguageItem map to an item; anything else gives
        // null.
        return (holder != null && holder.getChildData() instanceof LanguageItem) ? (LanguageItem) holder.getChildData() : null;
    }

    @Override
    protected boolean onItemClick(final LanguageItem item) {
        Loger.d(TAG, "onItemClick, item = " + item);
        boolean doJob = false;
        // Returns true only when the container and the item both exist; the switch is requested by
        // language name.
        if (mPlayerContainerView != null && item != null) {
            doJob = true;
            mPlayerContainerView.switchToLang(item.getLangName());
        }
        return doJob;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.player_language_list_controller_layout;
    }

    /**
     * Public so that PlayerLanguageBotSheetFrag can forward its switch changes here.
     */
    public void onToggleDefaultLang(boolean isChecked) {
        if (mPlayerContainerView != null) {
            mPlayerContainerView.switchToForeign(isChecked);
        }
    }
}
