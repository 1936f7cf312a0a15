/*
 * Static entry point that configures and starts Fresco once per process. initFresco stores the app
 * callback, makes the OkHttp network fetcher ask it for an image header type, builds the pipeline
 * config through ensureImgPipeLine, initializes Fresco with a debug-overlay supplier, then sets
 * FLog's level. The config adds a SharpP decoder except on emulators, uses Java buffers and the
 * Java transcoder, and installs CustomProducerFactory with a progressive animation flag read from
 * the callback. The config is built only once, and the executor getters can build it too, so
 * initFresco must run first for the flag to come from the callback.
 */
package com.tencent.qqsports.imagefetcher;

import android.app.Activity;

import com.facebook.common.internal.Supplier;
import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.DraweeConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.components.DraweeEventTracker;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineExperiments;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.decoder.ImageDecoderConfig;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.imagefetcher.fresco.FrescoExecutorSupplier;
import com.tencent.qqsports.imagefetcher.sharpp.SharpPImageDecoder;
import com.tencent.qqsports.imagefetcher.sharpp.SharpPImageFormatChecker;
import com.tencent.qqsports.imagefetcher.utils.OkHttpNetworkFetcherProvider;
import com.tencent.qqsports.logger.Loger;

import java.util.concurrent.Executor;

public class FrescoManager {
    private static final String TAG = "FrescoManager";
    /**
     * Not read once at startup: the Drawee debug supplier reads it on every query, so later
     * setOverlayDebug calls change what that supplier reports.
     */
    private static boolean OVERLAY_DEBUG = false;
    private static LogerDelegate mLogDelegate = null;
    /**
     * Set after Fresco.initialize has been attempted; volatile makes the latest value visible to
     * isInited callers on other threads.
     */
    private static volatile boolean isInited = false;
    private static ImagePipelineConfig mImgPipeLineConfig = null;
    private static FrescoMgrCallback mFrescoMgrCallback;

    public interface FrescoMgrCallback {
        void requestPermission(Activity activity, String[] permissions, FrescoPermissionCallback callback);
        boolean isEnableProgressiveAnim();
        String getImgHeaderType();
    }

    public interface FrescoPermissionCallback {
        void onPermissionResult(boolean permitted);
    }

    public static void initFresco(boolean isDebug, FrescoMgrCallback callback) {
        // Later calls do nothing, so their callback and debug flag are ignored.
        if (!isInited) {
            mFrescoMgrCallback = callback;
            // The lambda reads the static field on each request instead of capturing the argument,
            // and yields null while no callback is set.
            OkHttpNetworkFetcherProvider.getInstance().setHttpRequestHeaderCallback(() -> {
                FrescoMgrCallback currentCallback = mFrescoMgrCallback;
                return currentCallback != null ? currentCallback.getImgHeaderType() : null;
            });
            ensureImgPipeLine();
            // A RuntimeException from initialization is only logged; setDebug and isInited = true
            // still run, so later calls will not retry.
            try {
                setOverlayDebug(isDebug);
                DraweeConfig config = DraweeConfig.newBuilder().setDebugOverlayEnabledSupplier(mDebugSuppier).build();
                Fresco.initialize(CApplication.getAppContext(), mImgPipeLineConfig, config);
            } catch (RuntimeException e) {
                Loger.e(TAG, "Fresco initialize exception: " + e);
            }
            setDebug(isDebug);
            isInited = true;
            Loger.i(TAG, "fresco init finished, isDebug: " + isDebug);
        }
    }

    /**
     * Raw Supplier whose get returns the current OVERLAY_DEBUG value as a boxed Boolean each time
     * Drawee asks.
     */
    private static final Supplier<Boolean> mDebugSuppier = new Supplier() {
        @Override
        public Object get() {
            return isOverlayDebug();
        }

        public Boolean isOverlayDebug() {
            return OVERLAY_DEBUG;
        }
    };

    public static void setOverlayDebug(boolean debugOn) {
        OVERLAY_DEBUG = debugOn;
    }

    public static void setDebug(boolean enable) {
        // The logging delegate is created and installed in FLog only once; later calls only change
        // its minimum level.
        if (mLogDelegate == null) {
            mLogDelegate = new LogerDelegate();
            FLog.setLoggingDelegate(mLogDelegate);
        }
        // Debug logs everything from VERBOSE up. Otherwise only WARN and above are logged, and
        // DraweeEventTracker is disabled; nothing here turns the tracker back on.
        if (enable) {
            mLogDelegate.setMinimumLoggingLevel(FLog.VERBOSE);
        } else {
            mLogDelegate.setMinimumLoggingLevel(FLog.WARN);
            DraweeEventTracker.disable();
        }
    }

