/*
 * Wraps up to two Stream objects, a main file and an optional accompaniment, and answers the
 * native decoder's calls from them. init opens the main stream, and the two-path init also opens
 * the second. decode pulls PCM through Stream.read, which drains the leftover bytes of the last
 * codec buffer before asking decodeMore for more. Playback time is derived from the bytes handed
 * out since the last seek. init has to come before decode or seekTo; release frees both streams,
 * and init calls it first, so reopening closes the earlier files.
 */
package com.tencent.karaoke.common.media.codec;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import com.tencent.karaoke.common.media.M4AInformation;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Decodes an M4A (AAC) file to 16-bit PCM with the platform's MediaExtractor and MediaCodec, in
 * the place of the native decoder. It decodes one file, or an original and an accompaniment side
 * by side.
 */
public class M4aDecoder {
    /**
     * The main file; getAudioInformation and getCurrentTime report only this one.
     */
    private Stream mMain;
    /**
     * The accompaniment; set only by the two-path init, and null otherwise.
     */
    private Stream mSecond;

    /** Returns 0 when the file opened, else -1. */
    public int init(String path) {
        // Releasing first also closes a second stream left over from an earlier two-path init.
        release();
        mMain = Stream.open(path);
        return mMain == null ? -1 : 0;
    }

    /** Opens an original and its accompaniment to be decoded together; 0 when both opened. */
    public int init(String originalPath, String accompanyPath) {
        int ret = init(originalPath);
        // The accompaniment is opened even when the original failed; the call then returns -1, but
        // mSecond stays open until release.
        mSecond = Stream.open(accompanyPath);
        return ret == 0 && mSecond != null ? 0 : -1;
    }

    /** Null when no file is open. */
    public M4AInformation getAudioInformation() {
        return mMain == null ? null : mMain.info;
    }

    /** Decodes up to size bytes of PCM into out; returns the count, 0 at the end of the file. */
    public int decode(int size, byte[] out) {
        // With no file open this returns 0, the same value as the end of the stream.
        return mMain == null ? 0 : mMain.read(size, out);
    }

    /** Decodes both files; returns the count both gave (the shorter one). */
    public int decode(int size, byte[] out, int secondSize, byte[] secondOut) {
        int n = decode(size, out);
        if (mSecond == null) {
            return n;
        }
        // Both streams are always read. For example, if main gives 4096 bytes and second gives
        // 2048, 2048 is returned, and the extra main bytes are already consumed.
        return Math.min(n, mSecond.read(secondSize, secondOut));
    }

    /** Position of the PCM handed out so far, in milliseconds. */
    public int getCurrentTime() {
        return mMain == null ? 0 : mMain.currentTimeMs();
    }

    public int seekTo(int ms) {
        if (mMain == null) {
            return -1;
        }
        // Both streams seek to the same time, so they stay aligned.
        mMain.seekTo(ms);
        if (mSecond != null) {
            mSecond.seekTo(ms);
        }
        return 0;
    }

    public void release() {
        if (mMain != null) {
            mMain.release();
            mMain = null;
        }
        if (mSecond != null) {
            mSecond.release();
            mSecond = null;
        }
    }

    private static final class Stream {
        /**
         * Each dequeue waits at most 10 ms, in microseconds.
         */
        private static final long TIMEOUT_US = 10000;
        private final MediaExtractor extractor;
        private final MediaCodec codec;
        private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        private final M4AInformation info;
        /**
         * PCM from the last codec output not yet copied out; pendingOffset is the next byte to
         * hand out.
         */
        private byte[] pending = new byte[0];
        private int pendingOffset;
        /**
         * Set once the end-of-stream input buffer is queued; after that no more input is fed.
         */
        private boolean inputDone;
        /**
         * Set when the codec emits its end-of-stream buffer; read and decodeMore then stop
         * decoding.
         */
        private boolean outputDone;
        /**
         * Time base: startMs is the last seek target, and bytesOut counts PCM bytes returned since
         * then.
         */
        private long startMs;
        private long bytesOut;

        private Stream(MediaExtractor extractor, MediaCodec codec, M4AInformation info) {
            this.extractor = extractor;
            this.codec = codec;
            this.info = info;
        }

        static Stream open(String path) {
            // A null or empty path returns null before any extractor work.
            if (path == null || path.isEmpty()) {
                return null;
            }
            MediaExtractor extractor = new MediaExtractor();
            try {
                extractor.setDataSource(path);
                // Only the first track with an audio MIME type is decoded; the other tracks stay
                // unselected.
                for (int i = 0; i < extractor.getTrackCount(); i++) {
                    MediaFormat format = extractor.getTrackFormat(i);
                    String mime = format.getString(MediaFormat.KEY_MIME);
                    if (mime == null || !mime.startsWith("audio/")) {
                        continue;
                    }
                    extractor.selectTrack(i);
                    MediaCodec codec = MediaCodec.createDecoderByType(mime);
                    codec.configure(format, null, null, 0);
                    codec.start();
                    // KEY_DURATION is in microseconds, so 185000000 becomes 185000 ms; without it
                    // the duration, and so the sample count, is 0.
                    int duration = format.containsKey(MediaFormat.KEY_DURATION)
                            ? (int) (format.getLong(MediaFormat.KEY_DURATION) / 1000) : 0;
                    return new Stream(extractor, codec, readInfo(path, format, duration));
                }
            } catch (IOException | RuntimeException e) {
                // unreadable or unsupported file: reported as not opened
            }
            // Reached when the file has no audio track or opening threw.
            extractor.release();
            return null;
        }

