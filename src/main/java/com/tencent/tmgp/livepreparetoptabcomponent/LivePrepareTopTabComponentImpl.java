/*
 * Inflates a two-tab layout into the ViewStub it is given and keeps one tab marked selected with
 * the matching text color. onClick identifies the tab by view id, restyles both tabs through
 * setSelected, and then calls the listener from setTabSelectListener. Selecting the phone tab at
 * creation does not call the listener, so the listener hears only clicks.
 */
package com.tencent.tmgp.livepreparetoptabcomponent;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.tmgp.livepreparetoptabcomponent_interface.LivePrepareTabSelectListener;
import com.tencent.tmgp.livepreparetoptabcomponent_interface.LivePrepareTypeTabComponent;
import com.tencent.tmgp.livepreparetoptabcomponent_interface.LivePrepareTypeTabComponentAdapter;

/**
 * Two tabs on the prepare page: phone (camera) live and screen-capture live. The page starts on
 * the phone tab; a click highlights the clicked tab and tells the listener.
 */
public class LivePrepareTopTabComponentImpl extends UIBaseComponent implements
        LivePrepareTypeTabComponent, View.OnClickListener {
    private LivePrepareTypeTabComponentAdapter mAdapter;
    /**
     * May be null; clicks before setTabSelectListener only restyle the tabs.
     */
    private LivePrepareTabSelectListener mListener;
    /**
     * Taken from the inflated root and used by setSelected to load colors, so it exists only after
     * a ViewStub has been inflated.
     */
    private Context mContext;
    private TextView mPhoneTab;
    private TextView mScreenCapTab;

    @Override
    public void onCreate(View contentView) {
        super.onCreate(contentView);
        // Any other view is left alone, so the tabs stay null and no click handlers are attached.
        if (contentView instanceof ViewStub) {
            ViewStub viewStub = (ViewStub) contentView;
            viewStub.setLayoutResource(R.layout.live_prepare_type_tab_layout);
            // inflate puts the layout in the stub's place and returns the layout's root view.
            View rootView = viewStub.inflate();
            mContext = rootView.getContext();
            mPhoneTab = rootView.findViewById(R.id.live_prepare_phone_tab);
            mScreenCapTab = rootView.findViewById(R.id.live_prepare_screen_cap_tab);
            mPhoneTab.setOnClickListener(this);
            mScreenCapTab.setOnClickListener(this);
            setSelected(mPhoneTab, mScreenCapTab);
        }
    }

    @Override
    public void init(LivePrepareTypeTabComponentAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void setTabSelectListener(LivePrepareTabSelectListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Tabs are told apart by id, so the two ids in the layout must differ.
        if (v.getId() == R.id.live_prepare_phone_tab) {
            // Restyling happens before the listener call. Clicking the tab that is already
            // selected restyles it again and notifies the listener again.
            setSelected(mPhoneTab, mScreenCapTab);
            if (mListener != null) {
                mListener.onSelectPhoneLiveTab();
            }
        } else if (v.getId() == R.id.live_prepare_screen_cap_tab) {
            setSelected(mScreenCapTab, mPhoneTab);
            if (mListener != null) {
                mListener.onSelectScreenCapTab();
            }
        }
    }

    private void setSelected(TextView selected, TextView other) {
        // The selected state drives any state-based drawables, and the text color is also set
        // explicitly.
        selected.setSelected(true);
        selected.setTextColor(mContext.getResources().getColor(R.color.select_color));
        other.setSelected(false);
        other.setTextColor(mContext.getResources().getColor(R.color.un_select_color));
    }
}
