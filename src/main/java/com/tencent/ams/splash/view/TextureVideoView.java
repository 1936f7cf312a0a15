/*
 * Plays one video file onto a TextureView through a MediaPlayer. Playback needs both a path and a
 * live surface, so setVideoPath and onSurfaceTextureAvailable both call openVideo, which goes
 * ahead once both exist. start only sets mStartWhenPrepared until the asynchronous prepare ends.
 * The prepared callback then records the video size, requests layout, tells the listener, and
 * starts playback if it is still wanted. A destroyed surface releases the player, so a new surface
 * reopens the same path from the beginning.
 */
package com.tencent.ams.splash.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import com.tencent.ams.adcore.utility.SLog;

/**
 * A video view drawn on a TextureView, so that it can be scaled and faded like any view. It
 * prepares the file once its surface exists and starts when asked; the video size is kept for
 * subclasses to measure by.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final String TAG = "TextureVideoView";

    /**
     * These are zero until the prepared callback fills them in. requestLayout then lets a subclass
     * size itself to the video.
     */
    protected int mVideoWidth;
    protected int mVideoHeight;

    private MediaPlayer mMediaPlayer;
    private Surface mSurface;
    private String mPath;
    private boolean mPrepared;
    private boolean mStartWhenPrepared;
    /**
     * Defaults to true, so every open asks for music-stream audio focus unless this is turned off
     * before setVideoPath.
     */
    private boolean mShouldRequestAudioFocus = true;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;

    public TextureVideoView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public void setVideoPath(String path) {
        mPath = path;
        openVideo();
    }

    public void setShouldRequestAudioFocus(boolean shouldRequestAudioFocus) {
        mShouldRequestAudioFocus = shouldRequestAudioFocus;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) { mOnPreparedListener = l; }
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) { mOnCompletionListener = l; }
    public void setOnErrorListener(MediaPlayer.OnErrorListener l) { mOnErrorListener = l; }

    private void openVideo() {
        // Whichever of the path or the surface arrives first returns here, and the call that
        // brings the other one does the open.
        if (mPath == null || mSurface == null) {
            return;
        }
        // Drops any earlier player, so a second setVideoPath or a new surface replaces it and does
        // not keep both.
        release();
        if (mShouldRequestAudioFocus) {
            AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
        }
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setSurface(mSurface);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mPrepared = true;
                    mVideoWidth = mp.getVideoWidth();
                    mVideoHeight = mp.getVideoHeight();
                    requestLayout();
                    if (mOnPreparedListener != null) {
                        mOnPreparedListener.onPrepared(mp);
                    }
                    // Honours a start that came before preparing finished. A pause or stopPlayback
                    // in between cleared the flag.
                    if (mStartWhenPrepared) {
                        mp.start();
                    }
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mOnCompletionListener != null) {
                        mOnCompletionListener.onCompletion(mp);
                    }
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false makes MediaPlayer go on to call the completion listener, as
                    // it does for errors that are not handled.
                    return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
                }
            });
            mMediaPlayer.setDataSource(mPath);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Setup failures go to the error listener as MEDIA_ERROR_UNKNOWN with extra 0. The
            // player object stays in mMediaPlayer until the next release.
            SLog.e(TAG, "openVideo error.", e);
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void start() {
        mStartWhenPrepared = true;
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.start();
        }
    }

    public void pause() {
        mStartWhenPrepared = false;
        if (mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public void stopPlayback() {
        mStartWhenPrepared = false;
        release();
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Clearing mPrepared keeps start and pause from touching a new player before its own
        // prepare completes.
        mPrepared = false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurface = new Surface(surface);
        openVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        release();
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // Returning true tells TextureView it may release the SurfaceTexture, since this view has
        // already dropped its Surface.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
