/*
 * Connects pipeline buffers to the BeautyWrapper singleton. doProcess turns each incoming buffer
 * into a VFrame and passes it to updateFrame. Processed frames come back through
 * BeautyOutputDataListener, which copies them into one reused MediaBuffer and posts it downstream.
 * start attaches that listener to the wrapper and stop sets it to null. handleMessage maps string
 * commands to wrapper calls for cut, cosmetics level, beauty mode, pause, resume and filter
 * settings.
 */
package com.tencent.pe.impl.opensdk;

import android.content.ContentValues;

import com.tencent.base.LogUtils;
import com.tencent.impl.VFrame;
import com.tencent.impl.videoBeauty.BeautyWrapper;
import com.tencent.interfaces.IAVFrame;
import com.tencent.interfaces.IStreamPacket;
import com.tencent.pe.core.MediaArray;
import com.tencent.pe.core.MediaBuffer;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaElement;

public class VideoFilterElement extends MediaElement{

    private BeautyWrapper mBeautyWrapper = BeautyWrapper.instance();
    /**
     * Reused across doProcess calls unless a buffer supplies its own "video_frame". That object
     * then replaces this field, and later frames that lack the key are written into it.
     */
    private VFrame vFrame = new VFrame();
    private MediaBuffer mVideoBuffer = new MediaBuffer();
    static final String TAG = "MediaPE|VideoFilterElement";
    private BeautyOutputDataListener nListener = new BeautyOutputDataListener();
    private boolean isStarted;
    class BeautyOutputDataListener implements IStreamPacket {
        @Override
        public boolean onDataArrived(IAVFrame packet) {
            if (packet == null)
                return false;

            VFrame vFrame = (VFrame)packet;
            mVideoBuffer.setDescription("videoHeight", vFrame.height);
            mVideoBuffer.setDescription("videoWidth", vFrame.width);
            mVideoBuffer.setDescription("mediaData", vFrame.data);
            mVideoBuffer.setDescription("media_type", vFrame.format);
            mVideoBuffer.setDescription("rotate", vFrame.rotate);
            postOutputData(mVideoBuffer);
            return false;
        }
    }


    public VideoFilterElement(){
        super();
    }

    @Override
    public boolean   start(){
        isStarted = true;
        mBeautyWrapper.setOnOutputListener(nListener);
        return true;
    }
    @Override
    public boolean   stop(){

        isStarted = false;
        mBeautyWrapper.setOnOutputListener(null);
        return true;
    }

    @Override
    public MediaDictionary getDescription(MediaArray arry){
        if( arry.contains("IsSupportPtuBeautyRender"))
            mediaBaseDictionary.put("IsSupportPtuBeautyRender", true );
        if( arry.contains("IsUsePtuBeautyRender"))
            mediaBaseDictionary.put("IsUsePtuBeautyRender", true );
        return mediaBaseDictionary;
    }

    @Override
    protected boolean handleMessage(String type, Object values) {
        LogUtils.getLogger().i(TAG, "handleMessage:" + type + " values=" + values);
        // The type is first mapped to a code from 0 to 5. An unknown type keeps -1 and matches no
        // case in the second switch, and every type returns false.
        int code = -1;

        switch (type) {
            case "beautyCutPicture":
                code = 0;
                break;
            case "cosmeticslevel":
                code = 1;
                break;
            case "beautymode":
                code = 2;
                break;
            case "video filter pause":
                code = 3;
                break;
            case "video filter resume":
                code = 4;
                break;
            case "setvideoFilter":
                code = 5;
                break;
        }

        switch (code) {
            case 0:
            {
                mBeautyWrapper.cut();
            }
            break;
            case 1:
            {
                // getAsInteger yields null for a missing key, and that null is passed on to
                // setBeautyValue as it is.
                ContentValues contentValues = (ContentValues) values;
                Integer cosType = contentValues.getAsInteger("cosmeticslevel_type");
                Integer cosLevel = contentValues.getAsInteger("cosmeticslevel_level");
                mBeautyWrapper.setBeautyValue(cosType, cosLevel);
            }
            break;
            case 2:
            {
                Integer beautyMode =(Integer) values;
                // Any positive mode enables the beauty filter, and zero or negative disables it:
                // for example, 2 gives true and 0 gives false. A null value throws on unboxing.
                boolean bMode = (beautyMode <= 0 ? false : true);
                mBeautyWrapper.setBeautyFilterEnable(bMode);
            }
            break;
            case 3:
            {
                mBeautyWrapper.onPause();
            }
            break;
            case 4:
            {
                mBeautyWrapper.onResume();
            }
            break;
            case 5:
            {
                ContentValues contentValues = (ContentValues) values;
                String filterType = contentValues.getAsString("face_filter_type");
                Float level = contentValues.getAsFloat("face_filter_level");
                if( mBeautyWrapper != null )
                    mBeautyWrapper.setFilterValue(filterType,level);
            }
            break;
        }

        return false;
    }

    @Override
    public int input(MediaBuffer buffer) {
        // doProcess never writes the new outData buffer, and its return value is dropped;
        // processed frames reach downstream through BeautyOutputDataListener.
        doProcess(buffer, new MediaBuffer());
        return 0;
    }

    @Override
    public int doProcess(MediaBuffer inData, MediaBuffer outData) {
        Object rawData = inData.getDescriptionMap().get("mediaData");
        // A ready VFrame under "video_frame" is used as it is. Otherwise the frame is built from
        // the same keys VideoCaptureElement sets, and rotate is updated only when the buffer
        // carries it.
        if (inData.getDescriptionMap().containsKey("video_frame")) {
            vFrame = (VFrame) inData.getDescriptionMap().get("video_frame");
        } else {
            vFrame.width = (Integer) inData.getDescriptionMap().get("videoWidth");
            vFrame.height = (Integer) inData.getDescriptionMap().get("videoHeight");
            vFrame.format = (Integer) inData.getDescriptionMap().get("media_type");
            if(inData.getDescriptionMap().containsKey("rotate")) {
                vFrame.rotate = (Integer) inData.getDescriptionMap().get("rotate");
            }
            // With no raw data the frame takes the Ptu path: format is set to 1, flip is off, the
            // destination size equals the source size, data is null and bPtu is true. With raw
            // data bPtu is false, and data is replaced only when the object is a byte[], so any
            // other type leaves the previous data in place.
            if (rawData == null) {
                vFrame.format = 1;
                vFrame.flip = false;
                vFrame.dstWidth = vFrame.width;
                vFrame.dstHeight = vFrame.height;
                vFrame.data = null;
                vFrame.bPtu = true;
            } else {
                vFrame.bPtu = false;
                if (rawData instanceof byte[]) {
                    vFrame.data = (byte[]) rawData;
                }
            }
        }

        mBeautyWrapper.updateFrame(vFrame);

        return 1;
    }
}
