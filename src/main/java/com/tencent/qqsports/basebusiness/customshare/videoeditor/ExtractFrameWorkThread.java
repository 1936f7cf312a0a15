package com.tencent.qqsports.basebusiness.customshare.videoeditor;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.logger.Loger;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Takes count frames spread evenly over [startMs, endMs) of a video, scales each to width x height,
 * saves it as a JPEG in the output folder under FILE_NAME, and hands the list of frames to the
 * handler as message 0.
 */
public class ExtractFrameWorkThread extends Thread {
    private static final String TAG = "ExtractFrameWorkThread";
    /** File name of a frame: the md5 of the video path and the frame's index. */
    public static final String FILE_NAME = "%s_%d.jpg";
    public static final int MSG_FRAMES_EXTRACTED = 0;

    private final Handler mHandler;
    private final int mWidth;
    private final int mHeight;
    private final String mVideoPath;
    private final String mOutDir;
    private final long mStartMs;
    private final long mEndMs;
    private final int mCount;
    private volatile boolean mStopped;

    public ExtractFrameWorkThread(Handler handler, int width, int height, String videoPath, String outDir,
                                  long startMs, long endMs, int count) {
        super(TAG);
        mHandler = handler;
        mWidth = width;
        mHeight = height;
        mVideoPath = videoPath;
        mOutDir = outDir;
        mStartMs = startMs;
        mEndMs = endMs;
        mCount = count;
    }

    public void stopExtract() {
        mStopped = true;
    }

    @Override
    public void run() {
        ArrayList<VideoFrameInfo> frames = extractFrames();
        if (!mStopped && mHandler != null) {
            mHandler.sendMessage(Message.obtain(mHandler, MSG_FRAMES_EXTRACTED, frames));
        }
    }

    ArrayList<VideoFrameInfo> extractFrames() {
        ArrayList<VideoFrameInfo> frames = new ArrayList<>();
        if (mCount <= 0 || mEndMs <= mStartMs) {
            return frames;
        }
        File dir = new File(mOutDir);
        if (!dir.exists() && !dir.mkdirs()) {
            Loger.e(TAG, "cannot make dir " + mOutDir);
            return frames;
        }
        final String key = CommonUtil.md5String(mVideoPath);
        final long step = (mEndMs - mStartMs) / mCount;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // the editor's video path is a URI string, as VideoEditorUtils reads it
            Uri uri = Uri.parse(mVideoPath);
            if (uri.getScheme() == null) {
                retriever.setDataSource(mVideoPath);
            } else {
                retriever.setDataSource(CApplication.getAppContext(), uri);
            }
            for (int index = 0; index < mCount && !mStopped; index++) {
                final long timeMs = mStartMs + step * index;
                Bitmap frame = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                File out = new File(dir, String.format(FILE_NAME, key, index));
                // a frame that does not decode keeps its place in the list (the editor fills the
                // strip's slots by position), with no picture (an earlier run's file is removed)
                if (frame == null) {
                    out.delete();
                } else {
                    Bitmap scaled = mWidth > 0 && mHeight > 0 ? Bitmap.createScaledBitmap(frame, mWidth, mHeight, true) : frame;
                    try (FileOutputStream stream = new FileOutputStream(out)) {
                        scaled.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                    }
                }
                VideoFrameInfo info = new VideoFrameInfo();
                info.setPath(out.getAbsolutePath());
                info.setTime(timeMs);
                frames.add(info);
            }
        } catch (Exception e) {
            Loger.e(TAG, "extract frames failed: " + e);
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                Loger.e(TAG, "release failed: " + e);
            }
        }
        return frames;
    }
}
