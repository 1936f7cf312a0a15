/*
 * Keeps a paged, uid-deduplicated list of punished users for one history type (1 for chat bans, 2
 * for kick-outs), fetched through SupervisionHistoryAdapter. update reloads from offset 0 and
 * replaces the list, while loadMore asks for the next page starting at the current size and
 * appends it. Every result, success or failure, goes through notifyListView, which updates the
 * list, the uid set and the end flag, then tells the RefreshListener to redraw and to enable or
 * disable load-more. HistoryAdapter reads the same list through getData. After unInit the adapter
 * is null, so late callbacks are dropped.
 */
package com.tencent.ilive.supervisionhistorycomponent.data;

import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.supervisionhistorycomponent.ui.RefreshListener;
import com.tencent.ilive.supervisionhistorycomponent_interface.SupervisionHistoryAdapter;
import com.tencent.ilive.supervisionhistorycomponent_interface.model.PunishedPerson;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class HistoryDataMgr implements ThreadCenter.HandlerKeyable{
    private String TAG = "HistoryDataMgr";

    public static final int DATA_TYPE_BAN_CHAT = 1;
    public static final int DATA_TYPE_KICK_OUT = 2;
    public static final int REFRESH_MANUAL = 1;    // 手动刷新
    public static final int REFRESH_AUTO = 2;  // 自动刷新

    private static final int ITEM_QUNATITY =20;
    private static final int DELAY_UPDATE = 1000;
    private SupervisionHistoryAdapter adapter;
    /**
     * Read by the list UI through getData while pages are appended here.
     */
    private List<PunishedPerson> mListData = new CopyOnWriteArrayList<>();
    /**
     * Holds the uids currently in mListData; it must stay in step with that list so that
     * deduplication stays correct.
     */
    private Set<Long> mIdsSet = new HashSet<>();
    private int mCurIndex = 0;

    private int dataType;
    protected boolean mIsShowing = false;
    protected boolean mIsFreshPageInForeground = false;

    private RefreshListener mRefreshListener;
    private boolean isEnd = false;

    public HistoryDataMgr(SupervisionHistoryAdapter adapter, int type) {
        this.adapter = adapter;
        // The type is appended to the log tag, so type 2 logs as "HistoryDataMgr_2".
        TAG += "_" + type;
        this.dataType = type;
    }


    public void setRefreshUIListener(RefreshListener listener) {
        mRefreshListener = listener;
    }

    public void removeItem(PunishedPerson item) {
        mListData.remove(item);
        // Dropping the uid as well lets the same user come back in a later page.
        mIdsSet.remove(item.uid);

        if (mRefreshListener != null) {
            mRefreshListener.notifyRefreshUI();
            mRefreshListener.disableLoadMore(isEnd);
        }
    }

    /**
     * Edits the incoming page in place. i is stepped back after each removal so the element
     * shifted into slot i is still checked. uids are recorded as they are seen, so repeats within
     * one page go too: with the set holding {5}, the page [5, 7, 7] becomes [7] with delCount 2.
     */
    private void removeDuplicateItem(List<PunishedPerson> list) {
        int delCount = 0;
        for (int i = 0; i < list.size(); i++) {
            PunishedPerson item = list.get(i);
            if (mIdsSet.contains(item.uid)) {
                adapter.getLogger().i(TAG, "duplicate："+item.uid);
                list.remove(i);
                delCount++;
                i--;
            } else {
                mIdsSet.add(item.uid);
            }
        }
        adapter.getLogger().i(TAG, "del repeat count:" + delCount);
    }

    public List<PunishedPerson> getData(){
        return mListData;
    }

    public void unInit() {
        // With the adapter null, pending fetch callbacks return early instead of touching the
        // cleared state.
        adapter = null;
        mIdsSet.clear();
        mListData.clear();
        mCurIndex = 0;
        ThreadCenter.clear(this);
    }

    public void update(int refreshType){
        // refreshType is not used. The second argument is always ITEM_QUNATITY here and in
        // loadMore, so it acts as a page size.
        startUpdate(0, ITEM_QUNATITY, true);
    }

    public void update(int start, int end){
        startUpdate(start, end, true);
    }

    /**
     * 加载更多
     **/
    public void loadMore() {
        // The offset is the loaded count: with 40 items, this requests (40, 20) and appends the
        // result.
        startUpdate(mListData.size(), ITEM_QUNATITY, false);
    }


    private void startUpdate(final int start, final int end, final boolean isRefresh) {
        updateImpl(start, end, new SupervisionHistoryAdapter.GetPunishHistoryCallback() {
            @Override
            public void onSuccess(List<PunishedPerson> data, int total, boolean isEnd) {
                if (adapter == null) {
                    return;
                }
                // The server's end flag is stored first; notifyListView may still force it to true
                // when the page is empty.
                HistoryDataMgr.this.isEnd = isEnd;
                notifyListView(data, isRefresh);
            }

            @Override
            public void onFail(boolean isTimeout, int errCode, String errMsg) {
                if (adapter == null) {
                    return;
                }
                adapter.getLogger().e(TAG, "updateImpl-> onFail-> isTimeOut=" + isTimeout + ", errCode=" + errCode + ", errMsg" + errMsg);
                // A failure is treated as an empty page: a refresh clears the list, and isEnd
                // becomes true, which turns off load-more.
                notifyListView(null, isRefresh);
            }
        });
    }


    private void updateImpl(int start, int end, SupervisionHistoryAdapter.GetPunishHistoryCallback callback) {
        // For any other type nothing is fetched and no callback ever runs.
        if (dataType == 1) {
            adapter.getBanedHistory(start, end, callback);
        } else if (dataType == 2) {
            adapter.getKickOutHistory(start, end, callback);
        }
    }

    private void notifyListView(List<PunishedPerson> data, boolean isRefresh) {
        // A refresh clears the uid set along with the list, so the fresh page is not deduplicated
        // against stale ids.
        if (isRefresh) {
            mListData.clear();
            mIdsSet.clear();
            if (mRefreshListener != null) {
                mRefreshListener.stopRefresh();
            }
        }
        if (data != null && data.size() > 0) {
            removeDuplicateItem(data);
            mListData.addAll(data);
        } else {
            isEnd = true;
        }

        if (mRefreshListener != null) {
            mRefreshListener.notifyRefreshUI();
            mRefreshListener.disableLoadMore(isEnd);
        }
    }

}
