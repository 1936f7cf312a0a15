/*
 * Inflates the floating-heart layout from the ViewStub passed to onCreate, then drives two parts
 * of it: a heart animation view that plays one bitmap animation per call, and a room-like counter
 * bubble. The counter gets new text, font size and position on request. onCreate must run before
 * the other methods, and init must supply the adapter before playAnimatorOnce, which reads it
 * without a null check. The highest like count seen is kept in curRoomLikeCnt and its formatted
 * text in mCurRoomLikeStr, so the font size is only recomputed when the text length changes.
 * Bubble placement is deferred with post so that measured sizes and window positions are read
 * after layout.
 */
package com.tencent.ilive.uicomponent.floatheartcomponent;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.falco.utils.StringUtil;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilive.uicomponent.floatheartcomponent.widget.HeartAniView;
import com.tencent.ilive.uicomponent.floatheartcomponent_interface.FloatHeartComponent;

/**
 * 包含大心和粉嫩嫩的类
 */
public class FloatHeartComponentImpl extends UIBaseComponent implements FloatHeartComponent {

    private static final String TAG = "FloatHeartComponentImpl";

    private HeartAniView mHeartView;
    private TextView mTotalRoomLikeTV;
    private View mRootView;
    private View mRoomLikeRootView;

    private FloatHeartAdapter adapter;
    /**
     * Only ever rises, so a late or out-of-order update can never make the shown total go down.
     */
    private long curRoomLikeCnt = 0;
    /**
     * Text shown by the last update, or null before the first one. relayoutTotalLikeView compares
     * only its length.
     */
    private String mCurRoomLikeStr;

    @Override
    public void onCreate(View rootView) {
        super.onCreate(rootView);
        // The view handed to onCreate must be a ViewStub, or this cast throws.
        ViewStub viewStub = (ViewStub) rootView;
        viewStub.setLayoutResource(R.layout.float_heart_layout);
        mRootView = viewStub.inflate();
        mHeartView = mRootView.findViewById(R.id.heart_animation_view);
        mTotalRoomLikeTV = mRootView.findViewById(R.id.total_room_like);
        mRoomLikeRootView = mRootView.findViewById(R.id.room_like_layout);
    }

    @Override
    public UIView getView() {
        return null;
    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }

