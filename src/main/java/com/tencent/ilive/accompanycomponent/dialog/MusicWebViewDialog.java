/*
 * Hosts a web page for picking accompaniment music in a frameless dialog built on
 * BaseWebDialogFragment, loading the URL the adapter gives as the selected music page. The page
 * calls back into Java through a JS module named "music". Its methods use the adapter to add,
 * delete or play songs or to save a play list, and answer through JSCallDispatcher with errCode 0
 * for success and 1 for failure. The adapter must be set with setAdapter before show, which logs a
 * page exposure through it. The dialog context, captured in initDialog and cleared in onDestroy,
 * drives the network checks. onCutSong lets native code push the current song id to the page.
 */
package com.tencent.ilive.accompanycomponent.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.falco.utils.NetworkUtil;
import com.tencent.ilive.accompanycomponent.R;
import com.tencent.ilive.accompanycomponent_interface.AccompanyComponentAdapter;
import com.tencent.ilivesdk.webcomponent.dialog.BaseWebDialogFragment;
import com.tencent.ilivesdk.webcomponent.js.UIJavascriptInterface;
import com.tencent.ilivesdk.webcomponent.utils.LogUtil;
import com.tencent.okweb.framework.calljs.JSCallDispatcher;
import com.tencent.okweb.framework.config.WebConfig;
import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.jsmodule.BaseJSModule;
import com.tencent.okweb.framework.jsmodule.NewJavascriptInterface;

import java.util.HashMap;
import java.util.Map;

public class MusicWebViewDialog extends BaseWebDialogFragment {

    /**
     * Supplies the page URL, the data reporter and every music operation. Without it, onCreate
     * closes the dialog.
     */
    private AccompanyComponentAdapter adapter;
    private MusicJavaScriptInterface musicJavaScriptInterface;
    /**
     * Dialog context used for network checks and toasts. It is null before initDialog and after
     * onDestroy.
     */
    private Context context;

    @Override
    public int getLayout() {
        return R.layout.music_web_dialog_layout;
    }

    @Override
    public FrameLayout getWebContainer(View contentView) {
        return (FrameLayout) contentView.findViewById(R.id.music_web_container);
    }

    @Override
    public FrameLayout getLoadingContainer(View contentView) {
        return (FrameLayout) contentView.findViewById(R.id.music_loading_container);
    }

    @Override
    public void initView(View view) {

    }

