/*
 * Turns requests to start or stop receiving remote audio into audio-list requests on the current
 * AV room, which it reaches through the AVContextModel singleton. The "identifier" message stores
 * one user id in userList. Starting asks the room for that list's audio, stopping sends an empty
 * list, and cancelAudioList cancels the room's audio list. Each room call is skipped with a log
 * line when the context or its room is null. The identifier must be set before start for the
 * request to name a user.
 */
package com.tencent.pe.impl.opensdk;

import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.base.LogUtils;
import com.tencent.impl.AVContextModel;
import com.tencent.pe.core.MediaArray;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaElement;

import java.util.ArrayList;
import java.util.Arrays;

public class AudioReceiverElement extends MediaElement {
    private static final String TAG = "MediaPE|AudioReceiverElement";
    /**
     * Holds at most one id, because handleIdentifier clears it before each add; it starts empty.
     */
    private ArrayList<String> userList = new ArrayList<>();

    /**
     * Lock object that start and stop synchronize on, so those two calls do not run their audio
     * requests at the same time.
     */
    private Integer atomic = 0; // 多线程访问资源的控制变量
    @Override
    public boolean start() {
        LogUtils.getLogger().i(TAG, "AudioReceiverElement start()");
        synchronized (atomic) {
            return handleAudioReceive(true);
        }
    }

    @Override
    public boolean stop() {
        LogUtils.getLogger().i(TAG, "AudioReceiverElement stop()");
        synchronized (atomic) {
            return handleAudioReceive(false);
        }
    }

    @Override
    public MediaDictionary getDescription(MediaArray array) {
        return mediaBaseDictionary;
    }

    @Override
    protected boolean handleMessage(String key, Object value) {
        switch (key) {
            case "audioreceiver_start_recevie_stream":
                handleAudioReceive((Boolean) value);
                break;

            case "identifier":
                handleIdentifier((String) value);
                break;
        }
        return true;
    }

    /**
     * Always reports true, whether or not the room call was made, since receiveAudio and
     * unreceiveAudio return nothing.
     */
    private boolean handleAudioReceive(Boolean enable) {
        LogUtils.getLogger().i(TAG, "handleAudioReceive enable = " + enable);
        if (enable) {
            receiveAudio();
        } else {
            unreceiveAudio();
        }
        return true;
    }

    /**
     * Replaces rather than extends the list: sending "a" and then "b" leaves only "b".
     */
    private void handleIdentifier(String key) {
        LogUtils.getLogger().i(TAG, "->handleIdentifier userId = " + key);
        userList.clear();
        userList.add(key);
    }

    private void receiveAudio() {
        if (AVContextModel.getInstance().getAVContext() == null || AVContextModel.getInstance().getAVContext().getRoom() == null) {
            LogUtils.getLogger().i(TAG, "receiveAudio AVContext is null");
            return;
        }
        // The room gets userList copied into an array of its own size; an empty list gives a
        // zero-length array.
        if (userList.size() >= 0) {
            LogUtils.getLogger().i(TAG, "receiveAudio user list : " + Arrays.toString(userList.toArray()));
            AVContextModel.getInstance().getAVContext().getRoom().requestAudioList(userList.toArray(new String[userList.size()]));
        } else {
            LogUtils.getLogger().i(TAG, "receiveAudio user list = null ");
            AVContextModel.getInstance().getAVContext().getRoom().requestAudioList(new String[0]);
        }
    }

    private void unreceiveAudio() {
        if (AVContextModel.getInstance().getAVContext() == null || AVContextModel.getInstance().getAVContext().getRoom() == null) {
            LogUtils.getLogger().i(TAG, "unreceiveAudio AVContext is null");
            return;
        }

        // Stopping sends an empty user array to the same requestAudioList call that starting uses.
        AVContextModel.getInstance().getAVContext().getRoom().requestAudioList(new String[0]);
    }

    /**
     * Makes the same room request as receiveAudio, logged under its own name.
     */
    private void requestAudioList() {
        if (AVContextModel.getInstance().getAVContext() == null || AVContextModel.getInstance().getAVContext().getRoom() == null) {
            LogUtils.getLogger().i(TAG, "requestAudioList AVContext is null");
            return;
        }
        if (userList.size() >= 0) {
            LogUtils.getLogger().i(TAG, "requestAudioList user list : " + Arrays.toString(userList.toArray()));
            AVContextModel.getInstance().getAVContext().getRoom().requestAudioList(userList.toArray(new String[userList.size()]));
        } else {
            LogUtils.getLogger().i(TAG, "requestAudioList user list = null ");
            AVContextModel.getInstance().getAVContext().getRoom().requestAudioList(new String[0]);
        }
    }


    /**
     * Calls the room's cancelAudioList rather than sending an empty list; userList is only logged
     * and is kept for a later start.
     */
    public void cancelAudioList() {
        if (AVContextModel.getInstance().getAVContext() == null || AVContextModel.getInstance().getAVContext().getRoom() == null) {
            LogUtils.getLogger().i(TAG, "cancelAudioList AVContext is null");
            return;
        }
        LogUtils.getLogger().i(TAG, "cancelAudioList user list" + Arrays.toString(userList.toArray()));
        AVContextModel.getInstance().getAVContext().getRoom().cancelAudioList();
    }
}
