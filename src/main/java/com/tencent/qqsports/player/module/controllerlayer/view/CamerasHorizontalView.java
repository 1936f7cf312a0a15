/*
 * Shows a horizontally scrollable strip of camera angles that the user can tap to switch the
 * playing camera. fillDataList reuses or trims item views to match the list, fills each one, and
 * then, after the next layout, updates the edge labels and may run a one-time shine sweep. The
 * scroll view's own dragging is replaced by a touch listener that turns a swipe into a jump to one
 * end of the strip. The left and right labels show how many items lie past the visible edge.
 * Touches and clicks report back through CameraHorizViewListener, which also supplies the playing
 * item and is asked to postpone hiding the controller.
 */
package com.tencent.qqsports.player.module.controllerlayer.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.animation.SimpleAnimatorListener;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.LottieHelper;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.common.widget.HorizontalScrollViewEx;
import com.tencent.qqsports.config.SpConfig;
import com.tencent.qqsports.config.vip.VipView;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.servicepojo.player.multicamera.CameraItem;
import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.spans.CenterImageSpan;

import java.util.List;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * 视角切换的视图
 */
public class CamerasHorizontalView extends CardView {
    private static final String TAG = "CamerasHorizontalView";

    /**
     * Doubled again in the ACTION_UP handling, so a swipe must travel more than four times the
     * system touch slop before it scrolls.
     */
    private static final int SCROLL_SLOP = SystemUtil.getScaledTouchSlop() * 2;

    private static final int ITEM_ARROW_SIZE = SystemUtil.dpToPx(8);

    private static final int ITEM_ICON_SIZE = SystemUtil.dpToPx(12);
    
    private static final int PLUS_PADDING = SystemUtil.dpToPx(12);
    
    private static final int ITEM_MARGIN = SystemUtil.dpToPx(10);

    /**
     * Also the starting offset of the shine sweep, so the sweep begins just off the left edge.
     */
    private static final int FADING_AREA_WIDTH = SystemUtil.dpToPx(80);

    private static final int MAX_WIDTH = SystemUtil.dpToPx(571);

    private static final int MAX_WIDTH_MARGIN = SystemUtil.dpToPx(36);

    private static final int MAX_ITEM_WIDTH = SystemUtil.dpToPx(120);

    private static final String PLAYING_LOTTIE = "video_playing_horizontal.json";

    private static final String ARROW_RIGHT = "▶";

    private static final String ARROW_LEFT = "◀";

    /**
     * Preference key recording that the shine sweep has played once; shouldShine and shineShown
     * read and write it.
     */
    private static final String HAS_SHOWN_SHINE = "player_camera_shine_shown";

    private static final long SHINE_ANIM_DURATION = 1500;
    
    /**
     * Key for a keyed tag holding each item's ItemViewHolder. fillCameraItem puts the CameraItem
     * in the unkeyed tag, so the holder must live under this key.
     */
    private static final int HOLDER_TAG = R.id.place_holder;

    /**
     * Zero means no touch-down has been recorded; ACTION_UP resets it to zero.
     */
    private float mTouchDownX = 0;

    private HorizontalScrollViewEx mScrollView;

    private LinearLayout mItemsContainer;

    private Drawable mDividerDrawable;
    
    /**
     * Each span replaces one arrow character in a "N+" label with an 8dp arrow image.
     */
    private CenterImageSpan mRightArrowSpan, mLeftArrowSpan;
    
    /**
     * Overlay labels at the strip's two ends; a tap on either jumps to that end of the list.
     */
    private TextView mLeftPlus, mRightPlus;

    private ImageView mShineView;

    private ObjectAnimator mShineAnimator;
    
    private final int mSelTxtColor = CApplication.getColorFromRes(R.color.blue2);

    private final int mNormalTxtColor = Color.WHITE;

    private CameraHorizViewListener mSwitchCameraListener;

