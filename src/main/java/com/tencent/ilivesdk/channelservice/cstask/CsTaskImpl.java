package com.tencent.ilivesdk.channelservice.cstask;

import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.helper.CsTask;

/**
 * One command request built step by step on the channel: cmd(cmd, subcmd), callback(...), then
 * send(bytes) hands it to the channel as "ilive.commproxy.cmd.0x<cmd>_0x<subcmd>".
 */
public class CsTaskImpl implements CsTask {
    private final ChannelInterface channel;
    private int cmd;
    private int subCmd;
    private ChannelCallback callback;

    public CsTaskImpl(ChannelInterface channel) {
        this.channel = channel;
    }

    @Override
    public CsTask cmd(int cmd, int subCmd) {
        this.cmd = cmd;
        this.subCmd = subCmd;
        return this;
    }

    @Override
    public CsTask callback(ChannelCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void send(byte[] data) {
        channel.sendWithCmd(cmd, subCmd, data == null ? new byte[0] : data, callback);
    }
}
