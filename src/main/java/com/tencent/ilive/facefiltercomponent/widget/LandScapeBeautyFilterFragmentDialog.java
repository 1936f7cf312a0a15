/*
 * Shows a LandScapeBeautyFilterLayout as a full-height panel on the right edge, 375dp wide, with
 * no dimming. The caller supplies the item list and three listeners through setters before showing
 * the dialog, and onCreateDialog passes them into a new layout. onDismiss reports the close to the
 * dismiss listener, and a dialog restored from saved state dismisses itself at once.
 */
package com.tencent.ilive.facefiltercomponent.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.ilive.beautyfilter.PTFilterItemInfo;
import com.tencent.ilive.facefiltercomponent.utils.UIUtils;
import com.tencent.ilive.facefiltercomponent_interface.FaceFilterPanelComponent;

import java.util.List;

public class LandScapeBeautyFilterFragmentDialog extends DialogFragment {

    /**
     * Held by reference and passed to the layout unchanged, so edits made in the panel land in the
     * caller's own items.
     */
    private List<PTFilterItemInfo> data;

    /**
     * Like the other setters, this only takes effect if called before onCreateDialog, which reads
     * the fields once.
     */
    public void setStatusChangeListener(LandScapeBeautyFilterLayout.LandScapeBeautySelectedAdapter.StatusChangeListener listener) {
        this.listener=listener;
    }
    private LandScapeBeautyFilterLayout.LandScapeBeautySelectedAdapter.StatusChangeListener listener;

    private FaceFilterPanelComponent.OnDismissListener onDismissListener;

    public void setOnDismissListener(FaceFilterPanelComponent.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    private LandScapeBeautyFilterLayout.GetResetValueListener getResetValueListener;

    public void setGetResetValueListener(LandScapeBeautyFilterLayout.GetResetValueListener getResetValueListener) {
        this.getResetValueListener = getResetValueListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same as portrait: a dialog the system recreates has lost its data and listeners, so it
        // closes.
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // setData runs before setStatusChangeListener, so the adapter's initial status
        // notification inside setData finds no listener and is skipped; only the selected-item
        // callback fires at that point.
        LandScapeBeautyFilterLayout landScapeBeautyFilterLayout = new LandScapeBeautyFilterLayout(getActivity());
        landScapeBeautyFilterLayout.setData(data);
        landScapeBeautyFilterLayout.setGetResetValueListener(getResetValueListener);
        landScapeBeautyFilterLayout.setStatusChangeListener(listener);
        dialog.setContentView(landScapeBeautyFilterLayout);
        // A touch outside the panel cancels it, which also ends in onDismiss.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.RIGHT;
            params.width = UIUtils.dip2px(getActivity(), 375);
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            // A dim amount of 0 and a transparent window background leave the content beside the
            // panel fully visible.
            params.dimAmount = 0.0f;
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setAttributes(params);
        }
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Notifies after the fragment's own dismiss handling and ignores a null listener.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    public void setData(List<PTFilterItemInfo> data) {
        this.data = data;
    }
}