    public interface CameraHorizViewListener {
        void onSelCameraItem(CameraItem cameraItem);

        CameraItem getPlayingCameraItem();

        void delayHideController();
    }

    public CamerasHorizontalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public CamerasHorizontalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CamerasHorizontalView(@NonNull Context context) {
        super(context);
        initView();
    }

    public void setOnCameraSwitchListener(CameraHorizViewListener switchCameraListener) {
        mSwitchCameraListener = switchCameraListener;
    }

    /**
     * The order matters: initRes creates the divider that addScrollList gives the container, and
     * addPlusBtns and initGesture both need the scroll view that addScrollList creates.
     */
    private void initView() {
        initRes();
        addScrollList();
        addPlusBtns();
        initGesture();
    }

    private void initRes() {
        mDividerDrawable = CApplication.getDrawableFromRes(R.drawable.camera_horizontal_divider);
        // One pixel wide and as tall as an item icon, so LinearLayout draws a thin vertical line
        // between items.
        mDividerDrawable.setBounds(0, 0, 1, ITEM_ICON_SIZE);
        Drawable rightArrow = CApplication.getDrawableFromRes(R.drawable.diceng_ic_arrow_right8);
        Drawable leftArrow = CApplication.getDrawableFromRes(R.drawable.diceng_ic_arrow_left8);
        rightArrow.setBounds(0, 0, ITEM_ARROW_SIZE, ITEM_ARROW_SIZE);
        leftArrow.setBounds(0, 0, ITEM_ARROW_SIZE, ITEM_ARROW_SIZE);
        mRightArrowSpan = new CenterImageSpan(rightArrow);
        mLeftArrowSpan = new CenterImageSpan(leftArrow);
    }

    private void addPlusBtns() {
        mLeftPlus = addPlusTextView(Gravity.LEFT);
        mRightPlus = addPlusTextView(Gravity.RIGHT);
        mLeftPlus.setVisibility(View.GONE);
        mRightPlus.setVisibility(View.GONE);
        // Each scroll change re-evaluates which edge label to show, because the remaining count
        // depends on the scroll position.
        mScrollView.setOnScrollChangedListener((scrollX, scrollY, oldX, oldY) -> {
            if (mScrollView == null) {
                return;
            }
            updateEdges();
        });
        mLeftPlus.setOnClickListener(v -> scrollToDirection(View.FOCUS_LEFT));
        mRightPlus.setOnClickListener(v -> scrollToDirection(View.FOCUS_RIGHT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int scrHeightPx = SystemUtil.getScreenHeightIntPx();
        // Caps the width at the smaller of 571dp and the screen height minus 36dp. With a screen
        // height of 360dp the cap is 324dp, so content narrower than that can still wrap tighter.
        int maxWidth = Math.min(scrHeightPx - MAX_WIDTH_MARGIN, MAX_WIDTH);
        super.onMeasure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), heightMeasureSpec);
    }

    private void scrollToDirection(int direction) {
        // Each jump counts as user activity, so the host is asked to keep the controller visible a
        // while longer.
        delayHideController();
        mScrollView.fullScroll(direction);
    }

    /**
     * Only acts when exactly one direction can scroll; if the strip fits entirely or sits mid-way,
     * both labels keep their earlier visibility.
     */
    private void updateEdges() {
        boolean canScrollLeft = mScrollView.canScrollHorizontally(-1);
        boolean canScrollRight = mScrollView.canScrollHorizontally(1);
        Loger.d(TAG, "onScrollChanged, canScrollLeft = " + canScrollLeft + ", canScrollRight = " + canScrollRight);
        // Scrolled to the right end: the left label shows how many items are hidden on the left,
        // and the right label becomes invisible but keeps its space.
        if (canScrollLeft && !canScrollRight) {
            mLeftPlus.setVisibility(View.VISIBLE);
            mRightPlus.setVisibility(View.INVISIBLE);
            mLeftPlus.setText(getLeftMoreText());
        } else if (!canScrollLeft && canScrollRight) {
            mRightPlus.setVisibility(View.VISIBLE);
            mLeftPlus.setVisibility(View.INVISIBLE);
            mRightPlus.setText(getRightMoreText());
        }
    }

