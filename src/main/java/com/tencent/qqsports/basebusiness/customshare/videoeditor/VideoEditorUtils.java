/*
 * Opens editor videos with MediaExtractor. It checks that a video track is readable, and it cuts a
 * time range into a new mp4 through MediaMuxer by copying encoded samples without re-encoding.
 * setDataSource, used by both, reads either a plain file path or a URI. startTrim selects the
 * audio and video tracks and seeks to the sync sample at or before the start. It then copies
 * samples until one is past the end, shifting their times so the output begins near zero.
 */
package com.tencent.qqsports.basebusiness.customshare.videoeditor;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.logger.Loger;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Checks and cuts videos for the video editor, without re-encoding: the samples of each track
 * between the two times are copied into a new mp4.
 */
public class VideoEditorUtils {
    private static final String TAG = "VideoEditorUtils";
    /**
     * Holds one encoded sample at a time while copying; readSampleData fills it from offset 0 for
     * each sample.
     */
    private static final int BUFFER_SIZE = 1024 * 1024;

    private VideoEditorUtils() {
    }

    /**
     * The editor's video paths are URI strings (content:// from a picker or the app's file
     * provider, or file://), as the editor reads them; a plain file path is read as a file.
     */
    static void setDataSource(MediaExtractor extractor, String path) throws IOException {
        Uri uri = Uri.parse(path);
        if (uri.getScheme() == null) {
            extractor.setDataSource(path);
        } else {
            extractor.setDataSource(CApplication.getAppContext(), uri, null);
        }
    }

    /**
     * Whether the video exists and holds a video track that the extractor can read.
     */
    public static boolean isSupportEditVideo(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        MediaExtractor extractor = new MediaExtractor();
        try {
            setDataSource(extractor, path);
            // The first track whose mime begins with video/ is enough, so an audio-only file gives
            // false.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/")) {
                    return true;
                }
            }
        } catch (Exception e) {
            Loger.e(TAG, "isSupportEditVideo failed: " + e);
        } finally {
            // Runs on every path, including the early return from inside the loop.
            extractor.release();
        }
        return false;
    }

    /**
     * Copies the part of srcPath from startSec to endSec into destPath (an mp4).
     *
     * @return whether the cut file was written
     */
    @SuppressLint("WrongConstant")
    public static boolean startTrim(String srcPath, String destPath, float startSec, float endSec) {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(destPath) || endSec <= startSec) {
            return false;
        }
        // Seconds become microseconds; for example, 2.5f gives 2,500,000.
        final long startUs = (long) (startSec * 1000_000L);
        final long endUs = (long) (endSec * 1000_000L);
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        boolean muxerStarted = false;
        try {
            setDataSource(extractor, srcPath);
            muxer = new MediaMuxer(destPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            Map<Integer, Integer> trackMap = new HashMap<>();
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // Other tracks are never selected, so the extractor returns no samples from them.
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    // Maps the extractor's track index to the muxer's, because the two number
                    // their tracks separately.
                    trackMap.put(i, muxer.addTrack(format));
                    if (mime.startsWith("video/") && format.containsKey(MediaFormat.KEY_ROTATION)) {
                        // setOrientationHint is only accepted before muxer.start, which is why it
                        // is set here, while adding tracks.
                        muxer.setOrientationHint(format.getInteger(MediaFormat.KEY_ROTATION));
                    }
                }
            }
            // With no audio or video track, the method returns before start, so muxerStarted stays
            // false and the finally block only releases the muxer.
            if (trackMap.isEmpty()) {
                return false;
            }
            muxer.start();
            muxerStarted = true;
            // Seeking to the previous sync sample keeps the first video frame decodable. The
            // samples between that key frame and startUs are copied as well.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            // Taking a start of 5 s whose key frame is at 4.2 s, getSampleTime gives 4,200,000, so
            // baseUs is 4,200,000 and the key frame lands at 0. If no sample is found (-1), baseUs
            // becomes 0.
            final long baseUs = Math.min(startUs, Math.max(0, extractor.getSampleTime()));
            ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                // A negative size means no samples are left.
                if (info.size < 0) {
                    break;
                }
                long sampleTime = extractor.getSampleTime();
                // Stops at the first sample of any selected track later than endUs, so the cut
                // includes samples at exactly endUs.
                if (sampleTime > endUs) {
                    break;
                }
                Integer dstTrack = trackMap.get(extractor.getSampleTrackIndex());
                if (dstTrack != null) {
                    // The max(0, …) keeps a sample that begins before baseUs at time 0 instead of
                    // a negative time.
                    info.presentationTimeUs = Math.max(0, sampleTime - baseUs);
                    info.flags = extractor.getSampleFlags();
                    muxer.writeSampleData(dstTrack, buffer, info);
                }
                extractor.advance();
            }
            return true;
        } catch (Exception e) {
            Loger.e(TAG, "startTrim failed: " + e);
            return false;
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    // stop writes out the mp4; it is called only after a successful start.
                    if (muxerStarted) {
                        muxer.stop();
                    }
                    muxer.release();
                } catch (Exception e) {
                    Loger.e(TAG, "muxer release failed: " + e);
                }
            }
        }
    }
}
