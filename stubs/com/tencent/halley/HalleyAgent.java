// Stand-in for the Halley download SDK's entry (outside SDK, not in the project): one shared HTTP downloader.
package com.tencent.halley;

import com.tencent.halley.downloader.Downloader;

public final class HalleyAgent {
    private static Downloader downloader;

    private HalleyAgent() {
    }

    public static synchronized void init(HalleyInitParam param) {
        getDownloader(param);
    }

    public static synchronized Downloader getDownloader(HalleyInitParam param) {
        if (downloader == null) {
            downloader = new Downloader();
        }
        return downloader;
    }
}