    /**
     * Builds the "N+ ▶" label by finding the first item whose span, in container coordinates,
     * contains the x position equal to the scroll view's width. That is the item cut by the right
     * edge when the strip is scrolled to its start, which is the only state in which updateEdges
     * calls this. With 6 items where index 3 straddles that edge, the text is "3+  ▶".
     */
    private SpannableStringBuilder getRightMoreText() {
        Loger.e(TAG, "getRightMoreText");
        SpannableStringBuilder builder = null;
        int count = mItemsContainer.getChildCount();
        int scrollWidth = mScrollView.getWidth();
        Rect rect = new Rect();
        for (int i = 0; i < count; i++) {
            View item = mItemsContainer.getChildAt(i);
            item.getDrawingRect(rect);
            mItemsContainer.offsetDescendantRectToMyCoords(item, rect);
            int start = rect.left, end = rect.right;
            Loger.i(TAG, "i = " + i + ", start = " + start + ", end = " + end + ", scrollWidth = " + scrollWidth);
            if (start <= scrollWidth && scrollWidth <= end) {
                builder = new SpannableStringBuilder((count - i) + "+  " + ARROW_RIGHT);
                // The last character, the arrow glyph, is drawn as the right arrow image instead.
                builder.setSpan(mRightArrowSpan, builder.length() -1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            }
        }
        // An empty builder comes back when no item straddles the edge, for example when an item
        // ends exactly at the divider or the list is empty.
        return builder != null ? builder : new SpannableStringBuilder("");
    }

    /**
     * Mirror of getRightMoreText for the strip scrolled to its end, where the visible window is
     * [childWidth - scrollWidth, childWidth]. Scanning from the last item, it picks the first item
     * that starts at or before that window's left edge and ends at or after it.
     */
    private SpannableStringBuilder getLeftMoreText() {
        Loger.e(TAG, "getLeftMoreText");
        SpannableStringBuilder builder = null;
        int count = mItemsContainer.getChildCount();
        int scrollWidth = mScrollView.getWidth();
        int childWidth = mItemsContainer.getWidth();
        Rect rect = new Rect();
        for (int i = count - 1; i >= 0; i--) {
            View item = mItemsContainer.getChildAt(i);
            item.getDrawingRect(rect);
            mItemsContainer.offsetDescendantRectToMyCoords(item, rect);
            int start = rect.left, end = rect.right;
            Loger.i(TAG, "index = " + i + ", start = " + start + ", end = " + end);
            // Worked example: container 1000, scroll view 600, so the left edge is at 400. An item
            // at index 2 spanning 350 to 480 passes both tests, and the label becomes "◀  3+".
            if (childWidth - start >= scrollWidth && childWidth - end <= scrollWidth) {
                builder = new SpannableStringBuilder(ARROW_LEFT + "  " + (i + 1) + "+");
                builder.setSpan(mLeftArrowSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            }
        }
        return builder != null ? builder : new SpannableStringBuilder("");
    }

    private void initGesture() {
        mScrollView.setOnTouchListener(mOnTouchListener);
    }

    /**
     * Added straight to this CardView with the given gravity, so the label overlays one end of the
     * scroll view at full height.
     */
    private TextView addPlusTextView(int gravity) {
        TextView textView = createTextView();
        textView.setBackgroundColor(CApplication.getColorFromRes(R.color.black3));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.gravity = gravity;
        textView.setPadding(PLUS_PADDING, 0, PLUS_PADDING, 0);
        addView(textView, params);
        return textView;
    }

    private void addScrollList() {
        mScrollView = new HorizontalScrollViewEx(getContext());
        mScrollView.setHorizontalFadingEdgeEnabled(true);
        mScrollView.setFadingEdgeLength(FADING_AREA_WIDTH);
        mScrollView.setHorizontalScrollBarEnabled(false);
        // Wrapping the content lets the scroll view shrink to its items, while onMeasure still
        // caps the overall width.
        addView(mScrollView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mItemsContainer = new LinearLayout(getContext());
        mItemsContainer.setOrientation(LinearLayout.HORIZONTAL);
        mItemsContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        mItemsContainer.setDividerDrawable(mDividerDrawable);
        // Keeps the divider line from spanning the full item height by insetting it 6dp at the top
        // and bottom.
        mItemsContainer.setDividerPadding(SystemUtil.dpToPx(6));
        mScrollView.addView(mItemsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }
    
    /**
     * Caches an item's subviews so that refilling a reused item avoids view lookups.
     */
    private static class ItemViewHolder {
        View rootView;
        TextView titleView;
        VipView vipIconView;
        LottieAnimationView animationView;

        ItemViewHolder(View rootView) {
            this.rootView = rootView;
        }
    }

    /**
     * Builds an item row of VIP icon, playing animation and title, in that order. fillCameraItem
     * later chooses which of the two icons is visible.
     */
    private ItemViewHolder createItem() {
        LinearLayout itemRoot = new LinearLayout(getContext());
        itemRoot.setGravity(Gravity.CENTER_VERTICAL);
        ItemViewHolder holder = new ItemViewHolder(itemRoot);
        itemRoot.setTag(holder);

        holder.titleView = createTextView();
        holder.vipIconView = (VipView) LayoutInflater.from(getContext()).inflate(R.layout.camera_landscape_vip_icon_layout, null);
        holder.animationView = new LottieAnimationView(getContext());
        holder.animationView.setRepeatCount(ValueAnimator.INFINITE);
        // With infinite reverse repetition, the playing animation swings back and forth instead of
        // restarting abruptly.
        holder.animationView.setRepeatMode(LottieDrawable.REVERSE);
        
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        iconParams.rightMargin = SystemUtil.dpToPx(4);
        itemRoot.addView(holder.vipIconView, iconParams);
        LinearLayout.LayoutParams lottieParams = new LinearLayout.LayoutParams(ITEM_ICON_SIZE, ITEM_ICON_SIZE);
        lottieParams.rightMargin = SystemUtil.dpToPx(1);
        itemRoot.addView(holder.animationView, lottieParams);
        itemRoot.addView(holder.titleView, new LinearLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT));
        return holder;
    }

    private TextView createTextView() {
        TextView textView = new TextView(getContext());
        CommonUtil.setTextSize(getContext(), textView, R.dimen.app_text_size_24px);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // Long titles are cut to one line of at most 120dp with an ellipsis, so one camera name
        // cannot take up the whole strip.
        textView.setMaxWidth(MAX_ITEM_WIDTH);
        return textView;
    }
    
    /**
     * A sweep already in progress is left to finish rather than restarted.
     */
    private void triggerShine() {
        if (mShineAnimator != null && mShineAnimator.isRunning()) {
            return;
        }
        inflateShineView();
        startShineAnim();
    }

    private void inflateShineView() {
        if (mShineView == null) {
            mShineView = new ImageView(getContext());
            mShineView.setImageResource(R.drawable.player_pic_dsj_light);
        }
        // The shine view is removed when each sweep ends, so it is re-attached here whenever it
        // has no parent.
        if (mShineView.getParent() == null) {
            addView(mShineView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    private void startShineAnim() {
        // Slides the highlight from 80dp left of the view to its current width, crossing the whole
        // strip.
        mShineAnimator = ObjectAnimator.ofFloat(mShineView, "translationX", (float) -FADING_AREA_WIDTH, (float) getWidth());
        mShineAnimator.setDuration(SHINE_ANIM_DURATION);
        // Two repeats give three passes in all, about 4.5 seconds.
        mShineAnimator.setRepeatCount(2);
        mShineAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removing the view and clearing the animator lets a later triggerShine re-attach
                // the view and start a new sweep.
                removeView(mShineView);
                mShineAnimator = null;
            }
        });
        mShineAnimator.start();
    }

    /**
     * Reuses existing item views, adding new ones or removing extras from the end until the count
     * matches the list. An empty list removes every item.
     */
    private void assureChildren(List<CameraItem> dataList) {
        final int childCount = mItemsContainer.getChildCount();
        final int dataCount = dataList.size();
        if (childCount < dataCount) {
            int childNeeded = dataCount - childCount;
            for (int i = 0; i < childNeeded; i++) {
                ItemViewHolder holder = createItem();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT);
                mItemsContainer.addView(holder.rootView, params);
                holder.rootView.setTag(HOLDER_TAG, holder);
            }
        } else if (childCount > dataCount) {
            int childExtra = childCount - dataCount;
            while (childExtra > 0) {
                mItemsContainer.removeViewAt(mItemsContainer.getChildCount() - 1);
                childExtra--;
            }
        }
        // Runs after every resize, because which item is first or last may have changed.
        adjustChildrenPadding();
    }

    private void adjustChildrenPadding() {
        int childCount = mItemsContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mItemsContainer.getChildAt(i);
            boolean isFirstItem = i == 0;
            boolean isLastItem = (i == childCount - 1);
            // The first item gets double left padding and the last item double right padding (20dp
            // instead of 10dp), giving the ends extra room. A single item gets 20dp on both sides.
            child.setPadding(isFirstItem ? ITEM_MARGIN * 2 : ITEM_MARGIN, 0, 
                    isLastItem ? ITEM_MARGIN * 2 : ITEM_MARGIN, 0);
        }
    }

    public void fillDataList(List<CameraItem> dataList) {
        assureChildren(dataList);
        // Asked once per fill; the comparison in fillCameraItem is by reference, so only the exact
        // instance the host returns is marked as playing.
        CameraItem playingItem = getPlayingItem();
        int childCount = dataList.size();
        for (int i = 0; i < childCount; i++) {
            CameraItem cameraItem = CollectionUtils.get(dataList, i, null);
            View child = mItemsContainer.getChildAt(i);
            // Null list entries leave their item view unchanged.
            if (cameraItem == null || child == null) {
                continue;
            }
            fillCameraItem(playingItem, cameraItem, (ItemViewHolder) child.getTag(HOLDER_TAG));
        }
        // Edge labels and the shine need measured item positions, so they wait for the next
        // layout. The listener removes itself after running once.
        mItemsContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateEdges();
                if (shouldShine()) {
                    triggerShine();
                    // The flag is stored as soon as the sweep starts, so the sweep shows at most
                    // once while the preference is kept.
                    shineShown();
                }
                mItemsContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private boolean shouldShine() {
        return !SpConfig.getValueFromPrefrences(HAS_SHOWN_SHINE, false);
    }

    private void shineShown() {
        SpConfig.setValueToPrefrences(HAS_SHOWN_SHINE, true);
    }

    private void fillCameraItem(CameraItem playingItem, CameraItem cameraItem, ItemViewHolder holder) {
        holder.titleView.setText(cameraItem.getTitle());
        // Replaces the holder in the unkeyed tag with the data; the click listener reads this tag
        // to learn which camera was picked.
        holder.rootView.setTag(cameraItem);
        holder.rootView.setOnClickListener(mCameraItemClickListener);
        if (playingItem == cameraItem) {
            holder.vipIconView.setVisibility(View.GONE);
            holder.animationView.setVisibility(View.VISIBLE);
            LottieHelper.setAnimation(getContext(), holder.animationView, PLAYING_LOTTIE, () -> LottieHelper.playAnim(holder.animationView));
            holder.titleView.setTextColor(mSelTxtColor);
        } else if (cameraItem.isVipOnly() && !TextUtils.isEmpty(cameraItem.getIconType())) {
            holder.titleView.setTextColor(mNormalTxtColor);
            setIconRes(holder.vipIconView, cameraItem);
            holder.animationView.setVisibility(View.GONE);
        } else {
            holder.titleView.setTextColor(mNormalTxtColor);
            holder.vipIconView.setVisibility(View.GONE);
            holder.animationView.setVisibility(View.GONE);
        }
    }

    private void setIconRes(VipView vipIconView, CameraItem cameraItem) {
        String type = cameraItem.getIconType();
        // The badge is shown only when the type parses to a positive integer and VipView accepts
        // it; a type that fails to parse counts as 0 here and hides the badge.
        if (CommonUtil.optInt(type, 0) > 0 && vipIconView.fillData(type)) {
            vipIconView.setVisibility(View.VISIBLE);
        } else {
            vipIconView.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by the scroll view and, through enableExpandParentTouch, by the parent view. It
     * always returns true, so the scroll view never drags on its own and each gesture ends in at
     * most one jump to an end.
     */
    private final OnTouchListener mOnTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    delayHideController();
                    mTouchDownX = event.getRawX();
                    Loger.i(TAG, "ACTION_DOWN, mTouchDownX = " + mTouchDownX);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Captures a start point on the first move when no down was recorded, for
                    // example when the gesture began elsewhere.
                    if (mTouchDownX <= 0) {
                        mTouchDownX = event.getRawX();
                    }
                    Loger.i(TAG, "ACTION_MOVE, mTouchDownX = " + event.getRawX());
                    break;
                case MotionEvent.ACTION_UP:
                    delayHideController();
                    float diffX = (event.getRawX() - mTouchDownX);
                    mTouchDownX = 0;
                    float slop = SCROLL_SLOP * 2;
                    Loger.i(TAG, "ACTION_UP, diff = " + diffX + ", slop = " + slop);
                    // Swiping right (a positive difference) reveals the start of the list; swiping
                    // left reveals the end. Movements within the slop neither scroll nor count as
                    // a tap here.
                    if (diffX > slop) {
                        scrollToDirection(View.FOCUS_LEFT);
                    } else if (diffX < -slop) {
                        scrollToDirection(View.FOCUS_RIGHT);
                    }
                    break;
            }
            return true;
        }
    };

    private CameraItem getPlayingItem() {
        return mSwitchCameraListener != null ? mSwitchCameraListener.getPlayingCameraItem() : null;
    }

    /**
     * Reads the CameraItem that fillCameraItem put in the row's tag; rows without a listener or
     * data do nothing.
     */
    private final OnClickListener mCameraItemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Object itemObj = v.getTag();
            if (mSwitchCameraListener != null && itemObj instanceof CameraItem) {
                mSwitchCameraListener.onSelCameraItem((CameraItem) itemObj);
            }
        }
    };

    private void delayHideController() {
        if (mSwitchCameraListener != null) {
            mSwitchCameraListener.delayHideController();
        }
    }

    /**
     * Lets swipes on the parent view also page the strip. If there is no parent yet, it waits for
     * a layout pass and tries once more, then removes the listener.
     */
    public void enableExpandParentTouch() {
        if (!initParentGesture()) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    initParentGesture();
                    ViewUtils.removeGlobalOnLayoutListener(CamerasHorizontalView.this, this);
                }
            });
        }
    }

    /**
     * Replaces any touch listener the parent already had; the result tells enableExpandParentTouch
     * whether to try again later.
     */
    private boolean initParentGesture() {
        ViewParent parent = getParent();
        if (parent instanceof View) {
            View parentView = (View) parent;
            parentView.setOnTouchListener(mOnTouchListener);
            return true;
        }
        return false;
    }
}
