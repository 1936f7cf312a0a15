/*
 * Contract for a live player: it is initialised with a view and an event callback, opens a stream
 * described by a request object, exposes beauty and media-info helpers, and starts, pauses,
 * resumes or stops playback keyed by a uin.
 */
package com.tencent.ilivesdk.avmediaservice.proxy;

import android.content.Context;
import android.view.View;

import com.tencent.ilivesdk.avmediaservice_interface.MediaBeautyInterface;
import com.tencent.ilivesdk.avmediaservice_interface.model.AVMediaRequestInfo;

public interface RecordPlayerInterface extends PlayerBaseInterface {
    void init(Context context, View viewContainer, MediaCoreEventCallback mediaCoreEventCallback);


    void openAVStream(AVMediaRequestInfo mediaRequestInfo);

    MediaBeautyInterface getBeautyInterface();

    HearMediaInfoInterface getHearMediaInfoInterface();

    void startWithUin(long uin);

    void resumeWithUin(long uin);

    void pauseWithUin(long uin);

    void stopWithUin(long uin);
}
