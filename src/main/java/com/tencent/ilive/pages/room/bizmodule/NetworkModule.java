/*
 * Watches the network while the anchor is in the room and warns when traffic is not going over
 * Wi-Fi. onEnterRoom starts the network component's monitoring, registers a listener with the live
 * engine's network state service and schedules a one-off check 5 seconds later; onExitRoom undoes
 * all three and drops the listener so the next entry builds a new one. The delayed task is posted
 * with this module as its key, which is what lets ThreadCenter.clear(this) cancel it on exit.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.content.Context;
import android.view.ViewStub;
import android.widget.Toast;

import com.tencent.falco.base.libapi.network.NetworkStateInterface;
import com.tencent.falco.base.libapi.network.OnNetworkListener;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.NetworkUtil;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.networkcomponent_interface.NetworkComponent;

/**
 * 网络监控
 */
public class NetworkModule extends RoomBizModule implements ThreadCenter.HandlerKeyable {

    private OnNetworkListener mNetworkListener;
    private NetworkComponent component;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        ViewStub stub = (ViewStub) getRootView().findViewById(R.id.network_state_slot);
        component = getComponentFactory().getComponent(NetworkComponent.class)
                .setRootView(stub)
                .build();
    }


    public boolean getAcceptReEnterRoom() {
        return true;
    }

    @Override
    public void onEnterRoom(boolean isReEnter) {
        super.onEnterRoom(isReEnter);
        if (mNetworkListener == null) {
            mNetworkListener = new OnNetworkListener() {
                @Override
                public void onNetWorkChange(boolean isAvailable, boolean isWifi) {
                    // The isAvailable argument is not used; availability is re-read from
                    // NetworkUtil, so switching to no network at all shows no toast.
                    if (!isWifi && NetworkUtil.isNetworkAvailable(context)) {
                        BizEngineMgr.getInstance().getLiveEngine().getService(ToastInterface.class).showToast(
                                "当前为非WIFI环境，将消耗流量", Toast.LENGTH_SHORT);
                    }
                }
            };
        }
        component.startMonitoringNetwork(); // 开始监控网络
        BizEngineMgr.getInstance().getLiveEngine().getService(NetworkStateInterface.class).addListener(mNetworkListener);

        // Covers entering while already on mobile data, where no change event may arrive; it runs
        // once, 5000 ms after entry.
        ThreadCenter.postDelayedUITask(this, new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }
                int netType = NetworkUtil.getNetworkType(context);
                // 1 为WIFI
                if (netType != 1) {
                    BizEngineMgr.getInstance().getLiveEngine().getService(ToastInterface.class).showToast(
                            "当前为非WIFI环境，将消耗流量", Toast.LENGTH_SHORT);
                }
            }
        }, 5000);
    }

    @Override
    public void onExitRoom(boolean isReEnter) {
        super.onExitRoom(isReEnter);
        ThreadCenter.clear(this);
        component.stopMonitoringNetwork();
        
        // The same listener instance registered on entry is removed before the field is cleared.
        BizEngineMgr.getInstance().getLiveEngine().getService(NetworkStateInterface.class).removeListener(mNetworkListener);
        mNetworkListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    	// After onExitRoom the field is already null, so this removal only matters when destroy
    	// comes without a prior exit.
    	BizEngineMgr.getInstance().getLiveEngine().getService(NetworkStateInterface.class).removeListener(mNetworkListener);
    }

}
