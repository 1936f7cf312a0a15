/*
 * Bottom half-dialog listing four accompany-watch actions. A single click handler maps the tapped
 * view to a PanelItem, reports it to the listener, and closes the dialog for every item except
 * volume. The owner sets the listener before calling show, which then reports onShow; onDismiss
 * reports dismissal after the base class has handled it.
 */
package com.tencent.ilive.accompanywatchcomponent;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.tencent.ilive.accompanywatchcomponentinterface.PanelItem;
import com.tencent.ilive.accompanywatchcomponentinterface.PanelStateChangeListener;
import com.tencent.ilive.dialog.HalfDialogBase;

public class Panel extends HalfDialogBase {

    protected View mRootView;
    protected PanelStateChangeListener mPanelStateChangeListener;


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        mRootView = layoutInflater.inflate(R.layout.accom_watch_panel_layout, viewGroup, false);
        // Shared by all four buttons, so viewIdToType decides which item was tapped.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PanelItem item = viewIdToType(v);

                if (mPanelStateChangeListener != null) {
                    mPanelStateChangeListener.onClickItem(item);
                }

                // Volume leaves the panel open. Any other item, including ITEM_NONE, dismisses it
                // after the listener has run.
                if (item != PanelItem.ITEM_VOLUME) {
                    dismiss();
                }

            }
        };

        mRootView.findViewById(R.id.accom_video_lib_iv).setOnClickListener(onClickListener);
        mRootView.findViewById(R.id.accom_screen_switch_iv).setOnClickListener(onClickListener);
        mRootView.findViewById(R.id.accom_close_iv).setOnClickListener(onClickListener);
        mRootView.findViewById(R.id.accom_volume_iv).setOnClickListener(onClickListener);


        return mRootView;
    }


    @Override
    protected int getDialogStyleRes() {
        return R.style.Actionsheet_Theme;
    }

    public void setPanelListener(PanelStateChangeListener panelListener) {
        mPanelStateChangeListener = panelListener;
    }


    private PanelItem viewIdToType(View v) {

        // A view whose id matches none of the four buttons maps to ITEM_NONE.
        PanelItem type = PanelItem.ITEM_NONE;

        if (v.getId() == R.id.accom_video_lib_iv) {
            type = PanelItem.ITEM_VIDEO_LIBRARY;
        } else if (v.getId() == R.id.accom_screen_switch_iv) {
            type = PanelItem.ITEM_SCREEN_SWITCH;
        } else if (v.getId() == R.id.accom_close_iv) {
            type = PanelItem.ITEM_CLOSE;
        } else if (v.getId() == R.id.accom_volume_iv) {
            type = PanelItem.ITEM_VOLUME;
        }

        return type;

    }

    @Override
    protected int getPortraitHeightDp() {
        // Returns the WRAP_CONTENT constant rather than a dp count.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void show(FragmentManager fragmentManager) {
        // onShow fires right after the show request, before the panel's view has necessarily been
        // created.
        super.show(fragmentManager, "");
        if (mPanelStateChangeListener != null) {
            mPanelStateChangeListener.onShow();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener hears onDismiss after the base handling; in the owning component, that
        // clears its panel field.
        super.onDismiss(dialog);
        if (mPanelStateChangeListener != null) {
            mPanelStateChangeListener.onDismiss();
        }
    }
}
