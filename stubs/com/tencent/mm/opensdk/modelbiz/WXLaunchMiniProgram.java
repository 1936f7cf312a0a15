// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk), which this program cannot use: only the members the code calls.
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class WXLaunchMiniProgram {
    private WXLaunchMiniProgram() {
    }

    public static class Req extends BaseReq {
        public String userName;
        public String path;
        public int miniprogramType;
        public String extData;
    }

    public static class Resp extends BaseResp {
        public String extMsg;
    }
}
