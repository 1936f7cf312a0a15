/*
 * Previews the local camera through MediaSdkHelper, keyed on the logged-in account's uin turned
 * into a string. init creates a preview user under that identifier. startPreview, pauseVideo,
 * resumeVideo and close then address the same user by recomputing the same string, so init has to
 * run first. close stops the user and then deletes it. Camera calls go to CameraCtrl and three
 * beauty calls go to BeautyCtrl; neither takes a uin. The class serves as its own beauty
 * interface.
 */
package com.tencent.ilivesdk.avmediaservice.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.ViewGroup;

import com.tencent.base.Account;
import com.tencent.ilivesdk.avmediaservice.proxy.PreviewPlayerInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceAdapter;
import com.tencent.ilivesdk.avmediaservice_interface.MediaBeautyInterface;
import com.tencent.pe.core.MediaEventCenter;
import com.tencent.pe.helper.MediaSdkHelper;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Implements both the preview player and the beauty interface, so getBeautyInterface can hand back
 * the same object.
 */
public class MediaPreviewPlayer implements PreviewPlayerInterface, MediaBeautyInterface {

    private AVMediaServiceAdapter mAdapter;

    public MediaPreviewPlayer(AVMediaServiceAdapter adapter){
        mAdapter = adapter;
    }
    @Override
    public void init(Context context, ViewGroup videoViewParent) {
        // Registers the preview user under the self uin with an empty second argument. The parent
        // view is held only through a WeakReference, so this call does not keep it alive.
        MediaSdkHelper.UserCtrl.createPreviewUser(new WeakReference<ViewGroup>(videoViewParent), "",
                String.valueOf(Account.getInstance().getSelfUin()), new MediaEventCenter.EventObserver() {
            // The observer ignores every event, so the preview reports no first-frame or error
            // event to callers.
            @Override
            public void onEventProcess(int eventId, Map params) {
            }
        });
    }

    @Override
    public void startPreview() {
        // Starts the user that init created; the identifier string must match the one passed to
        // createPreviewUser.
        MediaSdkHelper.UserCtrl.start(String.valueOf(Account.getInstance().getSelfUin()));
    }

    @Override
    public void resumeVideo() {
        MediaSdkHelper.UserCtrl.resume(String.valueOf(Account.getInstance().getSelfUin()));
    }

    @Override
    public void pauseVideo() {
        MediaSdkHelper.UserCtrl.pause(String.valueOf(Account.getInstance().getSelfUin()));
    }

    @Override
    public void close() {
        // Stop comes before deleteUser, so the stream is halted while the user still exists under
        // this identifier.
        MediaSdkHelper.UserCtrl.stop(String.valueOf(Account.getInstance().getSelfUin()));
        MediaSdkHelper.UserCtrl.deleteUser(String.valueOf(Account.getInstance().getSelfUin()));
    }

    @Override
    public Bitmap getLastFrame() {
        return null;
    }

    @Override
    public void switchRenderView(ViewGroup vp) {

    }

    @Override
    public Bundle getVideoSize() {
        return null;
    }

    @Override
    public void switchCamera() {
        // Camera operations act on the SDK's camera and take no user identifier, so they do not
        // depend on init having run.
        MediaSdkHelper.CameraCtrl.switchCamera();
    }

    @Override
    public int getCameraId() {
        return MediaSdkHelper.CameraCtrl.getCameraId();
    }

    @Override
    public void mirrorCamera(boolean mirror) {
        MediaSdkHelper.CameraCtrl.setCameraMirror(mirror);
    }

    @Override
    public boolean isMirror() {
        return MediaSdkHelper.CameraCtrl.isMirror();
    }

    @Override
    public boolean setFocus(Rect rect) {
        return MediaSdkHelper.CameraCtrl.setFocus(rect);
    }

    @Override
    public void setEnableFocus(boolean isEnable) {

    }

    @Override
    public void setProfile(Object profile) {

    }

    @Override
    public void setBeauty(int beautyLevel) {

    }

    @Override
    public void setWhiten(int whitenLevel) {

    }

    @Override
    public void setBackground(Bitmap bitmap, Rect rect) {

    }

    @Override
    public void setupCosmeticsLevel(int size, int whiteness) {
        // Forwards the two cosmetics levels unchanged to BeautyCtrl.
        MediaSdkHelper.BeautyCtrl.setupCosmeticsLevel(size,whiteness);
    }

    @Override
    public void setVideoFilter(String name, float ratio) {
        MediaSdkHelper.BeautyCtrl.setVideoFilter(name,ratio);
    }

    @Override
    public void setRoomCoverBmpAndType(int RoomType, Bitmap bmp) {

    }

    @Override
    public void ChangeBeautyMode(int type) {
        MediaSdkHelper.BeautyCtrl.ChangeBeautyMode(type);
    }

    @Override
    public boolean IsSupportBeautyRender() {
        // Reports no beauty-render support, whereas MediaRecordPlayer asks BeautyCtrl.
        return false;
    }

    @Override
    public boolean IsUseBeautyRender() {
        return false;
    }

    @Override
    public String getQualityTips() {
        return null;
    }

    @Override
    public int getRoomAVSDKType() {
        // Always 0 here; MediaRecordPlayer reports 1 until a stream request supplies another type.
        return 0;
    }

    @Override
    public MediaBeautyInterface getBeautyInterface() {
        return this;
    }
}
