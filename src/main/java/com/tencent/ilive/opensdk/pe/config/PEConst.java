/*
 * Defines the shared keys for the pipeline-element layer: integer event codes, plus string names
 * for values, actions, media-description commands, user roles and SDK kinds. Only the event codes
 * are computed. Each EVENTS constant calls eventCode while the class initializes, which hands out
 * consecutive numbers from 1000 and records each message in one static map. Every other nested
 * class holds literal compile-time constants, which are copied into the code that uses them and
 * can serve as switch case labels. The EVENTS message map is the only mutable state, and nothing
 * here is held per instance.
 */
package com.tencent.ilive.opensdk.pe.config;

import java.util.HashMap;

/**
 * Has no members of its own and serves only as an outer namespace for the nested constant groups
 * below.
 */
public class PEConst {
    /**
     * These IDs are assigned while the class initializes, in the textual order of the
     * declarations. Because each comes from a method call, none is a constant expression. They
     * therefore cannot be switch case labels and must be compared with == or if chains. Inserting,
     * removing or reordering a declaration renumbers every event after it.
     */
    public static class EVENTS {
        /**
         * First call to eventCode, when the map is still empty, so this is index 0 and equals
         * 1000. The next declaration becomes 1001, and so on.
         */
        public static final int ID_PE_EVENT_ENTERROOM_FINISH =  eventCode("enter room finish");
        public static final int ID_PE_EVENT_EXITROOM_FINISH = eventCode("exit room finish");
        public static final int ID_PE_EVENT_AVSTREAM_SIG_EXCEPRION = eventCode("stream sig exception");
        public static final int ID_PE_EVENT_AVSTREAM_MEDIAINFO_CHANGE = eventCode("avstream mediainfo chagne");
        public static final int ID_PE_EVENT_AVSTREAM_TERMINATED = eventCode("avstream terminated");
        /**
         * Sixth declaration, so its index is 5 and its value 1005. Its stored message is the text
         * av event, which getCodeMsg(5) returns.
         */
        public static final int ID_PE_EVENT_AV = eventCode("av event");
        public static final int ID_PE_EVENT_AV_ACTION = eventCode("av event action");
        public static final int ID_PE_EVENT_AV_TIME = eventCode("av event time");
        /**
         * The trailing space in the message is stored as written and comes back unchanged from
         * getCodeMsg and toString.
         */
        public static final int ID_PE_EVENT_AV_STREAM = eventCode("av stream event ");
        public static final int ID_PE_EVENT_AVSTREAM_EXCEPRION = eventCode("stream  exception");
        public static final int ID_PE_EVENT_AVSTREAM_FRAME_EXCEPRION = eventCode("stream frame exception");
        public static final int ID_PE_EVENT_AVSTREAM_NETWORK_NOT_OK_EXCEPTION = eventCode("stream network not ok exception");
        public static final int ID_PE_EVENT_AVSTREAM_TIMEOUT_EXCEPTION = eventCode("stream timeout exception");
        public static final int ID_PE_EVENT_AVSTREAM_ROOMDISCONNECT = eventCode("stream room disconnect ");

        /**
         * Fourteen declarations precede this one, so it takes index 14 and equals 1014. The blank
         * line above has no effect on numbering.
         */
        public static final int ID_PE_EVENT_AVSTREAM_CHANGE        = eventCode("avstream chagne");
        /**
         * Index 15, so 1015. The messages here and below keep their trailing spaces exactly as
         * written.
         */
        public static final int ID_PE_EVENT_AV_ERROR = eventCode("opensdk av error ");
        public static final int ID_PE_EVENT_AV_IM_LOGIN_FAIL = eventCode("im login fail ");
        public static final int ID_PE_EVENT_AV_IM_LOGIN_SUCCESS = eventCode("im login success ");
        public static final int ID_PE_EVENT_AV_RENDER_CREATE_RET = eventCode("render create ret");
        public static final int ID_PE_EVENT_CHANGE_AUTH                    = eventCode("change auth finish!");
        public static final int ID_PE_EVENT_CHANGE_ROLE                    = eventCode("change role finish!");
        public static final int ID_PE_EVENT_START_CAPTURE                  = eventCode("start camera capture finish!");
        public static final int ID_PE_EVENT_FIRST_FRAME                    = eventCode("first frame");
        public static final int ID_PE_EVENT_RECEIVE_FRAME                  = eventCode("receive frame");
        public static final int ID_PE_EVENT_AUDIO_FIRST_FRAME              = eventCode("audio first frame");
        public static final int ID_PE_EVENT_START_LINKMIC = eventCode("start linkmic ");
        public static final int ID_PE_EVENT_STOP_LINKMIC =  eventCode("stop linkmic ");
        public static final int ID_PE_EVENT_RECV_NOSTREAM = eventCode("timeout no stream data ");
        public static final int ID_PE_EVENT_REQ_AUDIO_RESULT = eventCode("request audio result");
        public static final int ID_VIDEOCAPTURELEMENT_EVENT_CAMERA = eventCode("camera event");
        public static final int ID_VIDEOCAPTURELEMENT_EVENT_SWITCH_CAMERA = eventCode("switch camera event");
        public static final int ID_VIDEOCAPTUREELEMENT_EVENT_CAMERA_STATUS_BUSY = eventCode("camera status busy");

