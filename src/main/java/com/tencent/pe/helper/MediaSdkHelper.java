/*
 * Exposes the media engine's room and per-user controls as static calls grouped by area: audio,
 * beauty, accompaniment and dub, camera, rendering, room and user lifecycle. Almost every control
 * first resolves a MediaUser, usually the local one through getSelfUin. It then forwards a string
 * key and a value to that user's setDescription, or reads a value back with getDescription. When
 * the user is missing it logs and returns false, -1, a fixed default or nothing. Shared state is
 * static: the lazily built singleton, the room set by init, the sub-view index counter and the
 * weakly held main parent view. init must run before anything that goes through getRoom, a user
 * must be created through UserCtrl before controls can reach it, and a main view must exist before
 * sub-views.
 */
package com.tencent.pe.helper;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.tencent.base.Account;
import com.tencent.base.LogUtils;
import com.tencent.config.AVConfig;
import com.tencent.ilivesdk.opengl.interfaces.IMultiSubViewRender;
import com.tencent.impl.Roles;
import com.tencent.impl.musicDub.MusicDubStateCallback;
import com.tencent.interfaces.CommonParam;
import com.tencent.interfaces.IMusicDubNotify;
import com.tencent.pe.MediaRoomBuilder;
import com.tencent.pe.config.PEConst;
import com.tencent.pe.core.MediaArray;
import com.tencent.pe.core.MediaCustomStruct;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaEventCenter;
import com.tencent.pe.core.MediaUser;
import com.tencent.pe.impl.MediaRoomEnterInfo;
import com.tencent.pe.impl.opensdk.MediaRoomOpenSDK;
import com.tencent.pe.roles.MediaRolesInfo;
import com.tencent.utils.BitmapUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton that keeps the application context and, through the inherited room field, the one room
 * made in init; the nested control classes reach all of it only through getInstance.
 */
public class MediaSdkHelper extends MediaHelper {
    private static final String TAG = "MediaPE|MediaSdkHelper";

    /**
     * Counter shared by getSubViewIndex and VideoCtrl.renderCreateSubView. Shift binds tighter
     * than OR, so the start value is (0x100 << 8) | 1 = 65536 | 1 = 65537 and the first index
     * handed out is 65538. RoomCtrl.exitAVRoom writes this same start value back.
     */
    private static int mViewIndex = 0x100 << 8 | 1;

    /**
     * Created on the first getInstance call and kept for the life of the process; nothing in this
     * class clears it again.
     */
    private static MediaSdkHelper sInstance = null;
    /**
     * Set by init and handed out by getContext; it stays null until init has run.
     */
    private Context mAppContext = null;

    /**
     * Lazily creates the instance on the first call with a plain null check and returns that same
     * object on every later call.
     */
    public static MediaSdkHelper getInstance() {
        if (sInstance == null) {
            sInstance = new MediaSdkHelper();
        }
        return sInstance;
    }

    /**
     * Private, so the only instance is the one getInstance builds.
     */
    private MediaSdkHelper() {
    }

    /**
     * Stores the context, then asks MediaRoomBuilder for the room with createRoomOnce(1). The
     * result is cast, so the builder must hand back a MediaRoomOpenSDK. Every later call that goes
     * through getRoom, such as getQualityTips, getDynamicVolume, linkRoom and the RoomCtrl
     * getters, relies on this assignment having happened.
     */
    public void init(Context aAppContext) {
        mAppContext = aAppContext;

        //  初始化房间
        mRoom = (MediaRoomOpenSDK) MediaRoomBuilder.instance().createRoomOnce(1);
    }

    public Context getContext() {
        return mAppContext;
    }


/*===================================
 工具接口
===================================*/

    public static int getSubViewIndex() {
        // Pre-increments the shared counter, so each call returns one more than the previous
        // value. Right after class load or exitAVRoom the first call gives 65538 and the next
        // gives 65539. Sub-view creation in VideoCtrl draws from the same counter, so the two
        // paths share a single sequence until the reset.
        return ++mViewIndex;
    }

    /**
     * Turns the numeric uin held by Account into its decimal string; this is the identifier that
     * every self-targeted control below passes to getUserWithIdentifier.
     */
    public static String getSelfUin() {
        return String.valueOf(Account.getInstance().getSelfUin());
    }

    /**
     * Reads the tips from the singleton's room, so it depends on init having set that room first.
     */
    public static String getQualityTips() {
        return MediaSdkHelper.getInstance().getRoom().getQualityTips();
    }

    /**
     * Returns the inherited room field. It is protected, yet the nested control classes can call
     * it because they are members of this class.
     */
    protected MediaRoomOpenSDK getRoom() {
        return mRoom;
    }

/*===================================
 音频接口
===================================*/

    public static class AudioCtrl {

        /**
         * Audio controls. enableMic looks up the local user and writes audiocapture_start_mic. A
         * false result means either that no local user has been created yet or that the user
         * rejected the setting.
         */
        public static boolean enableMic(boolean aEnable) {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "enableMic  bEnable=" + aEnable);
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "enableMic  bEnable=" + aEnable + "    user=" + nUser);
                return false;
            }
            return nUser.setDescription("audiocapture_start_mic", aEnable);
        }

        /**
         * Reads mic_enable from the local user, which is a different key from the one enableMic
         * writes; with no local user it answers false.
         */
        public static boolean isMicEnabled() {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "isMicEnabled  ");
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "isMicEnabled    user=" + nUser);
                return false;
            }
            return nUser.getDescription("mic_enable", Boolean.class);
        }

        /**
         * Turns one user's audio playback on or off through speaker_enable; the other audio
         * overloads and pause/resume all end up here.
         */
        public static boolean enableSpeaker(MediaUser aUser, boolean bEnable) {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "enableSpeaker  aUser=" + aUser + " bEnable=" + bEnable);

            if (aUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "enableSpeaker  aUser=" + aUser + " bEnable=" + bEnable);
                return false;
            }
            return aUser.setDescription("speaker_enable", bEnable);
        }

        /**
         * Resolves the identifier first, so an unknown or not-yet-created user yields false with
         * an error log and never reaches the MediaUser overload.
         */
        public static boolean enableSpeaker(String aIdentifier, boolean bEnable) {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "enableSpeaker  aIdentifier=" + aIdentifier + " bEnable=" + bEnable);

            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(aIdentifier);
            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "enableSpeaker  aIdentifier=" + aIdentifier + " bEnable=" + bEnable + "    user=" + nUser);
                return false;
            }
            return enableSpeaker(nUser, bEnable);
        }

        public static long getDynamicVolume(String aIdentifier) {
            // Self is decided by a case-insensitive match against the local uin; a null identifier
            // simply counts as not self.
            boolean bisSelf = MediaSdkHelper.getSelfUin().equalsIgnoreCase(aIdentifier);
            // Long.valueOf throws NumberFormatException for a null or non-numeric identifier, and
            // nothing in this method catches it.
            long uin = Long.valueOf(aIdentifier);
            // Passes both the numeric uin and the self flag to the room, so this call also depends
            // on init having set the room.
            return MediaSdkHelper.getInstance().getRoom().getDynamicVolume(uin, bisSelf);
        }

        //  暂停操作
        public static void pause(MediaUser aUser) {
            // Pausing a user's audio here only writes speaker_enable false; microphone and capture
            // keys are not written.
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "audio pause  aUser=" + aUser);

            if (aUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "audio pause  aUser=" + aUser);
                return;
            }
            enableSpeaker(aUser, false);
        }

        public static void pause(String aIdentifier) {
            // No null check of its own, because enableSpeaker(String, boolean) already logs and
            // returns false for unknown users; that boolean result is dropped.
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "audio pause  aIdentifier=" + aIdentifier);

            enableSpeaker(aIdentifier, false);
        }

        //  恢复操作
        public static void resume(MediaUser aUser) {
            // Counterpart of pause(MediaUser): writes speaker_enable true for the given user after
            // the same null check.
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "audio resume  aUser=" + aUser);

            if (aUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "audio resume  aUser=" + aUser);
                return;
            }
            enableSpeaker(aUser, true);
        }

        public static void resume(String aIdentifier) {
            // Relies on enableSpeaker(String, boolean) for the lookup and null handling, and
            // ignores its result.
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "audio resume  aIdentifier=" + aIdentifier);

            enableSpeaker(aIdentifier, true);
        }
    }

