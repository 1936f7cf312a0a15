/*
 * Bottom half-dialog holding a volume seek bar. The owner sets the starting value and the listener
 * before showing it, and seek-bar changes are relayed to that listener. The value is cached, so it
 * reaches the bar whether it is set before or after the view exists. A one-shot dismiss listener
 * tells the owner when the dialog closes.
 */
package com.tencent.ilive.accompanywatchcomponent;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ilive.accompanywatchcomponentinterface.VolumeChangeListener;
import com.tencent.ilive.dialog.HalfDialogBase;

public class VolumeDialog extends HalfDialogBase {

    /**
     * Fragment tag the owning component shows this dialog under.
     */
    public static final String TAG = "VolumeDialog";

    private View rootView;
    protected VolumeSeekBar seekBar;
    private VolumeChangeListener listener;

    protected OnDismissListener dismissListener;
    private int currentValue;

    public interface OnDismissListener {
        void onDismiss();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        rootView  = layoutInflater.inflate(R.layout.accom_volume_dialog, viewGroup, false);

        seekBar = rootView.findViewById(R.id.volume_bar);
        seekBar.setVolumeChangeListener(new VolumeChangeListener() {
            @Override
            public void onVolumeChangeListener(int value, ChangeAction changeAction) {
                onVolumeChange(value, changeAction);
            }
        });
        // Applies a value stored by setCurrentVolume before the view existed.
        seekBar.setCurrentValue(currentValue);


        return rootView;
    }


    /**
     * seekBar is null until onCreateView runs, so the value is also kept for that moment.
     */
    public void setCurrentVolume(int current) {
        currentValue = current;
        if (seekBar != null) {
            seekBar.setCurrentValue(current);
        }
    }

    public void setVolumeChangeListener(VolumeChangeListener changeListener) {
        listener = changeListener;
    }

    @Override
    protected int getDialogStyleRes() {
        return R.style.Actionsheet_Theme;
    }

    private void onVolumeChange(int value, VolumeChangeListener.ChangeAction changeAction) {
        // The listener may be set before or after the view exists, since it is read only when a
        // change arrives.
        if (listener != null) {
            listener.onVolumeChangeListener(value, changeAction);
        }
    }


    @Override
    protected int getPortraitHeightDp() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // The listener is dropped after firing, so it runs at most once per registration.
        if (dismissListener != null) {
            dismissListener.onDismiss();
            dismissListener = null;
        }

    }
}