        /**
         * Index 32 after the 32 earlier calls, giving 1032.
         */
        public static final int ID_AUDIORECEIVERELEMENT_EVENT_FIRST_AUDIO_FRAME = eventCode("auido frist event ");
        /**
         * Last of the 34 calls, index 33, so the event codes run without gaps from 1000 to 1033.
         */
        public static final int ID_AUDIORECEIVERELEMENT_EVENT_AUIDO_CONNECT_FAIL = eventCode("audio connect server failed");
        /**
         * Deliberately has no initializer. Static fields initialize in textual order, so the
         * constants above run eventCode while this field is still null, and eventCode creates the
         * map on demand. An initializer added here would run after them and replace the filled map
         * with an empty one. Keys are the zero-based indices 0 to 33, and values are the texts
         * passed to eventCode.
         */
        private static HashMap<Integer, String> mErrMap;

        /**
         * Uses the current entry count as the next index, which works only because entries are
         * never removed. For example, with 20 entries present it stores key 20 and returns 1020.
         * The text is never checked, so two calls with the same message still get distinct codes.
         * It is private and is called only from the field initializers above, which the JVM runs
         * once under the class-initialization lock.
         */
        private static final int eventCode(String msg) {
            if (mErrMap == null) {
                mErrMap = new HashMap<>();
            }
            // Offset added to the stored index, so stored keys and returned codes always differ by
            // exactly 1000.
            int startBase = 1000;
            // The size of the key set equals the number of earlier calls, because each call adds
            // one new key.
            int code = mErrMap.keySet().size();
            // Stores the zero-based index, not the 1000-based code that is returned.
            mErrMap.put(code, msg);
            return startBase + code;
        }

        /**
         * Calling this static method first forces EVENTS to initialize, so by then the map already
         * holds all 34 entries and the null branch does not create it. The argument is matched
         * directly against the stored keys, which are the indices 0 to 33. For example,
         * getCodeMsg(0) returns enter room finish.
         */
        public static String getCodeMsg(int code) {
            if (mErrMap == null) {
                mErrMap = new HashMap<>();
            }

            // containsKey is checked before get, so a key that is absent falls through to the
            // fallback text instead of returning null.
            if (mErrMap.containsKey(code)) {
                return mErrMap.get(code);
            }
            // Fallback for any key not in the map. Callers that test for it must compare against
            // this exact spelling.
            return "unkown";
        }

        /**
         * An instance method that reads only the static map, so every EVENTS object prints the
         * same text.
         */
        @Override
        public String toString() {
            if (mErrMap == null) {
                mErrMap = new HashMap<>();
            }
            StringBuilder sb = new StringBuilder();
            sb.append("EventCode{\n");
            // Prints one line per entry as index:message, showing stored indices rather than
            // 1000-based codes. The line order follows HashMap iteration, whose order the HashMap
            // contract does not fix.
            for (int code : mErrMap.keySet()) {
                sb.append(code + ":" + mErrMap.get(code) + "\n");
            }
            sb.append("}");
            return sb.toString();
        }
    }


    /**
     * Names of values exchanged with events and elements. They are matched by their text, so
     * editing a literal changes which entry any lookup by that name finds.
     */
    public static class VALUES {
        /**
         * Lookups must use the literal exactly as stored here, errocode.
         */
        public static final String ID_PE_VALUES_ERROR_CODE                 = "errocode";
        public static final String ID_PE_VALUES_ERROR_TEXT                 = "errortext";
        /**
         * The stored text is atouin. As with the other keys, the literal and not the constant name
         * decides matches.
         */
        public static final String ID_PE_VALUES_TO_UIN                     = "atouin";
        public static final String ID_PE_VALUES_TO_ROOMS_ID                = "toroomsid";
        public static final String ID_PE_VALUES_UPLOAD_SIG                 = "uploadsig";
        public static final String ID_PE_VALUES_TO_LINKROOM_KEY = "linkroomkey";
        public static final String ID_PE_VALUES_SENDER_QUALITYPARAM = "sender_qualityparam";