/*===================================
        美颜接口
===================================*/

    public static class BeautyCtrl {

        /**
         * Beauty controls act only on the local user. The smoothing strength is passed as-is under
         * beautySmooth. No range is enforced here, so any limits are applied, if at all, by the
         * user object.
         */
        public static boolean setBeautyFace(float aValue) {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "setBeautyFace  value=" + aValue);
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "setBeautyFace  value=" + aValue + " user=" + nUser);
                return false;
            }
            return nUser.setDescription("beautySmooth", aValue);
        }

        /**
         * Stores the whitening strength under beautyWhiten, again without clamping the float.
         */
        public static boolean setClearFace(float aValue) {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "setClearFace  value=" + aValue);
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "setClearFace  value=" + aValue + " user=" + nUser);
                return false;
            }
            return nUser.setDescription("beautyWhiten", aValue);
        }

        /**
         * Reads beautySmooth back from the local user and returns -1f when there is no local user.
         */
        public static float getBeautyFace() {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "getBeautyFace  ");
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "getBeautyFace    user=" + nUser);
                return -1f;
            }
            return nUser.getDescription("beautySmooth", Float.class);
        }

        /**
         * Reads beautyWhiten back and returns -1f when no local user exists, matching
         * getBeautyFace.
         */
        public static float getClearFace() {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "getClearFace  ");
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "getClearFace    user=" + nUser);
                return -1f;
            }
            return nUser.getDescription("beautyWhiten", Float.class);
        }

        /**
         * Writes beautyCutPicture on the local user and discards the setter's result, so callers
         * get no success signal.
         */
        public static void cut(boolean aIsCut) {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "cut  aIsCut=" + aIsCut);
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "cut  aIsCut=" + aIsCut + "    user=" + nUser);
                return;
            }
            nUser.setDescription("beautyCutPicture", aIsCut);
        }

        /**
         * Hands the material path to the local user under filter. The path is not checked for null
         * or existence here.
         */
        public static boolean changeVideoFilter(String aMaterialPath) {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "changeVideoFilter  materialPath=" + aMaterialPath);
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "changeVideoFilter  materialPath=" + aMaterialPath + "    user=" + nUser);
                return false;
            }
            return nUser.setDescription("filter", aMaterialPath);
        }

        //面部美容
        public static boolean setupCosmeticsLevel(int type, int level) {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "setupCosmeticsLevel  type=" + type + " level=" + level);
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "setupCosmeticsLevel  type=" + type + " level=" + level + "    user=" + nUser);
                return false;
            }
            // Type and level travel together in one ContentValues under cosmeticslevel, so the
            // user receives both in a single write. For example, type 2 with level 50 becomes
            // {cosmeticslevel_type=2, cosmeticslevel_level=50}.
            ContentValues settingsBundle = new ContentValues();
            settingsBundle.put("cosmeticslevel_type", type);
            settingsBundle.put("cosmeticslevel_level", level);
            return nUser.setDescription("cosmeticslevel", settingsBundle);
        }

        //切换美颜模式
        public static boolean ChangeBeautyMode(int aType) {
            // Writes the mode number under beautymode; which numbers are accepted is decided by
            // the user object, and its verdict is returned.
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "ChangeBeautyMode  type=" + aType);
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "ChangeBeautyMode  type=" + aType + "    user=" + nUser);
                return false;
            }
            return nUser.setDescription("beautymode", aType);
        }

        //设置滤镜及其强度
        public static boolean setVideoFilter(String strFilterid, float percent) {
            // Only the filter id is logged; the strength percent is sent without any check.
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "setVideoFilter  filterid=" + strFilterid);
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "setVideoFilter  filterid={},nUser is null.", strFilterid);
                return false;
            }
            // Id and strength are bundled under setvideoFilter. For example, id f1 with 0.8
            // becomes face_filter_type=f1 and face_filter_level=0.8 in one write.
            ContentValues settingsBundle = new ContentValues();
            settingsBundle.put("face_filter_type", strFilterid);
            settingsBundle.put("face_filter_level", percent);
            return nUser.setDescription("setvideoFilter", settingsBundle);
        }

        //腾讯美颜
        public static boolean IsUsePtuBeautyRender() {
            // Asks the local user for IsUsePtuBeautyRender; a missing local user reads as false.
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "IsUsePtuBeautyRender  ");
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "IsUsePtuBeautyRender      user=" + nUser);
                return false;
            }
            return nUser.getDescription("IsUsePtuBeautyRender", Boolean.class);
        }

        //腾讯美颜
        public static boolean IsSupportPtuBeautyRender() {
            // Same pattern for IsSupportPtuBeautyRender, giving false when there is no local user.
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "IsSupportPtuBeautyRender  ");
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "IsSupportPtuBeautyRender      user=" + nUser);
                return false;
            }
            return nUser.getDescription("IsSupportPtuBeautyRender", Boolean.class);
        }

        //腾讯美颜
        public static boolean changeFilter(int defaultFilterID, int secondFilterID) {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "changeFilter  aDefaultFilterID=" + defaultFilterID + " aSecondFilterID=" + secondFilterID);
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "changeFilter  aDefaultFilterID=" + defaultFilterID + " aSecondFilterID=" + secondFilterID + "    user=" + nUser);
                return false;
            }
            // Both filter ids go in one ContentValues under setfilters as firstfilter and
            // secondfilter, so the user gets the pair at once.
            ContentValues settingsBundle = new ContentValues();
            settingsBundle.put("firstfilter", defaultFilterID);
            settingsBundle.put("secondfilter", secondFilterID);
            return nUser.setDescription("setfilters", settingsBundle);
        }

        //  暂停操作
        public static boolean pause() {
            // Pause and resume use separate keys, video filter pause and video filter resume, with
            // fixed values 0 and 1; the key itself selects the action.
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "beauty pause  ");
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "beauty pause      user=" + nUser);
                return false;
            }
            return nUser.setDescription("video filter pause", 0);
        }

        //  恢复操作
        public static boolean resume() {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "beauty resume  ");
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "beauty resume      user=" + nUser);
                return false;
            }
            return nUser.setDescription("video filter resume", 1);
        }
    }

