/*
 * Builds the song-info request URL and fetches it over HTTP. The endpoint is the test one when the
 * app reports a test server environment and the live one otherwise, and a system property can
 * replace its scheme, host and port. The song id is then appended as the song_id query parameter.
 * The JSON reply reaches the callback only when the transport code is 0 and the body's retcode is
 * 0; any other case logs an error and passes null.
 */
package com.tencent.ilivesdk.musicmanagerservice;

import android.net.Uri;

import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.http.HttpResponse;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.music.MusicItem;
import com.tencent.ilivesdk.musicmanagerservice_interface.MusicCgiHelperInterface;

import org.json.JSONObject;

/**
 * Fetches a song's full information (file addresses, lyrics) from the music server's song-info
 * CGI; a failed fetch or a non-zero retcode gives the callback null.
 */
public class MusicCgiHelper implements MusicCgiHelperInterface {
    private static final String TAG = "MusicCgiHelper";
    static final String SONG_INFO_URL = "https://music.example/cgi-bin/now/web/music/get_song_info";
    static final String TEST_SONG_INFO_URL = "https://test.music.example/cgi-bin/now/web/music/get_song_info";
    /** Setting: the music server's base address (scheme, host and port), in place of the hosts above. */
    public static final String SERVER_SETTING = "live.music.server";

    private final HttpInterface http;
    private final LoginServiceInterface loginService;
    private final LogInterface log;
    private final AppGeneralInfoService appInfo;

    public MusicCgiHelper(HttpInterface http, LoginServiceInterface loginService, LogInterface log,
                          AppGeneralInfoService appInfo) {
        this.http = http;
        this.loginService = loginService;
        this.log = log;
        this.appInfo = appInfo;
    }

    @Override
    public void fetchMusicFullInfo(MusicItem item, final FetchMusicCallBack callBack) {
        // A null appInfo counts as the live environment.
        boolean testEnv = appInfo != null && appInfo.isSvrTestEnv();
        String base = testEnv ? TEST_SONG_INFO_URL : SONG_INFO_URL;
        // Read from JVM system properties on every fetch, so a change applies from the next call
        // on.
        String server = System.getProperty(SERVER_SETTING);
        if (server != null && !server.isEmpty()) {
            base = server + base.substring(base.indexOf('/', "https://".length()));
        }
        String url = Uri.parse(base).buildUpon()
                .appendQueryParameter("song_id", item.songId)
                .build().toString();
        http.get(url, new HttpResponse() {
            @Override
            public void onResponse(int code, JSONObject object) {
                // optInt falls back to -1, so a body without retcode counts as a failure, as do a
                // transport error and a null body.
                if (code != 0 || object == null || object.optInt("retcode", -1) != 0) {
                    log.e(TAG, "fetch song info failed, code=" + code);
                    callBack.onCallBack(null);
                    return;
                }
                callBack.onCallBack(object);
            }
        });
    }
}
