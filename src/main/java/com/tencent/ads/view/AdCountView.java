/*
 * Shows a small badge in the top-right corner of an anchor view group, with an icon and a
 * whole-second countdown. Every public call records a ViewState at once and posts a message to a
 * main-looper Handler. That Handler then builds the UI, attaches and shows the view, refreshes the
 * text or detaches it, so all view work runs on the main thread in the order posted. Callers
 * construct it, call attachTo with an anchor, pass remaining milliseconds to setCountDown, and
 * call close to remove it.
 */
package com.tencent.ads.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ads.utility.Utils;
import com.tencent.ams.adcore.utility.SLog;

public class AdCountView extends FrameLayout {
    private static final String TAG = "AdCountView";

    /**
     * Appended after the two-digit seconds value each time the countdown text is refreshed.
     */
    private static final String COUNTSUFFIXTEXT = "s 后进入广告";

    //message
    private static final int MESSAGE_INIT_COUNTVIEW = 1000;
    private static final int MESSAGE_SHOW = 1001;
    private static final int MESSAGE_CLOSE = 1004;
    private static final int MESSAGE_COUNTDOWN = 1005;   //更新剩余播放时间

    private Context mContext;
    private TextView mCountTextView;
    private ViewGroup mAnchor;

    /**
     * Last seconds value shown. A message carrying the same value is dropped, so the text changes
     * only when the whole second changes. It starts at 0, so a first countdown of 0 leaves the
     * placeholder text in place.
     */
    private int lastCountDown = 0;
    /**
     * Set synchronously by the calls below, ahead of the posted UI work: HIDDEN after
     * construction, OPENED after attachTo, CLOSED after close, DESTROYED once detached.
     */
    private ViewState mViewState;

    private enum ViewState {
        DEFAULT,
        RESIZED,
        HIDDEN,
        OPENED,
        REMOVED,
        CLOSED,
        DESTROYED
    }