/*===================================
        伴音接口
===================================*/

    public static class MusicDubCtrl {
        //设置伴奏和伴音文件
        public static boolean open(String aMusicFile, String aDubFile) {
            // Accompaniment and dub controls all target the local user. open sends both file paths
            // together in one ContentValues under musicDubOpenFile. Neither path is checked for
            // null or existence here.
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "open  musicFile=" + aMusicFile + " dubFile=" + aDubFile);
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "open  musicFile=" + aMusicFile + " dubFile=" + aDubFile + "    user=" + nUser);
                return false;
            }
            ContentValues settingsBundle = new ContentValues();
            settingsBundle.put("musicFile", aMusicFile);
            settingsBundle.put("dubfile", aDubFile);
            return nUser.setDescription("musicDubOpenFile", settingsBundle);
        }

        //开始播放伴奏和唱歌
        public static boolean play() {
            // play, stop, pause and resume each write their own key with a fixed 0, so the value
            // carries nothing and the key picks the action.
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "play  ");
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "play    user=" + nUser);
                return false;
            }
            return nUser.setDescription("musicDubPlay", 0);
        }

        //停止播放伴奏和唱歌    //目前flag参数无用
        public static boolean stop(int flag) {
            // Returns false only when there is no local user or when that user rejects
            // musicDubStop.
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "stop  flag=" + flag);
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "stop  flag=" + flag + "    user=" + nUser);
                return false;
            }
            return nUser.setDescription("musicDubStop", 0);
        }

        //  暂停操作
        public static boolean pause() {
            // The pause and resume keys, musicDubpause and musicDubresume, are cased differently
            // from musicDubPlay and musicDubStop. Keys must match the user object exactly, so keep
            // each spelling when editing.
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "pause  ");
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "pause    user=" + nUser);
                return false;
            }
            return nUser.setDescription("musicDubpause", 0);
        }

        //  恢复操作
        public static boolean resume() {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "resume  ");
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "resume    user=" + nUser);
                return false;
            }
            return nUser.setDescription("musicDubresume", 0);
        }

        //切换应用场景
        public static boolean switchMode(int aMode) {
            // The scene mode number goes under musicDubSwitch unchanged.
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "switchMode  flag=" + aMode);
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "switchMode  flag=" + aMode + "    user=" + nUser);
                return false;
            }
            return nUser.setDescription("musicDubSwitch", aMode);
        }

        //设置伴奏音量占比
        public static boolean setVolume(float value) {
            // Accompaniment share is written under musicDubMusicVolume; the float is not clamped
            // here.
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "setVolume  value=" + value);
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "setVolume  value=" + value + "    user=" + nUser);
                return false;
            }
            return nUser.setDescription("musicDubMusicVolume", value);
        }

        //设置MIC音量占比
        public static boolean setMicrophoneVolume(float value) {
            // Microphone share is written under musicDubmicVolume, also unclamped.
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "setMicrophoneVolume  value=" + value);
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "setMicrophoneVolume  value=" + value + "    user=" + nUser);
                return false;
            }
            return nUser.setDescription("musicDubmicVolume", value);
        }

        //设置伴音音量占比
        public static boolean setMusciDubVolume(float value) {
            // Writes the same musicDubMusicVolume key as setVolume, so a later call to either one
            // replaces the value set by the other.
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "setMusciDubVolume  value=" + value);
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "setMusciDubVolume  value=" + value + "    user=" + nUser);
                return false;
            }
            return nUser.setDescription("musicDubMusicVolume", value);
        }

        //配置是否开启耳返
        public static boolean enableLoop(int flag) {
            // Writes musicDubEnableLoopBack, the same key enableLoopback uses, so the two methods
            // have the same effect for the same flag.
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "enableLoop  flag=" + flag);
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "enableLoop  flag=" + flag + "    user=" + nUser);
                return false;
            }
            return nUser.setDescription("musicDubEnableLoopBack", flag);
        }

        //设置K歌模式
        public static boolean setKmusicMode(boolean bMusicMode) {
            // The karaoke mode flag goes under MusicDubKMode as a boolean.
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "setKmusicMode  bMusicMode=" + bMusicMode);
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "setKmusicMode  bMusicMode=" + bMusicMode + "    user=" + nUser);
                return false;
            }
            return nUser.setDescription("MusicDubKMode", bMusicMode);
        }

        //获取伴奏时长
        public static int getLength() {
            // Reads musicDubGetLength as an Integer and returns -1 when there is no local user.
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "getLength  ");
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "getLength    user=" + nUser);
                return -1;
            }
            return nUser.getDescription("musicDubGetLength", Integer.class);
        }

        //伴奏的时间戳
        public static int getTimestamp() {
            // Reads musicDubGetTimeStamp as an Integer and returns -1 when there is no local user.
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "getTimestamp  ");
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "getTimestamp    user=" + nUser);
                return -1;
            }
            return nUser.getDescription("musicDubGetTimeStamp", Integer.class);
        }

        //设置是否开启混音
        public static boolean enableMix(int flag) {
            // The mix flag int goes under musicDubMix unchanged.
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "enableMix  flag=" + flag);
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "enableMix  flag=" + flag + "    user=" + nUser);
                return false;
            }
            return nUser.setDescription("musicDubMix", flag);
        }

        //注册回调方法
        public static boolean setNotify(IMusicDubNotify musicDub) {
            // Registers the listener by storing it as the value of musicDubNotify; a null listener
            // is forwarded as-is.
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "setNotify  musicDub=" + musicDub);
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "setNotify  musicDub=" + musicDub + "    user=" + nUser);
                return false;
            }
            return nUser.setDescription("musicDubNotify", musicDub);
        }


        //设置耳返
        public static boolean enableLoopback(int flag) {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "enableLoopback  flag=" + flag);
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "enableLoopback  flag=" + flag + "    user=" + nUser);
                return false;
            }
            return nUser.setDescription("musicDubEnableLoopBack", flag);
        }

        //设置伴音回调
        public static void setMusicDubStateCallback(MusicDubStateCallback musicDubStateCallback) {
            // Unlike setNotify this returns nothing, so a missing local user shows up only in the
            // error log.
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "setMusicDubStateCallback  callback=" + musicDubStateCallback);
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "setMusicDubStateCallback  callback=" + musicDubStateCallback + "    user=" + nUser);
                return;
            }
            nUser.setDescription("MusicDubStateCallback", musicDubStateCallback);
        }


        //附加接口
        protected static boolean init() {
            // Always reports true and touches no state.
            return true;
        }

    }


