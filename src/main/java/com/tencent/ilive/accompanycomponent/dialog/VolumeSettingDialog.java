/*
 * Shows a sheet anchored to the bottom of the screen with two seek bars, one for music volume and
 * one for microphone volume. Each bar's stored value is its progress divided by ten. Starting
 * values are set with setVolumeValue before the view is created. onCreateView then positions the
 * bars, picks muted or unmuted icons and registers this fragment as their change listener. While a
 * bar is dragged, a label follows the thumb showing the value, and each progress change goes to
 * OnVolumeChangeListener as a float. Releasing the bar hides the labels, refreshes the icons and
 * sends a stop event for that bar.
 */
package com.tencent.ilive.accompanycomponent.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.tencent.ilive.accompanycomponent.R;

public class VolumeSettingDialog extends DialogFragment implements SeekBar.OnSeekBarChangeListener {
    private View mContentView;
    private SeekBar mMusicVolumeSeekBar;
    private SeekBar mMicVolumeSeekBar;
    private ImageView mMusicVolumeImg;
    private ImageView mMicVolumeImg;
    private TextView mMusicVolumeNoticeText;
    private TextView mMicVolumeNoticeText;

    /**
     * Volume values are in progress/10 units, so a bar's progress is this value times ten; for
     * example, value 55 is progress 550.
     */
    private int mMusicVolumeValue = 0;
    private int mMicVolumeValue = 0;

    private Dialog mDialog;
    private OnVolumeChangeListener mOnVolumeChangeListener;

    public interface OnVolumeChangeListener{
        void onMusicVolumeChange(float volume);
        void onMicVolumeChange(float volume);
        void onMusicVolumeStopChange();
        void onMicVolumeStopChange();
    }

    public VolumeSettingDialog() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.Actionsheet_Theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.layout_volume_setting, container);

        mDialog = getDialog();
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setWindowAnimations(R.style.AnchorMoreAnimationStyle);
        mDialog.setCanceledOnTouchOutside(true);

        initViews();
        initSeekBarValues();
        // The icons reflect the values passed to setVolumeValue, and a value of 0 shows the muted
        // drawable.
        updateIconStatus();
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
        // Reapplied on each resume: full width, height of the content, against the bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    private void initViews() {
        if (mContentView != null) {
            mMusicVolumeSeekBar = (SeekBar) mContentView.findViewById(R.id.music_volume_seek_bar);
            mMicVolumeSeekBar = (SeekBar) mContentView.findViewById(R.id.mic_volume_seek_bar);
            mMusicVolumeImg = (ImageView) mContentView.findViewById(R.id.music_volume_img);
            mMicVolumeImg = (ImageView) mContentView.findViewById(R.id.mic_volume_img);
            mMusicVolumeNoticeText = (TextView)mContentView.findViewById(R.id.music_volume_notice_text);
            mMicVolumeNoticeText = (TextView)mContentView.findViewById(R.id.mic_volume_notice_text);
            mMusicVolumeSeekBar.setOnSeekBarChangeListener(this);
            mMicVolumeSeekBar.setOnSeekBarChangeListener(this);
        }
    }

    private void initSeekBarValues() {
        // Posted so setProgress runs after the bars are attached. Any change of progress this
        // causes also triggers onProgressChanged, which notifies the listener and rewrites the
        // stored value from the new progress.
        mMusicVolumeSeekBar.post(new Runnable() {
            @Override
            public void run() {
                mMusicVolumeSeekBar.setProgress(mMusicVolumeValue * 10);
            }
        });
        mMicVolumeSeekBar.post(new Runnable() {
            @Override
            public void run() {
                mMicVolumeSeekBar.setProgress(mMicVolumeValue * 10);
            }
        });
    }
    private void updateIconStatus(){
        if (mMusicVolumeValue == 0){
            mMusicVolumeImg.setImageResource(R.drawable.ic_no_music);
        } else {
            mMusicVolumeImg.setImageResource(R.drawable.ic_music);
        }
        if (mMicVolumeValue == 0){
            mMicVolumeImg.setImageResource(R.drawable.ic_no_mic);
        } else {
            mMicVolumeImg.setImageResource(R.drawable.ic_mic);
        }
    }

    private void hideNoticeText(){
        mMusicVolumeNoticeText.setVisibility(View.INVISIBLE);
        mMicVolumeNoticeText.setVisibility(View.INVISIBLE);
    }

    private void updateNoticeText(SeekBar sbView, TextView tvView, int progress) {
        // Only a visible label is moved, which means only while its bar is being dragged after
        // onStartTrackingTouch.
        if (tvView != null && tvView.getVisibility() == View.VISIBLE) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvView.getLayoutParams();
            // The left margin is (bar width - 26dp) * progress / 1000 + 7dp, treating 1000 as full
            // scale. For example, with width 300px, density 2 and progress 500, dip2px gives 52
            // and 14, so the margin is (300 - 52) * 0.5 + 14 = 138px.
            params.setMargins((int) ((sbView.getWidth() - dip2px(getActivity(), 26)) * (progress / 1000.0f)) + dip2px(getActivity(), 7), params.topMargin, params.rightMargin, params.bottomMargin);
            tvView.setLayoutParams(params);
            tvView.setText(String.valueOf(progress / 10));
        }
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(seekBar.getId() == R.id.music_volume_seek_bar){
            // Integer division drops the last digit, so progress 557 stores 55 while the listener
            // gets 55.7f.
            mMusicVolumeValue = progress / 10;
            updateNoticeText(mMusicVolumeSeekBar, mMusicVolumeNoticeText, progress);
            if (mOnVolumeChangeListener != null){
                mOnVolumeChangeListener.onMusicVolumeChange(progress / 10.0f);
            }
        } else if(seekBar.getId() == R.id.mic_volume_seek_bar){
            mMicVolumeValue = progress / 10;
            updateNoticeText(mMicVolumeSeekBar, mMicVolumeNoticeText, progress);
            if (mOnVolumeChangeListener != null){
                mOnVolumeChangeListener.onMicVolumeChange(progress / 10.0f);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.music_volume_seek_bar) {
            mMusicVolumeNoticeText.setVisibility(View.VISIBLE);
        } else if (seekBar.getId() == R.id.mic_volume_seek_bar) {
            mMicVolumeNoticeText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The icons change only on release, so they show the muted or unmuted state of the value
        // at the moment the finger lifts.
        updateIconStatus();
        hideNoticeText();
        if (mOnVolumeChangeListener != null){
            if (seekBar.getId() == R.id.music_volume_seek_bar) {
                mOnVolumeChangeListener.onMusicVolumeStopChange();
            } else if (seekBar.getId() == R.id.mic_volume_seek_bar) {
                mOnVolumeChangeListener.onMicVolumeStopChange();
            }
        }
    }

    /**
     * Only updates the fields. The bars and icons read them in onCreateView, so call this before
     * the view is created.
     */
    public void setVolumeValue(int musicVolumeValue, int micVolumeValue){
        mMusicVolumeValue = musicVolumeValue;
        mMicVolumeValue = micVolumeValue;
    }

    private int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 7dp at density
        // 1.5 gives 10.5 + 0.5 = 11.
        return (int) (dipValue * scale + 0.5f);
    }

    public void setOnVolumeChangeListener(OnVolumeChangeListener listener){
        mOnVolumeChangeListener = listener;
    }
}
