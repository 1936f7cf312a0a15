/*
 * Builds the top-three audience strip inside a RelativeLayout host. It inflates a row holding a
 * horizontal RecyclerView and a count label, and routes clicks on the label to an
 * AudienceClickListener. initMode, called from the view model's bindView, sets up the list and
 * installs the adapter the view model creates. onUserNumChanged writes a compact count, and
 * getUserNumberOnText reads it back only roughly.
 */
package com.tencent.ilive.uicomponent.roomaudienceui;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.falco.utils.ToolUtil;
import com.tencent.ilive.roomaudiencecomponent.R;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.roomaudienceui.adapter.SpacesDecoration;
import com.tencent.ilive.uicomponent.roomswitchui_interface.AudienceClickListener;

public class Top3View implements UIView {
    private static final String TAG = "RoomAudienceView";

    private RelativeLayout mRootView;
    private View mTop3View;
    private RecyclerView mRecycleView;
    private AudienceClickListener mAudienceClickListener;
    private RoomAudienceUIComponentImpl mController;
    private TextView mUserNumTxt;

    public Top3View(View rootView, RoomAudienceUIComponentImpl component) {
        // Any host other than a RelativeLayout is rejected at construction.
        if (!(rootView instanceof RelativeLayout)) {
            throw new IllegalArgumentException("Audience UI holder must declared type of RelativeLayout!");
        }
        mRootView = (RelativeLayout) rootView;
        mController = component;
        this.initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mRootView.getContext());
        // The layout is inflated with attachToRoot false and then added, so its layout params are
        // resolved against the root.
        mTop3View = inflater.inflate(R.layout.room_audience_top3, mRootView, false);
        mRootView.addView(mTop3View);
        mRecycleView = (RecyclerView) mTop3View.findViewById(R.id.recycle_view);
        mUserNumTxt = (TextView) mTop3View.findViewById(R.id.audience_number);
        mUserNumTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored when no listener is set or when ToolUtil reports a double
                // click. The listener always receives position 0.
                if (mAudienceClickListener != null && !ToolUtil.isDoubleClick()) {
                    mAudienceClickListener.onClick(0, v);
                }
            }
        });
    }

    void initMode(RoomAudienceViewModel viewModel) {
        mUserNumTxt.setText("0");
        LinearLayoutManager layoutManager = new LinearLayoutManager(mRootView.getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // A horizontal layout with stackFromEnd places items against the end side of the row.
        layoutManager.setStackFromEnd(true);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.addItemDecoration(new SpacesDecoration(mRootView.getContext(), 5, 1));
        DefaultItemAnimator itemAnimator =new DefaultItemAnimator();
        itemAnimator.setAddDuration(500);
        itemAnimator.setRemoveDuration(500);
        mRecycleView.setItemAnimator(itemAnimator);
        // Installing the adapter here is what sets the view model's adapter field. The image
        // loader comes from the controller component.
        mRecycleView.setAdapter(viewModel.initAdapter(mController.getImageLoader()));

        //垂直布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mRootView.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setStackFromEnd(true);
    }

    void setAudienceClickListener(AudienceClickListener audienceClickListener) {
        mAudienceClickListener = audienceClickListener;
    }

    public AudienceClickListener getAudienceClickListener() {
        return mAudienceClickListener;
    }

    /**
     * Counts below 10000 are shown as-is at 12sp, e.g. 9876. Counts up to 999999 show one decimal
     * in 万 units, e.g. 123456 becomes "12.3万". Counts up to 9999999 show no decimal, e.g. 2500000
     * becomes "250万". Larger counts show "999万+" at 9sp.
     */
    void onUserNumChanged(int num) {
        if (num < 10000) {
            mUserNumTxt.setText(String.valueOf(num));
            mUserNumTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else if (num < 1000000) {
            mUserNumTxt.setText(String.format("%1$.1f万", (float)num / 10000));
            mUserNumTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        } else if (num < 10000000) {
            mUserNumTxt.setText(String.format("%1$.0f万", (float)num / 10000));
            mUserNumTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        } else {
            mUserNumTxt.setText("999万+");
            mUserNumTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        }
    }

    /**
     * Any text ending in "万" returns 10000 whatever its value, and text ending in "k" returns
     * 1000. Plain digits are parsed, and anything unparsable, such as "999万+" is not since it ends
     * in "+", returns 0.
     */
    public int getUserNumberOnText() {
        String text = mUserNumTxt.getText().toString();
        if (text.endsWith("k")) {
            return 1000;
        } else if (text.endsWith("万")) {
            return 10000;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The label is made visible when the room is entered, before any count arrives.
     */
    public void setShowNum() {
        mUserNumTxt.setVisibility(View.VISIBLE);
    }
}