        /**
         * The render-element value names in this group share the render prefix in their literals.
         */
        public static final String ID_MEDIARENDERELEMENT_VALUES_VIEW = "renderview";
        public static final String ID_MEDIARENDERELEMENT_VALUES_COVER = "rendercover";
        public static final String ID_MEDIARENDERELEMENT_VALUES_RECT = "renderrect";
        public static final String ID_MEDIARENDERELEMENT_VALUES_SWITCH_PARENTVIEW = "renderswitchparentview";

        /**
         * Audio and video capture value names follow; each literal starts with the element it
         * belongs to.
         */
        public static final String ID_AUDIOCAPTUREELEMENT_VALUES_MIC_POWER = "microphone_volume";
        public static final String ID_VIDEOCAPTUREELEMENT_VALUES_CAMERA_ORIENTATION = "videocapture_values_orientation";
        public static final String ID_VIDEOCAPTUREELEMENT_VALUES_CAMERA_FPS = "videocapture_values_fps";
        public static final String ID_VIDEOCAPTUREELEMENT_VALUES_CAMERA_PHOTO_WIDTH = "videocapture_values_camera_photo_width";
        public static final String ID_VIDEOCAPTUREELEMENT_VALUES_CAMERA_PHOTO_HEIGHT = "videocapture_values_camera_photo_height";
        public static final String ID_VIDEOCAPTUREELEMENT_VALUES_CAMERA_FRONT_ROTAT = "videocapture_values_camera_front_rotat";
        public static final String ID_VIDEOCAPTUREELEMENT_VALUES_CAMERA_BACK_ROTAT = "videocapture_values_camera_back_rotat";
        public static final String ID_VIDEOCAPTUREELEMENT_VALUES_CAMERA_MIRROR = "videocapture_values_camera_mirror";
        /**
         * The stored text ends in legth, and any lookup must use that spelling.
         */
        public static final String ID_AUDIOMUSICDUBELEMENT_VALUES_GET_LENGTH = "audiomusicdubelement_get_legth";
        public static final String ID_AUDIOMUSICDUBELEMENT_VALUES_GET_TIMESTAMP = "audiomusicdubelement_get_timestamp";
        /**
         * The literal spells volumne, and any lookup must match that spelling.
         */
        public static final String ID_AUDIORECEIVERELEMENT_VALUES_DYNAMIC_VOLUMNE = "audioreceiver_dynamic_volumne";
        public static final String ID_AUDIORECEIVERELEMENT_VALUES_SET_LRC_TIMESTAMPE = "audioreceiver_set_lrc_timestamp";
    }

    /**
     * Names of actions requested of individual elements. Being literal constants, they can be used
     * directly as case labels in a String switch.
     */
    public static class ACTIONS {
        /**
         * This literal and the next contain spaces, unlike most action names below, which use
         * underscores.
         */
        public static final String ID_VIDEOSENDERELEMENT_ACTION_START_PREVIEW             = "video sender start preview";
        public static final String ID_VIDEOSENDERELEMENT_ACTION_STOP_PREVIEW              = "video sender stop preview";
        public static final String ID_VIDEOSENDERELEMENT_ACTION_PAUSE            = "video filter pause";
        public static final String ID_VIDEOSENDERELEMENT_ACTION_RESUME           = "video filter resume";


        /**
         * The three audio-capture actions are distinct literals, so starting only the mic and
         * starting the mic plus power calculation can be told apart.
         */
        public static final String ID_AUDIOCAPTUREELEMENT_ACTION_START_AUDIO_POWER_CALC   = "audiocapture_audio_power_calc";
        public static final String ID_AUDIOCAPTUREELEMENT_ACTION_START_MIC               = "audiocapture_start_mic";
        public static final String ID_AUDIOCAPTUREELEMENT_ACTION_START_MIC_ONLY          = "audiocapture_start_mic_only";

        public static final String ID_VIDEOSOURCEELEMENT_ACTION_SETBGBMP = "VideoSource_set_bg_bmp";
        public static final String ID_VIDEOSOURCEELEMENT_ACTION_SETVIDEOBMP = "VideoSource_set_video_bmp";

