/*
 * Shows a two-option orientation picker, landscape or portrait, inflated into a ViewStub, and
 * reports each pick to an adapter. onCreate swaps in the layout, and initView makes this class the
 * click listener of both option containers. onClick passes the clicked view's id to
 * handleSelectEvent, which restyles the text and icon of both options and then notifies the
 * adapter set by init. The adapter may be set before or after onCreate, and clicks made without
 * one still restyle the options.
 */
package com.tencent.tmgp.orientationchoosecomponent;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.tmgp.orientationchoosecomponent_interface.OrientationChooseComponent;
import com.tencent.tmgp.orientationchoosecomponent_interface.OrientationChooseComponentAdapter;

public class OrientationChooseComponentImpl extends UIBaseComponent implements View.OnClickListener,
        OrientationChooseComponent{
    private OrientationChooseComponentAdapter mAdapter;
    private View mRootView;
    private Context mContext;
    private TextView mLandscapeText;
    private TextView mPortraitText;
    private ImageView mLandscapeImage;
    private ImageView mPortraitImage;
    @Override
    public void onCreate(View contentView) {
        super.onCreate(contentView);
        // Only a ViewStub gets the layout; any other view leaves every view field null, so no
        // click listener is set and the styling helpers return early.
        if (contentView instanceof ViewStub) {
            ViewStub viewStub = (ViewStub) contentView;
            viewStub.setLayoutResource(R.layout.orientation_choose_layout);
            mRootView = viewStub.inflate();
            mContext = mRootView.getContext();
            initView();
        }
    }

    private void initView() {
        RelativeLayout landscapeLayout = mRootView.findViewById(R.id.orientation_landscape_layout);
        RelativeLayout portraitLayout = mRootView.findViewById(R.id.orientation_portrait_layout);
        landscapeLayout.setOnClickListener(this);
        portraitLayout.setOnClickListener(this);
        mLandscapeImage = mRootView.findViewById(R.id.orientation_landscape_image);
        mPortraitImage = mRootView.findViewById(R.id.orientation_portrait_image);
        mLandscapeText = mRootView.findViewById(R.id.orientation_landscape_text);
        mPortraitText = mRootView.findViewById(R.id.orientation_portrait_text);
    }

    @Override
    public void onClick(View v) {
        handleSelectEvent(v.getId());
    }

    /**
     * Ids other than the two option containers are ignored. The views are restyled before the
     * adapter is told, so the picked option already looks selected when the callback runs.
     */
    private void handleSelectEvent(int viewId) {
        if (viewId == R.id.orientation_portrait_layout) {
            setPortraitSelected();
            if (mAdapter != null) {
                mAdapter.onSelectPortraitTab();
            }
        } else if (viewId == R.id.orientation_landscape_layout) {
            setLandscapeSelected();
            if (mAdapter != null) {
                mAdapter.onSelectLandscapeTab();
            }
        }
    }

    /**
     * Styles both options at once: the picked one gets the selected color and pressed icon, and
     * the other goes back to the plain ones, so exactly one appears selected. Nothing changes if
     * any of the four views was not found.
     */
    private void setPortraitSelected() {
        if (!checkViewIsNotNull()) {
            return;
        }
        mPortraitText.setTextColor(getColorByResId(R.color.select_color));
        mPortraitImage.setImageResource(R.drawable.orientation_portrait_pressed);
        mLandscapeText.setTextColor(getColorByResId(R.color.un_select_color));
        mLandscapeImage.setImageResource(R.drawable.orientation_landscape);
    }

    /**
     * Same as setPortraitSelected with the two options' roles swapped.
     */
    private void setLandscapeSelected() {
        if (!checkViewIsNotNull()) {
            return;
        }
        mLandscapeText.setTextColor(getColorByResId(R.color.select_color));
        mLandscapeImage.setImageResource(R.drawable.orientation_landscape_pressed);
        mPortraitText.setTextColor(getColorByResId(R.color.un_select_color));
        mPortraitImage.setImageResource(R.drawable.orientation_portrait);
    }

    private boolean checkViewIsNotNull() {
        return !(mPortraitText == null || mPortraitImage == null || mLandscapeText == null
                || mLandscapeImage == null);
    }

    /**
     * Without a context this yields 0, which Android reads as a fully transparent color.
     */
    private int getColorByResId(int resId) {
        return mContext != null ? mContext.getResources().getColor(resId) : 0;
    }

    /**
     * Replaces any earlier adapter; with null, clicks still restyle the options but notify no one.
     */
    @Override
    public void init(OrientationChooseComponentAdapter adapter) {
        mAdapter = adapter;
    }
}