/*===================================
         主播控制接口
===================================*/

    public static class CameraCtrl {

        public static boolean setCameraParams(Context context, String aRole) {
            // Applies capture settings for a role to the local user. The role's capture parameters
            // come from Roles, using the role name and the OpenSDK config string. That fetch
            // happens before the user lookup, so it runs even when no local user exists.
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "->setCameraParams(String aRole:{})", aRole);

            CommonParam.CaptureParameter params = Roles.getRoleConfigParams(aRole, AVConfig.getOpenSdkConfig().toString());

            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "setCameraParams      user=" + nUser);
                return false;
            }
            // Frame rate is written first. If the resolution write that follows is rejected, the
            // new fps stays applied while the method returns false.
            nUser.setDescription("videocapture_fps", params.mFps);

            // A null context keeps the portrait default; createAVUploadUser relies on this by
            // passing null.
            int orientation = Configuration.ORIENTATION_PORTRAIT;
            if (context != null) {
                orientation = context.getResources().getConfiguration().orientation;
            }

            // In landscape, width and height are swapped. With mWidth 720 and mHeight 1280 the
            // user gets MediaSize(1280, 720), while portrait or any other orientation gets
            // MediaSize(720, 1280).
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // MediaSize is an inner class, so a throwaway MediaCustomStruct is built only to
                // construct it.
                return nUser.setDescription("videocapture_set_resoultion", (new MediaCustomStruct()).new MediaSize(params.mHeight, params.mWidth));
            } else {
                return nUser.setDescription("videocapture_set_resoultion", (new MediaCustomStruct()).new MediaSize(params.mWidth, params.mHeight));
            }
        }

        //设置摄像头镜像
        public static boolean setCameraMirror(boolean isMirror) {
            // The mirroring flag is sent under videocapture_set_mirror.
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "setCameraMirror  isMirror=" + isMirror);
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "setCameraMirror  isMirror=" + isMirror + "    user=" + nUser);
                return false;
            }

            return nUser.setDescription("videocapture_set_mirror", isMirror);
        }

        //获取摄像头镜像
        public static boolean isMirror() {
            // With no local user this answers true, the opposite default to the other boolean
            // getters in this class.
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "isMirror  ");
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "setCameraMirror  isMirror=true    user=" + nUser);
                return true;
            }
            return nUser.getDescription("videocapture_values_camera_mirror", Boolean.class);
        }

        // 实现聚焦功能
        public static boolean setFocus(Rect aRect) {
            // Passes the Rect itself under videocapture_set_foucs; keep the key spelling as the
            // user object expects it.
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "setFocus  rect=" + aRect);
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "setFocus  rect=" + aRect + "    user=" + nUser);
                return false;
            }
            return nUser.setDescription("videocapture_set_foucs", aRect);
        }


        //  主播摄像头暂停操作
        public static boolean pause() {
            // Stops local capture by writing videocapture_start_capture false; resume writes true
            // to the same key.
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "pause   ");
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "Camera pause     user=" + nUser);
                return false;
            }
            return nUser.setDescription("videocapture_start_capture", false);
        }

        //  主播摄像头恢复操作
        public static boolean resume() {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "pause   ");
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "Camera pause     user=" + nUser);
                return false;
            }
            return nUser.setDescription("videocapture_start_capture", true);
        }

        //  切换摄像头
        public static boolean switchCamera() {
            // Sends videocapture_set_orientation with a fixed 0, so every call issues the same
            // request. getCameraId reads the outcome from videocapture_values_orientation.
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "switchCamera  ");
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "switchCamera      user=" + nUser);
                return false;
            }
            return nUser.setDescription("videocapture_set_orientation", 0);
        }

        //  获取当前是哪个摄像头
        public static int getCameraId() {
            // Reads videocapture_values_orientation as an Integer and returns 0 when there is no
            // local user.
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "getCameraId  ");
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "getCameraId      user=" + nUser);
                return 0;
            }
            return nUser.getDescription("videocapture_values_orientation", Integer.class);
        }

    }

    /**
     * Rendering controls for any user, each offered both by identifier and by MediaUser. The
     * identifier overloads resolve the user and leave the null check to the MediaUser overload.
     */
    public static class VideoCtrl {

        /**
         * Parent for the main render window, shared by every call. setRenderParentView and
         * renderCreateMainView set it, and renderCreateSubView reads it. It is held weakly, so
         * get() returns null once the View has been collected.
         */
        private static WeakReference<View> mMainParentView = null;

        public static void setVideoRect(String aIdentifier, Rect aRect) {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "setVideoRect  aIdentifier=" + aIdentifier + " aRect=" + aRect);
            setVideoRect(MediaSdkHelper.getInstance().getUserWithIdentifier(aIdentifier), aRect);
        }

        /**
         * Moves or resizes the user's render area by sending the Rect under render_setRect; a null
         * user only logs an error.
         */
        public static void setVideoRect(MediaUser aUser, Rect aRect) {

            if (aUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "setVideoRect  aUser=" + aUser + " aRect=" + aRect);
                return;
            }
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "setVideoRect  aUser=" + aUser + " aRect=" + aRect);
            aUser.setDescription("render_setRect", aRect);
        }

        public static void setVideoViewVisibility(String aIdentifier, boolean isVisiblet) {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "setVideoViewVisibility  aIdentifier=" + aIdentifier + " isVisiblet=" + isVisiblet);
            setVideoViewVisibility(MediaSdkHelper.getInstance().getUserWithIdentifier(aIdentifier), isVisiblet);
        }

        /**
         * Visibility goes under render_setVisible; the info log is written only after the null
         * check passes.
         */
        public static void setVideoViewVisibility(MediaUser aUser, boolean isVisiblet) {
            if (aUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "setVideoViewVisibility  aUser=" + aUser + " isVisiblet=" + isVisiblet);
                return;
            }
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "setVideoViewVisibility  aUser=" + aUser + " isVisiblet=" + isVisiblet);
            aUser.setDescription("render_setVisible", isVisiblet);
        }

        //暂停渲染
        public static void pauseRender(MediaUser aUser) {
            // render_stop and render_start are sent with an empty string value, so the key alone
            // selects the action.
            if (aUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "pauseRender  aUser=" + aUser);
                return;
            }
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "pauseRender  aUser=" + aUser);
            aUser.setDescription("render_stop", "");
        }

        public static void pauseRender(String aIdentifier) {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "pauseRender  aIdentifier=" + aIdentifier);
            pauseRender(MediaSdkHelper.getInstance().getUserWithIdentifier(aIdentifier));
        }

        //恢复渲染
        public static void resumeRender(MediaUser aUser) {
            if (aUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "resumeRender  aUser=" + aUser);
                return;
            }
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "resumeRender  aUser=" + aUser);
            aUser.setDescription("render_start", "");

        }

        public static void resumeRender(String aIdentifier) {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "resumeRender  aIdentifier=" + aIdentifier);
            resumeRender(MediaSdkHelper.getInstance().getUserWithIdentifier(aIdentifier));
        }


        //设置默认封面
        public static void setCoverBmp(MediaUser aUser, Bitmap aCoverBmp) {
            // A null or recycled bitmap results in null being sent under render_setBG. Only a live
            // bitmap is passed to BitmapUtils.createSaleNewBitmap, and the bitmap it returns is
            // sent instead of the caller's.
            if (aUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "setCoverBmp  aUser=" + aUser);
                return;
            }
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "setCoverBmp  aUser=" + aUser);
            Bitmap sendBmp = null;
            if (null != aCoverBmp) {
                LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "setCoverBmp  aUser=" + aUser + " aCoverBmp config=" + aCoverBmp.getConfig() + " isRecycled=" + aCoverBmp.isRecycled());
                // isRecycled is checked because a recycled Bitmap's pixels can no longer be read.
                if (!aCoverBmp.isRecycled()) {
                    try {
                        sendBmp = BitmapUtils.createSaleNewBitmap(aCoverBmp);
                    } catch (Exception e) {
                        LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "setCoverBmp  BitmapUtils.CreateSaleNewBitmap e=" + e.getMessage());
                        e.printStackTrace();
                    }
                    LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "setCoverBmp  nBimtap.szie=" + sendBmp.getWidth() + "X" + sendBmp.getHeight());
                }
            }
            aUser.setDescription("render_setBG", sendBmp);
        }

        public static void setCoverBmp(String aIdentifier, Bitmap aCoverBmp) {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "setCoverBmp  aIdentifier=" + aIdentifier);
            setCoverBmp(MediaSdkHelper.getInstance().getUserWithIdentifier(aIdentifier), aCoverBmp);
        }

        /**
         * Rebuilds the main render view under a new parent. It reuses renderCreateMainView, so it
         * also replaces the shared mMainParentView used by later sub-views.
         */
        public static void switchParentView(MediaUser aUser, WeakReference<View> aParentView) {
            if (aUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "switchParentView  aUser=" + aUser);
                return;
            }
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "switchParentView  aUser=" + aUser);
            renderCreateMainView(aUser, aParentView);
        }

        public static void switchParentView(String aIdentifier, WeakReference<View> aParentView) {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "switchParentView  aIdentifier=" + aIdentifier);
            switchParentView(MediaSdkHelper.getInstance().getUserWithIdentifier(aIdentifier), aParentView);

        }

        /**
         * Only stores the parent; nothing is rendered until a create call uses it.
         */
        public static void setRenderParentView(WeakReference<View> aParentView) {
            mMainParentView = aParentView;
        }

        /**
         * Records the parent in the shared field before building the parameters, so sub-views
         * created later attach to the same parent.
         */
        public static void renderCreateMainView(MediaUser aUser, WeakReference<View> aParentView) {
            if (aUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "renderCreateMainView  aUser=" + aUser);
                return;
            }

            mMainParentView = aParentView;

            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "renderCreateMainView  aUser=" + aUser);
            // Main window parameters are full screen, forceCreate true, the parent taken from the
            // weak reference and main_win_render_type 3, all sent in one render_create write.
            IMultiSubViewRender.SubViewParam nParam = new IMultiSubViewRender.SubViewParam();
            nParam.isMainWinfullScreen = true;
            nParam.parent = mMainParentView.get();
            nParam.forceCreate = true;
            nParam.main_win_render_type = 3;
            aUser.setDescription("render_create", nParam);
        }

        /**
         * Builds a background layer under the given view through render_background_create; an
         * unknown identifier is ignored without any log.
         */
        public static void renderCreateBackground(String nIdentifier, WeakReference<View> aBackGroundView) {
            final MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(nIdentifier);
            if (nUser != null) {
                IMultiSubViewRender.SubViewParam aBackGroundParam = new IMultiSubViewRender.SubViewParam();
                aBackGroundParam.parent = aBackGroundView.get();
                nUser.setDescription("render_background_create", aBackGroundParam);
            }
        }

        /**
         * Hands the bitmap to render_background_src unmodified, with none of the copying
         * setCoverBmp does.
         */
        public static void setCanvansBackground(String nIdentifier, Bitmap aBackGroundBitmap) {
            final MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(nIdentifier);
            if (nUser != null) {
                nUser.setDescription("render_background_src", aBackGroundBitmap);
            }
        }

        /**
         * Only writes render_background_destroy with 0; other render keys of the user are not
         * written here, and an unknown identifier is silently ignored.
         */
        public static void destroyRender(String nIdentifier) {
            final MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(nIdentifier);
            if (nUser != null) {
                nUser.setDescription("render_background_destroy", 0);
            }
        }

        public static void renderCreateMainView(String aIdentifier, WeakReference<View> aParentView) {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "renderCreateMainView  aIdentifier=" + aIdentifier);
            renderCreateMainView(MediaSdkHelper.getInstance().getUserWithIdentifier(aIdentifier), aParentView);
        }

        /**
         * Needs a parent recorded earlier by renderCreateMainView or setRenderParentView; without
         * one it logs and returns. The sub-view is neither forced nor full screen.
         */
        public static void renderCreateSubView(MediaUser aUser, Rect aRect) {
            if (aUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "renderCreateSubView  aUser=" + aUser);
                return;
            }

            if (mMainParentView == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "renderCreateSubView  mMainParentView=" + mMainParentView);
                return;
            }
            // The logged mViewIndex is the value before the increment below.
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "renderCreateSubView  aUser=" + aUser + " mViewIndex=" + mViewIndex);
            IMultiSubViewRender.SubViewParam nParam = new IMultiSubViewRender.SubViewParam();
            nParam.isMainWinfullScreen = false;
            nParam.parent = mMainParentView.get();
            nParam.forceCreate = false;
            // Draws the next value from the counter shared with getSubViewIndex and uses it for
            // both id and order. After a reset the first sub-view gets 65538 and the second 65539,
            // so later sub-views get higher order numbers.
            nParam.id = ++mViewIndex;
            nParam.order = nParam.id;
            // Copies the rect so later edits to the caller's Rect do not change the parameters
            // sent here.
            nParam.sub_rect = new Rect(aRect);
            aUser.setDescription("render_create", nParam);
        }

        public static void renderCreateSubView(String aIdentifier, Rect aRect) {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "renderCreateSubView  aIdentifier=" + aIdentifier + " aRect=" + aRect);
            renderCreateSubView(MediaSdkHelper.getInstance().getUserWithIdentifier(aIdentifier), aRect);
        }

        /**
         * Exceptions from the lookup or from the render_zorder_view write are caught and logged
         * rather than passed on to the caller.
         */
        public static void renderSmartOrder(String aIdentifier) {

            try {
                LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "renderSmartOrder  aIdentifier=" + aIdentifier);
                MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(aIdentifier);
                if (nUser != null) {
                    nUser.setDescription("render_zorder_view", -1);
                } else {
                    LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "renderSmartOrder  nUser=" + nUser);
                }
            } catch (Exception ex) {
                LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "renderSmartSwap  Exception:" + ex.getMessage());
                ex.printStackTrace();
            }

        }

        public static void swapMainViewWithSubView(String aSubIdentifier) {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "swapMainViewWithSubView  aSubIdentifier=" + aSubIdentifier);
            swapMainViewWithSubView(MediaSdkHelper.getInstance().getUserWithIdentifier(aSubIdentifier));
        }

        // 切换到视频窗口
        public static void swapMainViewWithSubView(MediaUser aUser) {
            // Sends render_swap_sub_view with the fixed value 65535 for the given user's view
            // after the null check.
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "swapMainViewWithSubView  aUser=" + aUser);

            if (aUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "swapMainViewWithSubView  aUser=" + aUser);
                return;
            }
            aUser.setDescription("render_swap_sub_view", 65535);

        }

        /**
         * The video bitmap is written before the background bitmap; both may be null and are
         * forwarded as-is.
         */
        public static void setVideoSourceBmp(MediaUser aUser, Bitmap aVideoBmp, Bitmap aBgBmp) {
            if (aUser == null) {
                LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "setVideoSourceBmp  aUser=" + aUser + " aVideoBmp=" + aVideoBmp + " aBgBmp=" + aBgBmp);
                return;
            }
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "setVideoSource  aUser=" + aUser + " aVideoBmp=" + aVideoBmp + " aBgBmp=" + aBgBmp);
            aUser.setDescription("VideoSource_set_video_bmp", aVideoBmp);
            aUser.setDescription("VideoSource_set_bg_bmp", aBgBmp);
        }

        public static void setVideoSourceBmp(String aIdentifier, Bitmap aVideoBmp, Bitmap aBgBmp) {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "setVideoSource  aIdentifier=" + aIdentifier + " aVideoBmp=" + aVideoBmp + " aBgBmp=" + aBgBmp);
            setVideoSourceBmp(MediaSdkHelper.getInstance().getUserWithIdentifier(aIdentifier), aVideoBmp, aBgBmp);
        }

        //设置渲染旋转
        public static void setRenderRotate() {
            // Writes render_setRotation with 0 for the local user; createAVAnchor and
            // createPreviewUser call this after camera setup.
            MediaUser nUser = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());

            if (nUser == null) {
                LogUtils.getLogger().e("MediaPE|MediaSdkHelper", "setRenderRotate user=" + nUser);
                return;
            }

            if (null != nUser) {
                nUser.setDescription("render_setRotation", 0);
            }
        }

    }

