/*
 * Sets up the accompaniment component for the anchor room page and connects it to room events and
 * services. onCreate builds the component into the operate slot and attaches its lyrics view. It
 * then registers a keyboard observer, a button click handler and a status listener. The click
 * handler refuses to act while accompany-watch mode is on, playback status flows back into the
 * shared room state, and onDestroy clears the music manager's event output.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.music.AccompanyStatus;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilive.accompanycomponent_interface.AccompanyComponent;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.pages.room.events.KeyboardEvent;
import com.tencent.ilivesdk.accompanywatchserviceinterface.AccompanyWatchServiceInterface;
import com.tencent.ilivesdk.musicmanagerservice_interface.MusicManagerServiceInterface;

public class AccompanyModule extends RoomBizModule {

    private AccompanyComponent accompanyComponent;

    @Override
    public void onCreate(Context activity) {
        super.onCreate(activity);

        accompanyComponent =
                getComponentFactory().getComponent(AccompanyComponent.class).setRootView(getRootView().findViewById(R.id.operate_accompany_slot)).build();

        // If the factory yields no component, none of the listeners below are registered and the
        // module stays inert.
        if (accompanyComponent == null) {
            return;
        }
        accompanyComponent.setOrientation(landscape);
        accompanyComponent.initLyricsView(getRootView().findViewById(R.id.accompany_lyrics_slot));
        accompanyComponent.setDrag(true);

        getEvent().observe(KeyboardEvent.class, new Observer<KeyboardEvent>() {
            @Override
            public void onChanged(KeyboardEvent keyboardEvent) {
                onKeyboardEvent(keyboardEvent);
            }

            public void onKeyboardEvent(KeyboardEvent keyboardEvent) {
                // Recomputes the lyrics position when the keyboard changes, but only while lyrics
                // are on screen.
                if (accompanyComponent.isLyricShowing()) {
                    accompanyComponent.initLocation();
                }
            }
        });

        accompanyComponent.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick();
            }
        });

        accompanyComponent.setStateChangeListener(new AccompanyComponent.OnAccompanyStateChangeListener() {
            @Override
            public void onChange(AccompanyStatus status) {
                // Keeps the shared room state's accompaniment flag in step with each status
                // change, so other modules can read whether music is playing.
                getRoomBizContext().getRoomState().isAccompanyMusic = status.isPlaying;
            }
        });

    }


    protected void handleClick() {
        AccompanyWatchServiceInterface accompanyWatchServiceInterface = getRoomEngine().getService(AccompanyWatchServiceInterface.class);
        // While accompany-watch mode is active the button only shows a long toast and the
        // component never receives the click.
        if (accompanyWatchServiceInterface.isAccompanyWatchMode()) {
            getRoomEngine().getService(ToastInterface.class).showToast("陪看开启中，此功能不可用", Toast.LENGTH_LONG);
        } else {
            accompanyComponent.handleClickAccompanyButton();
        }
    }


    @Override
    public void onEnterRoom(boolean bSuccess) {
        super.onEnterRoom(bSuccess);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MusicManagerServiceInterface musicManagerServiceInterface = getRoomEngine().getService(MusicManagerServiceInterface.class);
        // Clears the music manager's event output when the module is torn down, after the base
        // class has run its own cleanup.
        musicManagerServiceInterface.clearEventOutput();
    }
}