        public static final String ID_VIDEOCAPTUREELEMENT_ACTION_MIRROR_SET               = "videocapture_set_mirror";
        public static final String ID_VIDEOCAPTUREELEMENT_ACTION_SET_ORIENTATION          = "videocapture_set_orientation";
        public static final String ID_VIDEOCAPTUREELEMENT_ACTION_SET__SCREEN_ORIENTATION  = "videocapture_screen_orientation";
        /**
         * The literal is spelled resoultion, and senders and receivers must agree on that exact
         * text.
         */
        public static final String ID_VIDEOCAPTUREELEMENT_ACTION_SET_RESOULTION           = "videocapture_set_resoultion";
        public static final String ID_VIDEOCAPTUREELEMENT_ACTION_START_CAPTURE            = "videocapture_start_capture";
        public static final String ID_VIDEOCAPTUREELEMENT_ACTION_START_PREVIEW            = "videocapture_start_preview";
        public static final String ID_VIDEOCAPTUREELEMENT_ACTION_SET_FPS                  = "videocapture_fps";
        public static final String ID_VIDEOCAPTUREELEMENT_ACTION_FACEING_DETECTED   = "videocapture_facing_detected";
        public static final String ID_VIDEOCAPTUREELEMENT_ACTION_SET_CUT_PICTURE = "videocapture_set_cut_picture";
        /**
         * The literal ends in foucs, which is what any comparison must use.
         */
        public static final String ID_VIDEOCAPTUREELEMENT_ACTION_SET_FCOUS = "videocapture_set_foucs";
        public static final String ID_VIDEOCAPTUREELEMENT_ACTION_SET_ROTATE = "videocapture_set_rotate";
        public static final String ID_AUDIOMUSICDUBELEMENT_ACTION_OPEN                   = "audiomusicelement_open_file";
        public static final String ID_AUDIOMUSICDUBELEMENT_ACTION_SET_MODE                = "audiomusicelement_set_mode";
        public static final String ID_AUDIOMUSICDUBELEMENT_ACTION_LRC_START                = "audiomusicdubelement_lrc_start";
        public static final String ID_AUDIOMUSICDUBELEMENT_ACTION_PLAY                   = "audiomusicdubelement_play";
        public static final String ID_AUDIOMUSICDUBELEMENT_ACTION_STOP                   = "audiomusicdubelement_stop";
        public static final String ID_AUDIOMUSICDUBELEMENT_ACTION_SET_VOLUME             = "audiomusicdubelement_set_volume";
        public static final String ID_AUDIOMUSICDUBELEMENT_ACTION_ENABLE_MIXER           = "audiomusicdubelement_enable_mixter";
        /**
         * The literal accompany_mode has no element prefix, unlike its neighbours.
         */
        public static final String ID_VIDEOCAPTUREELEMENT_ACTION_SET_ACCOMPANYMODE       = "accompany_mode";
        public static final String ID_AUDIOMUSICDUBELEMENT_ACTION_ENABLE_LOOP            = "audiomusicelement_enable_loop";
        public static final String ID_AUDIOMUSICDUBELEMENT_ACTION_ENABLE_LOOPBACK       = "audiomusicelement_enable_loopback";
        public static final String ID_AUDIORECEIVERELEMENT_STOP_AUDIO_STREAM = "audioreceiver_stop_audioStream";
        public static final String ID_AUDIORECEIVERELEMENT_ACTION_START         = "audioreceiver_start_recevie_stream";
        public static final String ID_AUDIORECEIVERELEMENT_ACTION_START_CALC_DYNAMIC_VOLUMNE = "audioreceiver_calc_dynamic_volumn";
        /**
         * Last action name; the audio-receiver literals use the audioreceiver_ prefix.
         */
        public static final String ID_AUDIORECEIVERELEMENT_ACTION_RESELECT_SRV = "audioreceiver_reselect_srv";
    }

