/*
 * Full-size overlay that draws attention to the casting icon by blinking it between gray and white
 * for five seconds, and reports taps to a listener. handleDlnaFirstShow shows the tip and icon and
 * schedules twinkleRunnable on a main-thread handler. stop hides the view and clears every pending
 * callback. Any tap hides the view and reports exit, and a tap on the icon also reports an icon
 * click.
 */
package com.tencent.qqsports.player.module.dlna;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqsports.video.R;

public class DlnaMaskView extends RelativeLayout implements View.OnClickListener {

    /**
     * Blinking lasts TOTAL_TIME ms, changing the image every INTERVAL_TIME ms.
     */
    private static final int TOTAL_TIME = 5000;
    private static final int INTERVAL_TIME = 500;
    private ImageView mMaskDlnaIcon;
    private TextView mTipsTextView;
    private int mTwinkleTime = 0;
    /**
     * Bound to the main looper so the runnable can change the icon from the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Even step counts show gray and odd ones show white. For example, 0/500=0 gives gray,
     * 500/500=1 gives white, and so on up to 4500/500=9, which gives white, for ten image changes.
     * At 5000 the counter resets to 0 and is not rescheduled, so a later showing blinks for the
     * full time again.
     */
    private Runnable twinkleRunnable = new Runnable() {
        @Override
        public void run() {
            if (mTwinkleTime < TOTAL_TIME) {
                if ((mTwinkleTime / INTERVAL_TIME) % 2 == 0) {
                    mMaskDlnaIcon.setImageResource(R.drawable.icon_tv_small_gray);
                } else {
                    mMaskDlnaIcon.setImageResource(R.drawable.icon_tv_small_white);
                }
                mTwinkleTime += INTERVAL_TIME;
                mHandler.postDelayed(twinkleRunnable, INTERVAL_TIME);
            } else {
                mTwinkleTime = 0;
            }
        }
    };

    private IPlayerDlnaMaskListener listener;

    public DlnaMaskView(Context context) {
        super(context);
        initView(context);
    }

    public DlnaMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DlnaMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dlna_mask_view, this);
        mMaskDlnaIcon = contentView.findViewById(R.id.mask_dlna_icon);
        mTipsTextView = contentView.findViewById(R.id.tips_text_view);
        mMaskDlnaIcon.setOnClickListener(this);
        // The root also listens, so a tap anywhere on the mask dismisses it.
        contentView.setOnClickListener(this);
    }

    public void setListener(IPlayerDlnaMaskListener listener) {
        this.listener = listener;
    }

    /**
     * Passing null clears every callback and message on this handler, including a pending blink
     * step.
     */
    public void stop() {
        setVisibility(View.GONE);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Exit is reported before the icon click on every tap.
     */
    @Override
    public void onClick(View v) {
        setVisibility(View.GONE);
        if (listener != null) {
            listener.dlnaFirstShowExit();
        }
        if (v.getId() == R.id.mask_dlna_icon) {
            if (listener != null) {
                listener.dlnaIconClick();
            }
        }
    }

    /**
     * The first blink step runs after INTERVAL_TIME, so the icon keeps its layout image for the
     * first 500 ms.
     */
    public void handleDlnaFirstShow() {
        mTipsTextView.setVisibility(View.VISIBLE);
        mMaskDlnaIcon.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        mHandler.postDelayed(twinkleRunnable, INTERVAL_TIME);
    }

    /**
     * Hides the tip and icon and cancels blinking, but leaves the overlay itself visible.
     */
    public void handleDlnaFirstCast() {
        mTipsTextView.setVisibility(GONE);
        mMaskDlnaIcon.setVisibility(GONE);
        mHandler.removeCallbacksAndMessages(null);
        setVisibility(VISIBLE);
    }

    public interface IPlayerDlnaMaskListener {
        void dlnaFirstShowExit();
        void dlnaIconClick();
    }
}
