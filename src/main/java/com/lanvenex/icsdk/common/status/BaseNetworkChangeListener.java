package com.lanvenex.icsdk.common.status;

/**
 * 对NetworkChangeListener接口做基础的实现，如果只需要部分接口实现可以继承该类进行扩展
 */
public class BaseNetworkChangeListener implements NetworkChangeListener {

    /**
     * Empty bodies mean subclasses override only what they need and never call super.
     */
    @Override
    public void onWifiStateChanged(boolean enable) {
        // Default no implement
    }

    @Override
    public void onNetworkChanged() {
        // Default no implement
    }

    @Override
    public void onNetworkLost() {
        // Default no implement
    }

    @Override
    public void onBluetoothStateChanged(boolean isEnabled) {
        // Default no implement
    }

}
