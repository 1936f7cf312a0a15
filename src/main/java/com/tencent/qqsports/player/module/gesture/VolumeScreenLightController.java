/*
 * Shows a centred icon and percentage while the user drags to change the volume or screen
 * brightness. onUIEvent routes four event ids. 15001 and 15003 carry a float ratio, show the view
 * and write that ratio as a whole percent. 15002 and 15004 hide it.
 */
package com.tencent.qqsports.player.module.gesture;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.eventcontroller.UIController;
import com.tencent.qqsports.video.R;

/**
 * 滑动改变音量、亮度时，屏幕居中的提示文字
 */
public class VolumeScreenLightController extends UIController {
    private static final String TAG = "VolumeScreenLightController";
    private static final int MAX_PERCENT = 100;
    private ImageView mIcon;
    private TextView mMessageView;

    public VolumeScreenLightController(Context context, IEventDispatcher ed, ViewGroup rootView, PlayerVideoViewContainer container) {
        super(context, ed, rootView, container);
        // The context is stored again after super, so this class keeps its own reference.
        this.mContext = context;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_tips_volume;
    }

    @Override
    protected void initViewByid() {
        super.initViewByid();
        // Both child views are looked up in mRootView after the superclass initialisation has run.
        mIcon = (ImageView) mRootView.findViewById(R.id.tips_icon);
        mMessageView = (TextView) mRootView.findViewById(R.id.tips_msg);
    }

    @Override
    public void onUIEvent(Event eve) {
        if (eve == null) {
            return;
        }
        // Ids other than these four are ignored.
        switch (eve.getId()) {
            case 15001:
                onAdjustVolumn(eve.getFloatMessage());
                break;

            case 15002:
                onAdjustVolumnEnd();
                break;

            case 15003:
                onAdjustLight(eve.getFloatMessage());
                break;

            case 15004:
                onAdjustScreenEnd();
                break;
        }
    }

    private void onAdjustVolumn(float ratePercent) {
        showSelf();
        // The ratio is scaled and truncated, so 0.456 shows 45; the value is not clamped, so a
        // ratio above 1 shows more than 100.
        adjustVolContent((int) (ratePercent * 100));
    }

    private void onAdjustVolumnEnd() {
        hideSelf();
    }

    private void adjustVolContent(int ratePercent) {
        // Returns before touching the views if the root is missing, even though showSelf has
        // already run.
        if (mRootView == null) {
            return;
        }
        Loger.i(TAG, "adjustVolContent, ratePercent: " + ratePercent);
        mMessageView.setText(String.valueOf(ratePercent));
        mIcon.setImageResource(getDrawableResId(ratePercent, true));
    }

    private int getDrawableResId(int ratePercent, boolean isVolume) {
        // The volume icon switches to mute at 0 or below; brightness always uses the same icon.
        return isVolume ? (ratePercent > 0 ? R.drawable.player_icon_sound : R.drawable.player_icon_mute)
                : R.drawable.player_icon_light;
    }

    private void onAdjustLight(float ratePercent) {
        showSelf();
        // Uses the same conversion as volume, with MAX_PERCENT as the factor.
        adjustLightContent((int) (ratePercent * MAX_PERCENT));
    }

    private void adjustLightContent(int ratePercent) {
        if (mRootView == null) {
            return;
        }
        Loger.i(TAG, "adjustLightContent, ratePercent: " + ratePercent);
        mMessageView.setText(String.valueOf(ratePercent));
        mIcon.setImageResource(getDrawableResId(ratePercent, false));
    }

    private void onAdjustScreenEnd() {
        hideSelf();
    }
}
