/*
 * Shows a room's like count and a temporary special state that plays an APNG image in place of the
 * normal background. special() sets a deadline 3000 ms ahead and starts checkRunnable on the logic
 * thread. That runnable re-posts itself every 500 ms until the deadline passes, then posts the
 * switch back to normal onto the UI thread. A call made while the special state is already on only
 * moves the deadline. mSpecial and endTime are shared between the logic-thread and UI-thread
 * runnables.
 */
package com.tencent.ilive.roomlikecomponent;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.apng.apngview.ApngImageLoader;
import com.tencent.ilive.roomlikecomponent_interface.RoomlikeComponent;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;

public class RoomlikeComponentImpl extends UIBaseComponent implements ThreadCenter.HandlerKeyable, RoomlikeComponent{
    private View mRootView;

    private LinearLayout mLinearLayoutInfo;
    private LinearLayout mLinearLayoutBackground;
    private ImageView mApngImageView;
    private TextView mTvLike;

    private ImageView mIvHeart;
    private long mLikes;

    /**
     * Changed only when the UI runnables run, not when special() posts them.
     */
    private boolean mSpecial = false;
    /**
     * Absolute deadline in System.currentTimeMillis() milliseconds; special() can move it while
     * the check loop is running.
     */
    private long endTime;
    private Runnable specialUIRunnable = new Runnable() {
        @Override
        public void run() {
            showSpecial();
            mSpecial = true;
        }
    };
    private Runnable normalUIRunnable = new Runnable() {
        @Override
        public void run() {
            showNormal();
            mSpecial = false;
        }
    };
    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: special() at t=0 sets endTime=3000, so checks at 0, 500 … 2500 re-post, and
            // the first check at or after 3000 posts normalUIRunnable.
            if (System.currentTimeMillis() < endTime){
                ThreadCenter.postDelayedLogicTask(checkRunnable, 500);
            }else{
                ThreadCenter.postDefaultUITask(normalUIRunnable);
            }
        }
    };

    @Override
    public void onCreate(View containerView) {
        super.onCreate(containerView);
        ViewStub stub = (ViewStub) containerView;
        stub.setLayoutResource(R.layout.roomlike_layout);
        mRootView = stub.inflate();
        mLinearLayoutInfo = (LinearLayout) mRootView.findViewById(R.id.ll_info);
        mLinearLayoutBackground = (LinearLayout) mRootView.findViewById(R.id.ll_background);
        mTvLike = (TextView) mRootView.findViewById(R.id.tv_like);
        mIvHeart = (ImageView) mRootView.findViewById(R.id.iv_heart);
        mApngImageView = (ImageView) mRootView.findViewById(R.id.apng_lit);

        // INVISIBLE rather than GONE keeps the image's layout space, matching how showNormal hides
        // it.
        mApngImageView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void fillLikes(long likes){
        mLikes = likes;
        String like = "";
        // Example: 123456 becomes "12.35万" (123456 / 10000.0 = 12.3456), while 99999 is shown as
        // "99999". String.format uses the default locale, so the decimal separator can vary.
        if (likes >= 100000) {
            like = String.format("%.2f", likes / 10000.0) + "万";
        } else {
            like = likes + "";
        }
        // mLikes is always stored, but the text only changes while the TextView is visible.
        if (mTvLike.getVisibility() == View.VISIBLE) {
            mTvLike.setText(like);
        }
    }


    @Override
    public void special() {
        if (!mSpecial){
            endTime = System.currentTimeMillis() + 3000;
            ThreadCenter.postLogicTask(checkRunnable);
            ThreadCenter.postDefaultUITask(specialUIRunnable);
        }else{
            // Moving the deadline is enough here, because the running check loop reads endTime on
            // each pass.
            endTime = System.currentTimeMillis() + 3000;
        }
    }

    @Override
    public void showNormal(){
        mLinearLayoutBackground.setVisibility(View.VISIBLE);
        mApngImageView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showSpecial(){
        mLinearLayoutBackground.setVisibility(View.INVISIBLE);

        ApngImageLoader.ApngConfig apngConfig = new ApngImageLoader.ApngConfig(0, true, false);
        // The APNG is loaded from assets and displayed each time the special state is shown.
        ApngImageLoader.getInstance().displayApng("assets://lit.png", mApngImageView, apngConfig);
        mApngImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }

    @Override
    public UIView getView() {
        return null;
    }
}