    /**
     * Description keys for media commands and their parameters. All are literal constants, so they
     * can be compared with equals or used as String switch labels.
     */
    public static class DESC {
        public static final String MEDIA_DESC_KEY_PARAM_UIN                    = "uin";
        public static final String MEDIA_DESC_KEY_AV_CONFIG                    = "av_config";
        public static final String MEDIA_DESC_KEY_VIDEO_SIZE                   = "videoSize";
        /**
         * This literal and the next contain a space, so they must be reproduced exactly, including
         * the space.
         */
        public static final String MEDIA_DESC_KEY_VIDEO_WIDTH                  = "video width";
        /**
         * The constant name reads HEIGTH while the literal is video height; matches depend only on
         * the literal.
         */
        public static final String MEDIA_DESC_KEY_VIDEO_HEIGTH                 = "video height";
        public static final String MEDIA_DESC_KEY_START_PREVIEW                = "startpreview";
        public static final String MEDIA_DESC_KEY_STOP_PREVIEW                 = "stoppreview";
        public static final String MEDIA_DESC_KEY_GET_VOLUME                   = "audioVolume";
        public static final String MEDIA_DESC_KEY_VIDEO_SEND_ENABLE            = "videoSendEnable";
        public static final String MEDIA_DESC_KEY_VIDEO_FILTER_ENABLE          = "videoFilterEnable";
        public static final String MEDIA_DESC_KEY_VIDEO_RENDER_ENABLE          = "videoRenderEnable";
        public static final String MEDIA_DESC_KEY_MIC_ENABLE                   = "mic_enable";
        public static final String MEDIA_DESC_KEY_SPEAKER_ENABLE               = "speaker_enable";
        public static final String MEDIA_DESC_KEY_CAMERA_ENABLE                = "cameraEnable";
        public static final String MEDIA_DESC_KEY_ROTATE_CAMERA                = "rotateCamera";
        public static final String MEDIA_DESC_KEY_CAMERA_SWITCH                = "cameraSwitch";
        public static final String MEDIA_DESC_KEY_BEAUTY_FILTER                = "filter";
        public static final String MEDIA_DESC_KEY_BEAUTY_MODE                  = "beautymode";
        public static final String MEDIA_DESC_KEY_BEAUTY_CUT_PICTURE           = "beautyCutPicture";
        public static final String MEDIA_DESC_KEY_BEAUTY_COSMETICSLEVEL        = "cosmeticslevel";
        public static final String MEDIA_DESC_KEY_BEAUTY_COSMETICSLEVEL_TYPE   = "cosmeticslevel_type";
        public static final String MEDIA_DESC_KEY_BEAUTY_COSMETICSLEVEL_LEVEL  = "cosmeticslevel_level";
        /**
         * Paired with the next key, which names a separate literal for whether PTU rendering is
         * supported.
         */
        public static final String MEDIA_DESC_KEY_ISUSE_PTU_RENDER             = "IsUsePtuBeautyRender"; //是否使用ptu渲染
        public static final String MEDIA_DESC_KEY_ISSUPPORT_PTU_BEAUTY= "IsSupportPtuBeautyRender";
        public static final String MEDIA_DESC_KEY_BEAUTY_UPDATE_MATERIAL       = "updateMaterial";
        public static final String MEDIA_DESC_KEY_BEAUTY_SET_FILTERS           = "setfilters";
        public static final String MEDIA_DESC_KEY_BEAUTY_SET_FILTERS_ID        = "setvideoFilter";
        public static final String MEDIA_DESC_KEY_BEAUTY_SET_FILTERS_FIRST     = "firstfilter";
        public static final String MEDIA_DESC_KEY_BEAUTY_SET_FILTERS_SECOND    = "secondfilter";
        public static final String MEDIA_DESC_KEY_BEAUTY_WHITEN                = "beautyWhiten";
        public static final String MEDIA_DESC_KEY_BEAUTY_SMOOTH                = "beautySmooth";
        public static final String MEDIA_DESC_KEY_FILTER_COSMETICSLEVEL_TYPE   = "face_filter_type";
        public static final String MEDIA_DESC_KEY_FILTER_COSMETICSLEVEL_LEVEL  = "face_filter_level";
        public static final String MEDIA_DESC_KEY_CAMERA_FPS                   = "cameraFps";
        public static final String MEDIA_DESC_KEY_CAMERA_RESOLUTION            = "cameraResolution";
        public static final String MEDIA_DESC_KEY_USE_HW_ENCODER               = "useHWEncoder";
        public static final String MEDIA_DESC_KEY_CAMERA_POSITION              = "cameraPosition";
        public static final String MEDIA_DESC_KEY_CAMERA_MIRROR                = "cameraMirror";
        public static final String MEDIA_DESC_KEY_CAMERA_IMAGE_PIXBUF          = "cameraImagePixelBuf";
        /**
         * The literal repeats the constant's own name, unlike the short camelCase literals around
         * it.
         */
        public static final String MEDIA_DESC_KEY_VIDEO_RECEIVER_SET_UID       = "MEDIA_DESC_KEY_VIDEO_RECEIVER_SET_UID";
        public static final String MEDIA_DESC_KEY_CAMERA_FACE_DETECT           = "faceDetectWithFacePoint";
        public static final String MEDIA_DESC_KEY_CAMERA_GET_VIDEO_SIZE        = "getOriginVideoSizeFromCamera";
        public static final String MEDIA_DESC_KEY_CAMERA_REMOTE_OPTION         = "cameraRemoteOption";
        public static final String MEDIA_DESC_KEY_CAMERA_FOCUS_EXPOSE          = "focusAndExpose";
        public static final String MEDIA_DESC_KEY_CAMERA_SETFOCUS_RECT         = "setfocusrect";
        public static final String MEDIA_DESC_KEY_DOWNLOAD_MODE                = "download_mode";
        public static final String MEDIA_DESC_KEY_START_ENABLE_MIC             = "start_enable_mic";
        public static final String MEDIA_DESC_KEY_ROOM_ID                      = "room_id";
        public static final String MEDIA_DESC_KEY_RTMP_RTMPSTART               = "RtmpStart";
        public static final String MEDIA_DESC_KEY_RTMP_RTMPRECONNECT           = "RtmpReConnect";
        public static final String MEDIA_DESC_KEY_RTMP_RTMPSTOP                = "RtmpStop";
        public static final String MEDIA_DESC_KEY_RTMP_RTMPRESUME              = "RtmpResume";
        public static final String MEDIA_DESC_KEY_RTMP_RTMPPAUSE               = "RtmpPause";
        public static final String MEDIA_DESC_KEY_RTMP_RTMPSWITCHURL           = "RtmpSwitchUrl";
        public static final String MEDIA_DESC_KEY_RTMP_SETEVENTCALLBACK        = "SetEventCallBack";
        public static final String MEDIA_DESC_KEY_RTMP_SETRTMPFREEFLOWLISTENER = "SetRtmpFreeFlowListner";
        /**
         * Holds the same text as MEDIA_DESC_KEY_RECORD_AUDIO_DATA, so any comparison by value
         * treats the two as one key.
         */
        public static final String MEDIA_DESC_KEY_RTMP_AUDIO_DATA              = "AUDIO_DATA";
        /**
         * Size companion to the audio data key above; only this one carries the _SIZE suffix.
         */
        public static final String MEDIA_DESC_KEY_RTMP_AUDIO_DATA_SIZE         = "AUDIO_DATA_SIZE";
        public static final String MEDIA_DESC_KEY_RTMP_GETRTMPCURINFO          = "GetRtmpCurInfo";
        public static final String MEDIA_DESC_KEY_RTMP_SETPLAYER               = "SetPlayer";
        public static final String MEDIA_DESC_KEY_RTMP_SETPARAM                = "SetParam";
        /**
         * The record command keys use short generic literals such as Init, Start and Stop. They
         * are still distinct from every other literal here, for example RtmpStart.
         */
        public static final String MEDIA_DESC_KEY_RECORD_INIT                  = "Init";
        public static final String MEDIA_DESC_KEY_RECORD_SETWIDTH              = "SetWidth";
        public static final String MEDIA_DESC_KEY_RECORD_SETHEIGHT             = "SetHeight";
        public static final String MEDIA_DESC_KEY_RECORD_SETFRAMERATE          = "SetFramerate";
        /**
         * A plain literal like its neighbours, despite the different spacing before the equals
         * sign.
         */
        public static final String MEDIA_DESC_KEY_RECORD_SETBITRATE           ="SetBitrate";
        public static final String MEDIA_DESC_KEY_RECORD_SETIFRAMEINTERVAL     = "SetIFrameInterval";
        public static final String MEDIA_DESC_KEY_RECORD_SETIISSCREENRECORD    = "SetIsScreenRecord";
        public static final String MEDIA_DESC_KEY_RECORD_SETRECORDERCALLBACK   = "SetRecorderCallBack";
        public static final String MEDIA_DESC_KEY_RECORD_STOP                  = "Stop";
        public static final String MEDIA_DESC_KEY_RECORD_START                 = "Start";
        public static final String MEDIA_DESC_KEY_RECORD_CANCEL                = "Cancel";
        public static final String MEDIA_DESC_KEY_RECORD_ENABLE                = "record_enable";
        /**
         * Same text as MEDIA_DESC_KEY_RTMP_AUDIO_DATA. Equality checks cannot distinguish the two.
         */
        public static final String MEDIA_DESC_KEY_RECORD_AUDIO_DATA            = "AUDIO_DATA";
        /**
         * Has no twin in the RTMP group, so VIDEO_DATA appears once among these literals.
         */
        public static final String MEDIA_DESC_KEY_RECORD_VIDEO_DATA            = "VIDEO_DATA";
        public static final String MEDIA_DESC_KEY_OPENSDKINFO = "opensdkInfo";
        public static final String MEDIA_DESC_KEY_PREVIEW = "preview";
        public static final String MEDIA_DESC_KEY_IDENTIFIER = "identifier";
        public static final String MEDIA_DESC_KEY_PLAY_URL                    = "play_url";
        public static final String MEDIA_DESC_KEY_AV_RESELECT_SERVER          = "reselect_server";
        /**
         * Last general key before the render group; its literal is record_path.
         */
        public static final String MEDIA_DESC_KEY_RECORD_PATH                 = "record_path";

/************************渲染节点相关desc start**************************/
        public static final String MEDIA_DESC_KEY_RENDER_DESTROY_ROOT_VIEW    = "render_destroy_root_view"; //希望销毁该元素对应渲染view所在的rootView里的所有渲染View

