package com.tencent.ilivesdk.musicmanagerservice_interface;

import com.tencent.falco.base.libapi.music.MusicItem;

import org.json.JSONObject;

/** Fetches a song's full information (file addresses, lyrics) from the music server. */
public interface MusicCgiHelperInterface {
    void fetchMusicFullInfo(MusicItem item, FetchMusicCallBack callBack);

    interface FetchMusicCallBack {
        /** The server's JSON reply ({"result": {"music": {...}}}), or null when the fetch failed. */
        void onCallBack(JSONObject jsonObject);
    }
}
