/*
 * Contract for the live channel, which sends one-off requests in several addressing forms: string
 * command, numeric command and subcommand, tRPC service with or without method, and prefix with
 * suffix. A CsTask builder covers configured requests, and createPushReceiver covers pushes. Each
 * send answers through a ChannelCallback.
 */
package com.tencent.falco.base.libapi.channel;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.helper.CsTask;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.login.LoginInfo;

/** The live channel: requests to the live backend and push receivers. */
public interface ChannelInterface extends ServiceBaseInterface {
    /**
     * Creation reports only success, since the callback has no failure method.
     */
    void create(ChannelCreateCallback callback);

    void setLoginInfo(LoginInfo loginInfo);

    void sendWithOldWay(String cmd, byte[] buf, ChannelCallback callback);

    /**
     * Only this string-command form takes an explicit timeout among the send methods;
     * CsTask.timeout is the other way to set one.
     */
    void sendWithNewWay(String cmd, byte[] buf, int timeout, ChannelCallback callback);

    void sendWithTRpc(String service, byte[] buf, ChannelCallback callback);

    void sendWithTRpc(String service, String method, byte[] buf, ChannelCallback callback);

    void sendWithCmd(int cmd, int subcmd, byte[] buf, ChannelCallback callback);

    void sendWithPrefix(String prefix, String suffix, byte[] buf, ChannelCallback callback);

    void send(int cmd, int subcmd, byte[] buf, ChannelCallback callback);

    CsTask createCsTask();

    void setAuthTicket(String openid, String accessToken);

    PushReceiver createPushReceiver();
}
