/*
 * Shows rank entries one at a time in a ViewFlipper, scrolling each entry's text as a marquee
 * before flipping to the next. addAnchorRank builds one marquee view per entry and starts the
 * cycle. After that, a finished marquee schedules a flip two seconds later. When the in-animation
 * ends, the new entry's marquee starts, curRankData is updated and the root background is set
 * through RankCtrlListener. When the out-animation ends, the entry that left is reset. setLogger
 * must be called before addAnchorRank, which logs without a null check.
 */
package com.tencent.ilive.anchorrankcomponent.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.anchorrankcomponent.R;
import com.tencent.ilive.anchorrankcomponent_interface.model.ComponentRankData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RankCtrlView extends FrameLayout implements ThreadCenter.HandlerKeyable {
    private static final String TAG = "RankCtrlView";
    /**
     * Index i of this list describes flipper child i, because both are filled from the same list
     * in addAnchorRank.
     */
    private ArrayList<ComponentRankData> curRankDataList = new ArrayList<>();
    private ViewFlipper mFlipper;
    private Context mContext;
    private View mRootLayout;
    private LogInterface mLogger;
    private DataReportInterface mDataReporter;
    /**
     * The entry of the child currently on screen. It is null until startAnimation first runs, and
     * the component reads it on tap.
     */
    private volatile ComponentRankData curRankData;
    /**
     * Becomes true once startAnimation has started the first marquee. Only stopAnimation clears
     * it.
     */
    private volatile boolean hasRun;
    private Map<String, Boolean> hasReportedDataMap = new HashMap<>();
    /**
     * Holds the rankIds already reported as exposures. It is never cleared, so each rankId is
     * reported at most once for this view's lifetime.
     */
    private Set<String> hasReportedDataSet = new HashSet<>();
    private RankCtrlListener rankCtrlListener;

    /**
     * The marquee that stopAnimation stops. It tracks the most recently shown child.
     */
    private RankMarqueeTextView mCurRankMarqueeTextView;

    public RankCtrlView(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public RankCtrlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    public RankCtrlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initViews();
    }

    public void setDataReporter(DataReportInterface dataReporter) {
        mDataReporter = dataReporter;
    }

    public ComponentRankData getCurRankData() {
        return curRankData;
    }

    public void setLogger(LogInterface logger) {
        mLogger = logger;
    }

    public void setRankCtrlListener(RankCtrlListener rankCtrlListener){
        this.rankCtrlListener = rankCtrlListener;
    }

    public interface RankCtrlListener {
        void ChangeRootBkg(Drawable drawable);

        void changeRootVisible(int visiable);

        void onClick(View view, ComponentRankData data);
    }

    /**
     * The in and out animations must be defined in the inflated layout, because they are
     * dereferenced here without a null check to attach the listeners.
     */
    private void initViews() {
        if (mContext == null) {
            return;
        }
        // 绑定layout里面的ViewFlipper

        mRootLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_anchor_rank_ctrl, this, true);
        mFlipper = (ViewFlipper) mRootLayout.findViewById(R.id.hour_rank_flipper);
        Animation inAni = mFlipper.getInAnimation();
        inAni.setAnimationListener(mInAniListener);
        Animation outAni = mFlipper.getOutAnimation();
        outAni.setAnimationListener(mOutAniListener);
    }

    public boolean isHasRun() {
        return hasRun;
    }

    public void addAnchorRank(ArrayList<ComponentRankData> rankDataList) {
        if (mFlipper == null) {
            return;
        }
        mLogger.i(TAG, "addAnchorRank stopAnimation removeAllViews");
        stopAnimation();
        mFlipper.removeAllViews();
        // On an empty list, the flipper stays empty and the root is hidden. curRankDataList keeps
        // its previous contents.
        if (rankDataList.size() == 0) {
            mLogger.i(TAG, "addAnchorRank rankDataList.size() == 0");
	    if(rankCtrlListener != null){
		rankCtrlListener.changeRootVisible(View.GONE);
	    }
            return;
        }
        RankMarqueeTextView marqueeTextView = null;
        for (ComponentRankData rankData : rankDataList) {
            marqueeTextView = createRankMarqueeTextView();
            marqueeTextView.setText(rankData.rankStr);
            marqueeTextView.setSingleLine(true);
            marqueeTextView.setOnMarqueeCompleteListener(mMarqueeListener);
            // Text narrower than 58 dp is centered horizontally. Wider text keeps CENTER_VERTICAL,
            // so its marquee starts from the left edge.
            if (marqueeTextView.getTextWidth() < UIUtil.dp2px(mFlipper.getContext(), 58)) {
                marqueeTextView.setGravity(Gravity.CENTER);
            }
            mFlipper.addView(marqueeTextView);

            // The flipper is a FrameLayout, so addView converts the LinearLayout params into
            // FrameLayout params. The cast therefore only holds after addView, and gravity must be
            // set again here.
            FrameLayout.LayoutParams lparams = (FrameLayout.LayoutParams) marqueeTextView.getLayoutParams();
            lparams.gravity = Gravity.CENTER_VERTICAL;
            marqueeTextView.setLayoutParams(lparams);
        }
        mLogger.i(TAG, "addAnchorRank add rank");
        // The list is stored only after every child is added, so indices line up with flipper
        // children.
        curRankDataList = rankDataList;
        if (rankCtrlListener != null){
            rankCtrlListener.changeRootVisible(View.VISIBLE);
        }
        // stopAnimation at the top has just cleared hasRun, so every non-empty list restarts the
        // cycle at its first entry.
        if (!hasRun) {
            mLogger.i(TAG, "addAnchorRank startAnimation");
            startAnimation();
        }
    }


    // 循环动画
    private Runnable mShowNextViewRunnable = new Runnable() {
        @Override
        public void run() {
            if (mFlipper != null) {
                // With one entry the same view is shown again, so it is reset before being shown.
                if (curRankDataList.size() == 1) {
                    RankMarqueeTextView marqueeTextView = (RankMarqueeTextView) mFlipper.getChildAt(0);
                    if (marqueeTextView != null) {
                        marqueeTextView.reset();
                    }
                }
                mFlipper.showNext();
                mLogger.d(TAG, "mShowNextViewRunnable showNext");
            }
        }
    };

    /**
     * Runs when an entry finishes sliding in. It makes that entry current, restarts its marquee
     * and reports its exposure.
     */
    private Animation.AnimationListener mInAniListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            int curIndex = mFlipper.getDisplayedChild();
            mLogger.d(TAG, "mInAniListener" + " onAnimationStart curIndex = " + curIndex);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (mFlipper == null) {
                return;
            }
            RankMarqueeTextView rankMarqueeTextView = (RankMarqueeTextView) mFlipper.getCurrentView();
            if (rankMarqueeTextView != null) {
                mCurRankMarqueeTextView = rankMarqueeTextView;
                int curIndex = mFlipper.getDisplayedChild();
                mLogger.d(TAG, "mInAniListener" + " onAnimationEnd curIndex = " + curIndex);
                // The displayed child's index is used directly as the list index, which relies on
                // the children matching curRankDataList.
                curRankData = curRankDataList.get(curIndex);
                if(rankCtrlListener != null){
                    Drawable drawable;
                    //根据是否动态更换背景颜色的标识更换背景
                    if (curRankDataList.get(curIndex).hasColor) {
                        drawable = ContextCompat.getDrawable(mContext, R.drawable.rank_hot_color_bkg);
                    } else {
                        drawable = ContextCompat.getDrawable(mContext, R.drawable.live_mission_toast_bg);
                    }
                    rankCtrlListener.ChangeRootBkg(drawable);
                }

                rankMarqueeTextView.startFor0();
                // The rankId is added to the set only when a reporter exists, so a missing
                // reporter leaves that entry to be reported on a later showing.
                if (!hasReportedDataSet.contains(curRankData.rankId)) {
                    if (mDataReporter != null) {
                        hasReportedDataSet.add(curRankData.rankId);
                        mDataReporter.newTask().setPage("room_page").setPageDesc("直播间")
                                .setModule("anchor_list").setModuleDesc("主播榜单")
                                .setActType("view").setActTypeDesc("主播榜入口曝光")
                                .addKeyValue("zt_str1", curRankData.rankActId)
                                .addKeyValue("zt_str2", curRankData.rankModuleId).send();
                    } else {
                        mLogger.e(TAG, "mDataReporter == null!!!");
                    }
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    private Animation.AnimationListener mOutAniListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            int curIndex = mFlipper.getDisplayedChild();
            mLogger.d(TAG, "mOutAniListener" + " onAnimationStart curIndex = " + curIndex);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (mFlipper == null) {
                return;
            }
            int curIndex = mFlipper.getDisplayedChild();
            mLogger.d(TAG, "mOutAniListener" + " onAnimationEnd curIndex = " + curIndex);
            // The child that just left sits one index before the displayed one, wrapping around.
            // For example, with 3 entries and child 0 now displayed, curIndex becomes -1 and then
            // 2, the last child.
            curIndex -= 1;
            if (curIndex < 0) {
                curIndex = curRankDataList.size() - 1;
            }
            RankMarqueeTextView rankMarqueeTextView = (RankMarqueeTextView) mFlipper.getChildAt(curIndex);
            if (rankMarqueeTextView != null) {
                rankMarqueeTextView.reset();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * A finished marquee is what drives the loop: each completion schedules the next flip.
     */
    RankMarqueeTextView.OnMarqueeCompleteListener mMarqueeListener = new RankMarqueeTextView.OnMarqueeCompleteListener() {
        @Override
        public void onMarqueeComplete() {
            if (mFlipper == null) {
                return;
            }
            startAnimationInternal();
        }
    };


    private RankMarqueeTextView createRankMarqueeTextView() {
        RankMarqueeTextView marqueeTextView = new RankMarqueeTextView(mContext);
        // These LinearLayout params only carry width and height, because addView later converts
        // them for the flipper.
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lparams.gravity = Gravity.CENTER;
        marqueeTextView.setLayoutParams(lparams);
        marqueeTextView.setGravity(Gravity.CENTER_VERTICAL);
        marqueeTextView.setMinWidth(UIUtil.dp2px(mContext, 30));
        marqueeTextView.setEllipsize(null);
        marqueeTextView.setSingleLine();
        marqueeTextView.setFocusable(true);
        marqueeTextView.setFocusableInTouchMode(true);
        marqueeTextView.setTextColor(Color.parseColor("#ffffff"));
        marqueeTextView.setTextSize(10);
        return marqueeTextView;
    }

    private void startAnimationInternal() {
        if (mContext == null){
            return;
        }
        // Removing before posting keeps at most one flip pending, even when completions arrive
        // close together.
        ThreadCenter.removeUITask(this, mShowNextViewRunnable);
        ThreadCenter.postDelayedUITask(this, mShowNextViewRunnable, 2000);
    }

    /**
     * Starts the first entry's marquee. Later entries are started by the in-animation listener
     * instead.
     */
    public void startAnimation() {
        if (hasRun) {
            return;
        }

        if (mContext == null) {
            return;
        }

        if (mFlipper == null) {
            return;
        }

        if (mFlipper.getCurrentView() == null) {
            return;
        }

        RankMarqueeTextView rankMarqueeTextView = (RankMarqueeTextView) mFlipper.getCurrentView();
        if (rankMarqueeTextView != null) {
            mCurRankMarqueeTextView = rankMarqueeTextView;
            rankMarqueeTextView.startFor0();
            // Index 0 is used because addAnchorRank has just rebuilt the flipper, so the current
            // view is its first child.
            curRankData = curRankDataList.get(0);
            hasRun = true;
            if (!hasReportedDataSet.contains(curRankData.rankId)) {
                if (mDataReporter != null) {
                    hasReportedDataSet.add(curRankData.rankId);
                    mDataReporter.newTask().setPage("room_page").setPageDesc("直播间")
                            .setModule("anchor_list").setModuleDesc("主播榜单")
                            .setActType("view").setActTypeDesc("主播榜入口曝光")
                            .addKeyValue("zt_str1", curRankData.rankActId)
                            .addKeyValue("zt_str2", curRankData.rankModuleId).send();
                } else {
                    mLogger.e(TAG, "mDataReporter == null!!!");
                }
            }
            // Only the hot background is applied here. Otherwise the root keeps the background it
            // already had.
            if (curRankDataList.get(0).hasColor) {
                if (rankCtrlListener != null) {
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.rank_hot_color_bkg);
                    rankCtrlListener.ChangeRootBkg(drawable);
                }
            }
        }

    }

    /**
     * Cancels any pending flip and the current marquee, then clears hasRun so the next
     * startAnimation is allowed through.
     */
    public void stopAnimation() {
        ThreadCenter.removeUITask(this, mShowNextViewRunnable);
        if (mCurRankMarqueeTextView != null) {
            mCurRankMarqueeTextView.stop();
        }
        if (mFlipper != null) {
            mFlipper.stopFlipping();
        }
        hasRun = false;
    }

    /**
     * Nulling mFlipper and mContext makes addAnchorRank, the runnable, the listeners and
     * startAnimationInternal return early from now on.
     */
    public void clear() {
        stopAnimation();
        mContext = null;
        mRootLayout = null;
        mFlipper = null;
    }

    /**
     * Views are built only in the constructors, so once detached this view stays inert even if it
     * is attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        clear();
        // Drops any UI tasks still posted under this view as the key.
        ThreadCenter.clear(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