        /**
         * The create key and its result key differ only by the _ret suffix.
         */
        public static final String MEDIA_DESC_KEY_RENDER_CREATE               = "render_create";
        public static final String MEDIA_DESC_KEY_RENDER_CREATE_RET           = "render_create_ret";
        public static final String MEDIA_DESC_KEY_RENDER_DESTROY              = "render_destroy";
        /**
         * Distinct from render_destroy and from render_destroy_root_view, so each of the three
         * destroy commands can be told apart.
         */
        public static final String MEDIA_DESC_KEY_RENDER_DESTROY_ALL          = "render_destroy_all";
        public static final String MEDIA_DESC_KEY_RENDER_FOR_PREVIEW_CREATE   = "render_preview_create";
        public static final String MEDIA_DESC_KEY_RENDER_FOR_PREVIEW_DESTROY  = "render_preview_destroy";
        public static final String MEDIA_DESC_KEY_RENDER_ZORDER_VIEW          = "render_zorder_view";  //使该元素对应渲染view ZORDER 置顶(作用域 整个Canvas)

        /*************************渲染节点配置命令*****************************/
        public static final String MEDIA_DESC_KEY_RENDER_SET_SCREEN_ORIENTATION= "render_setScreenOrientationPortrait";//设置画布显示方向
        public static final String MEDIA_DESC_KEY_RENDER_SET_VIEW_PORT_TYPE   = "render_setViewPortType";//设置视图渲染窗口的宽高比
        public static final String MEDIA_DESC_KEY_RENDER_SET_SPEED_MODE       = "render_setSpeedMode";//设置渲染速度模式
        public static final String MEDIA_DESC_KEY_RENDER_SET_VIDEO_SIZE       = "render_setContentSize";//设置宽高
        /**
         * Getter counterpart to render_setContentSize above, with an unrelated literal.
         */
        public static final String MEDIA_DESC_KEY_RENDER_GET_VIDEO_SIZE       = "render_get_video_size";
        public static final String MEDIA_DESC_KEY_RENDER_SET_RECTRATIO        = "render_RectRatio";//设置背景区域的宽高比
        public static final String MEDIA_DESC_KEY_RENDER_SET_RECT             = "render_setRect";//设置显示区域位置
        public static final String MEDIA_DESC_KEY_RENDER_GET_VIEW_RECT        = "render_get_view_rect";//获取显示区域位置
        public static final String MEDIA_DESC_KEY_RENDER_SET_POSITION         = "render_setPosition";//设置当前节点位置
        public static final String MEDIA_DESC_KEY_RENDER_SET_ROTATION         = "render_setRotation";//设置显示区域的旋转方向
        public static final String MEDIA_DESC_KEY_RENDER_SET_BGCOLOR         = "render_setBGColor";//设置渲染View 背景色
        public static final String MEDIA_DESC_KEY_RENDER_SET_OUTPUT_LISTENER  = "render_setOnOutputListener";
        public static final String MEDIA_DESC_KEY_RENDER_SET_RENDER_SURFACE_TEXTURE_LISTENER = "render_setRenderOESListener";
        public static final String MEDIA_DESC_KEY_RENDER_START                = "render_start";//设置渲染开始
        /**
         * The literal is spelled render_pasue, and any sender must use that exact text to match.
         */
        public static final String MEDIA_DESC_KEY_RENDER_PAUSE                = "render_pasue";//设置渲染暂停
        public static final String MEDIA_DESC_KEY_RENDER_RESUME               = "render_resume";//设置渲染重启
        public static final String MEDIA_DESC_KEY_RENDER_STOP                 = "render_stop";//设置渲染停止
        public static final String MEDIA_DESC_KEY_RENDER_DRAW                 = "render_draw";//设置渲染绘制
        public static final String MEDIA_DESC_KEY_RENDER_SET_VISIBLE           = "render_setVisible";//设置渲染View是否可见
        public static final String MEDIA_DESC_KEY_RENDER_SWAP_SUB_VIEW        = "render_swap_sub_view";
        public static final String MEDIA_DESC_KEY_RENDER_GET_ROOT_PARENT      = "render_get_root_parent";
        public static final String MEDIA_DESC_KEY_RENDER_GET_CROP             = "render_get_crop_value";
        /**
         * A separate literal from render_zorder_view earlier in this group.
         */
        public static final String MEDIA_DESC_KEY_RENDER_SET_ZORDER           = "render_setZOrder";
        public static final String MEDIA_DESC_KEY_RENDER_SET_RENDER_LIFE_LISTENER = "render_setRenderLifeListener";
        public static final String MEDIA_DESC_KEY_RENDER_SET_BG               = "render_setBG";

