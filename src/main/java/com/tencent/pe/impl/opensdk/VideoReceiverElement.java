/*
 * Receives remote video frames for one remote user and passes them downstream as media buffers.
 * handleMessage stores the user id under "identifier". start needs that id: it refuses an empty
 * one, then registers a fresh inner callback with AVReceiverCallBackManager under it, and stop
 * removes the callback by the same id. Each incoming frame is copied into a reusable VFrame taken
 * from a two-slot DrawList. The DrawList's draw callback fills the shared videoBuffer and posts it
 * as output. The first frame per identifier raises a first-frame event, and a change in size or
 * rotation republishes that user's width and height in SystemDictionary.
 */
package com.tencent.pe.impl.opensdk;

import android.text.TextUtils;

import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.base.LogUtils;
import com.tencent.data.SystemDictionary;
import com.tencent.impl.AVRoomManager;
import com.tencent.impl.VFrame;
import com.tencent.interfaces.IAVMediaInfo;
import com.tencent.pe.config.PEConst;
import com.tencent.pe.core.MediaBuffer;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaElement;
import com.tencent.utils.DrawList;

import java.nio.Buffer;
import java.util.HashMap;

public class VideoReceiverElement extends MediaElement {
    /**
     * Empty until an "identifier" message arrives; start and all frame filtering compare against
     * this value.
     */
    private String uid = "";
    private RemoteVideoPreviewCallback remoteVideoPreviewCallback = null;

    static final String TAG = "MediaPE|VideoReceiverElement";

    @Override
    protected boolean handleMessage(String key, Object obj) {
        // Only "identifier" is acted on; other keys are ignored, and false is returned in every
        // case.
        switch (key) {
            case "identifier":
                uid = (String) obj;
                LogUtils.getLogger().i(TAG, "setDescription set uid=" + uid);
                break;
        }
        return false;
    }

    @Override
    public boolean resume() {
        LogUtils.getLogger().i(TAG, "resume");
        AVRoomManager.getInstance().resumeVideo();
        return super.resume();
    }

    @Override
    public boolean pause() {
        LogUtils.getLogger().i(TAG, "pause");
        AVRoomManager.getInstance().pauseAudioVideo();
        return super.pause();
    }

    @Override
    public boolean start() {
        super.start();
        LogUtils.getLogger().i(TAG, "start");

        // super.start has already run when this check fails, so the element is started but no
        // callback is registered.
        if (TextUtils.equals(uid, "")) {
            LogUtils.getLogger().e(TAG, "start but mUid==0 !!!!!!!!!!!!!");
            return false;
        }

        remoteVideoPreviewCallback = new RemoteVideoPreviewCallback();
        // stop removes the callback by the current uid, so uid should stay unchanged between start
        // and stop.
        AVReceiverCallBackManager.getInstance().addCallback(uid, remoteVideoPreviewCallback);
        return true;
    }

    @Override
    public boolean stop() {
        super.stop();
        LogUtils.getLogger().i(TAG, "stop");
        AVReceiverCallBackManager.getInstance().removeCallback(uid);
        remoteVideoPreviewCallback = null;
        return true;
    }

    @Override
    public MediaDictionary getData() {
        // A new empty dictionary is returned on each call.
        return new MediaDictionary();
    }

    public class RemoteVideoPreviewCallback implements AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer {
        /**
         * Holds the last reported size and rotation, which checkMediaInfoChange compares against
         * each frame.
         */
        IAVMediaInfo.IVideoInfo currVideoInfo = new IAVMediaInfo.IVideoInfo();
        private MediaBuffer videoBuffer = new MediaBuffer();
        /**
         * Only the keys matter: an identifier present here has already raised its first-frame
         * event for this callback instance.
         */
        private HashMap<String, VFrame> avIsFirstFrameMap = new HashMap<>();

        /**
         * Every drawn frame is written into the same videoBuffer, so its four descriptions are
         * overwritten frame by frame before each post.
         */
        private DrawList.IDrawCallBack<VFrame> drawCallBack = new DrawList.IDrawCallBack<VFrame>() {
            @Override
            public void onDrawFrame(VFrame vFrame) {
                videoBuffer.setDescription("videoHeight", vFrame.height);
                videoBuffer.setDescription("videoWidth", vFrame.width);
                videoBuffer.setDescription("mediaData", vFrame.data);
                videoBuffer.setDescription("media_type", vFrame.format);
                postOutputData(videoBuffer);
            }
        };

        /**
         * Two VFrame slots; when neither is free, getEmptyFrame yields null and onFrameReceive
         * drops the incoming frame.
         */
        private DrawList<VFrame> drawList = new DrawList<>(VFrame.class, 2, drawCallBack);

