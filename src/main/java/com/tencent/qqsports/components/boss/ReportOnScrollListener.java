/*
 * Reports each exposure id of the items visible in a RecyclerViewEx only once, and sends only the
 * ids that are new to a registered IReportOnScrollListener. registerListener hooks triggerReport
 * onto the ReportScrollIdleListener built around the list. triggerReport walks the visible adapter
 * positions, expands multi-item wrappers into all their ids, and descends one level into nested
 * RecyclerViews, reporting those ids under the outer position. setReportedIdSet must be called
 * first: with no set nothing is reported, and clearing the set lets the same ids be reported
 * again.
 */
package com.tencent.qqsports.components.boss;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.recycler.wrapper.IViewWrapperMultiItemInterface;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.recycler.wrapper.RecyclerViewBaseWrapper;
import com.tencent.qqsports.recycler.wrapper.ReportScrollIdleListener;

import java.util.Set;

/**
 * Description: 监听recyclerviewEx 滑动idle状态, 触发曝光上报逻辑
 *
 */

public class ReportOnScrollListener {

    private static final String TAG = "ReportOnScrollListener";

    /**
     * Supplied by the caller and never created here. It both removes duplicates and gates
     * reporting: while it is null, both triggerReport overloads return early and add2ReportedSet
     * adds nothing.
     */
    private Set<String> reportedIdSet;
    private ReportScrollIdleListener mIdleListener;
    private IReportOnScrollListener iScrollReportListener;

    public interface IReportOnScrollListener {
        /**
         * The default is a no-op. pos is the outermost adapter position, even for ids found in a
         * nested list.
         */
        default void reportExposure(final int pos, final String exposureId) {}
    }

    public ReportOnScrollListener(RecyclerView recyclerView) {
        mIdleListener = new ReportScrollIdleListener(recyclerView);
    }

    public void registerListener(IReportOnScrollListener listener) {
        this.iScrollReportListener = listener;
        if (mIdleListener != null) {
            // Each callback rescans the whole visible range. Ids already in the set are skipped,
            // so repeated callbacks do not report them again.
            mIdleListener.setListener(recyclerView -> triggerReport(recyclerView));
        }
    }

    public void unRegisterListener() {
        this.iScrollReportListener = null;
        if (mIdleListener != null) {
            mIdleListener.setListener(null);
        }
        // With the idle listener dropped, a later registerListener stores the report listener but
        // attaches nothing to scrolling; triggerReport still works when called directly.
        mIdleListener = null;
    }

    public final void triggerReport(final RecyclerView recyclerView) {
        // Also returns when no id set was supplied, although the warning mentions only the view
        // type.
        if (!(recyclerView instanceof RecyclerViewEx) || reportedIdSet == null) {
            Loger.w(TAG, "the recyclerView is not RecyclerViewEx instance");
            return;
        }
        RecyclerViewEx rvEx = (RecyclerViewEx)recyclerView;
        int firstItemPos = rvEx.getFirstVisiblePosition();
        int lastItemPos = rvEx.getLastVisiblePosition();
        for (int pos = firstItemPos; pos <= lastItemPos; pos++) {
            ListViewBaseWrapper wrapper = rvEx.getViewWrapperForAdapterPos(pos);
            if (wrapper != null) {
                if (wrapper instanceof IViewWrapperMultiItemInterface) {
                    try2Report(pos, ((IViewWrapperMultiItemInterface)wrapper).getExposureIds());
                } else if (wrapper instanceof RecyclerViewBaseWrapper) {
                    RecyclerViewBaseWrapper wra = (RecyclerViewBaseWrapper) wrapper;
                    // Inner items are reported under the outer pos. For example, a nested strip at
                    // outer position 3 showing inner items 0 to 2 reports those three ids, each
                    // with pos 3.
                    triggerReport(wra.getInnerRecyclerView(), pos);
                    if (wra.needReportSelf()) {
                        try2Report(pos, wrapper.getExposureId());
                    }
                } else {
                    try2Report(pos, wrapper.getExposureId());
                }
            }
        }
    }

    public final void triggerReport(final RecyclerView recyclerView, final int outerPos) {
        if (!(recyclerView instanceof RecyclerViewEx) || reportedIdSet == null) {
            return;
        }
        // Nested lists whose layout manager is not a LinearLayoutManager are skipped entirely.
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        RecyclerViewEx rvEx = (RecyclerViewEx)recyclerView;
        int firstItemPos = rvEx.getFirstVisiblePosition();
        int lastItemPos = rvEx.getLastVisiblePosition();
        for (int pos = firstItemPos; pos <= lastItemPos; pos++) {
            ListViewBaseWrapper wrapper = rvEx.getViewWrapperForAdapterPos(pos);
            if (wrapper != null) {
                try2Report(outerPos, wrapper.getExposureId());
            }
        }
    }


    /**
     * 多嵌套结构中多个exposureIds的上报
     * @param pos 最外层adapter的position
     * @param ids 曝光id
     */
    public void try2Report(int pos, String... ids) {
        if (ids != null && ids.length > 0) {
            for (String id : ids) {
                boolean addSuccess = add2ReportedSet(id);
                Loger.d(TAG, "-->try2Report()--adapterPos:" + pos + ",exposureId:" + id + ",addSuccess:" + addSuccess);
                if (addSuccess) { // 不在已曝光的id集合中, 才触发上报
                    reportExposure(pos, id);
                }
            }
        }
    }

    private void reportExposure(final int pos, final String exposureId) {
        Loger.d(TAG, "-->reportExposure(int pos=" + pos + ", String exposureId=" + exposureId + ")");
        if (iScrollReportListener != null) {
            iScrollReportListener.reportExposure(pos, exposureId);
        }
    }

    public void setReportedIdSet(final Set<String> idSet) {
        this.reportedIdSet = idSet;
    }

    /**
     * After this, the next scan reports every visible id again.
     */
    public void clearReportIdsSet() {
        if (reportedIdSet != null) {
            reportedIdSet.clear();
        }
    }

    private boolean add2ReportedSet(final String id) {
        // Returns false for a null or empty id, a missing set, or an id the set already holds;
        // Set.add returning false is what suppresses duplicates.
        return !TextUtils.isEmpty(id) && reportedIdSet != null && reportedIdSet.add(id);
    }

}
