// Stand-in for the ad SDK's dynamic (hippy) engine (com.tencent.ams.dsdk.core), a whole render
// engine that is not rebuilt: it preloads nothing.
package com.tencent.ams.dsdk.core;

public class DKEngine {
    public static void preloadFrontEndSrc() {
    }
}
