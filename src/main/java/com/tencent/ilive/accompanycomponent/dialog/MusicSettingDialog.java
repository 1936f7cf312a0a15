/*
 * Shows a settings sheet anchored to the bottom of the screen with six accompaniment menu views,
 * and reports taps on them through OnMenuClickListener, chosen by the tapped view's id. Playback
 * state comes in through updateAccompanyStatus. That method stores the state and pushes it into
 * the lyric, loop-mode and song-switch menus via applyStatus. A status can arrive before the views
 * are inflated, so initMenus also posts applyStatus to run once the views exist, and the last
 * stored status is applied either way. The window is styled in onCreateView and resized to full
 * width at the bottom in onResume.
 */
package com.tencent.ilive.accompanycomponent.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

import com.tencent.falco.base.libapi.music.AccompanyStatus;
import com.tencent.ilive.accompanycomponent.R;
import com.tencent.ilive.accompanycomponent.menu.LoopModeMenu;
import com.tencent.ilive.accompanycomponent.menu.LyricMenu;
import com.tencent.ilive.accompanycomponent.menu.QuitMenu;
import com.tencent.ilive.accompanycomponent.menu.SongSelectMenu;
import com.tencent.ilive.accompanycomponent.menu.SongSwitchMenu;
import com.tencent.ilive.accompanycomponent.menu.VolumeMenu;
import com.tencent.ilivesdk.webcomponent.utils.LogUtil;

