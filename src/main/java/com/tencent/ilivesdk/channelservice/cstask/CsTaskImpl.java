package com.tencent.ilivesdk.channelservice.cstask;

import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.helper.CsTask;

/**
 * One command request built step by step on the channel: cmd, subcmd, then send(bytes, callback)
 * hands it to the channel as "ilive.commproxy.cmd.0x<cmd>_0x<subcmd>" (with the given timeout, when
 * one is set).
 */
public class CsTaskImpl implements CsTask {
    private final ChannelInterface channel;
    private int cmd;
    private int subCmd;
    private int timeout;

    public CsTaskImpl(ChannelInterface channel) {
        this.channel = channel;
    }

    @Override
    public CsTask cmd(int cmd) {
        this.cmd = cmd;
        return this;
    }

    @Override
    public CsTask subcmd(int subcmd) {
        this.subCmd = subcmd;
        return this;
    }

    @Override
    public CsTask timeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    @Override
    public void send(byte[] data, ChannelCallback callback) {
        byte[] buf = data == null ? new byte[0] : data;
        if (timeout > 0) {
            channel.sendWithNewWay(String.format("ilive.commproxy.cmd.0x%x_0x%x", cmd, subCmd), buf, timeout, callback);
        } else {
            channel.sendWithCmd(cmd, subCmd, buf, callback);
        }
    }
}
