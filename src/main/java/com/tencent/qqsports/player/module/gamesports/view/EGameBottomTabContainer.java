/*
 * Horizontal tab bar with an optional back button and divider, followed by a row of equal-width
 * tab views that grows on demand and is reused across calls. fillData sizes the row, binds each
 * visible tab through the listener's fillTabData and stores the item as the view's tag. Click
 * handling and selection highlighting later read that tag back. OnTabListener is the single outlet
 * for binding, tab clicks and back clicks, so it must be set before fillData or the tabs stay
 * unbound.
 */
package com.tencent.qqsports.player.module.gamesports.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.player.module.gamesports.pojo.EGameTabItem;
import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.HorizontalImgTxtView;

import java.util.List;

public class EGameBottomTabContainer extends LinearLayout implements View.OnClickListener {

    private OnTabListener mTabListener;

    private LinearLayout mBtnContainer;
    private View mBackBtn;
    private View mHeaderDivider;

    /**
     * Resolved once when the class loads and shared by every instance.
     */
    private static final int SELECTED_COLOR = CApplication.getColorFromRes(R.color.player_game_sports_selected_tab_bg_color);
    private static final int UN_SELECT_COLOR = Color.TRANSPARENT;

    public EGameBottomTabContainer(Context context) {
        super(context);
        init();
    }

    public EGameBottomTabContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EGameBottomTabContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.player_egame_bottom_container, this, true);
        mBackBtn = findViewById(R.id.back_btn);
        mHeaderDivider = findViewById(R.id.head_divider);
        mBtnContainer = (LinearLayout) findViewById(R.id.btn_container);
        // The listener is read at click time, so a listener set after construction still receives
        // back clicks.
        mBackBtn.setOnClickListener((v) -> {
            if (mTabListener != null) {
                mTabListener.onTabBackClick();
            }
        });
    }

    public void fillData(List<EGameTabItem> players, boolean showBack) {
        // A null or empty list leaves the existing tabs and the back button exactly as they were.
        if (mBtnContainer == null || players == null || players.size() <= 0) {
            return;
        }
        final int playerSize = players.size();
        assureTabViews(playerSize);
        mBackBtn.setVisibility(showBack ? VISIBLE : GONE);
        mHeaderDivider.setVisibility(showBack ? VISIBLE : GONE);
        for (int i = 0; i < playerSize; i++) {
            View child = mBtnContainer.getChildAt(i);
            EGameTabItem player = players.get(i);
            // A null item leaves its tab visible, still holding the content and tag from an
            // earlier call.
            if (child instanceof HorizontalImgTxtView && player != null) {
                fillData(player, (HorizontalImgTxtView) child);
                child.setTag(player);
            }
        }
    }

    public void fillData(EGameTabItem player, HorizontalImgTxtView target) {
        if (mTabListener != null) {
            mTabListener.fillTabData(player, target);
        }
    }


    public void setSelectTab(EGameTabItem selectedPlayer) {
        final int childCount = mBtnContainer != null ? mBtnContainer.getChildCount() : 0;
        for (int i = 0; i < childCount; i++) {
            View childAt = mBtnContainer.getChildAt(i);
            if (childAt != null) {
                // Compares by reference, not equals. The argument must be the same instance passed
                // to fillData, because an equal copy selects no tab.
                boolean isSelect = selectedPlayer == childAt.getTag();
                childAt.setBackgroundColor(isSelect ? SELECTED_COLOR : UN_SELECT_COLOR);
            }
        }

    }


    /**
     * Makes sure at least targetCount tab children exist and never removes any.
     */
    private void assureTabViews(int targetCount) {
        if (targetCount <= 0) {
            return;
        }
        final int childCount = mBtnContainer.getChildCount();
        // For example, with 2 existing children and 5 wanted, 3 new views are inflated, each using
        // this container as its click listener.
        int increaseNum = targetCount - childCount;
        if (increaseNum > 0) {
            for (int i = 0; i < increaseNum; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                HorizontalImgTxtView view = newTabViewInstance();
                view.setOnClickListener(this);
                mBtnContainer.addView(view, params);
            }
        }

        final int toDispatchChildCount = mBtnContainer.getChildCount();
        for (int i = 0; i < toDispatchChildCount; i++) {
            View child = mBtnContainer.getChildAt(i);
            if (child != null) {
                // Children beyond targetCount are hidden rather than removed, so a later, longer
                // list reuses them. With 5 children and a target of 3, indices 3 and 4 become
                // GONE.
                boolean needShow = i < targetCount;
                child.setVisibility(needShow ? VISIBLE : GONE);
                if (needShow) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                    params.weight = 1;
                }
            }
        }
        // Each visible tab has weight 1 and the sum equals the count, so with three tabs each
        // takes a third of the width.
        mBtnContainer.setWeightSum(targetCount);
    }

    @Override
    public void onClick(View v) {
        // Only tabs bound by fillData carry an EGameTabItem tag. Clicks on any other view are
        // ignored.
        Object tag = v != null ? v.getTag() : null;
        if (mTabListener != null && tag instanceof EGameTabItem) {
            mTabListener.onTabClick((EGameTabItem) tag);
        }
    }

    private HorizontalImgTxtView newTabViewInstance() {
        // Inflated with attachToRoot false so that assureTabViews can add it to the button row
        // with its own weighted layout params.
        HorizontalImgTxtView view = (HorizontalImgTxtView) LayoutInflater.from(getContext())
                .inflate(R.layout.player_egame_bottom_tab_item_layout, this, false);
        view.setContentGravity(Gravity.CENTER);
        return view;
    }

    public void setTabListener(OnTabListener tabListener) {
        mTabListener = tabListener;
    }

    public Object getFirstChildTag() {
        // Returns null when the row has no children or the first tab was never bound.
        View firstChild = mBtnContainer != null ? mBtnContainer.getChildAt(0) : null;
        return firstChild == null ? null : firstChild.getTag();
    }


    public interface OnTabListener {
        void fillTabData(EGameTabItem tabItem, HorizontalImgTxtView target);

        void onTabClick(EGameTabItem clickedTab);

        void onTabBackClick();
    }
}
