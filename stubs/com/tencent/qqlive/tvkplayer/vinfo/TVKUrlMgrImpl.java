// Stand-in for the TVK player SDK's URL manager (maker's player engine and its video-info servers, not served).
// A vid resolves against the local media server named by the system property "tvk.video.server" (a base URL such
// as http://127.0.0.1:PORT/files): the video's URL is BASE/VID, and it is answered only when the server says that
// the file is there (a HEAD request answering 2xx); otherwise, or with no setting, the request fails with the HTTP
// status (or -1) as error code. Answers come on the main thread.
package com.tencent.qqlive.tvkplayer.vinfo;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qqlive.tvkplayer.api.ITVKUrlMgr;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;

import java.net.HttpURLConnection;
import java.net.URL;

public class TVKUrlMgrImpl implements ITVKUrlMgr {
    public static final String SETTING = "tvk.video.server";
    private static int sNextPlayId = 1;
    private OnGetUrlListener mListener;

    @Override
    public void setOnGetUrlListener(OnGetUrlListener listener) {
        mListener = listener;
    }

    @Override
    public int getDlnaUrl(Context context, TVKUserInfo userInfo, final TVKPlayerVideoInfo videoInfo,
                          final String definition, int reqType) {
        final int playId = sNextPlayId++;
        final String vid = videoInfo != null ? videoInfo.getVid() : null;
        final String server = System.getProperty(SETTING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                String url = null;
                if (server != null && vid != null && !vid.isEmpty()) {
                    url = server.replaceAll("/+$", "") + "/" + Uri.encode(vid);
                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        conn.setRequestMethod("HEAD");
                        conn.setConnectTimeout(15000);
                        conn.setReadTimeout(15000);
                        status = conn.getResponseCode();
                        conn.disconnect();
                    } catch (Exception e) {
                        status = -1;
                    }
                }
                answer(playId, vid, definition, status / 100 == 2 ? url : null, status);
            }
        }, "TVKUrlMgr").start();
        return playId;
    }

    private void answer(final int playId, final String vid, final String definition, final String url,
                        final int status) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                OnGetUrlListener listener = mListener;
                if (listener == null) {
                    return;
                }
                if (url == null) {
                    listener.onGetUrlFailed(TVKUrlMgrImpl.this, playId, 0, status, vid);
                    return;
                }
                TVKNetVideoInfo info = new TVKNetVideoInfo();
                info.setVid(vid);
                if (definition != null) {
                    TVKNetVideoInfo.DefnInfo defn = new TVKNetVideoInfo.DefnInfo(definition, definition);
                    info.getDefinitionList().add(defn);
                    info.setCurDefinition(defn);
                }
                listener.onGetUrl(TVKUrlMgrImpl.this, playId, url, new ExtraVideoInfo(), info);
            }
        });
    }
}
