/*
 * Builds a linear audio pipeline and controls it through its first element. A PCM record element
 * feeds the elements tagged PCMAns and PCMAgc, then an AAC encoder element, then a muxer element
 * that is given savePath as its save file name. initParams must run before start, stop,
 * getVolLevel or release, because each of those calls goes only to mRecordRootModule, which
 * initParams creates. The later elements are reached only through the setNextHandler links made at
 * the end of initParams. Before it builds the chain, initParams sets up BlackBox tracing and a
 * judger that uses a SOP JSON file.
 */
package com.tencent.avflow.helper.pipe;

import android.content.Context;
import android.media.AudioRecord;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.tencent.avflow.blackBox.BlackBox;
import com.tencent.avflow.core.dataitem.AVBuffer;
import com.tencent.avflow.core.queue.QueueBase;
import com.tencent.avflow.core.queue.ReuseQueue;
import com.tencent.avflow.data.ConfigConst;
import com.tencent.avflow.helper.element.MediaEncoderElement;
import com.tencent.avflow.helper.element.MediaMuxerElement;
import com.tencent.avflow.helper.element.PCMAGCElement;
import com.tencent.avflow.helper.element.PCMANSElement;
import com.tencent.avflow.helper.element.PCMRecordElement;
import com.tencent.avflow.utils.FileUtils;
import com.tencent.avflow.utils.byteUtils;

import java.io.File;
import java.nio.ByteBuffer;

public class PttAudioRecorderPE {

    private Context mContext;
    /**
     * First element of the chain and the only one this class keeps. It is null until initParams
     * runs, so calling any other method first throws NullPointerException.
     */
    private PCMRecordElement<AVBuffer> mRecordRootModule;

    public PttAudioRecorderPE(Context context)
    {
        mContext = context;
    }

    public void initParams(String savePath)
    {
        // The SOP file is looked for on disk under ConfigConst.ROOT_DIR and is also passed to
        // enableJudger.
        String sopPath = ConfigConst.ROOT_DIR +File.separator+"sop"+File.separator+"RecordAudioM4a_sop_v100.json";
        BlackBox.enableDebugTrace("RecordAudioM4a",true).enableTraceFlow(6,3)
                .enableJudger(sopPath,-1,-1).enableTraceQueueBuffer(5,2,1);
        // If the file is missing on disk, the copy of the same name bundled in the app assets is
        // loaded into the judger reached through BlackBox.getRecentInstance().
        if (!FileUtils.isExist(sopPath))
        {
            BlackBox.getRecentInstance().getTraceJudger().getJudger().loadAssetSOP(mContext,"RecordAudioM4a_sop_v100.json");
        }

        // The empty {} bodies create anonymous subclasses, so getGenericSuperclass() on each
        // element is parameterized with AVBuffer, which is the form GenericUtil.getTClass reads.
        mRecordRootModule = new PCMRecordElement<AVBuffer>(){};
        // These default record parameters also supply the sample rate and channel count for the
        // encoder and muxer formats below, so all three stages agree on the audio layout.
        PCMRecordElement.PCMRecordParams pcmRecordParams = new PCMRecordElement.PCMRecordParams();
        mRecordRootModule.init(pcmRecordParams.setContext(mContext));
        mRecordRootModule.setTag("PCMRecord");

        PCMANSElement<AVBuffer> mPcmAns = new PCMANSElement<AVBuffer>(){};
        PCMANSElement.PCMANSParams pcmANSParams = new PCMANSElement.PCMANSParams();
        mPcmAns.init(pcmANSParams);
        mPcmAns.setTag("PCMAns");

        PCMAGCElement<AVBuffer> mPcmAgc = new PCMAGCElement<AVBuffer>(){};
        PCMAGCElement.PCMAGCParams pcmagcParams = new PCMAGCElement.PCMAGCParams();
        mPcmAgc.init(pcmagcParams);
        mPcmAgc.setTag("PCMAgc");
        // Only the element tagged PCMAgc gets an explicit out queue here, and only the encoder
        // gets an explicit in queue.
        mPcmAgc.setOutQueue(new ReuseQueue<AVBuffer>(){});

        // Minimum AudioRecord buffer size in bytes for the recorder's rate, channel config and PCM
        // encoding. The encoder's KEY_MAX_INPUT_SIZE is twice this value; for example, a minimum
        // of 3584 gives 7168.
        int m_PCMBufferSize = AudioRecord.getMinBufferSize(pcmRecordParams.getSampleRate(), pcmRecordParams.getChannelConfig(), pcmRecordParams.getPCMBIT());
        MediaFormat encoder = new MediaFormat();
        encoder.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
        encoder.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        encoder.setInteger(MediaFormat.KEY_SAMPLE_RATE, pcmRecordParams.getSampleRate());
        encoder.setInteger(MediaFormat.KEY_CHANNEL_COUNT, pcmRecordParams.getChannelNum());
        // 64*1000 is a target of 64000 bits per second. The muxer format below uses the same
        // value.
        encoder.setInteger(MediaFormat.KEY_BIT_RATE, 64*1000);
        encoder.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, m_PCMBufferSize*2);
        MediaEncoderElement<AVBuffer> mAudioEncoderElement = new MediaEncoderElement<AVBuffer>(){};
        mAudioEncoderElement.init(new MediaEncoderElement.MediaEncoderParams().setMediaFormat(encoder)
                .setMimeType(MediaFormat.MIMETYPE_AUDIO_AAC));
        mAudioEncoderElement.setInQueue(new QueueBase<AVBuffer>(){});
        mAudioEncoderElement.setTag("AACEncoder");
        mAudioEncoderElement.enableDump(true);

