/*
 * Channel service operations: connection thread control, channel open and close, message sending,
 * lifecycle hooks and, inherited, network status changes.
 */
package com.tencent.qqsports.channel;

import com.tencent.qqsports.channel.pojo.TcpMessage;
import com.tencent.qqsports.common.NetworkChangeReceiver;

public interface IChannelServiceInterface extends NetworkChangeReceiver.OnNetStatusChangeListener {
    void startTheTcpThread();

    void stopTheTcpThread();

    void openChannel();

    void closeChannel();

    void reOpenChannel();

    void sendTcpMessage(TcpMessage msg);

    void onDestroy();

    void onCreate();
}
