/*
 * Full-screen variant of the prop message fragment; it sets its model to full screen on creation.
 * One block flag, set through notifyBlock, both skips normal prop messages and stops data loading,
 * and loading also requires a landscape device. Messages passed to fakeWritePropMsg that are
 * marked for fake writing go to an OnSendPropCompleteListener; PropController implements that
 * interface and republishes them.
 */
package com.tencent.qqsports.player.module.prop;

import android.os.Bundle;

import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.business.prop.PropShowFragment;
import com.tencent.qqsports.player.business.prop.pojo.PropMsgPO;
import com.tencent.qqsports.video.R;

import java.util.List;

public class PropShowFragmentForFullScreen extends PropShowFragment {
    private static final String TAG = "PropShowFragmentForFullScreen";
    /**
     * Null until set; fake writes are dropped while it is null.
     */
    private OnSendPropCompleteListener sendPropCompleteListener;

    // 单独控制弹幕关闭时的block状态
    private boolean isPropBlock = false;

    public static PropShowFragmentForFullScreen getInstance(String matchId) {
        Bundle argus = new Bundle();
        argus.putString("mid", matchId);
        PropShowFragmentForFullScreen fragment = new PropShowFragmentForFullScreen();
        fragment.setArguments(argus);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mMsgModel != null) {
            mMsgModel.setFullScreen(true);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_prop_fullscreen_show_layout;
    }


    public void setSendPropCompleteListener(OnSendPropCompleteListener listener) {
        this.sendPropCompleteListener = listener;
    }

    @Override
    protected void fillNormalPropMsg(List<PropMsgPO> normalMsgList) {
        // While blocked, each batch of normal messages is skipped entirely.
        if (!isPropBlock) {
            super.fillNormalPropMsg(normalMsgList);
        }
    }

    @Override
    public void notifyBlock(boolean isBlocked) {
        // Set before calling super, so isPropBlocked and shouldLoadData already return the new
        // value if the base reacts synchronously.
        isPropBlock = isBlocked;
        super.notifyBlock(isBlocked);
    }

    @Override
    protected boolean isPropBlocked() {
        return isPropBlock;
    }

    @Override
    protected long getRefreshInterval() {
        // Falls back to 10000 when the model is absent.
        return mMsgModel == null ? 10000L : mMsgModel.getRefreshInterval();
    }

    @Override
    protected boolean shouldLoadData() {
        // Loading is suppressed in portrait or while blocked; both are checked each time the base
        // asks.
        return SystemUtil.isLandscapeOrientation() && !isPropBlock;
    }

    @Override
    protected void fakeWritePropMsg(PropMsgPO msgPO) {
        Loger.d(TAG, "fakeWritePropMsg(Fullscreen) - " + msgPO);
        if (msgPO != null && msgPO.shouldFakeWrite() && sendPropCompleteListener != null) {
            sendPropCompleteListener.onSendComplete(msgPO);
        }
    }

    @Override
    protected void registerFragTag() {
        super.registerFragTag();
        if (mFragStyleMap != null) {
            // Registered after the base class's registrations, so these three tags sit alongside
            // the base tags in the same map.
            mFragStyleMap.put("user_buy_prop_anim", 7);
            mFragStyleMap.put("user_buy_prop_bonus_anim", 5);
            mFragStyleMap.put("prop_self_anim", 7);
        }
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    public interface OnSendPropCompleteListener {

        void onSendComplete(PropMsgPO msgPO);
    }
}