        MediaMuxerElement<AVBuffer> mMediaMuxerElement = new MediaMuxerElement<AVBuffer>(){};
        // Codec-specific data is built by byteUtils and attached below as csd-0 to the muxer's
        // track format.
        byte[] csd0 = byteUtils.createAACCsd0(MediaCodecInfo.CodecProfileLevel.AACObjectLC, 8, 1);
        // The muxer's track format repeats the encoder's AAC LC profile, sample rate, channel
        // count and bitrate, and adds max-bitrate and csd-0.
        MediaFormat audioFmt = new MediaFormat();
        audioFmt.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
        audioFmt.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        audioFmt.setInteger(MediaFormat.KEY_SAMPLE_RATE, pcmRecordParams.getSampleRate());
        audioFmt.setInteger(MediaFormat.KEY_CHANNEL_COUNT, pcmRecordParams.getChannelNum());
        audioFmt.setInteger(MediaFormat.KEY_BIT_RATE, 64*1000);
        audioFmt.setInteger("max-bitrate", 64*1000);
        audioFmt.setByteBuffer("csd-0",ByteBuffer.wrap(csd0));
        mMediaMuxerElement.init(new MediaMuxerElement.MediaMuxerParams().setSaveFileName(savePath)
                .setMediaFormat(audioFmt));
        mMediaMuxerElement.setTag("M4aMuxer");

        // Sets the order data flows through the chain: PCMRecord, then PCMAns, then PCMAgc, then
        // AACEncoder, then M4aMuxer.
        mRecordRootModule.setNextHandler(mPcmAns);
        mPcmAns.setNextHandler(mPcmAgc);
        mPcmAgc.setNextHandler(mAudioEncoderElement);
        mAudioEncoderElement.setNextHandler(mMediaMuxerElement);
    }

    public void start()
    {
        mRecordRootModule.start();
    }

    public void stop()
    {
        mRecordRootModule.stop();
    }

    /**
     * Returns whatever record level the root element reports.
     */
    public int getVolLevel()
    {
       return mRecordRootModule.getRecordLevel();
    }

    public void release()
    {
        mRecordRootModule.release();
    }
}
