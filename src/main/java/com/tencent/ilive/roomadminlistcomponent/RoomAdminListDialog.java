/*
 * Shows the room admin list as a half-screen dialog in a landscape or portrait layout. Building
 * the view creates an AdminListViewAdapter around the room's RoomAdminListAdapter and starts one
 * fetch. The result fills the list, or, when the list is still empty, an error state with a retry
 * button. The dialog is also the adapter's data-change callback, so revoking an admin updates the
 * count line and empty view here. Dismissal releases the adapter and nulls it, which makes late
 * fetch callbacks return early.
 */
package com.tencent.ilive.roomadminlistcomponent;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ilive.dialog.HalfDialogBase;
import com.tencent.ilive.litelivelistview.IXListViewListener;
import com.tencent.ilive.litelivelistview.LiteLiveListView;
import com.tencent.ilive.roomadminlistcomponent_interface.RoomAdminListAdapter;
import com.tencent.ilive.roomadminlistcomponent_interface.model.SimpleRoomAdminInfo;
import com.tencent.ilive.uicomponent.roomadminlistcomponent.R;

import java.util.List;

public class RoomAdminListDialog extends HalfDialogBase implements View.OnClickListener,
        AdapterView.OnItemClickListener, IXListViewListener, AdminListViewAdapter.AdapterDataChangedCallback {
    private static final String TAG = "RoomAdminListDialog";

    private RoomAdminListAdapter adapter;

    /**
     * The adapter and orientation are kept in plain fields, not in fragment arguments.
     */
    public static RoomAdminListDialog newInstance(RoomAdminListAdapter adapter, boolean isLandscape) {
        RoomAdminListDialog f = new RoomAdminListDialog();
        f.adapter = adapter;
        f.isLandscape = isLandscape;
        return f;
    }

    View rootView;
    AdminListViewAdapter listViewAdapter;
    private boolean isLandscape = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog the system recreates, as after a rotation, has lost the room's adapter, so it
        // closes instead of building its list and fetch from nothing.
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(isLandscape ? R.layout.layout_room_admin_list_landscape_dialog
                : R.layout.layout_room_admin_list_normal_dialog, container, false);

        // Passing this as the callback routes removals in the adapter to onAdapterDataChanged.
        listViewAdapter = new AdminListViewAdapter(getContext(), adapter, this);
        mListView = (LiteLiveListView)rootView.findViewById(R.id.listview);
        mListView.setAdapter(listViewAdapter);
        mListView.setXListViewListener(this);
        // Pull-to-refresh stays off and load-more stays on until the first successful fetch turns
        // it off; the footer hints are blanked.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        mListView.setOnItemClickListener(this);
        mListView.setDividerHeight(0);
        mListView.getFooterView().setHint("", "", "");
        mRoomAdminsCounts = (TextView)rootView.findViewById(R.id.room_admins_count_text_view);
        mContentView = (LinearLayout)rootView.findViewById(R.id.content_view);
        mEmptyView = rootView.findViewById(R.id.empty_view);
        mEmptyTips = (TextView)rootView.findViewById(R.id.tips);
        mEmptyAction = rootView.findViewById(R.id.btn_action);
        mEmptyAction.setOnClickListener(this);

        // The fetch uses mEmptyAction, so it has to stay after the view lookups above.
        fetchRoomAdminList();
        return rootView;
    }

    @Override
    protected boolean isLandscape() {
        return isLandscape;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Releasing first keeps pending cancel callbacks from changing the list; nulling
        // listViewAdapter makes pending fetch callbacks return early.
        listViewAdapter.release();
        listViewAdapter = null;
        mListView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Rows are cleared before refetching, so a failed refetch shows the error state, which
        // appears only on an empty list.
        listViewAdapter.clearData();
        fetchRoomAdminList();
    }

    @Override
    public void onLoadMore() {
        fetchRoomAdminList();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    boolean mLoading = false;
    LiteLiveListView mListView;
    TextView mRoomAdminsCounts;
    View mEmptyView = null;
    TextView mEmptyTips;
    View mEmptyAction;
    LinearLayout mContentView;

    @Override
    protected int getLandscapeWidthDp() {
        return 375;
    }

    @Override
    protected int getPortraitHeightDp() {
        return 354;
    }

    @Override
    public void onClick(View v) {
        // Only the empty-state retry button is wired here; it reruns the fetch from a cleared
        // list.
        if (v.getId() == R.id.btn_action) {
            onRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header views, so the header count is subtracted: with one header,
        // position 1 is item 0, and headers and the footer fall outside the range.
        if (position >= mListView.getHeaderViewsCount()
                && position < mListView.getHeaderViewsCount() + listViewAdapter.getCount()) {
            Object objectData = listViewAdapter
                    .getItem(position - mListView.getHeaderViewsCount());
            if (objectData instanceof SimpleRoomAdminInfo) {
                SimpleRoomAdminInfo info = (SimpleRoomAdminInfo) objectData;
                long uid = info.uid;
            }
        }
    }

    @Override
    public void onAdapterDataChanged(int count, long estimateCount) {
        // The string is formatted with count and then estimateCount as its arguments.
        mRoomAdminsCounts.setText(getString(R.string.room_admins_count, count, estimateCount));
        mRoomAdminsCounts.setVisibility(View.VISIBLE);
        // A count of 0, as after revoking the last admin, swaps the list for the empty view.
        if (count == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyTips.setText(getString(R.string.room_admin_empty_tips));
            mListView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
        // The retry button is hidden in both cases; only a failed fetch on an empty list shows it.
        mEmptyAction.setVisibility(View.GONE);

    }

    private void fetchRoomAdminList() {
        // mLoading blocks overlapping requests, such as a load-more gesture while the first fetch
        // is still pending; each callback clears it unless the dialog was already dismissed.
        if (mLoading) {
            adapter.getLogger().d(TAG, "already loading");
            return;
        }
        adapter.getLogger().i(TAG, "fetch --- mRoomId is ");

        mEmptyAction.setVisibility(View.GONE);
        mLoading = true;
        adapter.getCurrentRoomAdminList(new RoomAdminListAdapter.GetAdminListCallback() {

            @Override
            public void onSuccess(List<SimpleRoomAdminInfo> infoList, int estimateCount) {
                if (listViewAdapter == null) {
                    return;
                }
                mLoading = false;
                onFetchSuccess(infoList, estimateCount);
            }

            @Override
            public void onFail(boolean isTimeout, int code, String msg) {
                if (listViewAdapter == null) {
                    return;
                }
                mLoading = false;
                if (isTimeout) {
                    onFetchTimeout();
                } else {
                    onFetchError(code, msg);
                }
            }
        });
    }

    private void onFetchSuccess(List<SimpleRoomAdminInfo> infoList, int estimateCount) {
        adapter.getLogger().i(TAG, "onFetchSuccess");
        // A null list counts as zero rows, and appendData then leaves the adapter empty.
        int count = infoList != null ? infoList.size() : 0;

        listViewAdapter.appendData(infoList);
        // After one successful response, load-more is disabled and the listener detached, so later
        // list gestures start no fetch.
        mListView.disableLoadMore();
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(null);
        onAdapterDataChanged(count, estimateCount);
    }

    private void onFetchTimeout() {
        mLoading = false;
        // Existing rows are kept on timeout; the error tip and retry button replace the list only
        // when no rows are shown.
        if (listViewAdapter.getCount() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyTips.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.prompt_error), null, null);
            mEmptyTips.setText(R.string.net_work_exception_please_click);
            mEmptyAction.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            mRoomAdminsCounts.setVisibility(View.GONE);
        }
        adapter.getLogger().i(TAG, "fetchRoomAdminList onTimeout");
    }

    private void onFetchError(int code, String msg) {
        mLoading = false;
        // Same empty-list error state as a timeout; the code and message only go to the log.
        if (listViewAdapter.getCount() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyTips.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.prompt_error), null, null);
            mEmptyTips.setText(R.string.net_work_exception_please_click);
            mEmptyAction.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            mRoomAdminsCounts.setVisibility(View.GONE);
        }
        adapter.getLogger().i(TAG, "fetchRoomAdminList onError msg=" + msg + " code= " + code);
    }
}
