/*
 * Hosts a MatchReplayTabsView inside a list row. It exposes the view's inner RecyclerView for
 * nested scrolling and forwards tab data, the wrapper listener and selection changes to it. The
 * colour theme is pushed into the tabs view and the row background only at inflation. Calls made
 * before inflation have no effect on a view, except setColorTheme, which must come before
 * inflation to be applied.
 */
package com.tencent.qqsports.player.business.replay.wrapper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.business.replay.MatchReplayConstants;
import com.tencent.qqsports.player.business.replay.view.MatchReplayTabsView;
import com.tencent.qqsports.recycler.INestedRecyclerViewInterface;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.servicepojo.match.replay.IReplayTabItem;
import com.tencent.qqsports.video.R;

/**
 * 显示回顾tab item
 */

public class MatchReplayTabsWrapper extends ListViewBaseWrapper implements INestedRecyclerViewInterface {
    /**
     * The tabs view is null until inflateConvertView runs. The forwarding methods below check for
     * that and do nothing while it is null.
     */
    private MatchReplayTabsView mTabsView;
    private int mBgColor = CApplication.getColorFromRes(R.color.app_fg_color);
    private int mSelectedColor = MatchReplayConstants.SELECTED_COLOR_PORTRAIT;
    private int mUnSelectColor = MatchReplayConstants.UNSELECTED_COLOR_PORTRAIT;

    private static final String TAG = "MatchReplayTabsWrapper";

    public MatchReplayTabsWrapper(Context context) {
        super(context);
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int position, int viewType, boolean isSelected, boolean isEnabled, ViewGroup parent) {
        convertView = inflater.inflate(getLayoutRes(), parent, false);
        mTabsView = convertView.findViewById(R.id.tabs);
        // The colours are applied once here. A later call to setColorTheme only changes the fields
        // and does not restyle a view that already exists.
        mTabsView.setColorTheme(mBgColor, mSelectedColor, mUnSelectColor);
        convertView.setBackgroundColor(mBgColor);
        return convertView;
    }

    protected int getLayoutRes(){
        return R.layout.match_replay_tabs_layout;
    }

    @Override
    public void fillDataToView(Object parentData, Object data, int position, int viewType, boolean isSelected, boolean isEnabled) {
        if (mTabsView != null) {
            // The listener is handed over again before each fillData, so the tabs view always
            // reports back through the listener that is current.
            mTabsView.setWrapperListener(mWrapperListener);
            mTabsView.fillData(data);
        }
    }

    @Override
    public View getNestedRecyclerView() {
        // Gives the parent list the inner RecyclerView so it can coordinate nested scrolling. It
        // returns null before inflation.
        return mTabsView == null ? null : mTabsView.getRecyclerView();
    }

    /**
     * 设置背景色、选中色和未选中色，在创建视图时生效
     * @param bgColor
     * @param selectedColor
     * @param unSelectColor
     */
    public void setColorTheme(int bgColor, int selectedColor, int unSelectColor) {
        mBgColor = bgColor;
        mSelectedColor = selectedColor;
        mUnSelectColor = unSelectColor;
    }

    public void setSelect(IReplayTabItem select) {
        Loger.d(TAG, "kost, setSelect " + select);
        if (mTabsView != null) {
            // Forwards the chosen tab to the tabs view. Before inflation the call is dropped, so
            // the selection is applied only once a view exists.
            mTabsView.setSelect(select);
        }
    }
}