    public static boolean isInited() {
        return isInited;
    }

    private static void ensureImgPipeLine() {
        if (mImgPipeLineConfig == null) {
            // On an emulator the decoder config is null, so no SharpP decoding capability is
            // added.
            final ImageDecoderConfig config = SystemUtil.isEmulatorDevice() ? null :
                    ImageDecoderConfig.newBuilder().addDecodingCapability(SharpPImageFormatChecker.SHARPP,
                    new SharpPImageFormatChecker(), new SharpPImageDecoder()).build();
            ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(CApplication.getAppContext())
                    .setNetworkFetcher(OkHttpNetworkFetcherProvider.getInstance().getOkHttpNetworkFetcher())
                    .setMemoryTrimmableRegistry(ImageMemTrimmer.getInstance())
                    .setImageDecoderConfig(config)
                    .setExecutorSupplier(new FrescoExecutorSupplier())
                    .setDownsampleEnabled(true)
                    // Java buffers for encoded bytes and Java resizing of JPEGs: Fresco's native memory
                    // chunks and JPEG transcoder need native libraries, which this build does not load.
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                    .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                    .setResizeAndRotateEnabledForNetwork(true);
            final ImagePipelineExperiments.Builder tmpExperBuilder = builder.experiment();
            // Read once here and captured by the lambda below; if no callback is set yet, this is
            // false for the lifetime of the config.
            final boolean isEnableProgressiveAnim = mFrescoMgrCallback != null && mFrescoMgrCallback.isEnableProgressiveAnim() ;
            tmpExperBuilder.setDownsampleIfLargeBitmap(true);
            // Fresco calls this lambda to create its ProducerFactory. It passes every pipeline
            // argument through in order and appends the captured progressive animation flag.
            tmpExperBuilder.setProducerFactoryMethod((appContext, byteArrayPool, imageDecoder, progressiveJpegConfig,
                                                downsampleEnabled, bResizeAndRotateEnable, decodeCancellationEnabled, executorSupplier,
                                                pooledByteBufferFactory, bitmapMemoryCache, encodedMemoryCache, defaultBufferedDiskCache,
                                                       smallImageBufferedDiskCache, cacheKeyFactory, platformBitmapFactory,
                                                       decodeFileDescriptorMinSizeTreshold, decodeFileDescriptorMaxSizeTreshold,
                                                       isFileDescriptorDecodeEnabled, maxBitmapSize, closeableReferenceFactory,
                                                       isUseExternalZoom, externalZoomTreshold) -> new CustomProducerFactory(
                    appContext, byteArrayPool, imageDecoder, progressiveJpegConfig, downsampleEnabled,
                    bResizeAndRotateEnable, decodeCancellationEnabled, executorSupplier,
                    pooledByteBufferFactory, bitmapMemoryCache, encodedMemoryCache, defaultBufferedDiskCache,
                    smallImageBufferedDiskCache, cacheKeyFactory, platformBitmapFactory,
                    decodeFileDescriptorMinSizeTreshold, decodeFileDescriptorMaxSizeTreshold,
                    isFileDescriptorDecodeEnabled, maxBitmapSize, closeableReferenceFactory,
                    isUseExternalZoom, externalZoomTreshold, isEnableProgressiveAnim
            ));
            // Built only while the field is null; once set, it is never rebuilt.
            mImgPipeLineConfig = builder.build();
        }
    }

    /**
     * Builds the config first if needed, so the FrescoExecutorSupplier executor is available even
     * before initFresco has run.
     */
    public static Executor forLocalStorageRead() {
        ensureImgPipeLine();
        return mImgPipeLineConfig.getExecutorSupplier().forLocalStorageRead();
    }

    /**
     * Package-private counterpart of the read executor, with the same build-on-demand behaviour.
     */
    static Executor forLocalStorageWrite() {
        ensureImgPipeLine();
        return mImgPipeLineConfig.getExecutorSupplier().forLocalStorageWrite();
    }

    /**
     * Without a callback this does nothing, and the permission callback is never invoked.
     */
    public static void requestPermission(Activity activity, String[] permissions, FrescoPermissionCallback callback) {
        FrescoMgrCallback currentCallback = mFrescoMgrCallback;
        if (currentCallback != null) {
            currentCallback.requestPermission(activity, permissions, callback);
        }
    }
}
