/*
 * A bottom DialogFragment that asks the system for screen capture permission as soon as its view
 * is built, and offers a danmu toggle and a start button. onCreateView wires the clicks and calls
 * initData, which launches the MediaProjectionManager capture intent with REQUEST_CODE.
 * onActivityResult handles that result: on refusal it reports the cancel and closes, and on
 * success it passes a MediaProjection to the listener. The adapter and listener should be set
 * before the dialog is shown; reporting, error handling and dismissal dereference them.
 */
package com.tencent.ilive.recordcomponent.datastruct;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tencent.falco.utils.ThreadCenter;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.recordcomponent.R;
import com.tencent.ilive.recordcomponent_interface.RecordScreenComponentAdapter;

public class RecordDialog extends DialogFragment implements ThreadCenter.HandlerKeyable {

    /**
     * Tags the capture permission request so onActivityResult can pick out its result.
     */
    private static final int REQUEST_CODE = 1;

    private Button mOperateButton;
    private View mCancleView;
    private View mRootView;
    private ImageView mDanmuCheckBox;
    private TextView mOpareateMsg;
    private TextView mDanmuSelectTextView;
    private boolean mDanmuSelected = false;
    private MediaProjectionManager mMediaProjectionManager;
    private RecordDialogListener mDialogListener;
    private RecordScreenComponentAdapter mAdapter;

    public void setRecordScreenDialogAdapter(RecordScreenComponentAdapter adapter) {
        mAdapter = adapter;
    }

    public RecordDialog() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused if onCreateView runs again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.record_dialog_layout, container);
        }
        // Each time the view is built, the danmu flag starts unselected.
        mDanmuSelected = false;

        // The button and the message text both start recording, so either can be tapped.
        mOperateButton = mRootView.findViewById(R.id.dialog_operate_button);
        mOperateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickToStartRecord();
            }
        });
        mOpareateMsg = mRootView.findViewById(R.id.dialog_operate_msg);
        mOpareateMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickToStartRecord();
            }
        });
        mDanmuCheckBox = mRootView.findViewById(R.id.danmu_check_box);
        mDanmuCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the state before the toggle; onClickSelectDanmu flips it.
                onClickSelectDanmu(mDanmuSelected);
            }
        });
        mDanmuSelectTextView = mRootView.findViewById(R.id.danmu_text);
        mDanmuSelectTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSelectDanmu(mDanmuSelected);
            }
        });
        mCancleView = mRootView.findViewById(R.id.dialog_cancel_title);
        mCancleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The capture permission is requested every time the view is created.
        initData();

        // Removes the dim and the title, and lets a tap outside the dialog close it.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setDimAmount(0);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCanceledOnTouchOutside(true);
            }
        }

        return mRootView;
    }

    /**
     * The report is sent only when a listener is set, and then the listener is told.
     * RecordComponentImpl responds by dismissing this dialog and starting its countdown.
     */
    private void onClickToStartRecord() {
        if (mDialogListener != null) {
            mAdapter.getReport().newTask()
                    .setPage("room_page").setPageDesc("直播间")
                    .setModule("screen_record_begin").setModuleDesc("开始录屏")
                    .setActType("click").setActTypeDesc("点击开始录屏时上报")
                    .send();
            mDialogListener.onStartRecordClick();
        }
    }

    /**
     * Example: with selected false, the checked drawable is shown, the flag becomes true and the
     * listener gets true. The next tap reverses all three.
     */
    private void onClickSelectDanmu(boolean selected) {
        if (selected) {
            mDanmuCheckBox.setImageResource(R.drawable.danmu_uncheck_bkg);
        } else {
            mDanmuCheckBox.setImageResource(R.drawable.danmu_check_box_bkg);
        }
        mDanmuSelected = !mDanmuSelected;
        if (mDialogListener != null) {
            mDialogListener.onCheckDanmuClick(mDanmuSelected);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code are ignored.
        if (requestCode == REQUEST_CODE) {
            if (resultCode != Activity.RESULT_OK) {
                if (mDialogListener != null) {
                    mDialogListener.onAuthCancel();
                }
                // State loss is allowed because the result can arrive after the host has saved its
                // state.
                dismissAllowingStateLoss();
                return;
            }
            // Without an activity the fragment is detached, so no projection is created.
            if (getActivity() == null) {
                return;
            }

            // The projection is built from the result code and data that the grant returned.
            MediaProjection mediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
            if (mDialogListener != null) {
                mDialogListener.onInitMediaProjection(mediaProjection);
            }
        }
    }

    private void initData() {
        Bundle data = getArguments();

        mMediaProjectionManager = (MediaProjectionManager) getActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        Intent captureIntent = mMediaProjectionManager.createScreenCaptureIntent();
        // If no activity can handle the capture intent, the user gets a toast (only while
        // attached), the error is logged, and the dialog closes.
        try {
            getActivity().startActivityForResult(captureIntent, REQUEST_CODE);
        } catch (ActivityNotFoundException afe) {
            // getString needs the fragment to be attached.
            if (isAdded()) {
                mAdapter.getToastUtil().showToast(getString(R.string.short_video_fail_tips), false);
            }
            mAdapter.getLogger().printStackTrace(afe);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window == null) {
                return;
            }
            // A transparent background, anchored at the bottom, full width and 100 dp tall. It is
            // applied again on every resume.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, UIUtil.dp2px(getActivity(), 100));
        }


    }

    @Override
    public void onDestroy() {
        // Clears any ThreadCenter tasks keyed on this dialog so none run after it is destroyed.
        ThreadCenter.clear(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Passes on every dismissal: cancel, outside tap, refused permission or start.
        // RecordComponentImpl turns it into adapter.onDialogDismiss.
        mDialogListener.onDismiss();
    }

    public void setDialogListener(RecordDialogListener dialogListener) {
        mDialogListener = dialogListener;
    }

}
