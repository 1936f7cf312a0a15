package com.lanvenex.projection.lan;

/**
 * Sent to a LAN TV right after the socket connects, announcing this phone as a cast sender.
 */
public class LanConnectMessage extends LanBaseMessage {
    public LanConnectMessage() {
        super();
        this.head.cmd = "connect";
    }
}
