/*
 * Holds the string constants used as keys in pipeline configuration maps and as names of media
 * element and pipeline types.
 */
package com.tencent.ilive.opensdk.pe.config;

public class PEScriptConst {

    /**
     * These are keys read from script configuration maps, and a HashMap lookup matches them only
     * by exact string equality, so case matters; this key alone is camel case.
     */
    public static final String SCRIPTSDKTYPE ="sdkType";
    public static final String SCRIPTELEMENT = "element";
    public static final String SCRIPTCHILDELEMENT = "childelement";
    public static final String SCRIPTDESTELEMENT = "destelement";
    public static final String SCRIPTPIPELINE = "pipeline";
    public static final String SCRIPTSTRATEGYGROUPS = "strategygroups";
    public static final String SCRIPTSTRATEGYLIST = "strategylist";
    public static final String SCRIPTSTRATEGYNAME = "strategyname";
    public static final String SCRIPTSCENETYPE = "scenetype";
    public static final String SCRIPTROOMTYPE = "roomtype";
    public static final String SCRIPTENTERBACKGROUND = "enterbackground";
    public static final String SCRIPTENTERFOREGROUND = "enterforeground";
    public static final String SCRIPTDATAREPORT = "datareport";
    /**
     * MediaElement.createElement reads the value under this key as the fully qualified class name
     * to load and instantiate, and stores it as the element type.
     */
    public static final String SCRIPTELEMENTTYPE = "elementtype";
    /**
     * The value under this key becomes the created element's name; it plays no part in choosing
     * which class is loaded.
     */
    public static final String SCRIPTELEMENTNAME = "elementname";
    public static final String SCRIPTPIPELINETYPE = "pipelinetype";

    /**
     * Element type names: each value is the prefix MediaElementType_ plus the kind. The value, not
     * the field name, is the actual string, as MEDIA_ELEMENT_TYPE_AUDIO_RECIEVER holding
     * MediaElementType_AudioReceiver shows.
     */
    public static final String MEDIA_ELEMENT_TYPE_UNKNOWN = "MediaElementType_Unknown";
    public static final String MEDIA_ELEMENT_TYPE_AUDIO_CAPTURE = "MediaElementType_AudioCapture";
    public static final String MEDIA_ELEMENT_TYPE_VIDEO_CAPTURE = "MediaElementType_VideoCapture";
    public static final String MEDIA_ELEMENT_TYPE_AUDIO_RENDER = "MediaElementType_AudioRender";
    public static final String MEDIA_ELEMENT_TYPE_VIDEO_RENDER = "MediaElementType_VideoRender";
    public static final String MEDIA_ELEMENT_TYPE_FLV_RECEIVER = "MediaElementType_FlvReceiver";
    public static final String MEDIA_ELEMENT_TYPE_AUDIO_ENCODER = "MediaElementType_AudioEncoder";
    public static final String MEDIA_ELEMENT_TYPE_VIDEO_ENCODER = "MediaElementType_VideoEncoder";
    public static final String MEDIA_ELEMENT_TYPE_AUDIO_DECODER = "MediaElementType_AudioDecoder";
    public static final String MEDIA_ELEMENT_TYPE_VIDEO_DECODER = "MediaElementType_VideoDecoder";
    public static final String MEDIA_ELEMENT_TYPE_AUDIO_DUB= "MediaElementType_AudioDub";
    public static final String MEDIA_ELEMENT_TYPE_AUDIO_FILTER = "MediaElementType_AudioFilter";
    public static final String MEDIA_ELEMENT_TYPE_VIDEO_FILTER = "MediaElementType_VideoFilter";
    public static final String MEDIA_ELEMENT_TYPE_AUDIO_RECIEVER = "MediaElementType_AudioReceiver";
    public static final String MEDIA_ELEMENT_TYPE_VIDEO_RECEIVER = "MediaElementType_VideoReceiver";
    public static final String MEDIA_ELEMENT_TYPE_AUDIO_SENDER = "MediaElementType_AudioSender";
    public static final String MEDIA_ELEMENT_TYPE_VIDEO_SENDER = "MediaElementType_VideoSender";
    public static final String MEDIA_ELEMENT_TYPE_RTMP_RECEIVER = "MediaElementType_RtmpReceiver";


    /**
     * The only pipeline type constant; it follows the same pattern with the MediaPipelineType_
     * prefix.
     */
    public static final String MEDIA_PIPELINE_TYPE_UNKNOWN = "MediaPipelineType_Unknown";
}