public class MusicSettingDialog extends DialogFragment implements
        View.OnClickListener {
    private final static String TAG = "MusicSettingDialog";

    public interface OnMenuClickListener{
        void onLoopModeClick();
        void onLyricClick();
        void onQuitClick();
        void onSelectSongClick();
        void onVolumeClick();
        void onSongSwitchClick();
    }
    /**
     * Receives every menu tap. It stays null until setOnMenuClickListener is called, and taps do
     * nothing while it is null.
     */
    private OnMenuClickListener mOnMenuClickListener;

    private LoopModeMenu mLoopModeMenu;
    private LyricMenu mLyricMenu;
    private QuitMenu mQuitMenu;
    private SongSelectMenu mSongSelectMenu;
    private SongSwitchMenu mSongSwitchMenu;
    private VolumeMenu mVolumeMenu;
    private View mContentView;
    private FrameLayout mRootView;
    private Dialog mDialog;
    /**
     * Holds the latest status from updateAccompanyStatus. It can be set before the views exist,
     * and the runnable posted in initMenus applies it again later.
     */
    private AccompanyStatus mAccompanyStatus;


    public MusicSettingDialog() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The sheet theme is passed when the dialog is built. getActivity() must be non-null here,
        // so this only works while the fragment is attached.
        return new Dialog(getActivity(), R.style.Actionsheet_Theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.layout_music_settings,
                container, false);
        mContentView.setAlpha(1f);
        mDialog = getDialog();
        // Window features must be requested before the dialog gets its content, so this runs here,
        // before the inflated view is returned.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setWindowAnimations(R.style.AnchorMoreAnimationStyle);
        mDialog.setCanceledOnTouchOutside(true);

        initMenus();
        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null == mDialog) {
            return;
        }
        Window window = mDialog.getWindow();
        if (null == window) {
            return;
        }
        // Applied on every resume, so the sheet spans the screen width, takes only the height its
        // content needs and sits against the bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    private void initMenus(){
        mRootView = (FrameLayout) mContentView.findViewById(R.id.music_setting_layout);
        mLoopModeMenu = (LoopModeMenu) mContentView.findViewById(R.id.loop_mode_menu);
        mLyricMenu = (LyricMenu) mContentView.findViewById(R.id.lyric_menu);
        mQuitMenu = (QuitMenu) mContentView.findViewById(R.id.quit_menu);
        mSongSelectMenu = (SongSelectMenu) mContentView.findViewById(R.id.song_select_menu);
        mVolumeMenu = (VolumeMenu) mContentView.findViewById(R.id.volume_menu);
        mSongSwitchMenu = (SongSwitchMenu) mContentView.findViewById(R.id.song_switch_menu);

        // All six menus share this fragment as their click listener, and onClick tells them apart
        // by view id.
        mLoopModeMenu.setOnClickListener(this);
        mLyricMenu.setOnClickListener(this);
        mQuitMenu.setOnClickListener(this);
        mSongSelectMenu.setOnClickListener(this);
        mVolumeMenu.setOnClickListener(this);
        mSongSwitchMenu.setOnClickListener(this);

        // Posting delays applyStatus until the view's message queue runs it, after inflation. A
        // status stored earlier by updateAccompanyStatus then still reaches the menus, even though
        // the views did not exist when it was set.
        mSongSwitchMenu.post(new Runnable() {
            @Override
            public void run() {
                applyStatus();
            }
        });
    }

    /**
     * Can be called before the views exist. The status is kept and applied later by the posted
     * runnable, while this immediate attempt only logs an error.
     */
    public void updateAccompanyStatus(AccompanyStatus accompanyStatus) {
        mAccompanyStatus = accompanyStatus;
        applyStatus();
    }

    /**
     * Each of the four status fields is handled on its own, and a value other than the ones tested
     * leaves that menu as it was. For example, lyricStatus HAS_LYRIC with loopMode SINGLE calls
     * onHasLyric and onSingleMode and nothing else for those two menus.
     */
    private void applyStatus() {
        if (mLoopModeMenu == null || mSongSwitchMenu == null) {
            LogUtil.e(TAG, "updateAccompanyStatus when menu is null");
        } else if (mAccompanyStatus != null) {
            if (mAccompanyStatus.lyricStatus == AccompanyStatus.LyricStatus.HAS_LYRIC) {
                mLyricMenu.onHasLyric();
            } else if (mAccompanyStatus.lyricStatus == AccompanyStatus.LyricStatus.NO_LYRIC) {
                mLyricMenu.onNoLyric();
            }
            if (mAccompanyStatus.loopMode == AccompanyStatus.LoopMode.LOOP) {
                mLoopModeMenu.onLoopMode();
            } else if (mAccompanyStatus.loopMode == AccompanyStatus.LoopMode.SINGLE) {
                mLoopModeMenu.onSingleMode();
            }
            if (mAccompanyStatus.musicStatus == AccompanyStatus.MusicStatus.ACCOMPANY) {
                mSongSwitchMenu.onAccompanyMusicPlaying();
            } else if (mAccompanyStatus.musicStatus == AccompanyStatus.MusicStatus.ORIGIN) {
                mSongSwitchMenu.onOriginMusicPlaying();
            }
            // When the resource status is ACCOMPANY_ONLY or ORIGIN_ONLY, the switch menu gets
            // halfAlpha(false). Any other resource status makes no call here.
            if (mAccompanyStatus.musicResStatus == AccompanyStatus.MusicResStatus.ACCOMPANY_ONLY
                    || mAccompanyStatus.musicResStatus == AccompanyStatus.MusicResStatus.ORIGIN_ONLY) {
                mSongSwitchMenu.halfAlpha(false);
            }
        }
    }

    public void setOnMenuClickListener(OnMenuClickListener listener){
        mOnMenuClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With no listener set, every tap is dropped.
        if(mOnMenuClickListener != null) {
            if (id == R.id.loop_mode_menu) {
                mOnMenuClickListener.onLoopModeClick();
            } else if (id == R.id.lyric_menu) {
                mOnMenuClickListener.onLyricClick();
            } else if (id == R.id.quit_menu) {
                mOnMenuClickListener.onQuitClick();
            } else if (id == R.id.song_select_menu){
                mOnMenuClickListener.onSelectSongClick();
            } else if (id == R.id.volume_menu){
                mOnMenuClickListener.onVolumeClick();
            } else if (id == R.id.song_switch_menu){
                mOnMenuClickListener.onSongSwitchClick();
            }
        }
    }
}
