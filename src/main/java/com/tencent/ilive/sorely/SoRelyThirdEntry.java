/*
 * Runs the native-library dependency check assigned to this class through one static call that
 * returns the check's boolean result.
 */
package com.tencent.ilive.sorely;

import android.content.Context;

import com.tencent.ilive.LiveSDK;
import com.tencent.livesdk.soentry.ICheckResult;
import com.tencent.livesdk.soentry.RelyConfig;
import com.tencent.livesdk.soentry.SoEntry;

/**
 * 第三步, 新建一个入口文件，参考本文件
 */
public class SoRelyThirdEntry {

    public static boolean checkRely(Context ctx, ICheckResult callback) {
        // Points the library path at the SDK's lib cache directory for this context.
        RelyConfig relyConfig = new SoEntry.ConfigBuilder()
                .setSopath(LiveSDK.getLibCacheDir(ctx))
                .build();

        // Builds a new entry with the shared downloader, tags it with this class and runs check,
        // reporting to callback.
        return SoEntry.instanse()
                .newEntry(ctx, relyConfig, SoRelyUtil.getDownloader(ctx)) // 请替换自己的下载so实现
                .setRelyAnnoClass(SoRelyThirdEntry.class) // 分配给它任务
                .check(callback);
    }
}
