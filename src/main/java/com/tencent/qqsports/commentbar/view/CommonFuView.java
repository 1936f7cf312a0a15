/*
 * Shows a topic's "fu" icon and count, and lets the user mark it once by tapping. fillData loads
 * the marked flag and count from a BbsTopicPO, and updateFuView redraws from those two fields. A
 * tap on an unmarked view first checks the network, then asks the listener; if that returns true,
 * the view marks itself and adds one to the count before any result is known. fuSuccess and fuFail
 * then settle that state, and tracking events go to the listener with the topic id.
 */
package com.tencent.qqsports.commentbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqsports.commentbar.R;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.manager.TypefaceManager;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.servicepojo.bbs.BbsTopicPO;

public class CommonFuView extends RelativeLayout implements View.OnClickListener {

    private TextView fuNumView;
    private ImageView fuIconView;
    /**
     * Drives both the icon colour and whether the view listens for clicks.
     */
    private boolean isFu = false;
    private long currentFuNum;

    private BbsTopicPO bbsTopicPO;

    public CommonFuView(Context context) {
        this(context, null);
    }

    public CommonFuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonFuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_common_fu_view, this);
        fuNumView = (TextView) findViewById(R.id.comment_time_out_num);
        fuIconView = (ImageView) findViewById(R.id.comment_time_out_icon);
        fuNumView.setTypeface(TypefaceManager.getTypefaceInstance(9));
        this.setOnClickListener(this);
    }

    public void fillData(BbsTopicPO bbsTopicPO) {
        this.bbsTopicPO = bbsTopicPO;
        if (bbsTopicPO != null) {
            isFu = bbsTopicPO.holden;
            // holdNum is parsed through CommonUtil.optLong.
            currentFuNum = CommonUtil.optLong(bbsTopicPO.holdNum);
            updateFuView();
            // Logs an exposure event on each fill with non-null data.
            trackBtnAction(false, "exp");
        }
    }

    public void fuSuccess() {
        isFu = true;
        updateFuView();
        if (bbsTopicPO != null) {
            // Writes the marked state back into the topic object, so a later fillData with the
            // same object keeps it golden.
            bbsTopicPO.holden = true;
            if (listener != null) {
                listener.trackFuSuccess(bbsTopicPO.id, bbsTopicPO.leftHoldNum);
            }
        }
    }

    public void fuFail() {
        isFu = false;
        // Takes back the one added on tap, returning the view to gray and clickable.
        currentFuNum--;
        updateFuView();
    }

    private void updateFuView() {
        if (isFu) {
            fuIconView.setImageResource(R.drawable.diceng_icon_fu_golden);
            // A marked view drops its click listener, so it can't be tapped again.
            this.setOnClickListener(null);
            fuNumView.setTextColor(CApplication.getColorFromRes(R.color.gold1));
        } else {
            fuIconView.setImageResource(R.drawable.diceng_icon_fu_gray);
            this.setOnClickListener(this);
            fuNumView.setTextColor(CApplication.getColorFromRes(R.color.black2));
        }
        if (fuNumView != null) {
            // A count of zero or less shows a fixed string instead of a number.
            if (currentFuNum < 1) {
                fuNumView.setText(CApplication.getStringFromRes(R.string.time_out_fu));
            } else {
                fuNumView.setText(CommonUtil.tenTh2wan(currentFuNum));
            }
        }
    }

    @Override
    public void onClick(View v) {
        onHandleClickFuView();
    }

    private void onHandleClickFuView() {
        if (!isFu) {
            if (SystemUtil.checkAndTipNetwork(CApplication.getStringFromRes(R.string.string_http_data_nonet))) {
                boolean handled = onFuViewClicked();
                if (handled) {
                    // The inner check stops a second increment if isFu was set while the listener
                    // ran.
                    if (!isFu) {
                        isFu = true;
                        currentFuNum++;
                    }
                    updateFuView();
                }
            }
        }
        // Runs even when the network check or listener rejected the tap, reporting the resulting
        // state.
        trackBtnAction(isFu, "click");
    }

    public interface ICommonFuViewListener {
        boolean onFuViewClicked();
        void trackFuSuccess(String topicId, String leftHoldNum);
        void trackBtnAction(boolean isFu, String action, String tid);
    }

    private ICommonFuViewListener listener;

    public void setListener(ICommonFuViewListener listener) {
        this.listener = listener;
    }

    private boolean onFuViewClicked() {
        // With no listener set, a tap counts as accepted and marks the view locally.
        return listener == null || listener.onFuViewClicked();
    }

    private void trackBtnAction(boolean isFu, String action) {
        // Skipped until both a listener and topic data are set, since the event needs the topic
        // id.
        if (listener != null && bbsTopicPO != null) {
            listener.trackBtnAction(isFu, action, bbsTopicPO.id);
        }
    }
}
