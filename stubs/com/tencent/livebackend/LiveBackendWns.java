// Stand-in for the WNS client SDK behind the live channel (WnsInterface): instead of the WNS
// servers it carries each command to the live backend replacement on this machine through
// LiveBackendClient, and hands back (wnsCode, bizCode, reply) as WNS would.
package com.tencent.livebackend;

import android.content.Context;

import com.tencent.falco.base.libapi.wns.WnsCallbacker;
import com.tencent.falco.base.libapi.wns.WnsInterface;

public class LiveBackendWns implements WnsInterface {
    private LiveBackendClient client;

    /** The backend is chosen by the "live.backend.port" setting (LiveBackendClient.shared), not by the WNS app id. */
    @Override
    public void init(Context context, int appId, boolean isTestEnv, String debugIp) {
        client = LiveBackendClient.shared();
    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void clearEventOutput() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void send(String cmd, byte[] buf, int timeout, final WnsCallbacker callbacker) {
        if (client == null) {
            client = LiveBackendClient.shared();
        }
        client.send(cmd, buf, timeout, callbacker::onRecv);
    }
}
