// Stand-in for the native audio player library's FFmpeg decoder (com.tencent.mediaplayer.ffmpeg),
// whose native code can't be had here: it hands the file on to the app's M4aDecoder, which decodes
// with the platform's MediaExtractor and MediaCodec.
package com.tencent.mediaplayer.ffmpeg;

import com.tencent.karaoke.common.media.M4AInformation;
import com.tencent.karaoke.common.media.codec.M4aDecoder;
import com.tencent.mediaplayer.AudioInformation;
import com.tencent.mediaplayer.BaseDecoder;

public class FfmpegPlayer extends BaseDecoder {
    private final M4aDecoder mDecoder = new M4aDecoder();
    private AudioInformation mInfo;
    private byte[] mBytes = new byte[0];

    @Override
    public int init(String path, boolean isEncrypted) {
        mInfo = null;
        if (mDecoder.init(path) != 0) {
            return -1;
        }
        M4AInformation info = mDecoder.getAudioInformation();
        mInfo = new AudioInformation(info.getSampleRate(), info.getChannels(), info.getDuration());
        return 0;
    }

    @Override
    public AudioInformation getAudioInformation() {
        return mInfo;
    }

    @Override
    public int decodeData(int bufferSize, short[] out) {
        int size = Math.min(bufferSize, out.length * 2);
        if (mBytes.length < size) {
            mBytes = new byte[size];
        }
        int n = mDecoder.decode(size, mBytes);
        for (int i = 0; i + 1 < n; i += 2) {
            out[i / 2] = (short) ((mBytes[i] & 0xff) | (mBytes[i + 1] << 8));
        }
        return n;
    }

    @Override
    public long getCurrentTime() {
        return mDecoder.getCurrentTime();
    }

    @Override
    public int seekTo(int ms) {
        return mDecoder.seekTo(ms);
    }

    @Override
    public void release() {
        mDecoder.release();
        mInfo = null;
    }
}
