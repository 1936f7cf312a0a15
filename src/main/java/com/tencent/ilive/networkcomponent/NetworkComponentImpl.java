/*
 * Shows a network-quality badge that refreshes every 2000 ms. startMonitoringNetwork schedules a
 * UI-thread runnable keyed to this component. Each run maps connectivity and the adapter's send
 * loss rate to one of four levels, makes the badge visible, redraws and shows a toast only when
 * the level changes, and then reschedules itself. stopMonitoringNetwork, which onDestroy also
 * calls, cancels the loop and hides the badge. curState carries the last level from one run to the
 * next.
 */
package com.tencent.ilive.networkcomponent;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.falco.utils.NetworkUtil;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.networkcomponent_interface.NetworkComponent;
import com.tencent.ilive.networkcomponent_interface.NetworkComponentAdapter;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;

public class NetworkComponentImpl extends UIBaseComponent implements ThreadCenter.HandlerKeyable, NetworkComponent {

    private static final String TAG = "NetworkComponentImpl";

    private NetworkComponentAdapter adapter;

    private FrameLayout     containerFly;

    private ImageView       networkImg;
    private TextView        networkTv;

    /**
     * The state starts at the best level, so a first healthy reading triggers no redraw and no
     * toast, and the badge shows whatever the inflated layout defines.
     */
    private NetworkState    curState = NetworkState.NETWORK_STATE_LV3;

    @Override
    public void init(NetworkComponentAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The levels are ordered worst to best: LV0 means no connection, LV1 and LV2 mark falling
     * quality as loss rises, and LV3 is normal.
     */
    private enum NetworkState {
        NETWORK_STATE_LV0,
        NETWORK_STATE_LV1,
        NETWORK_STATE_LV2,
        NETWORK_STATE_LV3,
    }

    @Override
    public void onCreate(View view) {
        super.onCreate(view);
        // The cast is unchecked, so the view passed in must be a ViewStub.
        ViewStub stub = (ViewStub) view;
        stub.setLayoutResource(R.layout.layout_network_state);
        containerFly = (FrameLayout) stub.inflate();

        networkImg = (ImageView) containerFly.findViewById(R.id.img_network);
        networkTv = (TextView) containerFly.findViewById(R.id.tv_network);
        // The badge stays hidden until the first monitoring run makes it visible.
        containerFly.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        stopMonitoringNetwork();
    }

    @Override
    public void startMonitoringNetwork() {
        ThreadCenter.postDelayedUITask(this, getSendLossRateRunnable, 2000);
    }

    @Override
    public void stopMonitoringNetwork() {
        // This removes the pending runnable and then any task keyed to this component, which ends
        // the self-rescheduling loop.
        ThreadCenter.removeDefaultUITask(getSendLossRateRunnable);
        ThreadCenter.clear(this);
        if (containerFly != null) {
            containerFly.setVisibility(View.INVISIBLE);
        }
    }

    private Runnable getSendLossRateRunnable = new Runnable() {
        @Override
        public void run() {
            // Returning here skips the repost, so the loop stops for good if the adapter or
            // container is missing.
            if (adapter == null || containerFly == null) {
                // 关闭界面之后了
                return;
            }

            NetworkState nextState;
            if (!NetworkUtil.isNetworkAvailable(containerFly.getContext())) {
                nextState = NetworkState.NETWORK_STATE_LV0;
            } else {
                long lossRateSend = adapter.getSendLossRate();
                adapter.getLogger().v(TAG, "getSendLossRateRunnable-> lossRateSend=" + lossRateSend);

                // Both tests are strict. For example, 1600 gives LV1 and 1000 gives LV2, while
                // exactly 1500 gives LV2 and exactly 800 gives LV3.
                if (lossRateSend > 1500) {
                    nextState = NetworkState.NETWORK_STATE_LV1;
                } else if (lossRateSend > 800) {
                    nextState = NetworkState.NETWORK_STATE_LV2;
                } else {
                    nextState = NetworkState.NETWORK_STATE_LV3;
                }
            }

            if (containerFly != null) {
                containerFly.setVisibility(View.VISIBLE);
            }
            // Comparing with the previous level keeps the toasts from repeating every two seconds,
            // so they appear only on a transition.
            if (nextState != curState) {
                curState = nextState;
                updateUI();
            }

            ThreadCenter.postDelayedUITask(NetworkComponentImpl.this, getSendLossRateRunnable, 2000);
        }
    };

    private void updateUI() {
        if (containerFly == null) {
            return;
        }

        // LV0 and LV1 share the same look and warning, but a move between them still counts as a
        // change and shows the toast again.
        if (curState == NetworkState.NETWORK_STATE_LV0 || curState == NetworkState.NETWORK_STATE_LV1) {
            containerFly.setBackground(containerFly.getContext().getDrawable(R.drawable.network_state_bg_lv1));
            networkImg.setImageResource(R.drawable.network_state_lv1);
            networkTv.setText("网络很差");

            adapter.getToast().showToast("粉丝观看卡顿，请切换网络", Toast.LENGTH_LONG, true);
        } else if (curState == NetworkState.NETWORK_STATE_LV2) {
            containerFly.setBackground(containerFly.getContext().getDrawable(R.drawable.network_state_bg_lv2));
            networkImg.setImageResource(R.drawable.network_state_lv2);
            networkTv.setText("网络较差");

            adapter.getToast().showToast("粉丝观看画质较差，建议切换网络", Toast.LENGTH_LONG, true);
        } else {
            // Recovering to LV3 updates the badge without showing a toast.
            containerFly.setBackground(containerFly.getContext().getDrawable(R.drawable.network_state_bg_lv3));
            networkImg.setImageResource(R.drawable.network_state_lv3);
            networkTv.setText("网络正常");
        }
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
