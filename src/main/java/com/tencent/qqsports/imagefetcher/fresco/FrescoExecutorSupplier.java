/*
 * Supplies Fresco's image pipeline with its thread pools. Disk reads, disk writes, decoding and
 * thumbnails each get a dedicated SportExecutor, while background and lightweight tasks reuse the
 * app-wide pools from SportsExecutorSupplier. Each dedicated pool sits in its own holder class, so
 * it is built only on the first request for it and is then shared by every instance of this
 * supplier.
 */
package com.tencent.qqsports.imagefetcher.fresco;

import com.facebook.imagepipeline.core.ExecutorSupplier;
import com.tencent.qqsports.common.threadpool.SportExecutor;
import com.tencent.qqsports.common.threadpool.SportsExecutorSupplier;

import java.util.concurrent.Executor;

public class FrescoExecutorSupplier implements ExecutorSupplier {

    @Override
    public Executor forLocalStorageRead() {
        return FrescoDiskReadHolder.diskReadExecutor;
    }

    @Override
    public Executor forLocalStorageWrite() {
        return FrescoDiskWriteHolder.diskWriteExecutor;
    }

    @Override
    public Executor forDecode() {
        return FrescoDecodeHolder.decodeExecutor;
    }

    @Override
    public Executor forBackgroundTasks() {
        return SportsExecutorSupplier.forBgTask();
    }

    @Override
    public Executor forLightweightBackgroundTasks() {
        return SportsExecutorSupplier.forLightweightTasks();
    }

    @Override
    public Executor forThumbnailProducer() {
        return FrescoThumbnailHolder.thumbnailExecutor;
    }

    /**
     * The name string tells the pools apart; the numeric arguments are passed straight to
     * SportExecutor.createExecutor.
     */
    private static class FrescoDiskReadHolder {
        private static final SportExecutor diskReadExecutor = SportExecutor.createExecutor("fresco_dr", 2, 4, 60,
                4, 64, 0, false, false);
    }

    private static class FrescoDiskWriteHolder {
        private static final SportExecutor diskWriteExecutor = SportExecutor.createExecutor("fresco_dw", 1, 4, 60,
                4, 64, 0, false, false);
    }

    private static class FrescoDecodeHolder {
        private static final SportExecutor decodeExecutor = SportExecutor.createExecutor("fresco_dc", 2, 4, 60,
                4, 32, 0, false, false);
    }

    private static class FrescoThumbnailHolder {
        /**
         * The thumbnail pool is the only one created with true as its last argument.
         */
        private static final SportExecutor thumbnailExecutor = SportExecutor.createExecutor("fresco_tn", 1, 2, 60,
                4, 32, 0, false, true);
    }

}
