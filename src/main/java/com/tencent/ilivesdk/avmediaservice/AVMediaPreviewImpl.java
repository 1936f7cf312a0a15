/*
 * Adapts a preview player to the media-preview interface: each method forwards to the player
 * supplied at construction and returns its result unchanged. The adapter is used only to log the
 * init call. init is the only method that hands the player a context and render view.
 */
package com.tencent.ilivesdk.avmediaservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.ViewGroup;

import com.tencent.ilivesdk.avmediaservice.proxy.PreviewPlayerInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaPreviewInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceAdapter;
import com.tencent.ilivesdk.avmediaservice_interface.MediaBaseInterface;
import com.tencent.ilivesdk.avmediaservice_interface.MediaBeautyInterface;

public class AVMediaPreviewImpl implements AVMediaPreviewInterface {
    private final String TAG = "AVMediaPreviewImpl";
    private AVMediaServiceAdapter mAdapter;
    /**
     * The player holds all preview state; this class keeps nothing beyond these two references.
     */
    private PreviewPlayerInterface mPreviewPlayer;

    /**
     * Neither argument is checked for null, so a null one surfaces as a NullPointerException on
     * the first call that uses it.
     */
    public AVMediaPreviewImpl(AVMediaServiceAdapter mAdapter, PreviewPlayerInterface mPreviewPlayer) {
        this.mAdapter = mAdapter;
        this.mPreviewPlayer = mPreviewPlayer;
    }

    @Override
    public void init(Context context, ViewGroup renderView, int scaleMode, MediaBaseInterface.IPlayerStatusNotify statusNotify) {
        // The log entry is written before the player is touched, so it appears even if the
        // player's init throws.
        mAdapter.getLogger().i(TAG, "init");
        mPreviewPlayer.init(context, renderView);
    }

    @Override
    public void startPreview() {
        mPreviewPlayer.startPreview();
    }

    @Override
    public MediaBeautyInterface getBeautyInterface() {
        return mPreviewPlayer.getBeautyInterface();
    }

    @Override
    public void resumeVideo() {
        mPreviewPlayer.resumeVideo();
    }

    @Override
    public void pauseVideo() {
        mPreviewPlayer.pauseVideo();
    }

    /**
     * Teardown is left entirely to the player, since this object holds no resources of its own.
     */
    @Override
    public void close() {
        mPreviewPlayer.close();
    }

    @Override
    public int getRoomAVSDKType() {
        return mPreviewPlayer.getRoomAVSDKType();
    }

    @Override
    public void setEnableFocus(boolean enableFocus) {
        mPreviewPlayer.setEnableFocus(enableFocus);
    }

    @Override
    public Bitmap getLastFrame() {
        return mPreviewPlayer.getLastFrame();
    }

    @Override
    public void setProfile(Object profile) {
        mPreviewPlayer.setProfile(profile);
    }

    @Override
    public String getQualityTips() {
        return mPreviewPlayer.getQualityTips();
    }

    @Override
    public void switchRenderView(ViewGroup renderView) {
        // Only the new view container is passed here; the context given at init is not sent again.
        mPreviewPlayer.switchRenderView(renderView);
    }

    @Override
    public Bundle getVideoSize() {
        return mPreviewPlayer.getVideoSize();
    }

    @Override
    public void setRoomCoverBmpAndType(int type, Bitmap bitmap) {
        mPreviewPlayer.setRoomCoverBmpAndType(type, bitmap);
    }

    @Override
    public void setBackground(Bitmap bitmap, Rect rect) {
        // The bitmap and rect are forwarded as given, with no copy or bounds check made here.
        mPreviewPlayer.setBackground(bitmap, rect);
    }
}
