/*
 * Holds a list of video rate items and shows it in a VideoRateDialog each time showChangeDialog
 * runs. The dialog's item, cancel and dismiss callbacks are relayed to the listener set by
 * setChangeVideoRateListener. onCreate must run before showChangeDialog, because the context it
 * stores is cast to FragmentActivity to reach the fragment manager. init must also come first,
 * since the adapter's logger is read there. The dialog receives the same list object, so in-place
 * add or delete calls followed by notifyDataChange refresh an open dialog.
 */
package com.tencent.ilive.changevideoratecomponent;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.tencent.ilive.changevideoratecomponent.model.VideoRateDialog;
import com.tencent.ilive.changevideoratecomponent_interface.ChangeVideoRateComponent;
import com.tencent.ilive.changevideoratecomponent_interface.ChangeVideoRateComponentAdapter;
import com.tencent.ilive.changevideoratecomponent_interface.model.ChangeVideoRateListener;
import com.tencent.ilive.changevideoratecomponent_interface.model.VideoRateItemData;
import com.tencent.ilive.uicomponent.UIBaseComponent;

import java.util.ArrayList;

public class ChangeVideoRateComponentImpl extends UIBaseComponent implements ChangeVideoRateComponent {

    private ArrayList<VideoRateItemData> mDataList;

    private ChangeVideoRateComponentAdapter mAdapter;

    private VideoRateDialog mVideoRateDialog;

    private Context mContext;
    private ChangeVideoRateListener mListener;

    @Override
    public void onCreate(@NonNull View contentView) {
        super.onCreate(contentView);
        mContext = contentView.getContext();
    }

    @Override
    public void init(ChangeVideoRateComponentAdapter adapter) {
        mAdapter = adapter;
    }
    @Override
    public void setVideoRateList(ArrayList<VideoRateItemData> list){
        // The list is kept by reference. The add and delete methods below change this same object,
        // so setVideoRateList must be called before any of them.
        mDataList = list;
    }
    @Override
    public void addVideoRateList(ArrayList<VideoRateItemData> list){
        mDataList.addAll(list);
    }
    @Override
    public void addVideoRate(VideoRateItemData rateItemData){
        mDataList.add(rateItemData);
    }
    @Override
    public void delVideoRate(VideoRateItemData rateItemData){
        // remove(Object) drops the first element equal to the argument. If none matches, the list
        // is left unchanged.
        mDataList.remove(rateItemData);
    }

    @Override
    public void showChangeDialog() {
        // Every call builds a fresh dialog, and the field then points at the newest one.
        // hideChangeDialog and notifyDataChange act only on that dialog.
        mVideoRateDialog = new VideoRateDialog();
        mVideoRateDialog.setDataList(mDataList);
        mVideoRateDialog.setLogger(mAdapter.getLogger());
        mVideoRateDialog.setListener(new VideoRateDialog.VideoRateDialogListener() {
            @Override
            public void onClickDataItem(VideoRateItemData clickItem, int index) {
                // mListener is read when the callback fires, so a listener set after the dialog is
                // shown still receives its events. With none set, events are dropped.
                if (mListener != null) {
                    mListener.onClickDataItem(clickItem, index);
                }
            }

            @Override
            public void onClickCancel() {
                if (mListener != null) {
                    mListener.onClickCancel();
                }
            }

            @Override
            public void onDialogDismiss() {
                if (mListener != null) {
                    mListener.onDialogDismiss();
                }
            }
        });
        // The stored context must be a FragmentActivity, or this cast throws ClassCastException.
        // The fragment tag is an empty string.
        mVideoRateDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "");
    }

    @Override
    public void hideChangeDialog() {
        if (mVideoRateDialog != null) {
            mVideoRateDialog.dismiss();
            // Clearing the reference makes a repeated hide call, and any later notifyDataChange, a
            // no-op until the next show.
            mVideoRateDialog = null;
        }
    }

    @Override
    public void setChangeVideoRateListener(ChangeVideoRateListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataChange(){
        if (mVideoRateDialog != null) {
            // An open dialog re-reads the shared list, so additions and removals made through the
            // methods above appear without a rebuild.
            mVideoRateDialog.notifyDataChange();
        }
    }
}