        protected void checkMediaInfoChange(final VFrame vFrame) {
            if (!TextUtils.equals(vFrame.identifier, uid)) {
                return;
            }
            if (currVideoInfo.mWidth != vFrame.width || currVideoInfo.mHeight != vFrame.height ||
                    currVideoInfo.mRotate != vFrame.rotate || !currVideoInfo.identifier.equalsIgnoreCase(vFrame.identifier)
            ) {
                LogUtils.getLogger().i(TAG, "checkMediaInfoChange " + "width=" + vFrame.width + " height=" + vFrame.height + " mRotate=" + vFrame.rotate);
                currVideoInfo.identifier = vFrame.identifier;
                currVideoInfo.mRotate = vFrame.rotate;
                // An odd rotate is a quarter turn, so width and height are swapped: 640x480 with
                // rotate 1 is stored as 480x640, while rotate 2 keeps 640x480.
                if ((vFrame.rotate % 2) == 0) {
                    currVideoInfo.mWidth = vFrame.width;
                    currVideoInfo.mHeight = vFrame.height;
                } else {
                    currVideoInfo.mWidth = vFrame.height;
                    currVideoInfo.mHeight = vFrame.width;
                }
                // A stored width above height is logged as an error but still published below.
                if (currVideoInfo.mWidth > currVideoInfo.mHeight) {
                    LogUtils.getLogger().e(TAG, "checkMediaInfoChange Error  width=" + vFrame.width + " height=" + vFrame.height + " mRotate=" + vFrame.rotate +
                            "aMediaInfo width=" + currVideoInfo.mWidth + "  aMediaInfo height=" + currVideoInfo.mHeight + "  aMediaInfo mRotate="
                            + currVideoInfo.mRotate);
                }
                SystemDictionary.instance().set("video_width_" + vFrame.identifier, currVideoInfo.mWidth);
                SystemDictionary.instance().set("video_height_" + vFrame.identifier, currVideoInfo.mHeight);
                LogUtils.getLogger().i(TAG, "checkMediaInfoChange " + "aMediaInfo width=" + currVideoInfo.mWidth + "  aMediaInfo height=" + currVideoInfo.mHeight + "  aMediaInfo mRotate="
                        + currVideoInfo.mRotate);
            }
        }

        @Override
        public void onFrameReceive(AVVideoCtrl.VideoFrameWithByteBuffer frame) {
            if (!TextUtils.equals(frame.identifier, uid)) {
                LogUtils.getLogger().e(TAG, "receive uid != current uid, receive uid = " + frame.identifier + " current uid = " + uid);
                return;
            }

            try {
                VFrame vFrame = drawList.getEmptyFrame();
                if (null == vFrame) {
                    LogUtils.getLogger().i(TAG, "mDrawList vFrame == null ");
                    return;
                }

                // The slot's byte array is reused when its length equals dataLen and is
                // reallocated only when the size differs.
                if (vFrame.data == null || vFrame.data.length != frame.dataLen) {
                    vFrame.data = new byte[frame.dataLen];
                }

                byte[] data = vFrame.data;
                // Copies the SDK's ByteBuffer into the array; clear then resets its position and
                // limit so the buffer can be refilled.
                frame.data.get(data);
                ((Buffer) frame.data).clear();
                vFrame.data = data;

                vFrame.format = frame.videoFormat;
                vFrame.width = frame.width;
                vFrame.height = frame.height;
                vFrame.rotate = frame.rotate;
                vFrame.identifier = frame.identifier;
                vFrame.flip = false;
                // The frame is handed over with its timestamp; DrawList later calls drawCallBack
                // to post it.
                drawList.drawFrame(vFrame, frame.timeStamp);

                // Fires once per identifier per callback instance; because start creates a new
                // instance, the event repeats after a restart. The event reuses the element's
                // mediaBaseDictionary with type 0.
                if (!avIsFirstFrameMap.containsKey(frame.identifier)) {
                    avIsFirstFrameMap.put(frame.identifier, vFrame);
                    mediaBaseDictionary.put("frame", vFrame);
                    mediaBaseDictionary.put("type", 0);
                    postEvent(PEConst.EVENTS.ID_PE_EVENT_FIRST_FRAME, mediaBaseDictionary);
                }
                checkMediaInfoChange(vFrame);

            } catch (Exception e) {
                // Any exception while copying or posting is logged, and that frame is lost.
                LogUtils.getLogger().e(TAG, "onFrameReceive e={}", e);
            }
        }
    }
}
