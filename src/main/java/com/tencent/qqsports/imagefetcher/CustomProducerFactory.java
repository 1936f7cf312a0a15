/*
 * Subclass of Fresco's ProducerFactory that changes only how the decode step is built, so images
 * can be decoded with progressive animation support. The constructor hands every argument except
 * the last to the parent unchanged, in the same order, and keeps its own copies of the values a
 * decoder needs. newDecodeProducer then uses those copies to build a CustomDecodeProducer in place
 * of the stock decoder. FrescoManager installs this factory through the pipeline's producer
 * factory method, so the pipeline creates it and calls newDecodeProducer while assembling its
 * producer chain.
 */
package com.tencent.qqsports.imagefetcher;

import android.content.Context;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.internal.Suppliers;
import com.facebook.common.memory.ByteArrayPool;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferFactory;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.cache.BufferedDiskCache;
import com.facebook.imagepipeline.cache.CacheKeyFactory;
import com.facebook.imagepipeline.cache.MemoryCache;
import com.facebook.imagepipeline.core.CloseableReferenceFactory;
import com.facebook.imagepipeline.core.ExecutorSupplier;
import com.facebook.imagepipeline.core.ProducerFactory;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.decoder.ProgressiveJpegConfig;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.DecodeProducer;
import com.facebook.imagepipeline.producers.Producer;

public class CustomProducerFactory extends ProducerFactory {
    /**
     * Copies of constructor arguments, kept so newDecodeProducer can pass them to
     * CustomDecodeProducer; they are final and never change after construction.
     */
    private final boolean mDownsampleEnabled;

    private final boolean mResizeAndRotateEnabledForNetwork;

    private final boolean mDecodeCancellationEnabled;

    /**
     * Only its decode executor is used here, and it is fetched each time newDecodeProducer runs.
     */
    private final ExecutorSupplier mExecutorSupplier;

    private final ByteArrayPool mByteArrayPool;

    private final ImageDecoder mImageDecoder;

    private final ProgressiveJpegConfig mProgressiveJpegConfig;

    private final int mMaxBitmapSize;

    private final CloseableReferenceFactory mCloseableReferenceFactory;

    /**
     * The one value the parent constructor does not take; it exists only to be forwarded to
     * CustomDecodeProducer.
     */
    private final boolean isEnableProgressiveAnim;

    public CustomProducerFactory(
            final Context appContext,
            final ByteArrayPool byteArrayPool,
            final ImageDecoder imageDecoder,
            final ProgressiveJpegConfig progressiveJpegConfig,
            final boolean downsampleEnabled,
            final boolean resizeAndRotateEnabledForNetwork,
            final boolean decodeCancellationEnabled,
            final ExecutorSupplier executorSupplier,
            final PooledByteBufferFactory pooledByteBufferFactory,
            final MemoryCache<CacheKey, CloseableImage> bitmapMemoryCache,
            final MemoryCache<CacheKey, PooledByteBuffer> encodedMemoryCache,
            final BufferedDiskCache defaultBufferedDiskCache,
            final BufferedDiskCache smallImageBufferedDiskCache,
            final CacheKeyFactory cacheKeyFactory,
            final PlatformBitmapFactory platformBitmapFactory,
            final int decodeFileDescriptorMinSizeTreshold,
            final int decodeFileDescriptorMaxSizeTreshold,
            boolean isFileDescriptorDecodeEnabled,
            int maxBitmapSize,
            CloseableReferenceFactory closeableReferenceFactory,
            boolean isUseExternalZoom,
            int externalZoomTreshold,
            boolean isEnableProgressiveAnim
    ) {
        // The parent must receive the full list in its own parameter order, so the rest of the
        // pipeline (caches, fetchers, resizing) behaves exactly as with the stock factory.
        super(appContext, byteArrayPool, imageDecoder, progressiveJpegConfig, downsampleEnabled,
                resizeAndRotateEnabledForNetwork, decodeCancellationEnabled, executorSupplier,
                pooledByteBufferFactory, bitmapMemoryCache, encodedMemoryCache,
                defaultBufferedDiskCache, smallImageBufferedDiskCache, cacheKeyFactory,
                platformBitmapFactory, decodeFileDescriptorMinSizeTreshold, decodeFileDescriptorMaxSizeTreshold,
                isFileDescriptorDecodeEnabled, maxBitmapSize, closeableReferenceFactory, isUseExternalZoom, externalZoomTreshold);
        // Saving these after super is needed because newDecodeProducer reads only these fields; a
        // new decoder argument must be stored here too, or it cannot reach the decoder.
        mByteArrayPool = byteArrayPool;
        mImageDecoder = imageDecoder;
        mProgressiveJpegConfig = progressiveJpegConfig;
        mDownsampleEnabled = downsampleEnabled;
        mResizeAndRotateEnabledForNetwork = resizeAndRotateEnabledForNetwork;
        mDecodeCancellationEnabled = decodeCancellationEnabled;
        mExecutorSupplier = executorSupplier;
        mMaxBitmapSize = maxBitmapSize;
        mCloseableReferenceFactory = closeableReferenceFactory;
        this.isEnableProgressiveAnim = isEnableProgressiveAnim;
    }

    /**
     * Creates the custom decode producer, which supports progressive animation.
     */
    @Override
    public DecodeProducer newDecodeProducer(Producer<EncodedImage> inputProducer) {
        // The decoder shares the pool, decoder, progressive JPEG config and flags saved in the
        // constructor, runs on the decode executor, and reads encoded images from inputProducer.
        // The null and Suppliers.BOOLEAN_FALSE values fill the two CustomDecodeProducer parameters
        // that follow the reference factory, and the progressive animation flag is passed last.
        return new CustomDecodeProducer(
                mByteArrayPool,
                mExecutorSupplier.forDecode(),
                mImageDecoder,
                mProgressiveJpegConfig,
                mDownsampleEnabled,
                mResizeAndRotateEnabledForNetwork,
                mDecodeCancellationEnabled,
                inputProducer,
                mMaxBitmapSize,
                mCloseableReferenceFactory,
                null,
                Suppliers.BOOLEAN_FALSE,
                isEnableProgressiveAnim
        );
    }
}