        private static M4AInformation readInfo(String path, MediaFormat format, int duration) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            // Slots in order: title, artist, album, date, writer; a slot stays null when the tag
            // is missing or the retriever failed.
            String[] tags = new String[5];
            try {
                retriever.setDataSource(path);
                int[] keys = {MediaMetadataRetriever.METADATA_KEY_TITLE,
                        MediaMetadataRetriever.METADATA_KEY_ARTIST,
                        MediaMetadataRetriever.METADATA_KEY_ALBUM,
                        MediaMetadataRetriever.METADATA_KEY_DATE,
                        MediaMetadataRetriever.METADATA_KEY_WRITER};
                for (int i = 0; i < keys.length; i++) {
                    tags[i] = retriever.extractMetadata(keys[i]);
                }
            } catch (RuntimeException e) {
                // tags stay empty
            } finally {
                try {
                    retriever.release();
                } catch (IOException | RuntimeException ignored) {
                    // nothing to free
                }
            }
            // getInteger throws if the format lacks the rate or channel count; open's catch then
            // reports the file as not opened.
            return new M4AInformation(format.getInteger(MediaFormat.KEY_SAMPLE_RATE),
                    format.getInteger(MediaFormat.KEY_CHANNEL_COUNT), duration,
                    tags[0], tags[1], tags[2], tags[3], tags[4]);
        }

        int read(int size, byte[] out) {
            int n = 0;
            // Clamped to out.length so the copy never overruns; a size of zero or less returns 0.
            size = Math.min(size, out.length);
            while (n < size) {
                // Leftovers are drained first. For example, with 4096 pending bytes and size 3000,
                // 3000 are copied now and the next call copies the remaining 1096 before decoding
                // more.
                if (pendingOffset < pending.length) {
                    int len = Math.min(size - n, pending.length - pendingOffset);
                    System.arraycopy(pending, pendingOffset, out, n, len);
                    pendingOffset += len;
                    n += len;
                } else if (outputDone || !decodeMore()) {
                    break;
                }
            }
            // Counts bytes delivered to the caller rather than bytes decoded, so the reported time
            // follows what was handed out.
            bytesOut += n;
            return n;
        }

        /** Runs the codec until it gives PCM; false at the end of the stream. */
        private boolean decodeMore() {
            while (!outputDone) {
                if (!inputDone) {
                    // At most one sample is fed per loop, and only when an input buffer frees up
                    // within the timeout.
                    int in = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (in >= 0) {
                        ByteBuffer buffer = codec.getInputBuffer(in);
                        int sampleSize = extractor.readSampleData(buffer, 0);
                        // A negative size means the extractor is exhausted, so an empty
                        // end-of-stream buffer is queued.
                        if (sampleSize < 0) {
                            codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            // The extractor's sample time, in microseconds, becomes the
                            // presentation time.
                            codec.queueInputBuffer(in, 0, sampleSize, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                int index = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
                if (index >= 0) {
                    // The end-of-stream buffer may still carry PCM; its bytes are copied before
                    // the flag stops further decoding.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        outputDone = true;
                    }
                    ByteBuffer buffer = codec.getOutputBuffer(index);
                    // Each output replaces pending with a fresh array. Negative indexes, such as a
                    // timeout or a format change, just loop again.
                    pending = new byte[bufferInfo.size];
                    pendingOffset = 0;
                    if (buffer != null) {
                        buffer.position(bufferInfo.offset);
                        buffer.get(pending, 0, bufferInfo.size);
                    }
                    codec.releaseOutputBuffer(index, false);
                    // An empty output, such as a bare end-of-stream buffer, is not returned as
                    // data; the loop runs on until outputDone and then returns false.
                    if (pending.length > 0) {
                        return true;
                    }
                }
            }
            return false;
        }

        int currentTimeMs() {
            // 2 bytes per 16-bit sample. For example, 44100 × 2 channels × 2 = 176400 bytes per
            // second, so 352800 bytes out means startMs + 2000. A zero rate yields startMs rather
            // than dividing by zero.
            long bytesPerSecond = info.getSampleRate() * info.getChannels() * 2;
            return (int) (startMs + (bytesPerSecond == 0 ? 0 : bytesOut * 1000 / bytesPerSecond));
        }

        void seekTo(int ms) {
            // Converted to microseconds in long arithmetic. With SEEK_TO_CLOSEST_SYNC the
            // extractor may land before ms.
            extractor.seekTo(ms * 1000L, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            // Flushing drops buffers queued before the seek, and pending is cleared too, so no PCM
            // from before the seek comes out.
            codec.flush();
            pending = new byte[0];
            pendingOffset = 0;
            inputDone = false;
            outputDone = false;
            // Time restarts from the requested ms, even if the extractor landed at an earlier sync
            // point.
            startMs = ms;
            bytesOut = 0;
        }

        void release() {
            try {
                // stop throws if the codec is not running; that is ignored so the codec and
                // extractor are still released.
                codec.stop();
            } catch (RuntimeException ignored) {
                // already stopped
            }
            codec.release();
            extractor.release();
        }
    }
}
