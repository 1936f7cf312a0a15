/*
 * Builds the accompaniment component and ties it to the room's music manager service and a
 * preferences store named "accompany". build() restores saved modes and volumes into one
 * AccompanyStatus, registers it with the music service, and installs listeners that forward lyrics
 * and status changes to the component. The component's adapter routes clicks back into this
 * builder, which flips fields on currentStatus, saves them under the same keys that
 * getDefaultAccompanyStatus reads, and pushes the status to the component on the UI thread.
 * Playback requests arrive as JSON and are turned into a MusicItem list plus a start index.
 */
package com.tencent.ilive.components.accompanycomponent;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.music.AccompanyStatus;
import com.tencent.falco.base.libapi.music.MusicItem;
import com.tencent.falco.utils.SPUtil;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.falco.utils.ThreadCenter.HandlerKeyable;
import com.tencent.ilive.accompanycomponent.AccompanyComponentImpl;
import com.tencent.ilive.accompanycomponent_interface.AccompanyComponent;
import com.tencent.ilive.accompanycomponent_interface.AccompanyComponentAdapter;
import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.musicmanagerservice_interface.MusicManagerServiceInterface;
import com.tencent.ilivesdk.musicmanagerservice_interface.MusicManagerServiceInterface.LyricDisplayListener;
import com.tencent.ilivesdk.musicmanagerservice_interface.MusicManagerServiceInterface.MusicStatusListener;
import com.tencent.ilivesdk.musicmanagerservice_interface.MusicManagerServiceInterface.MusicStatusListener.ChangeAction;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.webcomponent.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccompanyCreateBuilder extends BaseComponentBuilder implements HandlerKeyable {

    private static final String TAG = "AccompanyCreateBuilder";
    private AccompanyComponent accompanyComponent;
    /**
     * Opened in build(); every saved toggle and volume key read in getDefaultAccompanyStatus is
     * written through this store by the click and slider handlers.
     */
    private SPUtil spUtil;
    /**
     * The single status object that every handler mutates and updateAccompanyComponentStatus sends
     * to the component; it is null until build() runs.
     */
    private AccompanyStatus currentStatus;

    @Override
    public Object build() {
        // This must come first: getDefaultAccompanyStatus reads from spUtil and would fail on a
        // null store.
        spUtil = SPUtil.get(BizEngineMgr.getInstance().getLiveEngine().getContext(), "accompany");
        accompanyComponent = getAccompanyComponentImpl();
        currentStatus = getDefaultAccompanyStatus();
        getRoomAccessor().getService(MusicManagerServiceInterface.class).setAccompanyStatus(currentStatus);
        getMusicManager().setLyricDisplayListener(new LyricDisplayListener() {
            @Override
            public void displayLyric(MusicItem musicItem) {
                accompanyComponent.playLyricStart(musicItem.songId, musicItem.songLyric);
            }
        });
        getMusicManager().setMusicStatusListener(new MusicStatusListener() {
            @Override
            public void onMusicStatusChanged(ChangeAction action) {
                // On START the saved volumes are applied to the new track; the status is pushed to
                // the component for every action.
                if (action == ChangeAction.START) {
                    updateAccompanyVolumeStatus();
                }
                updateAccompanyComponentStatus();
            }
        });

        // The initial push lets the component show the restored modes before any music event
        // arrives.
        updateAccompanyComponentStatus();

        accompanyComponent.init(new AccompanyComponentAdapter() {

            @Override
            public LogInterface getLogger() {
                return getLiveAccessor().getService(LogInterface.class);
            }

            @Override
            public DataReportInterface getDataReporter() {
                return getLiveAccessor().getService(DataReportInterface.class);
            }

            @Override
            public void onClickLyric() {
                executeLyricClick();
            }

            @Override
            public void onClickSwitchMusic() {
                executeSwitchMusic();
            }

            @Override
            public void onClickLoopMode() {
                executeLoopModeClick();
            }

            @Override
            public void changeMusicVolume(float volume) {
                // Slider values are on a 0–100 scale; getTrulyVolume turns 30 into 0.3 for the
                // music service.
                getMusicManager().setMusicDubVolume(getTrulyVolume(volume));
            }

            @Override
            public void changeMicVolume(float volume) {
                getMusicManager().setMicrophoneVolume(getTrulyVolume(volume));
            }

            @Override
            public void stopChangeMusicVolume() {
                //保存值到本地
                spUtil.putInt("accompany_music_volume", currentStatus.accompanyVolume);
            }

            @Override
            public void stopChangeMicVolume() {
                //保存值到本地
                spUtil.putInt("accompany_mic_volume", currentStatus.micVolume);
            }

            @Override
            public void quitAccompany() {
                // Clearing the playing fields makes getCurrentSong return null and drops songid
                // from the page URL built later.
                getMusicManager().stopAccompany();
                currentStatus.isPlaying = false;
                currentStatus.playingMusic = null;
                accompanyComponent.stopAccompany();
            }

            @Override
            public String getSelectedMusicUrl() {
                return buildMusicUrl();
            }

            @Override
            public String addMusic(String s) {
                // Only parses the JSON item and returns its song id to the component.
                MusicItem musicItem = MusicItem.parse(s);
                return musicItem.songId;
            }

            @Override
            public String deleteMusic(String s) {
                getMusicManager().deleteMusic(s);
                // Always returns null after asking the service to delete the given id.
                return null;
            }

            @Override
            public void addPlayList(String s) {

            }

            @Override
            public void playMusic(String jsonMusicItem, String jsonPlayList) {
                play(jsonMusicItem, jsonPlayList);
            }

            @Override
            public String getCurrentSong() {
                return currentStatus.playingMusic == null ? null : currentStatus.playingMusic.songId;
            }
        });

        return accompanyComponent;
    }

    /**
     * Example: playlist [A, B] with item C gives no match, so C is appended and playback starts at
     * index 2. An item without song_id starts at 0, or -1 on an empty list. Malformed item JSON is
     * logged and nothing is played.
     */
    private void play(String jsonMusicItem, String jsonPlayList) {
        try {
            List<MusicItem> musicItems = parsePlayList(jsonPlayList);
            String playId = null;
            JSONObject playItem = new JSONObject(jsonMusicItem);
            if (playItem.has("song_id")) {
                playId = playItem.getString("song_id");
            }
            int startIndex = findStartIndex(playId, musicItems);
            if (startIndex == -1 && !TextUtils.isEmpty(playId)) {
                musicItems.add(MusicItem.parse(jsonMusicItem));
                startIndex = musicItems.size() - 1;
            }

            getMusicManager().playMusic(musicItems, startIndex);

        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }


    }

    /**
     * Returns the first entry whose songId equals the given id; an empty id picks index 0, and no
     * match or an empty list yields -1.
     */
    private int findStartIndex(String songId, List<MusicItem> list) {
        int startIdx = -1;
        if (!TextUtils.isEmpty(songId)) {
            for (int i = 0; i < list.size(); i++) {
                if (songId.equals(list.get(i).songId)) {
                    startIdx = i;
                    break;
                }
            }
        } else if (list.size() > 0) {
            startIdx = 0;
        }
        return startIdx;
    }

    /**
     * Items that are empty or already in the list (by MusicItem equality) are skipped. If the JSON
     * is malformed, parsing stops and the items read so far are returned, possibly none.
     */
    private List<MusicItem> parsePlayList(String jsonPlayList) {
        List<MusicItem> musics = new ArrayList<>();
        try {
            JSONArray musicArray = new JSONArray(jsonPlayList);
            for (int i = 0; i < musicArray.length(); i++) {
                JSONObject musicItem = musicArray.getJSONObject(i);
                MusicItem item = MusicItem.parse(musicItem);
                if (!item.isEmpty() && !musics.contains(item)) {
                    musics.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  musics;
    }

    /**
     * In the server test environment the built-in page address is used; otherwise the address
     * comes from the "accompany_url" config with the same default.
     */
    private String buildMusicUrl() {
        // 伴奏页面，h5页面配置
        String basePageUrl = "https://h5.example/base/h5/accompaniment.html";
        if (!getLiveAccessor().getService(AppGeneralInfoService.class).isSvrTestEnv()) {
            basePageUrl = getLiveAccessor().getService(LiveConfigServiceInterface.class).getString("accompany_url","https://h5.example/base/h5/accompaniment.html");
        }
        RoomServiceInterface roomServiceInterface = getRoomAccessor().getService(RoomServiceInterface.class);

        StringBuilder params = new StringBuilder();
        // Room parameters are added only when both live info and room info exist; room_mode and
        // room_type are always sent as 0.
        if (roomServiceInterface.getLiveInfo() != null && roomServiceInterface.getLiveInfo().roomInfo != null) {
            params.append("roomid").append("=").append(roomServiceInterface.getLiveInfo().roomInfo.roomId);
            params.append("&program_id").append("=").append(roomServiceInterface.getLiveInfo().roomInfo.programId);
            params.append("&room_mode").append("=").append("0");
            params.append("&room_type").append("=").append("0");
        }

        String accompanyURL =   basePageUrl;

        // Example: playing song S in room 100, program P gives
        // base?songid=S&roomid=100&program_id=P&room_mode=0&room_type=0. With nothing playing the
        // query starts right after "?".
        if (currentStatus.isPlaying && currentStatus.playingMusic != null) {
            accompanyURL += "?songid="+currentStatus.playingMusic.songId+"&"+params.toString();
        } else {
            accompanyURL += "?"+params.toString();
        }

        return accompanyURL;
    }

    private void executeSwitchMusic() {
        String msg = "";
        // Switching only happens when both tracks exist; for single-resource songs just a toast
        // explains why, and the status is not pushed. If no branch matches, an empty toast is
        // shown.
        if (currentStatus.musicResStatus == AccompanyStatus.MusicResStatus.BOTH) {
            if ( currentStatus.musicStatus == AccompanyStatus.MusicStatus.ACCOMPANY) {
                getMusicManager().originMode();
                currentStatus.musicStatus = AccompanyStatus.MusicStatus.ORIGIN;
                spUtil.putBoolean("accompany_origin_music", true);
                msg = "原唱模式";
            } else if (currentStatus.musicStatus == AccompanyStatus.MusicStatus.ORIGIN) {
                getMusicManager().accompanyMode();
                currentStatus.musicStatus = AccompanyStatus.MusicStatus.ACCOMPANY;
                spUtil.putBoolean("accompany_origin_music", false);
                msg = "伴奏模式";
            }
            updateAccompanyComponentStatus();
        } else if (currentStatus.musicResStatus == AccompanyStatus.MusicResStatus.ORIGIN_ONLY) {
            msg = "仅有原唱";
        } else if (currentStatus.musicResStatus == AccompanyStatus.MusicResStatus.ACCOMPANY_ONLY) {
            msg = "仅有伴奏";
        }
        accompanyComponent.showNotifyToast(msg);
    }

    private void executeLyricClick() {
        String msg = "";
        // Flips the lyric mode, saves it under the key whose default is true, pushes the status,
        // and shows a toast naming the new mode.
        if (currentStatus.lyricStatus == AccompanyStatus.LyricStatus.HAS_LYRIC) {
            currentStatus.lyricStatus = AccompanyStatus.LyricStatus.NO_LYRIC;
            spUtil.putBoolean("accompany_show_lyric", false);
            msg = "无词模式";
        } else if (currentStatus.lyricStatus == AccompanyStatus.LyricStatus.NO_LYRIC) {
            currentStatus.lyricStatus = AccompanyStatus.LyricStatus.HAS_LYRIC;
            spUtil.putBoolean("accompany_show_lyric", true);
            msg  ="有词模式";
        }
        updateAccompanyComponentStatus();
        accompanyComponent.showNotifyToast(msg);
    }

    private void executeLoopModeClick() {
        String msg = "";
        // Toggles between list loop and single-song loop; the saved flag is true only for
        // single-song loop.
        if (currentStatus.loopMode == AccompanyStatus.LoopMode.LOOP) {
            currentStatus.loopMode = AccompanyStatus.LoopMode.SINGLE;
            spUtil.putBoolean("accompany_loop_single", true);
            msg = "单曲循环";
        } else if (currentStatus.loopMode == AccompanyStatus.LoopMode.SINGLE) {
            currentStatus.loopMode = AccompanyStatus.LoopMode.LOOP;
            spUtil.putBoolean("accompany_loop_single", false);
            msg = "列表循环";
        }
        updateAccompanyComponentStatus();
        accompanyComponent.showNotifyToast(msg);
    }

    private AccompanyStatus getDefaultAccompanyStatus() {
        AccompanyStatus accompanyStatus = new AccompanyStatus();

        accompanyStatus.isPlaying = false;
        accompanyStatus.playingMusic = null;
        // Missing keys give accompaniment track, list loop and lyrics shown.
        accompanyStatus.musicStatus = spUtil.getBoolean("accompany_origin_music",false) ?
                AccompanyStatus.MusicStatus.ORIGIN : AccompanyStatus.MusicStatus.ACCOMPANY;
        accompanyStatus.loopMode = spUtil.getBoolean("accompany_loop_single", false) ?
                AccompanyStatus.LoopMode.SINGLE : AccompanyStatus.LoopMode.LOOP;
        accompanyStatus.lyricStatus = spUtil.getBoolean("accompany_show_lyric", true) ?
                AccompanyStatus.LyricStatus.HAS_LYRIC : AccompanyStatus.LyricStatus.NO_LYRIC;
        int defaultMusicVolume = getSystemVolume();
        // 非耳机模式下默认30%
        AudioManager audioManager = (AudioManager)BizEngineMgr.getInstance().getLiveEngine().getContext().getSystemService(Context.AUDIO_SERVICE);
        // This cut applies only to the default used when no volume is saved; a saved value is
        // kept as it is.
        if (!audioManager.isWiredHeadsetOn()) {
            // Example: system music volume 60% without a wired headset gives (int)(60 * 0.30) = 18
            // as the default accompaniment volume.
            defaultMusicVolume = (int) (defaultMusicVolume * 0.30);
        }
        accompanyStatus.accompanyVolume = spUtil.getInt("accompany_music_volume", defaultMusicVolume);
        // The mic default is the uncut system volume.
        accompanyStatus.micVolume = spUtil.getInt("accompany_mic_volume", getSystemVolume());

        return accompanyStatus;
    }

    /**
     * Subclasses can override this to supply a different component implementation.
     */
    protected AccompanyComponent getAccompanyComponentImpl() {
        return new AccompanyComponentImpl();
    }

    private MusicManagerServiceInterface getMusicManager() {
        return getRoomAccessor().getService(MusicManagerServiceInterface.class);
    }

    private void updateAccompanyComponentStatus() {
        // Posted as a UI task keyed by this builder; the runnable reads currentStatus when it
        // runs, so it sends the latest state rather than the state at posting time.
        ThreadCenter.postUITask(this, new Runnable() {
            @Override
            public void run() {
                accompanyComponent.onStatusChange(currentStatus);
            }
        });
    }

    private void updateAccompanyVolumeStatus() {
        ThreadCenter.postUITask(this, new Runnable() {
            @Override
            public void run() {
                // Reapplies the volumes held in currentStatus, converted from percent to the 0–1
                // scale.
                getMusicManager().setMusicDubVolume(getTrulyVolume(currentStatus.accompanyVolume));
                getMusicManager().setMicrophoneVolume(getTrulyVolume(currentStatus.micVolume));
            }
        });

    }

    private int getSystemVolume() {
        AudioManager audioManager = (AudioManager) BizEngineMgr.getInstance().getLiveEngine().getContext().getSystemService(Context.AUDIO_SERVICE);
        int current = audioManager.getStreamVolume(android.media.AudioManager.STREAM_MUSIC);
        int max = audioManager.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC);

        // Converts the music stream volume to percent with integer division, e.g. 9 of 15 gives
        // 900 / 15 = 60.
        return current * 100 / max;
    }

    private float getTrulyVolume(float volume) {
        // Maps a 0–100 percentage to the 0–1 scale the music service is given, e.g. 60 becomes
        // 0.6.
        return volume / 100;
    }
}