        //背景 节点命令
        public static final String MEDIA_DESC_KEY_CANVAS_BACKGROUND_SRC       = "render_background_src";//视频源设置
        /**
         * The literal ends in destroy, although the constant name reads DESOTRY.
         */
        public static final String MEDIA_DESC_KEY_CANVAS_BACKGROUND_CREATE    = "render_background_create";//创建资源
        public static final String MEDIA_DESC_KEY_CANVAS_BACKGROUND_DESOTRY   = "render_background_destroy";//销毁资源
        public static final String MEDIA_DESC_KEY_CANVAS_BACKGROUND_START     = "render_background_start";//启动视频源渲染
        public static final String MEDIA_DESC_KEY_CANVAS_BACKGROUND_PAUSE     = "render_background_pause";//暂停视频源渲染
        public static final String MEDIA_DESC_KEY_CANVAS_BACKGROUND_RESUME    = "render_background_resume";//重启视频源渲染
        public static final String MEDIA_DESC_KEY_CANVAS_BACKGROUND_STOP      = "render_background_stop";//停止视频源渲染
        /************************渲染节点相关desc end**************************************/

        public static final String MEDIA_DESC_KEY_PIPELINE_START              = "pipeline_start";
        /**
         * The pipeline commands are distinct from the render and background commands above because
         * each literal starts with pipeline_.
         */
        public static final String MEDIA_DESC_KEY_PIPELINE_STOP               = "pipeline_stop";
        public static final String MEDIA_DESC_KEY_PIPELINE_PAUSE              = "pipeline_pause";
        public static final String MEDIA_DESC_KEY_PIPELINE_RESUME             = "pipeline_resume";
        public static final String MEDIA_DESC_KEY_PIPELINE_DESTROY            = "pipeline_destroy";

