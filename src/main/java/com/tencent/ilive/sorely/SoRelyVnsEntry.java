/*
 * Same native-library check flow as the other entry class, differing only in the class handed to
 * setRelyAnnoClass.
 */
package com.tencent.ilive.sorely;

import android.content.Context;

import com.tencent.ilive.LiveSDK;
import com.tencent.livesdk.soentry.ICheckResult;
import com.tencent.livesdk.soentry.RelyConfig;
import com.tencent.livesdk.soentry.SoEntry;

public class SoRelyVnsEntry {

    /**
     * Builds a config on the SDK lib cache dir, opens an entry with SoRelyUtil's downloader, marks
     * it with SoRelyVnsEntry and returns check's result.
     */
    public static boolean checkRely(Context ctx, ICheckResult callback) {
        RelyConfig relyConfig = new SoEntry.ConfigBuilder()
                .setSopath(LiveSDK.getLibCacheDir(ctx))
                .build();

        return SoEntry.instanse()
                .newEntry(ctx, relyConfig, SoRelyUtil.getDownloader(ctx)) // 请替换自己的下载so实现
                .setRelyAnnoClass(SoRelyVnsEntry.class) // 分配给它任务
                .check(callback);
    }
}
