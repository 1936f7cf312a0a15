/*
 * Contract for a component that manages codec tags during video playback. It is created with a
 * group business id and attached to a target view. It then receives tag lists with an open mode,
 * plus the current play position and status, and reports back through the listeners set on it. The
 * constants define the play status codes and open modes; the nested Companion repeats them with
 * identical values and exposes a single instance through COMPANION.
 */
package com.tencent.qqsports.codec.core;

import android.view.ViewGroup;

import com.tencent.qqsports.codec.core.view.adapter.ICodecTagViewAdapter;
import com.tencent.qqsports.servicepojo.codec.CodecTagInfo;

import java.util.ArrayList;
import java.util.List;

public interface ICodecTagManager {

    Companion COMPANION = Companion.INSTANCE;

    int PLAY_STATUS_PLAYING = 1;
    int PLAY_STATUS_PAUSED = 2;
    int PLAY_STATUS_STOPPED = 3;

    /**
     * 半屏模式，右侧展开（H5会全屏展开）
     */
    int OPEN_MODE_LAND_RIGHT_HALF = 1;
    /**
     * 半屏模式，下侧展开（控制类标签）
     */
    int OPEN_MODE_LAND_MORE = 2;
    /**
     * 横屏H5模式
     */
    int OPEN_MODE_LAND_FULL = 3;


    void onCreate(String groupBizId);

    void onCreateView(ViewGroup targetView);

    String getGroupBizId();

    void appendTags(ArrayList<CodecTagInfo> tagInfos, int openMode);

    List<CodecTagInfo> currentTagList();

    void onTagClicked(CodecTagInfo tagInfo);

    void onPlayInfo(long position);

    void onPlayStatusChanged(int status);

    void onResume();

    void onPause();

    long currentTime();

    /**
     * 设置自定义的tagView的adapter
     */
    void setCustomTagViewAdapter(ICodecTagViewAdapter tagViewAdapter);

    void setTagDataListener(OnTagDataListener listener);

    void setTagInterceptor(OnTagInterceptListener interceptor);

    void setCustomTagListener(OnCustomTagListener listener);

    void setTagJumpListener(OnTagJumpListener listener);

    void setWebviewTagInfoListener(OnWebPageListener listener);

    void setTagSkippedListener(OnTagSkippedListener skippedListener);

    void setTagsExecuteListener(OnTagsExecuteListener executeListener);

    void setTagAreaListener(OnTagAreaStatusListener areaListener);

    long getTagEffectLeftTime(CodecTagInfo tagInfo);

    void onDestroy();

    final class Companion {

        /**
         * These values must match the interface constants above, so change both together.
         */
        public static final int OPEN_MODE_LAND_FULL = 3;
        public static final int OPEN_MODE_LAND_MORE = 2;
        public static final int OPEN_MODE_LAND_RIGHT_HALF = 1;
        public static final int PLAY_STATUS_PAUSED = 2;
        public static final int PLAY_STATUS_PLAYING = 1;
        public static final int PLAY_STATUS_STOPPED = 3;

        static final Companion INSTANCE = new Companion();


        /**
         * Private so that INSTANCE stays the only Companion.
         */
        private Companion() {
        }
    }
}