    public void setAdapter(AccompanyComponentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Light);
        if (adapter == null) {
            // Recreated by the system without an adapter; the page cannot work, so close it.
            dismissAllowingStateLoss();
            return;
        }
        // mUrl is the base class field, and here it takes the adapter's selected-music URL.
        mUrl = adapter.getSelectedMusicUrl();
    }

    @Override
    public void onDestroy() {
        context = null;
        super.onDestroy();
    }

    /**
     * 构造WebConfig
     *
     * @return WebConfig 配置类
     */
    @Override
    public WebConfig createWebConfig() {
        return new WebConfig.Builder()
                .setNeedHardwareAcceleration(true)
                .setNeedLoading(true)
                .setNeedErrorView(true)
                .build();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // Reports one "view" exposure of the song selection page each time the dialog is shown.
        // The adapter is used here without a null check, so setAdapter must be called first.
        adapter.getDataReporter().newTask()
                .setPage("music_page").setPageDesc("伴奏页面")
                .setModule("music").setModuleDesc("选歌页面")
                .setActType("view").setActTypeDesc("选歌页面曝光一次")
                .send();
    }

    @Override
    public void initDialog(Dialog dialog) {
        if (null == dialog) {
            return;
        }
        Window window = dialog.getWindow();
        if (null == window) {
            return;
        }
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        context = dialog.getContext();
    }


    @Override
    public void registerJSModuleExtra() {
        // Kept in a field so native code can reach it through onCutSong, which means
        // registerJSModuleExtra must have run before onCutSong is called.
        musicJavaScriptInterface = new MusicJavaScriptInterface(mWebClient);
        registerJSModuleExtra(musicJavaScriptInterface);
        registerJSModuleExtra(new UIJavascriptInterface(mWebClient));
    }

    public void onCutSong() {
        HashMap<String, String> param = new HashMap<>();
        // The page receives the answer through its "_getCurrentMusic" function, which is handed
        // the current song id.
        param.put("callback", "_getCurrentMusic");
        musicJavaScriptInterface.onCutSong(param);
    }

    private class MusicJavaScriptInterface extends BaseJSModule {

        public MusicJavaScriptInterface(BaseWebClient webClient) {
            super(webClient);
        }

        @Override
        public String getName() {
            return "music";
        }

        @Override
        public void onJsCreate() {

        }

        @Override
        public void onJsDestroy() {

        }

        @NewJavascriptInterface
        public void addMusic(Map<String, String> map) {
            String musicItem = map.get("musicItem");
            String callback = map.get("callback");
            // When offline, this answers errCode 1 without touching the adapter. Otherwise the id
            // the adapter returns goes back under "song_id" as a number, so it must parse as a
            // decimal long; for example, "12345" is sent as 12345.
            if (!NetworkUtil.isNetworkAvailable(MusicWebViewDialog.this.context)) {
                JSCallDispatcher.with(mWebClient.getJsSender()).callback(callback).errCode(1).useOldFunc(false).dispatcher();
                return;
            }
            String songId = MusicWebViewDialog.this.adapter.addMusic(musicItem);
            JSCallDispatcher.with(mWebClient.getJsSender()).callback(callback).errCode(0).useOldFunc(false)
                    .addResultKV("song_id", Long.valueOf(songId)).dispatcher();

        }

        @NewJavascriptInterface
        public void deleteMusic(Map<String, String> map) {
            String songId = map.get("songId");
            String callback = map.get("callback");
            // Always answers errCode 0, with no network check, whatever deleteMusic did.
            MusicWebViewDialog.this.adapter.deleteMusic(songId);
            JSCallDispatcher.with(mWebClient.getJsSender()).callback(callback).errCode(0).useOldFunc(false).dispatcher();
        }

        @NewJavascriptInterface
        public void jump2Room(Map<String, String> map) {
            // When offline, this shows a toast and returns without sending anything to the page.
            if (!NetworkUtil.isNetworkAvailable(MusicWebViewDialog.this.context)) {
                Toast.makeText(MusicWebViewDialog.this.context, "网络异常", Toast.LENGTH_SHORT).show();
                return;
            }
            String currentMusic = map.get("currentMusic");
            String musicList = map.get("musicList");
            String callback = map.get("callback");
            LogUtil.w("music", "js jump2Room,currentMusic:" + currentMusic + " musilcList:" + musicList);
            try {
                MusicWebViewDialog.this.adapter.playMusic(currentMusic, musicList);
            } catch (Exception e) {
                LogUtil.e("music", e.toString());
            } finally {
                // The dialog closes whether playMusic succeeded or threw, and a failure is only
                // logged.
                MusicWebViewDialog.this.dismissAllowingStateLoss();
            }

        }

        @NewJavascriptInterface
        public void setMyMusicList(Map<String, String> map) {
            String list = map.get("list");
            String callback = map.get("callback");
            // Being offline and an exception from addPlayList both answer errCode 1. Only a
            // successful addPlayList answers errCode 0.
            if (!NetworkUtil.isNetworkAvailable(MusicWebViewDialog.this.context)) {
                JSCallDispatcher.with(mWebClient.getJsSender()).callback(callback).errCode(1).useOldFunc(false).dispatcher();
                return;
            }
            try {
                MusicWebViewDialog.this.adapter.addPlayList(list);
            } catch (Exception e) {
                JSCallDispatcher.with(mWebClient.getJsSender()).callback(callback).errCode(1).useOldFunc(false).dispatcher();
                e.printStackTrace();
                return;
            }
            JSCallDispatcher.with(mWebClient.getJsSender()).callback(callback).errCode(0).useOldFunc(false).dispatcher();
        }

        @NewJavascriptInterface
        public void getMyMusicList(Map<String, String> map) {
            String callback = map.get("callback");
        }

        @NewJavascriptInterface
        public void onCutSong(Map<String, String> map) {
            String callback = map.get("callback");
            String songId = MusicWebViewDialog.this.adapter.getCurrentSong();
            // With no current song the page gets no callback at all. Otherwise the id is sent
            // under "songId" as a number.
            if (!TextUtils.isEmpty(songId)) {
                JSCallDispatcher.with(mWebClient.getJsSender()).callback(callback).errCode(0).addResultKV("songId", Long.valueOf(songId)).useOldFunc(false).dispatcher();
            }
        }

    }
}
