/*
 * The sheet's layout has three buttons. Enable and disable log the choice through the adapter,
 * pass it to the listener and close the sheet, while cancel only closes it. onStart pins the
 * window to the bottom at full width. Adapter and listener are both optional, and each is skipped
 * when null.
 */
package com.tencent.ilive.switchgiftcomponent.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tencent.ilive.switchgiftcomponent.R;
import com.tencent.ilive.switchgiftcomponent_interface.SwitchGiftComponentAdapter;

/**
 * Bottom sheet of the prepare page's gift switch: the anchor allows or forbids gifts for the
 * coming live; the choice goes to the listener and the sheet closes.
 */
public class EnableSendGiftDialog extends DialogFragment {
    private static final String TAG = "EnableSendGiftDialog";

    private SwitchGiftComponentAdapter mAdapter;
    private OnEnableSendGiftListener mListener;

    public interface OnEnableSendGiftListener {
        void OnEnableSendGift(boolean enable);
    }

    public void setAdapter(SwitchGiftComponentAdapter adapter) {
        mAdapter = adapter;
    }

    public void setOnEnableSendGiftListener(OnEnableSendGiftListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is built, for the no-title style and theme to
        // take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.EnableSendDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_enable_send_gift, container, false);
        view.findViewById(R.id.tv_enable_send_gift).setOnClickListener(v -> choose(true));
        view.findViewById(R.id.tv_disable_send_gift).setOnClickListener(v -> choose(false));
        // Cancel closes without calling the listener.
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is shown embedded rather than as a dialog, hence the
        // check.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Set in onStart because the dialog window exists by then; match-parent width spans
            // the screen and wrap-content height fits the buttons.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void choose(boolean enable) {
        if (mAdapter != null) {
            // With no adapter nothing is logged, but the choice still reaches the listener.
            mAdapter.getLogger().i(TAG, "send gift enable = " + enable);
        }
        if (mListener != null) {
            mListener.OnEnableSendGift(enable);
        }
        // Allows a tap that lands after the host saved its state to still close the sheet, where
        // dismiss would throw.
        dismissAllowingStateLoss();
    }
}
