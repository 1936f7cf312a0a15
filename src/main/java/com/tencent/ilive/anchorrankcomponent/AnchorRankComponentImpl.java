/*
 * Inflates the anchor rank layout from a ViewStub and wires the RankCtrlView inside it to a
 * logger, a data reporter and callbacks that change the root view's background and visibility.
 * Rank data arrives through addRank, which hands the list to RankCtrlView. A tap on the root
 * passes whichever rank entry is currently displayed to the listener stored by
 * setRankViewListener. onCreate must run before addRank.
 */
package com.tencent.ilive.anchorrankcomponent;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;

import com.tencent.ilive.anchorrankcomponent.view.RankCtrlView;
import com.tencent.ilive.anchorrankcomponent_interface.AnchorRankComponent;
import com.tencent.ilive.anchorrankcomponent_interface.AnchorRankComponentAdapter;
import com.tencent.ilive.anchorrankcomponent_interface.AnchorRankListener;
import com.tencent.ilive.anchorrankcomponent_interface.model.ComponentAnchorRankData;
import com.tencent.ilive.anchorrankcomponent_interface.model.ComponentRankData;
import com.tencent.ilive.uicomponent.UIBaseComponent;

public class AnchorRankComponentImpl extends UIBaseComponent implements AnchorRankComponent {
    private static final String TAG = "AnchorRankComponentImpl";
    private View mRootView;
    private RankCtrlView rankCtrlView;
    private AnchorRankComponentAdapter mAdapter;
    private AnchorRankListener mAnchorRankListener;

    @Override
    public void onCreate(View componentView) {
        super.onCreate(componentView);
        // Only a ViewStub is inflated. For any other view, no child views, listeners or click
        // handling are set up.
        if (componentView instanceof ViewStub) {
            ViewStub viewStub = (ViewStub) componentView;
            viewStub.setLayoutResource(R.layout.layout_anchor_rank);
            mRootView = viewStub.inflate();
            rankCtrlView = (RankCtrlView) mRootView.findViewById(R.id.anchor_rank);
            // The logger and reporter come from mAdapter, so init must have been called before
            // onCreate.
            rankCtrlView.setLogger(mAdapter.getLogger());
            rankCtrlView.setDataReporter(mAdapter.getDataReporter());
            // RankCtrlView calls back to recolor the root for each entry it shows, and to hide the
            // root when it is handed an empty list.
            rankCtrlView.setRankCtrlListener(new RankCtrlView.RankCtrlListener() {
                @Override
                public void ChangeRootBkg(Drawable drawable) {
                    mRootView.setBackground(drawable);
                }

                @Override
                public void changeRootVisible(int visiable) {
                    mRootView.setVisibility(visiable);
                }

                @Override
                public void onClick(View view, ComponentRankData data) {

                }
            });
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdapter.getLogger().i(TAG, "mRootView onClick");
                    // Taps before the first entry has been shown are ignored, because
                    // getCurRankData stays null until then.
                    if(mAnchorRankListener != null && rankCtrlView != null && rankCtrlView.getCurRankData() != null){
                        mAnchorRankListener.onClickRankView(v, rankCtrlView.getCurRankData());
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void addRank(ComponentAnchorRankData componentAnchorRankData) {
        // Replaces the whole displayed list and restarts the cycle from the new list's first
        // entry.
        rankCtrlView.addAnchorRank(componentAnchorRankData.rankDataList);
    }

    @Override
    public void setRankViewListener(AnchorRankListener listener) {
        mAnchorRankListener = listener;
    }

    @Override
    public void init(AnchorRankComponentAdapter anchorRankComponentAdapter) {
        mAdapter = anchorRankComponentAdapter;
    }
}
