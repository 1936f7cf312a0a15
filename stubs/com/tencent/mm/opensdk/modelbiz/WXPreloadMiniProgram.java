// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk), which this program cannot use: only the members the code calls.
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class WXPreloadMiniProgram {
    private WXPreloadMiniProgram() {
    }

    public static class Req extends BaseReq {
        public String userName;
        public String path;
        public int miniprogramType;
        public String extData;
    }
}
