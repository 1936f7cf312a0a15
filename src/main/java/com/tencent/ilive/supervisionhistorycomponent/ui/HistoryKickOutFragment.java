/*
 * Shows the list of users removed from the live room, and lets a moderator take back a removal
 * after confirming in a dialog. It mirrors the banned-history fragment: newInstance stores the
 * shared SupervisionHistoryAdapter, and onCreateView connects a HistoryDataMgr of the kick-out
 * kind to a HistoryAdapter and the list view, then triggers the first load. Data manager events
 * come back through a RefreshListener that redraws rows and toggles load-more. Confirming on a row
 * calls cancelKickOutUser and removes that row when the call succeeds.
 */
package com.tencent.ilive.supervisionhistorycomponent.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.litelivelistview.IXListViewListener;
import com.tencent.ilive.litelivelistview.LiteLiveListView;
import com.tencent.ilive.supervisionhistorycomponent.data.HistoryDataMgr;
import com.tencent.ilive.supervisionhistorycomponent_interface.SupervisionHistoryAdapter;
import com.tencent.ilive.supervisionhistorycomponent_interface.model.PunishedPerson;
import com.tencent.ilive.uicomponent.supervisionhistorycomponent.R;

/**
 * 历史移除Fragment
 */
public class HistoryKickOutFragment extends Fragment {
    private static final String TAG = "HistoryRemoveFragment";

    private LiteLiveListView mListView;
    private HistoryAdapter mAdapter;
    /**
     * Exists only after onCreateView ran with an interface adapter, which is why every callback
     * below checks it for null.
     */
    private HistoryDataMgr mDataMgr;
    private View emptyView;
    private SupervisionHistoryAdapter interfaceAdapter;

    /**
     * A null person is ignored. Otherwise the click is reported first and then the confirmation
     * dialog is shown.
     */
    private HistoryAdapter.OnClickItemListener onClickItemListener = new HistoryAdapter.OnClickItemListener() {
        @Override
        public void onCancelPunish(final PunishedPerson person) {
            if (person != null) {
                // 上报
                reportHistoryCancelKickOutClicked();

                // The cancel button just dismisses the dialog, and the confirm button starts the
                // revoke request. Showing the dialog uses getActivity(), so the fragment must
                // still be attached to an activity when the row is clicked.
                DialogUtil.createDialog(getContext(), "", "撤回后TA将可以正常进入直播间，确定撤回吗？", "取消", "撤回", new CustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dialogBtn) {
                        dialog.dismiss();
                    }
                }, new CustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dialogBtn) {
                        cancelBanChat(person);

                    }
                }).show(getActivity().getSupportFragmentManager(), "HistoryRemoveFragment");
            }
        }
    };

    /**
     * 创建Fragment的实例
     */
    public static HistoryKickOutFragment newInstance(final SupervisionHistoryAdapter adapter, View emptyView) {
        // The adapter and empty view are held in plain fields of the new fragment.
        HistoryKickOutFragment fragment = new HistoryKickOutFragment();
        fragment.interfaceAdapter = adapter;
        fragment.emptyView =  emptyView;
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_history_listview, container, false);
        // Unlike the banned fragment, the null check comes before the views are looked up. With no
        // interface adapter, mListView stays null and the passed empty view is kept.
        if (interfaceAdapter == null) {
            return root;
        }
        mListView = root.findViewById(R.id.listview);
        // Swaps the empty view passed in for the one inside this fragment's layout.
        emptyView = root.findViewById(R.id.empty_tips);

        mListView.setPullRefreshEnable(false);
        mListView.disableHeader();
        //初始化状态为不加载
        mListView.disableLoadMore();
        mListView.setDividerHeight(0);
        // Kind 2 makes the data manager load removal history, whereas the banned fragment passes
        // 1.
        mDataMgr = new HistoryDataMgr(interfaceAdapter, 2);
        mAdapter = new HistoryAdapter(mDataMgr, interfaceAdapter);
        mAdapter.setOnClickItemListener(this.onClickItemListener);
        mAdapter.setButtonText("撤回");
        mListView.setEmptyView(emptyView);
        mListView.setAdapter(mAdapter);
        // Refresh asks the data manager for an update with 1, and load-more fetches the next page.
        // Both are ignored if no data manager exists.
        mListView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                if (mDataMgr != null) {
                    // 刷新
                    mDataMgr.update(1);
                }
            }

            @Override
            public void onLoadMore() {
                if (mDataMgr != null) {
                    mDataMgr.loadMore();
                }
            }
        });

        // The data manager pushes UI changes through this listener: redraw after data changes, end
        // a refresh, and enable or disable loading more pages.
        mDataMgr.setRefreshUIListener(new RefreshListener() {
            @Override
            public void notifyRefreshUI() {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void stopRefresh() {
                if (mListView != null) {
                    mListView.stopRefresh();
                }
            }

            @Override
            public void disableLoadMore(boolean isDisabled) {
                if (mListView == null) {
                    return;
                }

                // Disabling turns off both load-more and pull-to-load, and enabling turns both
                // back on, so the list never shows a footer it cannot act on.
                if (isDisabled) {
                    mListView.disableLoadMore();
                    mListView.setPullLoadEnable(false);
                } else {
                    mListView.setPullLoadEnable(true);
                    mListView.enableLoadMore();
                }
            }

            @Override
            public void setSelectionFromTop() {
            }
        });

        // Kicks off the initial load with 2, a different value from the refresh path's 1.
        mDataMgr.update(2);

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The data manager is released only when onCreateView created one.
        if (mDataMgr != null) {
            mDataMgr.unInit();
        }
    }

    private void cancelBanChat(final PunishedPerson person) {
        // Despite its name, cancelBanChat revokes a removal through cancelKickOutUser. On success
        // a toast is shown and the row is removed locally. On failure the returned message is
        // shown and the list is unchanged.
        interfaceAdapter.cancelKickOutUser(person.uid, new SupervisionHistoryAdapter.CancelPunishCallback() {
            @Override
            public void onSuccess(long banTimeLeft) {
                // 撤回成功
                interfaceAdapter.getToast().showToast("已撤回", 2);
                mAdapter.removeItem(person);
            }

            @Override
            public void onFail(boolean isShare, int errCode, String errMsg) {
                interfaceAdapter.getToast().showToast(errMsg, 1);
            }
        });
    }
    private void reportHistoryCancelKickOutClicked() {
        // Reports the same click event as the banned fragment, but with zt_str1 set to 0 to mark
        // the removal list.
        interfaceAdapter.getReporter().newTask()
                .setPage("room_page")
                .setPageDesc("直播间")
                .setModule("manager_history_list")
                .setModuleDesc("管理历史列表")
                .setActType("click")
                .setActTypeDesc("管理历史列表点击一次")
                .addKeyValue("zt_str1", 0)
                .send();
    }
}
