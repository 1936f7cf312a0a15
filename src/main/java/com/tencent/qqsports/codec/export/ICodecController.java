/*
 * Declares the controller for one player's tags. attach gives it the provider of player views.
 * Page, orientation, video state, buffering and timestamp events then drive it. Setters install
 * listeners for tag data, custom tags, jumps, web pages, tag execution and web views, plus the
 * adapter that builds tag views.
 */
package com.tencent.qqsports.codec.export;

import com.tencent.qqsports.codec.biz.ICodecWebViewListener;
import com.tencent.qqsports.codec.core.OnCustomTagListener;
import com.tencent.qqsports.codec.core.OnTagDataListener;
import com.tencent.qqsports.codec.core.OnTagJumpListener;
import com.tencent.qqsports.codec.core.OnTagsExecuteListener;
import com.tencent.qqsports.codec.core.OnWebPageListener;
import com.tencent.qqsports.codec.core.view.adapter.ICodecTagViewAdapter;

public interface ICodecController {
    /**
     * Supplies the views and state queries the controller works from.
     */
    void attach(IPlayerViewProvider provider);

    void setTagDataListener(OnTagDataListener listener);

    void setCodecEntranceListener(CodecEntranceListener listener);

    void onOrientationChange(int orientation);

    void onPageResumed();

    void onPagePaused();

    void onVideoPaused();

    void onVideoStarted();

    void onVideoStopped();

    void onVideoReleased();

    void onVideoLoading();

    void onBufferStart();

    void onBufferEnd();

    void onVideoReset();

    void onVideoError();

    /**
     * Playback position; the timestamp queries in ICodecDataSource take the same long value.
     */
    void onTimeStampUpdate(long timeStamp);

    /**
     * A new video id; ICodecDataSource's onCreate notes that data reloads when the id changes.
     */
    void onUpdateVideo(String videoId);

    void setCustomTagListener(OnCustomTagListener listener);

    void setTagJumpListener(OnTagJumpListener listener);

    void setWebPageListener(OnWebPageListener listener);

    void setTagsExecuteListener(OnTagsExecuteListener listener);

    void setTagViewAdapter(ICodecTagViewAdapter adapter);

    void setWebViewListener(ICodecWebViewListener listener);
}