/*===================================
        房间接口
===================================*/

    public static class RoomCtrl {

        /**
         * Room-level calls forward to the singleton's inherited methods; the observer is
         * registered together with its list of event ids.
         */
        public static void addObserver(MediaEventCenter.EventObserver aObserver, List<Integer> aList) {
            MediaSdkHelper.getInstance().addObserver(aObserver, aList);

        }

        public static void deleteObserver(MediaEventCenter.EventObserver aObserver) {
            MediaSdkHelper.getInstance().deleteObserver(aObserver);
        }

        // 进入房间
        public static boolean enterAVRoom(MediaRoomEnterInfo aInfo) {
            // Returns whatever the inherited enterAVRoom reports for the given enter info.
            return MediaSdkHelper.getInstance().enterAVRoom(aInfo);
        }

        // 退出房间
        public static void exitAVRoom() {
            // Resets the sub-view counter to 65537 before leaving, so views in the next room are
            // numbered from 65538 again.
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "exitAVRoom ");

            mViewIndex = (0x100 << 8 | 1);

            MediaSdkHelper.getInstance().exitAVRoom();
        }

        public static Boolean setDescription(MediaDictionary aInfo) {
            return MediaSdkHelper.getInstance().setDescription(aInfo);
        }

        public static MediaDictionary getDescription(MediaArray aArrray) {
            return MediaSdkHelper.getInstance().getDescription(aArrray);
        }

        public static MediaRoomEnterInfo getRoomInfo() {
            // Depends on init having set the room; the room info is returned as the room holds it,
            // which may be null.
            MediaRoomOpenSDK room = MediaSdkHelper.getInstance().getRoom();
            return room.getMediaRoomInfo();
        }

        /**
         * Returns -1 when the room holds no info, otherwise the stored room type. The role-change
         * builders in UserCtrl pass this value on, so they get -1 in that case.
         */
        public static int getRoomType() {
            MediaRoomOpenSDK room = MediaSdkHelper.getInstance().getRoom();

            MediaRoomEnterInfo roomInfo = room.getMediaRoomInfo();
            if (roomInfo != null) {
                LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "getRoomType" + roomInfo.getRoomType());
                return roomInfo.getRoomType();
            } else {
                LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "getRoomType=-1");
                return -1;
            }

        }
    }