        //music dub 播放控制参数
        public static final String MEDIA_DESC_KEY_MUSICDUB_OPENFILE           = "musicDubOpenFile";
        /**
         * Sub-keys that go with musicDubOpenFile: this one names the music file and the next the
         * dub file.
         */
        public static final String MEDIA_DESC_KEY_MUSICDUB_OPENFILE_MUSICFILE = "musicFile";
        public static final String MEDIA_DESC_KEY_MUSICDUB_OPENFILE_DUBFILE   = "dubfile";
        public static final String MEDIA_DESC_KEY_MUSICDUB_SWITCH             = "musicDubSwitch";
        /**
         * Getter keys such as this one and musicDubGetLength sit beside the control commands in
         * the same group.
         */
        public static final String MEDIA_DESC_KEY_MUSICDUB_GETTIMESTAMP       = "musicDubGetTimeStamp"; //伴奏时间戳
        public static final String MEDIA_DESC_KEY_MUSICDUB_MIX                = "musicDubMix";
        public static final String MEDIA_DESC_KEY_MUSICDUB_PLAY               = "musicDubPlay";
        public static final String MEDIA_DESC_KEY_MUSICDUB_STOP               = "musicDubStop";
        public static final String MEDIA_DESC_KEY_MUSICDUB_SETMICVOLUME       = "musicDubmicVolume";
        public static final String MEDIA_DESC_KEY_MUSICDUB_SETMUSICVOLUME     = "musicDubMusicVolume";
        public static final String MEDIA_DESC_KEY_MUSICDUB_GETLENGTH          = "musicDubGetLength";
        public static final String MEDIA_DESC_KEY_MUSICDUB_ENABLELOOPBACK     = "musicDubEnableLoopBack";
        /**
         * This literal and the next start with an upper-case M, unlike the rest of the group;
         * comparisons are case-sensitive.
         */
        public static final String MEDIA_DESC_KEY_MUSICDUB_STATECALLBACK      = "MusicDubStateCallback";
        public static final String MEDIA_DESC_KEY_MUSICDUB_KMODE              ="MusicDubKMode";
        public static final String MEDIA_DESC_KEY_MUSICDUB_NOTIFY             = "musicDubNotify";
        public static final String MEDIA_DESC_KEY_MUSICDUB_RESUME             = "musicDubresume";
        /**
         * The closing brace on this line also ends the DESC class.
         */
        public static final String MEDIA_DESC_KEY_MUSICDUB_PAUSE              = "musicDubpause";    }


    /**
     * Two fixed role names, distinct from each other and from every other literal in this class.
     */
    public static class UserName {
        public static final String ID_USERNAME_UPLOADUSER = "uploadUser";
        public static final String ID_USERNAME_DOWNLOADUSER = "downloadUser";
    }

    /**
     * Small fixed numbers, unlike the EVENTS codes. They are compile-time constants that work as
     * switch case labels and do not shift when entries are added elsewhere.
     */
    public static class SdkType {
        public static final int SDKTYPE_OPENSDK                                = 1;
        public static final int SDKTYPE_RTMPSDK                                = 2;
        public static final int SDKTYPE_TRTCSDK                                = 3;


    }

}
