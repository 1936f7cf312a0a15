/*
 * Drives the accompaniment (backing music) UI of a live room: a button slot inflated from a
 * ViewStub, a floating lyrics view, and three dialogs for song picking, playback settings and
 * volume. Status pushed in through onStatusChange is stored, passed on to the listener and the
 * settings dialog, and used to pick the lyric mode and to switch the button between a static icon
 * and an animated wave. Menu and volume callbacks forward user actions to the adapter, which init
 * must set before any button click, and most clicks send a report row. initLyricsView needs the
 * context from onCreate and must run before the lyric playback methods, which use the lyrics view
 * without null checks.
 */
package com.tencent.ilive.accompanycomponent;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.falco.base.libapi.log.LiveLogger;
import com.tencent.falco.base.libapi.music.AccompanyStatus;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.accompanycomponent.dialog.MusicSettingDialog;
import com.tencent.ilive.accompanycomponent.dialog.MusicWebViewDialog;
import com.tencent.ilive.accompanycomponent.dialog.VolumeSettingDialog;
import com.tencent.ilive.accompanycomponent.lyrics.FloatLyricsView;
import com.tencent.ilive.accompanycomponent_interface.AccompanyComponent;
import com.tencent.ilive.accompanycomponent_interface.AccompanyComponentAdapter;
import com.tencent.ilive.apng.APngImageView;
import com.tencent.ilive.apng.apngview.ApngImageLoader;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;

public class AccompanyComponentImpl extends UIBaseComponent implements ThreadCenter.HandlerKeyable, AccompanyComponent {
    private static final String TAG = "AccompanyComponentImpl";
    /**
     * Inflated button container; its first child is the static icon and its second the APNG
     * animation, both read in a posted runnable after inflation.
     */
    private FrameLayout mAccompanySlot;
    private RelativeLayout mAccompanyLyricContainer;
    private FloatLyricsView mFloatLyricsView;
    private VolumeSettingDialog mVolumeSettingDialog;
    private MusicSettingDialog mMusicSettingDialog;
    private MusicWebViewDialog mMusicWebViewDialog;
    protected OnAccompanyStateChangeListener mListener;
    private Context context;
    /**
     * Last status received; null until the first onStatusChange. handleClickAccompanyButton treats
     * null as not playing, while stopAccompany and the volume callbacks write into it directly.
     */
    private AccompanyStatus mAccompanyStatus;
    private AccompanyComponentAdapter mAdapter;
    /**
     * Set true only by playLyricStart when the status has lyrics, and cleared by playLyricStop;
     * isLyricShowing returns it.
     */
    private boolean mLyricShow = false;
    /**
     * Read only in initLyricsView, so setOrientation must come before it for the lyric margins to
     * match.
     */
    private boolean landscape = false;

    private ImageView mAccompanyIcon;
    private APngImageView mAccompanyAPng;

    /**
     * Item ids sent as zt_str1 by accompanySettingReport, one for each settings-menu action.
     */
    private static final int REPORT_SELECT_SONG = 0;
    private static final int REPORT_LYRIC = 1;
    private static final int REPORT_SONG_SWITCH = 2;
    private static final int REPORT_LOOP = 3;
    private static final int REPORT_VOLUME = 4;
    private static final int REPORT_QUIT_ACCOMPANY = 5;

    @Override
    public void onCreate(View root) {
        // Kept for building the lyrics view and cast to FragmentActivity whenever a dialog is
        // shown; it is cleared again in onActivityDestroy.
        context = root.getContext();
        initAccompanyButton(root);

        // The loader is initialised here, before showWavingApng can ask it to display the wave.
        ApngImageLoader.getInstance().init(context);
        super.onCreate(root);
    }

    @Override
    public void onActivityCreate(LifecycleOwner lifecycleOwner) {
        super.onActivityCreate(lifecycleOwner);
    }