    @SuppressLint("InlinedApi")
    public AdCountView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        // mHandler is set by a field initializer, so it already exists here even though it is
        // declared further down. Building the views is deferred to the main thread, so this
        // constructor does not touch views from the calling thread.
        mHandler.sendEmptyMessage(MESSAGE_INIT_COUNTVIEW);
        mViewState = ViewState.HIDDEN;
    }

    @SuppressLint("NewApi")
    private void creatUI() {
        // Sizes are dp values multiplied by Utils.sDensity and truncated to pixels; at density 2.0
        // this gives 8 px vertical margins and 16 px padding, with 8 px on the left.
        int spaceBottomTop = (int) (4 * Utils.sDensity);
        int padding = (int) (8 * Utils.sDensity);
        int spaceTop = (int) ((0) * Utils.sDensity);
        LinearLayout boxView = new LinearLayout(mContext);

        boxView.setPadding(padding / 2, spaceTop, padding, spaceTop);
        boxView.setGravity(Gravity.RIGHT);
        boxView.setOrientation(LinearLayout.HORIZONTAL);
        // The eight values give each corner a 5 px x and y radius, not scaled by density; the fill
        // 0x88000000 is black at alpha 0x88.
        float[] r = new float[]{5, 5, 5, 5, 5, 5, 5, 5};
        RoundRectShape rr = new RoundRectShape(r, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(rr);
        shapeDrawable.getPaint().setColor(0x88000000);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        boxView.setBackgroundDrawable(shapeDrawable);

        {
            LinearLayout.LayoutParams lytImage = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lytImage.topMargin = spaceBottomTop;
            lytImage.bottomMargin = spaceBottomTop;
            ImageView tipView = createImageView("images/ad_midroll_tip.png");
            boxView.addView(tipView, lytImage);
        }

        {
            LinearLayout.LayoutParams lytCountText = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lytCountText.topMargin = spaceBottomTop;
            lytCountText.bottomMargin = spaceBottomTop;
            lytCountText.leftMargin = padding / 2;
            mCountTextView = new TextView(mContext);
            mCountTextView.setTextColor(0xFFFFFFFF);
            // Placeholder text until the first countdown message replaces it.
            mCountTextView.setText("  s 后进入广告");
            boxView.addView(mCountTextView, lytCountText);
        }

        FrameLayout.LayoutParams lytBox = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Pins the box to the top-right of this frame, 4 dp from the top and right edges.
        lytBox.gravity = Gravity.RIGHT | Gravity.TOP;
        lytBox.setMargins(0, Math.round(4 * Utils.sDensity), Math.round(4 * Utils.sDensity), 0);
        this.addView(boxView, lytBox);
    }


    public void attachTo(ViewGroup anchor) {
        SLog.v(TAG, "attachTo");
        // A null anchor is ignored and leaves the state unchanged.
        if (anchor == null) {
            return;
        }
        mAnchor = anchor;
        mHandler.sendEmptyMessage(MESSAGE_SHOW);
        mViewState = ViewState.OPENED;
    }

    private void showView() {
        SLog.v(TAG, "showView");
        if (mAnchor != null) {
            // Removing first keeps a repeated show from adding the same child to the anchor twice,
            // which ViewGroup rejects. Re-adding also puts it last, so it draws above the anchor's
            // other children.
            mAnchor.removeView(this);
            mAnchor.addView(this);
        }
    }

    public void close() {
        SLog.v(TAG, "close");
        // Posting only once keeps repeated close calls from queuing more than one destroy.
        if (mViewState != ViewState.CLOSED) {
            mHandler.sendEmptyMessage(MESSAGE_CLOSE);
            mViewState = ViewState.CLOSED;
        }
    }

    private void destroy() {
        SLog.v(TAG, "destroy");
        if (mViewState == ViewState.DESTROYED) {
            return;
        }

        // Detaches from whatever parent it has now, not only mAnchor, after dropping its own
        // children.
        if (getParent() != null) {
            this.removeAllViews();
            ((ViewGroup)getParent()).removeView(this);
        }

        mAnchor = null;
        mViewState = ViewState.DESTROYED;
    }

    public void setCountDown(int countDownTime) {
        //更新剩余播放时间
        if (countDownTime < 0) {
            return;
        }
        // Integer division truncates milliseconds to whole seconds, e.g. 5999 becomes 5; negative
        // values were dropped above.
        countDownTime = countDownTime / 1000 ;
        Message msg = mHandler.obtainMessage(MESSAGE_COUNTDOWN);
        msg.arg1 = countDownTime;
        mHandler.sendMessage(msg);
    }

    /**
     * Bound to the main looper, so every message below runs on the UI thread in the order it was
     * posted.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case MESSAGE_INIT_COUNTVIEW:
                    creatUI();
                    // Built but hidden until MESSAGE_SHOW arrives.
                    setVisibility(INVISIBLE);
                    break;

                case MESSAGE_SHOW:
                    showView();
                    setVisibility(VISIBLE);
                    break;

                case MESSAGE_CLOSE:
                    destroy();
                    break;

                case MESSAGE_COUNTDOWN:
                    int countDownTime = msg.arg1;
                    if (lastCountDown == countDownTime) {
                        return;
                    }
                    SLog.v(TAG, "setCount: " + countDownTime);
                    if (mCountTextView != null) {
                        // %02d pads the value to two digits, e.g. 5 is shown as 05 followed by the
                        // suffix.
                        mCountTextView.setText(String.format("%02d", countDownTime ) + COUNTSUFFIXTEXT);
                    }
                    lastCountDown = countDownTime;
                    break;
            }
        }
    };

    private ImageView createImageView(String imageName) {
        ImageView imgView = new ImageView(mContext);
        // The asset is loaded at half the screen density and set as the background, so the image
        // view takes its size from that drawable.
        Drawable imgBackground = Utils.drawableFromAssets(imageName, Utils.sDensity / 2);
        imgView.setBackgroundDrawable(imgBackground);
        return imgView;
    }
}