    @Override
    public void init(FloatHeartAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void setVisibility(int visibility) {
        if (mHeartView != null) {
            mHeartView.setVisibility(visibility);
        }
    }

    @Override
    public void playAnimatorOnce(Bitmap bitmap, int num, int delay) {
        // Gate checked first: when the adapter says hearts are hidden, nothing plays even with a
        // valid bitmap.
        if (!adapter.isShowFloatHeart()) {
            return;
        }
        if (bitmap != null && mHeartView != null) {
            mHeartView.startOneAniView(bitmap, num, delay);
        }
    }

    /**
     * 刷新房间点赞
     *
     *
     */
    @Override
    public void updateTotalRoomLike(long roomLikeCnt) {
        getLog().i(TAG, "updateTotalRoomLike totalRoomLike = " + roomLikeCnt + " curRoomLikeCnt = " + curRoomLikeCnt);
        // Example: with 5000 stored, an update of 4000 keeps 5000, and the same text is set again.
        if (roomLikeCnt > curRoomLikeCnt) {
            curRoomLikeCnt = roomLikeCnt;
        }
        // The formatted string's length, not the count itself, decides the font size below.
        String roomLikeCntStr = StringUtil.tenTh2wan(curRoomLikeCnt);
        getLog().i(TAG, "updateTotalRoomLike tenTh2wanStr = " + roomLikeCntStr + " " + roomLikeCntStr.length());
        // Runs before mCurRoomLikeStr is replaced, so it compares the new text against the
        // previous text.
        relayoutTotalLikeView(roomLikeCntStr);
        mTotalRoomLikeTV.setText(roomLikeCntStr);
        mCurRoomLikeStr = roomLikeCntStr;
    }

    public void relayoutTotalLikeView(String roomLikeCntStr) {
        if (StringUtil.isEmpty(roomLikeCntStr) || mTotalRoomLikeTV == null) {
            return;
        }
        // Text of four characters or fewer keeps whatever size the view already has.
        if (roomLikeCntStr.length() <= 4) {
            return;
        }

        if (mCurRoomLikeStr != null && roomLikeCntStr.length() == mCurRoomLikeStr.length()) {
            return;
        }
        // Length 5 gives 10, length 6 gives 9, and length 7 or more falls through to the default
        // of 8. The single-argument setTextSize takes sp units.
        int textSize = 8;
        switch (roomLikeCntStr.length()) {
            case 5:
                textSize = 10;
                break;
            case 6:
                textSize = 9;
                break;
            case 7://超过七位就另当别论
                break;
        }
        mTotalRoomLikeTV.setTextSize(textSize);
    }

    /**
     * 设置房间点赞可视性
     *
     * @param visibility
     */
    @Override
    public void setTotalRoomLikeBubbleVisibility(int visibility) {

        if (mRoomLikeRootView != null) {
            mRoomLikeRootView.setVisibility(visibility);
        }
    }

    /**
     * 更新房间点赞Layout
     *
     * @param totalLikeContentView
     */
    @Override
    public void updateRoomLikeBubbleView(final View totalLikeContentView) {
        // post defers the work to the UI thread after pending layout, so window locations and
        // measured sizes are filled in.
        mRoomLikeRootView.post(new Runnable() {
            @Override
            public void run() {
                int[] totalLikeContentViewLoc = new int[2];
                totalLikeContentView.getLocationInWindow(totalLikeContentViewLoc);

                // (1 << 30) - 1 is the largest size a MeasureSpec can hold, so AT_MOST with it
                // lets the bubble measure to its content width.
                int w = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
                int h = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
                mRoomLikeRootView.measure(w, h);

                int[] mRoomLikeRootViewLoc = new int[2];
                mRoomLikeRootView.getLocationInWindow(mRoomLikeRootViewLoc);

                // Uses totalLikeContentView's existing measured width; this block does not measure
                // that view itself.
                int totalLikeContentViewCenterX = totalLikeContentViewLoc[0] + totalLikeContentView.getMeasuredWidth() / 2;
                int mRoomLikeRootViewCenterX = mRoomLikeRootViewLoc[0] + mRoomLikeRootView.getMeasuredWidth() / 2;

                if (totalLikeContentViewCenterX == mRoomLikeRootViewCenterX) {
                    return;
                }

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRoomLikeRootView.getLayoutParams();
                // Example: content center 300 and bubble center 340 give a diff of 40, added to
                // rightMargin. A content center of 380 would add 40 to leftMargin instead. Margins
                // accumulate across calls because they are added to the current params.
                int diff = Math.abs(mRoomLikeRootViewCenterX - totalLikeContentViewCenterX);
                if (totalLikeContentViewCenterX < mRoomLikeRootViewCenterX) {
                    layoutParams.rightMargin += diff;
                }
                if (totalLikeContentViewCenterX > mRoomLikeRootViewCenterX) {
                    layoutParams.leftMargin += diff;
                }


                // bottomMargin is reset on every call, whatever the horizontal case.
                layoutParams.bottomMargin = 0;


                mRoomLikeRootView.setLayoutParams(layoutParams);

                mRoomLikeRootView.requestLayout();

                int[] floatHeightLocation = new int[2];
                mRootView.getLocationInWindow(floatHeightLocation);
                // Vertical distance in window coordinates from the root's top to the content
                // view's top. Subtracting the root height gives how far below the root's bottom
                // the content starts.
                int deltaYOfScreenAndWindow = totalLikeContentViewLoc[1] - floatHeightLocation[1];
                int mRootViewHeight = mRootView.getMeasuredHeight();
                int offset = deltaYOfScreenAndWindow - mRootViewHeight;
                // Example: distance 500 and height 420 give an offset of 80. A bottomMargin of 0
                // becomes -80, then drops by another 14dp in pixels. A non-positive offset leaves
                // the margin unchanged.
                if (offset > 0) {
                    RelativeLayout.LayoutParams mRootViewLayoutParams = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
                    mRootViewLayoutParams.bottomMargin = mRootViewLayoutParams.bottomMargin - offset;
                    //保点赞图标
                    mRootViewLayoutParams.bottomMargin -= UIUtil.dp2px(mRootView.getContext(), 14.0f);
                    mRootView.setLayoutParams(mRootViewLayoutParams);
                }
            }
        });
    }
}