    @Override
    public void onActivityDestroy(LifecycleOwner lifecycleOwner) {
        super.onActivityDestroy(lifecycleOwner);

        // After this, context is null, so no dialog may be shown again until onCreate runs; the
        // dialogs themselves are rebuilt lazily on next use.
        context = null;
        mMusicSettingDialog = null;
        mVolumeSettingDialog = null;
        mMusicWebViewDialog = null;
    }


    @Override
    public void setStateChangeListener(OnAccompanyStateChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void init(AccompanyComponentAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void onStatusChange(AccompanyStatus accompanyStatus) {
        // The listener sees the new status before the local copy and the UI are updated.
        if (mListener != null) {
            mListener.onChange(accompanyStatus);
        }

        // 更新本地状态
        this.mAccompanyStatus = accompanyStatus;

        // Only a settings dialog that has already been created gets the new status, and the song
        // picker is told to cut the song only inside this branch.
        if (mMusicSettingDialog != null) {
            mMusicSettingDialog.updateAccompanyStatus(accompanyStatus);
            //选歌
            if (mMusicWebViewDialog != null) {
                mMusicWebViewDialog.onCutSong();
            }
        }

        if (mFloatLyricsView != null) {
            // Resets to no-lyrics mode first, so when not playing, or when the lyric status is
            // neither value, the view stays in that mode; only HAS_LYRIC while playing switches to
            // lyrics mode.
            mFloatLyricsView.setNoLyricsMode();
            if (mAccompanyStatus.isPlaying) {
                if (mAccompanyStatus.lyricStatus == AccompanyStatus.LyricStatus.NO_LYRIC) {
                    mFloatLyricsView.setNoLyricsMode();
                } else if (mAccompanyStatus.lyricStatus == AccompanyStatus.LyricStatus.HAS_LYRIC) {
                    mFloatLyricsView.selectLyricsMode();
                }
            }
        }

        //显示播放动效
        showWavingApng(mAccompanyStatus.isPlaying);
    }

    @Override
    public void initLyricsView(View lyricView) {
        // The passed view must be a ViewStub; inflating replaces it in its parent, so this can run
        // only once per stub.
        ViewStub lyricViewStub = (ViewStub) lyricView;
        lyricViewStub.setLayoutResource(R.layout.accompany_lyrics_container);
        mAccompanyLyricContainer = (RelativeLayout) lyricViewStub.inflate();

        mFloatLyricsView = new FloatLyricsView(context, 0);
        // INVISIBLE rather than GONE keeps the container measured, so getParentBounds has real
        // sizes to work with.
        mAccompanyLyricContainer.setVisibility(View.INVISIBLE);
        mFloatLyricsView.setParentUIControl(new FloatLyricsView.ParentUIControl() {
            @Override
            public RectF getParentBounds() {
                // Bounds come from the container's position plus its measured size; for x 0, y
                // 200, width 1080 and height 600 this gives left 0, right 1080, top 200, bottom
                // 800.
                RectF rect = new RectF();
                rect.left = mAccompanyLyricContainer.getX();
                rect.right = mAccompanyLyricContainer.getX() + mAccompanyLyricContainer.getMeasuredWidth();
                rect.top = mAccompanyLyricContainer.getY();
                rect.bottom = mAccompanyLyricContainer.getY() + mAccompanyLyricContainer.getMeasuredHeight();

                return rect;
            }
        });

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // Margins are dp values scaled by density; at density 3 the left margin is 168 px in both
        // orientations, and the bottom margin is 450 px in portrait and 90 px in landscape.
        if (!landscape) {
            param.leftMargin = (int) (56 * UIUtil.getScreenDensity(context));
            param.bottomMargin = (int) (150 * UIUtil.getScreenDensity(context));
        } else {
            param.leftMargin = (int) (56 * UIUtil.getScreenDensity(context));
            param.bottomMargin = (int) (30 * UIUtil.getScreenDensity(context));
        }
        mAccompanyLyricContainer.addView(mFloatLyricsView, param);
    }

    @Override
    public void setOrientation(boolean landscape) {
        this.landscape = landscape;
    }

    @Override
    public void showAccompanyFeature() {
        handleClickAccompanyButton();
    }

    @Override
    public void setOnButtonClickListener(View.OnClickListener onClickListener) {
        mAccompanySlot.setOnClickListener(onClickListener);
    }

    @Override
    public void showNotifyToast(String notifyMsg) {
        // Before initLyricsView, or without a view model, the notice is dropped silently.
        if (mFloatLyricsView == null || mFloatLyricsView.getViewModel() == null) {
            return;
        }

        mFloatLyricsView.getViewModel().setNotify(notifyMsg);
    }

    @Override
    public void stopAccompany() {
        // A listener being set implies mAccompanyStatus is non-null here; the status is changed in
        // place, so later readers also see isPlaying false. The icon is reset whether or not a
        // listener exists.
        if (mListener != null) {
            //停止时上报状态
            mAccompanyStatus.isPlaying = false;
            mListener.onChange(mAccompanyStatus);
        }

        showWavingApng(false);
    }


    /**
     * Forwards slider values to the adapter and stores them as ints in the status, so reopening
     * the volume dialog shows the last values; 37.8 is stored as 37. Changes are ignored while no
     * adapter is set.
     */
    private VolumeSettingDialog.OnVolumeChangeListener mOnVolumeChangeListener = new VolumeSettingDialog.OnVolumeChangeListener() {
        @Override
        public void onMusicVolumeChange(float value) {
            if (mAdapter != null) {
                mAdapter.changeMusicVolume(value);
                mAccompanyStatus.accompanyVolume = (int) value;
            }
        }

        @Override
        public void onMicVolumeChange(float value) {
            if (mAdapter != null) {
                mAdapter.changeMicVolume(value);
                mAccompanyStatus.micVolume = (int) value;
            }
        }

        @Override
        public void onMusicVolumeStopChange() {
            if (mAdapter != null) {
                mAdapter.stopChangeMusicVolume();
            }
        }

        @Override
        public void onMicVolumeStopChange() {
            if (mAdapter != null) {
                mAdapter.stopChangeMicVolume();
            }
        }
    };


    @Override
    public void playLyricStop() {
        // Hides the container, clears the showing flag, then stops and empties the lyric content.
        mAccompanyLyricContainer.setVisibility(View.INVISIBLE);
        mLyricShow = false;
        mFloatLyricsView.getViewModel().stopLyrics();
        mFloatLyricsView.getViewModel().setContent(null, null);
    }

    @Override
    public void playLyricStart(String firstLine, String secondLine) {
        // The container is always shown, but the lyrics view is placed and made visible only when
        // the status has lyrics; playback starts in both cases, and mAccompanyStatus must be
        // non-null.
        mAccompanyLyricContainer.setVisibility(View.VISIBLE);
        mFloatLyricsView.getViewModel().setContent(firstLine, secondLine);
        if (mAccompanyStatus.lyricStatus == AccompanyStatus.LyricStatus.HAS_LYRIC){
            mLyricShow = true;
            initLocation();
            mFloatLyricsView.setVisibility(View.VISIBLE);
        }

        mFloatLyricsView.getViewModel().playLyrics();
    }

    @Override
    public void playPause() {
        // Pausing only stops lyric playback; unlike playLyricStop, it keeps the content and
        // visibility.
        mFloatLyricsView.getViewModel().stopLyrics();
    }

    @Override
    public void setLyricColor(int lyricColor) {
        mFloatLyricsView.setLyricColor(lyricColor);
    }

    @Override
    public void initLocation() {
        mFloatLyricsView.initLocation();
    }

    @Override
    public void setDrag(boolean drag) {
        mFloatLyricsView.setDrag(drag);
    }


    @Override
    public void handleClickAccompanyButton() {
        // With no status or no playback the song picker opens; while playing, the settings dialog
        // is reused, and its listener and status are set again on every click.
        if (mAccompanyStatus == null || (!mAccompanyStatus.isPlaying)) { //开始播放音乐
            showMusicWebDialog();
        } else {    //播放过程中显示视图
            if (mMusicSettingDialog == null) {
                mMusicSettingDialog = new MusicSettingDialog();
            }
            mMusicSettingDialog.setOnMenuClickListener(mOnMenuClickListener);
            mMusicSettingDialog.updateAccompanyStatus(mAccompanyStatus);

            // The isAdded check keeps the same fragment from being shown twice.
            if (!mMusicSettingDialog.isAdded()) {
                mMusicSettingDialog.show(((FragmentActivity)context).getSupportFragmentManager(), "music_setting");
            }
        }

        // Reported on every click in either branch, so mAdapter must already be set.
        mAdapter.getDataReporter().newTask()
                .setPage("room_page")
                .setPageDesc("直播间")
                .setModule("music")
                .setModuleDesc("伴奏入口")
                .setActType("click")
                .setActTypeDesc("伴奏入口点击一次")
                .send();
    }

    private void initAccompanyButton(View root){
        ViewStub stub = (ViewStub)root;
        stub.setLayoutResource(R.layout.accompany_btn_layout);
        mAccompanySlot = (FrameLayout) stub.inflate();

        // Children are read in a posted runnable; layout order matters, since index 0 is cast to
        // ImageView and index 1 to APngImageView.
        mAccompanySlot.post(new Runnable() {
            @Override
            public void run() {
                getLog().i(TAG, "accompany slot child size: "+mAccompanySlot.getChildCount());
                mAccompanyIcon = (ImageView) mAccompanySlot.getChildAt(0);
                mAccompanyAPng = (APngImageView) mAccompanySlot.getChildAt(1);
            }
        });
        // The slot starts GONE, and nothing in this class makes it visible.
        mAccompanySlot.setVisibility(View.GONE);
    }

    private MusicSettingDialog.OnMenuClickListener mOnMenuClickListener = new MusicSettingDialog.OnMenuClickListener() {
        //音量选择
        @Override
        public void onVolumeClick() {
            if (mVolumeSettingDialog == null) {
                mVolumeSettingDialog = new VolumeSettingDialog();
            }
            mVolumeSettingDialog.setOnVolumeChangeListener(mOnVolumeChangeListener);
            // Reached only from the settings dialog, which opens only while a status exists, so
            // the status is non-null here.
            mVolumeSettingDialog.setVolumeValue(mAccompanyStatus.accompanyVolume, mAccompanyStatus.micVolume);

            // Reported only when the dialog is newly shown, not when it is already open.
            if (!mVolumeSettingDialog.isAdded()) {
                mVolumeSettingDialog.show(((FragmentActivity)context).getSupportFragmentManager(), "music_volume");
                //点击音量设置按钮上报一次
                accompanySettingReport(REPORT_VOLUME);
            }

            LiveLogger.onlineLog().d("直播页面伴奏点击音量", TAG, "accompany click volume change");
        }

        //歌词开关
        @Override
        public void onLyricClick() {
            if (mAdapter != null) {
                mAdapter.onClickLyric();
            }
            //点击歌词按钮上报一次
            accompanySettingReport(REPORT_LYRIC);
            LiveLogger.onlineLog().d("直播页面伴奏点击有词", TAG,"accompany click lyric");
        }

        //循环模式
        @Override
        public void onLoopModeClick() {
            if (mAdapter != null) {
                mAdapter.onClickLoopMode();
            }
            //点击循环模式上报一次
            accompanySettingReport(REPORT_LOOP);
            LiveLogger.onlineLog().d("直播页面伴奏点击循环模式", TAG,"accompany click loop mode");
        }

        //原唱伴奏切换
        @Override
        public void onSongSwitchClick() {
            // Unlike the lyric and loop actions, this and onQuitClick call the adapter without a
            // null check.
            mAdapter.onClickSwitchMusic();
            //点击原唱切换上报一次
            accompanySettingReport(REPORT_SONG_SWITCH);
            LiveLogger.onlineLog().d("直播页面伴奏点击原唱", TAG, "accompany click switch original sing");
        }

        // 退出伴奏
        @Override
        public void onQuitClick() {
            // The adapter quits, both dialogs close and the lyrics are hidden; mLyricShow and the
            // wave icon are left as they are.
            mAdapter.quitAccompany();

            if (mMusicSettingDialog != null) {
                mMusicSettingDialog.dismiss();
            }
            if (mVolumeSettingDialog != null) {
                mVolumeSettingDialog.dismiss();
            }

            if (mFloatLyricsView != null) {
                mFloatLyricsView.setVisibility(View.INVISIBLE);
            }
            if (mAccompanyLyricContainer != null) {
                mAccompanyLyricContainer.setVisibility(View.INVISIBLE);
            }
            //点击关闭伴奏上报一次
            accompanySettingReport(REPORT_QUIT_ACCOMPANY);
            LiveLogger.onlineLog().d("直播页面伴奏点击退出", TAG,"accompany click quit");
        }

        //  选歌
        @Override
        public void onSelectSongClick() {
            // The picker opens first, and the settings dialog is dismissed 300 ms later on the UI
            // thread.
            showMusicWebDialog();

            // 延时关闭设置弹框
            ThreadCenter.postDefaultUITask(new Runnable() {
                @Override
                public void run() {
                    mMusicSettingDialog.dismiss();
                }
            }, 300);
            //点击选歌更换按钮上报一次
            accompanySettingReport(REPORT_SELECT_SONG);
            LiveLogger.onlineLog().d("直播页面伴奏点击选歌", TAG,"accompany click select song");
        }
    };

    /**
     * The adapter is passed only when the dialog is first created, so a later init call does not
     * reach an existing dialog.
     */
    private void showMusicWebDialog() {
        if (mMusicWebViewDialog == null) {
            mMusicWebViewDialog = new MusicWebViewDialog();
            mMusicWebViewDialog.setAdapter(mAdapter);
        }
        if (!mMusicWebViewDialog.isAdded()) {
            mMusicWebViewDialog.show(((FragmentActivity)context).getSupportFragmentManager(), "music_selected");
        }
    }

    @Override
    public boolean isLyricShowing() {
        return mLyricShow;
    }



    /**
     * 播放状态切换aPNG图显示
     * @param playing 是否正在播放
     */
    private void showWavingApng(boolean playing){
        // Both views stay null until the posted runnable in initAccompanyButton has run.
        if(mAccompanyAPng == null || mAccompanyIcon == null){
            return;
        }
        if(playing){
            mAccompanyIcon.setVisibility(View.GONE);
            mAccompanyAPng.setVisibility(View.VISIBLE);
            ApngImageLoader.ApngConfig config = new ApngImageLoader.ApngConfig(0, true, false);
            // The wave asset is loaded again on every playing status, not only when playback state
            // changes.
            ApngImageLoader.getInstance().displayApng("assets://accompany_wave_2.png", mAccompanyAPng, config);
        }else {
            mAccompanyAPng.setVisibility(View.GONE);
            mAccompanyIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * itemId is one of the REPORT_ constants and identifies the settings action clicked.
     */
    private void accompanySettingReport(int itemId){
        mAdapter.getDataReporter().newTask()
                .setPage("room_page")
                .setPageDesc("直播间")
                .setModule("music_platform")
                .setModuleDesc("伴奏面板")
                .setActType("click")
                .setActTypeDesc("伴奏面板点击一次")
                .addKeyValue("zt_str1", itemId)
                .send();
    }

    @Override
    public UIView getView() {
        // This component exposes no UIView or UIViewModel through these getters and returns null
        // for both.
        return null;
    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }
}
