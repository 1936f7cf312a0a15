/*
 * Shows the portrait beauty panel as a dialog fragment pinned to the bottom of the screen. Callers
 * hand over the item list and three listeners through setters before the dialog is shown.
 * onCreateDialog then passes them into a new PortraitBeautyFilterLayout, and onDismiss reports the
 * close to the dismiss listener.
 */
package com.tencent.ilive.facefiltercomponent.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.ilive.beautyfilter.PTFilterItemInfo;
import com.tencent.ilive.facefiltercomponent_interface.FaceFilterPanelComponent;

import java.util.List;

public class PortraitBeautyFilterFragmentDialog extends DialogFragment {
    /**
     * Held only so onCreateDialog can pass it on. The layout keeps this same list and writes
     * selection and progress into its items, so it must be set before the dialog is shown.
     */
    private List<PTFilterItemInfo> data;
    private PortraitBeautyFilterLayout.PortraitBeautySelectedAdapter.StatusChangeListener listener;
    private FaceFilterPanelComponent.OnDismissListener onDismissListener;
    private PortraitBeautyFilterLayout.GetResetValueListener getResetValueListener;

    public void setStatusChangeListener(PortraitBeautyFilterLayout.PortraitBeautySelectedAdapter.StatusChangeListener listener) {
        this.listener = listener;
    }

    public void setOnDismissListener(FaceFilterPanelComponent.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void setGetResetValueListener(PortraitBeautyFilterLayout.GetResetValueListener getResetValueListener) {
        this.getResetValueListener = getResetValueListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog the system recreates, as after a rotation, has lost its data and listeners, so
        // it closes instead of being built from nothing.
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        PortraitBeautyFilterLayout view = new PortraitBeautyFilterLayout(getActivity());
        // The reset and status listeners go to the layout before setData, because the adapter's
        // setData reports the selected item and the list to the status listener at once.
        view.setGetResetValueListener(getResetValueListener);
        view.setStatusChangeListener(listener);
        view.setData(data);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        // The window sits at the bottom edge at full width and content height, with no dim behind
        // it and a transparent background, so only the panel itself shows over the screen.
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.dimAmount = 0;
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            window.setAttributes(params);
        }
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The dismiss listener is optional; without it a close has no further effect.
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    public void setData(List<PTFilterItemInfo> data) {
        this.data = data;
    }
}