/*===================================
        用户接口
===================================*/

    public static class UserCtrl {

        // 创建一个用户
        public static MediaUser createBaseUser(String aUserName, String aIdentifier,
                                               MediaEventCenter.EventObserver aObserver) {
            // Every user factory below starts here. It creates the user through the singleton,
            // then subscribes the observer on that user to seven events: auth change, role change,
            // capture start, link-mic start and stop, first frame and no-stream.
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "createBaseUser aUserName=" + aUserName + " aIdentifier=" + aIdentifier + " observer=" + aObserver);
            MediaUser user = MediaSdkHelper.getInstance().createUser(aUserName, aIdentifier);

            List<Integer> aList = new ArrayList<Integer>();
            aList.add(PEConst.EVENTS.ID_PE_EVENT_CHANGE_AUTH);
            aList.add(PEConst.EVENTS.ID_PE_EVENT_CHANGE_ROLE);
            aList.add(PEConst.EVENTS.ID_PE_EVENT_START_CAPTURE);
            aList.add(PEConst.EVENTS.ID_PE_EVENT_START_LINKMIC);
            aList.add(PEConst.EVENTS.ID_PE_EVENT_FIRST_FRAME);
            aList.add(PEConst.EVENTS.ID_PE_EVENT_STOP_LINKMIC);
            aList.add(PEConst.EVENTS.ID_PE_EVENT_RECV_NOSTREAM);
            user.addObserver(aObserver, aList);

            return user;
        }

        // 观众-- 音频下载Uin
        public static MediaUser createAudioDownLoadUser(String aDownLoadUin, MediaEventCenter.EventObserver aObserver) {
            // Audio-only download user with the name audioDownloadUser; no render view is made and
            // no role change happens.
            MediaUser user = createBaseUser("audioDownloadUser", aDownLoadUin, aObserver);
            return user;
        }

        public static MediaUser createAVDownLoadUser
                (String aDownLoadUin, Rect aVideoRect, MediaEventCenter.EventObserver aObserver) {
            // Base user named downloadUser. A sub-view is created only when a rect is given, and
            // it goes through the identifier overload, which looks the user up again.
            MediaUser user = createBaseUser("downloadUser", aDownLoadUin, aObserver);
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "CreateAVDownLoadUser aVideoRect=" + aVideoRect);
            if (null != aVideoRect) {
                VideoCtrl.renderCreateSubView(aDownLoadUin, aVideoRect);
            }
            return user;
        }

        // 主播-- 音视频下载Uin
        public static MediaUser createAnchorDownLoadUser(String aDownLoadUin, MediaEventCenter.EventObserver aObserver) {
            // Same as createAudioDownLoadUser except for the user name downloadUser.
            MediaUser nUser = createBaseUser("downloadUser", aDownLoadUin, aObserver);
            return nUser;
        }

        // 观众-- 音视频下载Uin
        public static MediaUser createAVDownLoadUser(int isFloat, String aDownLoadUin, Rect aVideoRect, MediaEventCenter.EventObserver aObserver) {
            // Creates the download user, then changes the local role using the current room type
            // with isFloat as the scene type.
            MediaUser user = createAVDownLoadUser(aDownLoadUin, aVideoRect, aObserver);

            MediaSdkHelper.getInstance().changeRole(new MediaRolesInfo.MediaRolesInfoBuilder().setRoomType(RoomCtrl.getRoomType()).setSceneType(isFloat).build());
            return user;
        }

        public static MediaUser createAudioUploadUser(int aSceneType, byte[] aSig, MediaEventCenter.EventObserver aObserver) {
            MediaUser nUser = createBaseUser("audioUploadUser", MediaSdkHelper.getSelfUin(), aObserver);
            // The log prints the signature array's reference, not its bytes.
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "CreateAudioUploadUser aRoomType=" + RoomCtrl.getRoomType() + " aSceneType=" + aSceneType + " observer=" + aObserver + " aSig=" + aSig);

            // The role change carries room type, scene type and signature together in one
            // MediaRolesInfo.
            MediaRolesInfo enterInfo = new MediaRolesInfo.MediaRolesInfoBuilder().setRoomType(RoomCtrl.getRoomType()).setSceneType(aSceneType).setSig(aSig).build();
            MediaSdkHelper.getInstance().changeRole(enterInfo);

            return nUser;
        }

        public static MediaUser createAudioUploadUser(WeakReference<View> aParentView, MediaEventCenter.EventObserver aObserver) {
            // Creates the local audio upload user and a full-screen main view under the given
            // parent, with no role change.
            MediaUser nUser = createBaseUser("audioUploadUser", MediaSdkHelper.getSelfUin(), aObserver);
            VideoCtrl.renderCreateMainView(nUser, aParentView);
            return nUser;
        }

        protected static MediaUser createBaseUploadUser
                (String aUserName, Rect aVideoRect, MediaEventCenter.EventObserver aObserver) {
            // Upload users always use the local uin. A given rect is applied with setVideoRect
            // rather than by creating a sub-view.
            MediaUser user = createBaseUser(aUserName, MediaSdkHelper.getSelfUin(), aObserver);

            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "CreateBaseUploadUser aVideoRect=" + aVideoRect);
            if (null != aVideoRect) {
                VideoCtrl.setVideoRect(user, aVideoRect);
            }

            return user;
        }

        //创建房间连接客户端。
        public static MediaUser createLinkRoomUser
        (String aToRoomID, String aToUin, String aKey, Rect nRect, int aSceneType, MediaEventCenter.EventObserver aObserver) {
            // Any exception is logged and null returned; the user made by createBaseUser is not
            // deleted on that path.
            try {

                MediaUser user = createBaseUser("downloadUser", aToUin, aObserver);
                LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "CreateLinkRoomUser aVideoRect="
                        + nRect + " aTORoomID=" + aToRoomID + " aTOUin=" + aToUin + " akey=***" + " aRoomType=" + RoomCtrl.getRoomType() + " aSceneType=" + aSceneType);
                // nRect goes to setVideoRect unchecked, so a null rect reaches the user as a null
                // render_setRect value.
                VideoCtrl.setVideoRect(user, nRect);

                // Integer.valueOf throws NumberFormatException for a non-numeric room id, which
                // lands in the catch below. The key is passed to the room but masked in the log
                // above.
                MediaSdkHelper.getInstance().getRoom().linkRoom(Integer.valueOf(aToRoomID), aToUin, aKey);

                return user;

            } catch (Exception ex) {
                LogUtils.getLogger().printException(ex);
                return null;
            }
        }

        public static MediaUser createCameraUploadUser(Rect aVideoRect, int aSceneType, byte[] aSig, MediaEventCenter.EventObserver aObserver) {
            // Camera upload: the rect is applied with setVideoRect, then the role is changed with
            // room type, scene type and signature.
            MediaUser nUser = createBaseUploadUser("uploadUser", aVideoRect, aObserver);
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "createCameraUploadUser aVideoRect=" + aVideoRect + " aRoomType=" + RoomCtrl.getRoomType() + " aSceneType=" + aSceneType + " aSig=" + aSig);

            MediaSdkHelper.getInstance().changeRole(new MediaRolesInfo.MediaRolesInfoBuilder().setRoomType(RoomCtrl.getRoomType()).setSceneType(aSceneType).setSig(aSig).build());
            return nUser;
        }

        //创建general_anchor.
        public static MediaUser createAVAnchor(WeakReference<View> aParentView, String aRole, MediaEventCenter.EventObserver aObserver) {
            // Anchor set-up runs in this order: base upload user, full-screen main view, capture
            // parameters for the anchor role from AVConfig, then render rotation. Capture
            // parameters are skipped if the parent View has been collected.
            MediaUser nUser = createBaseUploadUser("uploadUser", null, aObserver);
            VideoCtrl.renderCreateMainView(nUser, aParentView);

            String role = AVConfig.getAnchorRolesValue();

            if (aParentView.get() != null) {
                CameraCtrl.setCameraParams(aParentView.get().getContext(), role);
            }
            VideoCtrl.setRenderRotate();
            return nUser;
        }

        public static MediaUser createAVUploadUser(int aSceneType, byte[] aSig, MediaEventCenter.EventObserver aObserver) {
            // The role is changed before getMediaRole is read for the capture parameters. The null
            // context means portrait sizing.
            MediaUser nUser = createBaseUploadUser("uploadUser", null, aObserver);

            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "createAVUploadUser   aSig=" + aSig);

            MediaSdkHelper.getInstance().changeRole(new MediaRolesInfo.MediaRolesInfoBuilder().setRoomType(RoomCtrl.getRoomType()).setSceneType(aSceneType).setSig(aSig).build());
            CameraCtrl.setCameraParams(null, MediaSdkHelper.getInstance().getMediaRole());

            return nUser;
        }

        public static MediaUser createBitmapUploadUser(Bitmap aBmp, Rect aVideoRect, int aSceneType, byte[] aSig, MediaEventCenter.EventObserver aObserver) {
            // Upload user named videoImageUploadUser; the rect goes through setVideoRect, then the
            // role is changed like the other upload factories.
            MediaUser nUser = createBaseUploadUser("videoImageUploadUser", aVideoRect, aObserver);

            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "createBitmapUploadUser aBmp=" + aBmp + "aVideoRect=" + aVideoRect + " aRoomType=" + RoomCtrl.getRoomType() + " aSceneType=" + aSceneType + " aSig=" + aSig);

            MediaSdkHelper.getInstance().changeRole(new MediaRolesInfo.MediaRolesInfoBuilder().setRoomType(RoomCtrl.getRoomType()).setSceneType(aSceneType).setSig(aSig).build());

            return nUser;
        }

        public static MediaUser createPreviewUser
                (WeakReference<View> aParentView, String sRole, String aUin, MediaEventCenter.EventObserver observer) {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "->CreatePreviewUser (WeakReference<View> aParentView:{},String sRole:{},String aUin:{}, IMediaEventDelegate observer:{})",
                    aParentView, sRole, aUin, observer);

            // Preview user for any uin. The main view is created first, then capture parameters
            // for the chosen role, then rotation.
            MediaUser nUser = createBaseUser("previewUser", aUin, observer);
            VideoCtrl.renderCreateMainView(nUser, aParentView);
            String role = "";
            // TextUtils.isEmpty covers both null and empty, so either case falls back to the
            // anchor role from AVConfig.
            if (TextUtils.isEmpty(sRole)) {
                role = AVConfig.getAnchorRolesValue();
            } else {
                role = sRole;
            }

            // Capture parameters need a Context taken from the parent View; if the reference has
            // been cleared, they are skipped.
            if (aParentView.get() != null) {
                CameraCtrl.setCameraParams(aParentView.get().getContext(), role);
            }
            VideoCtrl.setRenderRotate();
            return nUser;
        }

        /**
         * Preview start and stop write their keys with a fixed 0 and silently ignore a null user.
         */
        public static void startPreview(MediaUser aUser) {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "startPreview  aUser=" + aUser);
            if (null != aUser) {
                aUser.setDescription("video sender start preview", 0);
            }
        }

        public static void stopPreview(MediaUser aUser) {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "stopPreview  aUser=" + aUser);
            if (null != aUser) {
                aUser.setDescription("video sender stop preview", 0);
            }
        }

        //resume the media user .以下内容都是MediaPE的方法
        public static void resume(MediaUser aUser) {
            // resume, pause, start and stop call the MediaUser lifecycle methods directly instead
            // of writing description keys.
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "resume  aUser=" + aUser);
            if (null != aUser) {
                aUser.resume();
            }
        }

        //pause the media user .
        public static void pause(MediaUser aUser) {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "pause  aUser=" + aUser);
            if (null != aUser) {
                aUser.pause();
            }
        }

        //start the media user
        public static void start(MediaUser aUser) {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "start  aUser=" + aUser);
            if (null != aUser) {
                aUser.start();
            }
        }

        //停止用户
        public static void stop(MediaUser aUser) {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "stop  aUser=" + aUser);
            if (null != aUser) {
                aUser.stop();
            }
        }

        //移除一个用户
        public static boolean deleteUser(MediaUser user) {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "deleteUser  user=" + user);
            // Removal goes through the singleton, which returns the outcome.
            return MediaSdkHelper.getInstance().deleteUser(user);
        }

        public static void startPreview(String aIdentifier) {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "startPreview  aIdentifier=" + aIdentifier);
            startPreview(MediaSdkHelper.getInstance().getUserWithIdentifier(aIdentifier));
        }

        public static void stopPreview(String aIdentifier) {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "stopPreview  aIdentifier=" + aIdentifier);
            stopPreview(MediaSdkHelper.getInstance().getUserWithIdentifier(aIdentifier));
        }

        //resume the media user .以下内容都是MediaPE的方法
        public static void resume(String aIdentifier) {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "resumeMediaUser  aIdentifier=" + aIdentifier);
            resume(MediaSdkHelper.getInstance().getUserWithIdentifier(aIdentifier));
        }

        //pause the media user .
        public static void pause(String aIdentifier) {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "pauseMediaUser  aIdentifier=" + aIdentifier);
            pause(MediaSdkHelper.getInstance().getUserWithIdentifier(aIdentifier));
        }

        public static void start() {
            // Builds the local identifier the same way getSelfUin does, then starts that user.
            String identifier = String.valueOf(Account.getInstance().getSelfUin());
            start(identifier);
        }

        //start the media user .
        public static void start(String aIdentifier) {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "start  aIdentifier=" + aIdentifier);
            start(MediaSdkHelper.getInstance().getUserWithIdentifier(aIdentifier));
        }

        //stop the media user .
        public static void stop(String aIdentifier) {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "stop  aIdentifier=" + aIdentifier);
            stop(MediaSdkHelper.getInstance().getUserWithIdentifier(aIdentifier));
        }

        //移除一个用户
        public static void deleteUser(String aIdentifier) {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "deleteUser  aIdentifier=" + aIdentifier);
            deleteUser(MediaSdkHelper.getInstance().getUserWithIdentifier(aIdentifier));
        }

        public static List<MediaUser> getUserList() {
            // Returns the inherited mediaUsers field itself, not a copy, so changes made through
            // the returned list act on the helper's list.
            return MediaSdkHelper.getInstance().mediaUsers;
        }

        public static boolean isExsitUser(String aIdentifier) {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "isExsitUser  aIdentifier=" + aIdentifier);
            // Existence means the lookup returns a user; nothing is created on a miss.
            MediaUser user = MediaSdkHelper.getInstance().getUserWithIdentifier(aIdentifier);
            return user != null;
        }

        public static int setDescription(String aIdentifier, String aKey, Object aValue) {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "startPreview  aIdentifier=" + aIdentifier);
            return setDescription(MediaSdkHelper.getInstance().getUserWithIdentifier(aIdentifier), aKey, aValue);
        }

        /**
         * Maps the outcome to an int: -1 when there is no user, 1 when the user rejects the key, 0
         * when it accepts.
         */
        public static int setDescription(MediaUser aUser, String aKey, Object aValue) {
            LogUtils.getLogger().i("MediaPE|MediaSdkHelper", "setDescription  aUser=" + aUser);
            if (aUser == null) {
                return -1;
            }

            if (!aUser.setDescription(aKey, aValue)) {
                return 1;
            }
            return 0;
        }
    }

}
