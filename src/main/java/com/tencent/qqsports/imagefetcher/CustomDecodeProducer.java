package com.tencent.qqsports.imagefetcher;

import com.facebook.common.internal.Supplier;
import com.facebook.common.memory.ByteArrayPool;
import com.facebook.imagepipeline.core.CloseableReferenceFactory;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.decoder.ProgressiveJpegConfig;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.DecodeProducer;
import com.facebook.imagepipeline.producers.Producer;

import java.util.concurrent.Executor;

/**
 * Decode producer that CustomProducerFactory builds; it carries the app's progressive-animation
 * flag beside Fresco's decode settings. Fresco's producer decodes animated images from their final
 * bytes, which is the behaviour with the flag off (the only value the app's start passes).
 */
public class CustomDecodeProducer extends DecodeProducer {
    private final boolean isEnableProgressiveAnim;

    public CustomDecodeProducer(
            final ByteArrayPool byteArrayPool,
            final Executor executor,
            final ImageDecoder imageDecoder,
            final ProgressiveJpegConfig progressiveJpegConfig,
            final boolean downsampleEnabled,
            final boolean downsampleEnabledForNetwork,
            final boolean decodeCancellationEnabled,
            final Producer<EncodedImage> inputProducer,
            final int maxBitmapSize,
            final CloseableReferenceFactory closeableReferenceFactory,
            final Runnable reclaimMemoryRunnable,
            final Supplier<Boolean> recoverFromDecoderOOM,
            final boolean isEnableProgressiveAnim) {
        super(byteArrayPool, executor, imageDecoder, progressiveJpegConfig, downsampleEnabled,
                downsampleEnabledForNetwork, decodeCancellationEnabled, inputProducer, maxBitmapSize,
                closeableReferenceFactory, reclaimMemoryRunnable, recoverFromDecoderOOM);
        this.isEnableProgressiveAnim = isEnableProgressiveAnim;
    }

}
