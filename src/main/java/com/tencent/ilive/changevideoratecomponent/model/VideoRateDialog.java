/*
 * Shows a list of video-rate items, together with a cancel button, in a bottom-anchored
 * DialogFragment. The caller sets the list, logger and listener before show. onCreateView then
 * picks a portrait or landscape layout, builds a VideoRateAdapter over that list, and forwards
 * item clicks, cancel clicks and dismissal to VideoRateDialogListener. onStart sizes the window:
 * full width in portrait, a width taken from UIUtil.getScreenHeight in landscape, with no dimming
 * behind it. The show and dismiss overrides catch any exception and log it instead of letting it
 * reach the caller.
 */
package com.tencent.ilive.changevideoratecomponent.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.changevideoratecomponent.R;
import com.tencent.ilive.changevideoratecomponent_interface.model.VideoRateItemData;

import java.util.ArrayList;

public class VideoRateDialog extends DialogFragment {

    public interface VideoRateDialogListener {
        void onClickDataItem(VideoRateItemData clickItem, int index);

        void onClickCancel();

        void onDialogDismiss();
    }

    /**
     * Receives item clicks, cancel clicks and dismissal. Every use is null-checked, so leaving it
     * unset only drops events.
     */
    private VideoRateDialogListener mVideoRateDialogListener;
    private ArrayList<VideoRateItemData> mDataList;
    private TextView mCancleView;
    private RecyclerView mRecyclerView;
    private final String TAG = "VideoRateDialog";
    private LogInterface mLogInterface;

    public void setDataList(ArrayList<VideoRateItemData> dataList) {
        mDataList = dataList;
    }

    public void notifyDataChange() {
        // mRecyclerView is assigned only in onCreateView. Before that there is nothing to notify:
        // the adapter built there takes the list as it is then.
        if (mRecyclerView == null) {
            return;
        }
        // Reuses the existing adapter, which holds the same list object, so only a redraw is
        // needed.
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setLogger(LogInterface logger) {
        mLogInterface = logger;
    }

    /**
     * The fragment framework needs a public no-argument constructor to instantiate this class, so
     * data arrives through the setters instead.
     */
    public VideoRateDialog() {
    }

    public void setListener(VideoRateDialogListener listener) {
        mVideoRateDialogListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog style is fixed in onCreate, before the framework builds the dialog, so it
        // applies to the window shown.
        setStyle(STYLE_NO_TITLE, R.style.EnableSendDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Orientation is read once, when the view is created. The layout chosen here stays in
        // place until the view is rebuilt.
        boolean isPortrait = UIUtil.isScreenPortrait(getContext());
        View viewRoot = inflater.inflate(
                isPortrait ? R.layout.video_rate_dialog_layout : R.layout.video_rate_dialog_landscape_layout, container, false);
        mRecyclerView = viewRoot.findViewById(R.id.video_rate_list);
        mCancleView = viewRoot.findViewById(R.id.tv_cancel);
        mCancleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoRateDialogListener != null) {
                    // Cancel only notifies the listener and does not dismiss the dialog itself.
                    // Closing it is left to the listener, for example through hideChangeDialog.
                    mVideoRateDialogListener.onClickCancel();
                }
            }
        });

        initVideoRateList(mRecyclerView);

        return viewRoot;
    }

    private void initVideoRateList(RecyclerView recyclerView) {
        if (recyclerView == null){
            return;
        }

        // Vertical scrolling is turned off, so every row has to fit in the dialog's height, which
        // onStart sets to wrap content.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        // The divider drawable replaces DividerItemDecoration's default, and it is drawn between
        // rows.
        itemDecoration.setDrawable(recyclerView.getContext().getDrawable(R.drawable.video_rate_list_divider));
        recyclerView.addItemDecoration(itemDecoration);

        // The list and the logger are taken as they stand now. A setLogger call after the view
        // exists does not reach this adapter.
        VideoRateAdapter adapter = new VideoRateAdapter(mDataList, mLogInterface);
        adapter.setListener(new VideoRateAdapter.VideoRateListListener() {
            @Override
            public void onClick(VideoRateItemData clickItem, int index) {
                if (mVideoRateDialogListener != null) {
                    mVideoRateDialogListener.onClickDataItem(clickItem, index);
                }
            }});
        recyclerView.setAdapter(adapter);
        // Rows are also built on first layout, so this call only makes sure an adapter set on an
        // existing list is rendered.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        Activity activity = getActivity();
        // If the activity, dialog or window is missing, the window keeps its default attributes.
        if (activity == null) {
            return;
        }
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // A value of 0 leaves the screen behind the dialog undimmed.
        params.dimAmount = 0.0f;
        boolean isScreenPortrait = UIUtil.isScreenPortrait(getActivity());
        if (isScreenPortrait) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            // In landscape, the width is set to the pixel value UIUtil.getScreenHeight returns.
            params.width = UIUtil.getScreenHeight(getActivity());
        }
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Together with wrap-content height, this anchors the dialog to the bottom edge at the
        // height of its rows plus the cancel button.
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            // Any exception from the fragment transaction is logged and swallowed, so a failed
            // show returns normally and the dialog simply does not appear.
            super.show(manager, tag);
        } catch (Exception e) {
            if (mLogInterface != null) {
                mLogInterface.e(TAG, "show e " + e);
            }
        }
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        // This stays 0 when the superclass throws, so callers get 0 in place of a back-stack id.
        int result = 0;
        try {
            result = super.show(transaction, tag);
        } catch (Exception e) {
            if (mLogInterface != null) {
                mLogInterface.e(TAG, "show e " + e);
            }
        }
        return result;
    }

    @Override
    public void dismiss() {
        try {
            // Failures are logged and not rethrown. A caller that then clears its reference, as
            // hideChangeDialog does, still drops this dialog.
            super.dismiss();
        } catch (Exception e) {
            if (mLogInterface != null) {
                mLogInterface.e(TAG, "dismiss e " + e);
            }
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            // This uses the same catch-and-log pattern as dismiss, so a failing state-loss
            // dismissal never reaches the caller.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            if (mLogInterface != null) {
                mLogInterface.e(TAG, "dismissAllowingStateLoss e " + e);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The superclass handles dismissal first, and then the listener is told. Dismissals that
        // reach the superclass's onDismiss are reported here too, and not only those made through
        // dismiss().
        super.onDismiss(dialog);
        if (mVideoRateDialogListener != null) {
            mVideoRateDialogListener.onDialogDismiss();
        }
    }
}
