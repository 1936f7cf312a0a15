package com.lanvenex.icsdk.common.status;

/**
 * Extend BaseNetworkChangeListener to implement only some of these callbacks.
 */
public interface NetworkChangeListener {

    /**
     * Wifi开关变化
     *
     * @param isOpen true-Wifi打开，false-Wifi关闭
     */
    void onWifiStateChanged(boolean isOpen);


    /**
     * 网络类型发生变化或者无网络
     *
     */
    void onNetworkChanged();

    /**
     * 网络丢失
     */
    void onNetworkLost();

    /** Bluetooth was switched on or off. */
    void onBluetoothStateChanged(boolean isEnabled);

}
