/*
 * Hands out seven named SportExecutor pools, each built by SportExecutor.createExecutor inside its
 * own nested holder class. A caller reaches a pool only through its static accessor, which reads
 * the holder's EXECUTOR field. The JVM runs a holder's static initializer on that first read, once
 * and under its class-initialization lock, so each pool is built once even with concurrent first
 * callers. A pool that is never asked for is never built.
 */
package com.tencent.qqsports.common.threadpool;

/**
 * The app's shared thread pools, each made on first use.
 */
public class SportsExecutorSupplier {
    /**
     * At least 2, even on a single-core device; with 8 cores the light pool gets 8 and 16 as its
     * second and third arguments.
     */
    private static final int CPU_COUNT = Math.max(2, Runtime.getRuntime().availableProcessors());

    private SportsExecutorSupplier() {
    }

    private static class LightweightHolder {
        private static final SportExecutor EXECUTOR = SportExecutor.createExecutor("light", CPU_COUNT, CPU_COUNT * 2, 60,
                Thread.NORM_PRIORITY, 256, SportExecutor.REJECT_ABORT, true, false);
    }

    private static class BgHolder {
        private static final SportExecutor EXECUTOR = SportExecutor.createExecutor("bg", 2, 4, 60,
                Thread.MIN_PRIORITY + 1, 128, SportExecutor.REJECT_ABORT, true, false);
    }

    private static class HttpHolder {
        private static final SportExecutor EXECUTOR = SportExecutor.createExecutor("http", 4, 16, 60,
                Thread.NORM_PRIORITY, 16, SportExecutor.REJECT_ABORT, true, false);
    }

    /**
     * The report and danmaku pools pass REJECT_DISCARD_OLDEST, where the other five pools pass
     * REJECT_ABORT.
     */
    private static class ReportHolder {
        private static final SportExecutor EXECUTOR = SportExecutor.createExecutor("report", 1, 2, 60,
                Thread.MIN_PRIORITY + 1, 256, SportExecutor.REJECT_DISCARD_OLDEST, true, false);
    }

    private static class DownloadHolder {
        private static final SportExecutor EXECUTOR = SportExecutor.createExecutor("download", 3, 3, 60,
                Thread.NORM_PRIORITY - 1, 64, SportExecutor.REJECT_ABORT, true, false);
    }

    private static class PlayerHolder {
        private static final SportExecutor EXECUTOR = SportExecutor.createExecutor("player", 2, 8, 60,
                Thread.NORM_PRIORITY, 64, SportExecutor.REJECT_ABORT, true, false);
    }

    /**
     * Passes 1 and 1 for both sizes, and its 8 in the sixth argument is the smallest of the seven
     * pools.
     */
    private static class DanmakuHolder {
        private static final SportExecutor EXECUTOR = SportExecutor.createExecutor("danmaku", 1, 1, 60,
                Thread.NORM_PRIORITY, 8, SportExecutor.REJECT_DISCARD_OLDEST, true, false);
    }

    public static SportExecutor forLightweightTasks() {
        return LightweightHolder.EXECUTOR;
    }

    public static SportExecutor forBgTask() {
        return BgHolder.EXECUTOR;
    }

    public static SportExecutor forHttp() {
        return HttpHolder.EXECUTOR;
    }

    public static SportExecutor forReport() {
        return ReportHolder.EXECUTOR;
    }

    public static SportExecutor forDownload() {
        return DownloadHolder.EXECUTOR;
    }

    public static SportExecutor forPlayerExecutor() {
        return PlayerHolder.EXECUTOR;
    }

    public static SportExecutor forDanmakuExecutor() {
        return DanmakuHolder.EXECUTOR;
    }
}
