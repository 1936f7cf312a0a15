/*
 * Runs the start of a screen recording. onCreate inflates a hidden countdown overlay.
 * showRecordDialog opens a RecordDialog and relays its callbacks: most go to the adapter, and the
 * media projection goes to the listener. When the user starts recording, the dialog closes and a
 * countdown runs on the UI thread through ThreadCenter, keyed on this component. When it ends, the
 * mark view is shown and adapter.startRecord is called. onRecordStop hides the mark view again.
 */
package com.tencent.ilive.recordcomponent;

import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.recordcomponent.datastruct.RecordDialog;
import com.tencent.ilive.recordcomponent.datastruct.RecordDialogListener;
import com.tencent.ilive.recordcomponent_interface.RecordScreenComponent;
import com.tencent.ilive.recordcomponent_interface.RecordScreenComponentAdapter;
import com.tencent.ilive.recordcomponent_interface.RecordScreenComponentListener;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;

public class RecordComponentImpl extends UIBaseComponent implements ThreadCenter.HandlerKeyable, RecordScreenComponent {

    private MediaProjectionManager mMediaProjectionManager;

    private View mRootView;
    private RecordScreenComponentAdapter mRecordComponentAdapter;
    private RecordScreenComponentListener mListener;
    private View mCountDownRootView;
    private TextView mCountDownText;
    private View mTencentLiveMarkDownView;


    @Override
    public UIView getView() {
        return null;
    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }

    public void onCreate(View rootView) {
        super.onCreate(rootView);
        // The view fields are set only for a ViewStub root. showRecordDialog and the countdown
        // dereference them, so both need this branch to have run.
        if (rootView instanceof ViewStub) {
            ViewStub viewStub = (ViewStub) rootView;
            viewStub.setLayoutResource(R.layout.count_down_view);
            mRootView = viewStub.inflate();
            // The overlay starts hidden; the first countdown tick makes it visible.
            mRootView.setVisibility(View.GONE);
            mCountDownRootView = mRootView.findViewById(R.id.count_down_root);
            mCountDownText = mRootView.findViewById(R.id.count_down_text);
            mTencentLiveMarkDownView = mRootView.findViewById(R.id.tencentlive_mark_view);
        }

    }


    @Override
    public void init(RecordScreenComponentAdapter adapter) {
        mRecordComponentAdapter = adapter;
    }

    @Override
    public void showRecordDialog() {
        //显示dailog
        final RecordDialog recordDialog = new RecordDialog();
        // The dialog uses the adapter for click reports, toasts and logging.
        recordDialog.setRecordScreenDialogAdapter(mRecordComponentAdapter);
        recordDialog.setDialogListener(new RecordDialogListener() {
            @Override
            public void onDismiss() {
                if (mRecordComponentAdapter != null) {
                    mRecordComponentAdapter.onDialogDismiss();
                }
            }

            @Override
            public void onAuthCancel() {
                if (mRecordComponentAdapter != null) {
                    mRecordComponentAdapter.onAuthCancle();
                }
            }

            @Override
            public void onStartRecordClick() {
                if (mRecordComponentAdapter != null) {
                    mRecordComponentAdapter.onStartRecordClick();
                }

                //关闭dilaog并开始录屏
                recordDialog.dismiss();
                // The counter is reset so every new start counts down from 3 again. Without the
                // reset, a second recording would start at once, because the last run left the
                // counter at 0.
                mCountDown = 3;
                ThreadCenter.postUITask(RecordComponentImpl.this, startRecordRunnable);
            }

            @Override
            public void onCheckDanmuClick(boolean selected) {
                if (mRecordComponentAdapter != null) {
                    mRecordComponentAdapter.recordWithDanmu(selected);
                }
            }

            @Override
            public void onInitMediaProjection(MediaProjection mediaProjection) {
                if (mListener != null) {
                    mListener.onInitMediaProjection(mediaProjection);
                }
            }
        });
        // The root view's context must be a FragmentActivity, because the dialog is shown through
        // its support fragment manager.
        recordDialog.show(((FragmentActivity) mRootView.getContext()).getSupportFragmentManager(),
                "record_screen_dialog");
    }


    /**
     * Seconds left in the countdown. The dialog callback sets it and startRecordRunnable
     * decrements it, both on the UI thread.
     */
    private int mCountDown = 3;

    /**
     * A tick that reschedules itself. Starting from 3: it shows "3", sets the counter to 2 and
     * reposts after 1000 ms; then it shows "2" and "1" the same way. The fourth run sees 0, so
     * recording starts about 3 seconds after the click.
     */
    Runnable startRecordRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCountDown <= 0) {
                // Drops any pending copy of this runnable so the ticking stops.
                ThreadCenter.removeUITask(RecordComponentImpl.this, startRecordRunnable);
                mCountDownRootView.setVisibility(View.GONE);
                mTencentLiveMarkDownView.setVisibility(View.VISIBLE);
                if (mRecordComponentAdapter != null) {
                    mRecordComponentAdapter.startRecord();
                }
            } else {
                mRootView.setVisibility(View.VISIBLE);
                mCountDownRootView.setVisibility(View.VISIBLE);
                // Appending "" turns the number into text. setText(int) would instead treat the
                // number as a string resource id.
                mCountDownText.setText(mCountDown + "");
                mCountDown--;
                ThreadCenter.postDelayedUITask(RecordComponentImpl.this, startRecordRunnable, 1000);
            }
        }
    };


    @Override
    public void setRecordScreenListener(RecordScreenComponentListener listener) {
        mListener = listener;
    }

    @Override
    public void onRecordStop() {
        // The view stays null when onCreate got a root that was not a ViewStub.
        if(mTencentLiveMarkDownView != null){
            mTencentLiveMarkDownView.setVisibility(View.GONE);
        }
    }
}
