/*
 * Drives a button that toggles whether gifts may be sent, inflated into a ViewStub root. onCreate
 * must run before setOnClickListener and setEnable, because both use the inflated text view. A tap
 * calls the caller's listener and opens an EnableSendGiftDialog. The dialog's result feeds back
 * through setEnable, which restyles the button and reports actual changes to the switch listener.
 */
package com.tencent.ilive.switchgiftcomponent;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.falco.utils.KeyboardUtil;
import com.tencent.ilive.switchgiftcomponent.dialog.EnableSendGiftDialog;
import com.tencent.ilive.switchgiftcomponent_interface.OnClickViewListener;
import com.tencent.ilive.switchgiftcomponent_interface.OnSwitchChangeListener;
import com.tencent.ilive.switchgiftcomponent_interface.SwitchGiftComponent;
import com.tencent.ilive.switchgiftcomponent_interface.SwitchGiftComponentAdapter;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;

public class SwitchGiftComponentImpl extends UIBaseComponent implements SwitchGiftComponent {
    private static final String TAG = "SwitchGiftComponentImpl";
    /**
     * Handed to every dialog this component opens; it is cleared in onActivityPause once the
     * activity is finishing.
     */
    public SwitchGiftComponentAdapter mAdapter;
    private Context mContext;
    /**
     * Last state passed to setEnable; it starts false, which decides whether the first call counts
     * as a change.
     */
    private boolean mEnable;
    private TextView mSwitchGift;
    private OnSwitchChangeListener mOnSwitchChangeListener;

    private LinearLayout mSwitchGiftLayout;

    @Override
    public void onCreate(View rootView) {
        super.onCreate(rootView);
        this.mContext = rootView.getContext();

        // The root view must be a ViewStub; it is replaced by the inflated switch_gift_layout.
        ViewStub vsStub = (ViewStub) rootView;
        vsStub.setLayoutResource(R.layout.switch_gift_layout);
        mSwitchGiftLayout = (LinearLayout) vsStub.inflate();
        mSwitchGift = mSwitchGiftLayout.findViewById(R.id.tv_switch_gift);
    }

    @Override
    public void init(SwitchGiftComponentAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public void setOnClickListener(final OnClickViewListener clickListener) {
        if (mAdapter != null) {
            mAdapter.getLogger().i(TAG, "click switch Gift");
        }
        mSwitchGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClickView();
                }
                // The dialog opens on every tap, even when no click listener was given.
                showSwitchGiftDialog();
            }
        });
    }

    @Override
    public void setOnSwitchChangeListener(OnSwitchChangeListener switchChangeListener) {
        this.mOnSwitchChangeListener = switchChangeListener;
    }

    @Override
    public void setEnable(boolean enable) {
        // The listener hears only real transitions: from the initial false, setEnable(false) is
        // silent, setEnable(true) reports true, and a repeated setEnable(true) is silent again.
        if (mEnable != enable) {
            if (mOnSwitchChangeListener != null) {
                mOnSwitchChangeListener.onSwitchChange(enable);
            }
        }
        mEnable = enable;
        // Styling is applied on every call, changed or not: blue text with the enabled icon, or
        // white text with the disabled icon.
        mSwitchGift.setTextColor(enable ? 0xFF2980FF : 0xFFFFFFFF);
        mSwitchGift.setCompoundDrawablesWithIntrinsicBounds(enable ? mSwitchGift.getResources().getDrawable(R.drawable.ic_enable_send_gift) : mSwitchGift.getResources().getDrawable(R.drawable.ic_disable_send_gift), null, null, null);
    }

    @Override
    public void setVisibility(boolean isShow) {
        // Guarded so that calls before onCreate do nothing.
        if (mSwitchGiftLayout != null) {
            mSwitchGiftLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public UIView getView() {
        return null;
    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }


    private void showSwitchGiftDialog() {
        if (null == mContext) {
            return;
        }
        // mContext comes from the root view and is cast to Activity here and to FragmentActivity
        // below, so the view must belong to a FragmentActivity.
        Activity activity = (Activity) mContext;
        KeyboardUtil.hideKeyboard(activity);

        EnableSendGiftDialog inputDialogFragment = new EnableSendGiftDialog();
        inputDialogFragment.setAdapter(mAdapter);
        // The dialog's choice goes through setEnable, so it both restyles the button and notifies
        // the switch listener on a change.
        inputDialogFragment.setOnEnableSendGiftListener(new EnableSendGiftDialog.OnEnableSendGiftListener() {
            @Override
            public void OnEnableSendGift(boolean enable) {
                setEnable(enable);
            }
        });
        inputDialogFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "");
    }

    @Override
    public void onActivityPause(LifecycleOwner owner) {
        // Only a finishing activity drops the adapter; an ordinary pause keeps it.
        if (null != mContext && ((Activity) mContext).isFinishing()) {
            mAdapter = null;
        }
    }

}
