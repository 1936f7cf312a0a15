/*
 * Builder for one channel request: cmd, subcmd and timeout each return a CsTask so the calls chain
 * before send ends the request.
 */
package com.tencent.falco.base.libapi.channel.helper;

import com.tencent.falco.base.libapi.channel.ChannelCallback;

/** One request task over the channel. */
public interface CsTask {
    CsTask cmd(int cmd);

    CsTask subcmd(int subcmd);

    CsTask timeout(int timeout);

    void send(byte[] data, ChannelCallback callback);
}
