/*
 * Declares what a room can ask of its accompaniment component, which is a UIOuter. The adapter
 * passed to init supplies the music actions and the song list. onStatusChange hands the component
 * each new AccompanyStatus. The playLyric methods start, pause and stop the lyrics shown in the
 * view given to initLyricsView. setLyricColor, initLocation and setDrag share their names with
 * FloatLyricsView's methods.
 */
package com.tencent.ilive.accompanycomponent_interface;

import android.view.View;

import com.tencent.falco.base.libapi.music.AccompanyStatus;
import com.tencent.ilive.uicomponent.UIOuter;

/** The room's accompaniment: its button, song picker, settings and floating lyrics. */
public interface AccompanyComponent extends UIOuter {
    void init(AccompanyComponentAdapter adapter);

    void setStateChangeListener(OnAccompanyStateChangeListener listener);

    void onStatusChange(AccompanyStatus accompanyStatus);

    void initLyricsView(View lyricView);

    void setOrientation(boolean landscape);

    void showAccompanyFeature();

    void setOnButtonClickListener(View.OnClickListener onClickListener);

    void showNotifyToast(String notifyMsg);

    void stopAccompany();

    void playLyricStop();

    void playLyricStart(String firstLine, String secondLine);

    void playPause();

    void setLyricColor(int lyricColor);

    void initLocation();

    void setDrag(boolean drag);

    void handleClickAccompanyButton();

    boolean isLyricShowing();

    /** Told of each accompaniment status the component shows. */
    interface OnAccompanyStateChangeListener {
        void onChange(AccompanyStatus status);
    }
}
