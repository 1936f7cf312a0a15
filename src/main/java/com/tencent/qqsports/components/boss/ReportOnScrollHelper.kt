/*
 * Wraps one ReportOnScrollListener bound to the RecyclerView and forwards registration, the
 * reported-id set and report requests to it. The deferred path is tryTriggerReport(): it checks
 * the owner's state, creates a single Runnable the first time, removes any earlier posting of it,
 * and posts it through UiThreadUtil. When the runnable runs, it checks the owner again before
 * asking the listener to report. Owners that are neither BaseFragment nor BaseActivity are ignored
 * by this path.
 */
package com.tencent.qqsports.components.boss

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.tencent.qqsports.common.util.UiThreadUtil
import com.tencent.qqsports.components.BaseActivity
import com.tencent.qqsports.components.BaseFragment

/**
 * 上报在滚动中实现的工具类
 */
class ReportOnScrollHelper(private val recyclerView: RecyclerView, private val owner: LifecycleOwner) {
    /**
     * Does the reporting work, and most public methods here only delegate to it; tryCancelReport
     * and tryTriggerReport add the posted-runnable handling.
     */
    private val mScrollReportListener = ReportOnScrollListener(recyclerView)
    /**
     * Null until the first accepted tryTriggerReport, then reused for every later posting, so
     * removing it also removes the earlier post.
     */
    private var mReportRunnable: Runnable? = null

    /**
     * 给recyclerView注册监听，可以设置初始状态的已上报的Id的Set
     */
    @JvmOverloads
    fun registerListener(listener: ReportOnScrollListener.IReportOnScrollListener?, initReportedSet: Set<String>? = null) {
        mScrollReportListener.registerListener(listener)
        setReportedIdSet(initReportedSet)
    }

    fun unRegisterListener() {
        mScrollReportListener.unRegisterListener()
    }

    /**
     * 直接触发上报，不经过runnable
     */
    fun tryTriggerReport(visibleItemCount: Int, mkt: String?) {
        // Reports at once on the caller's thread, skipping the owner checks and the posting done
        // by the no-argument overload; it makes the same call as try2Report.
        mScrollReportListener.try2Report(visibleItemCount, mkt)
    }

    fun triggerReport(recyclerView: RecyclerView?, newState: Int) {
        mScrollReportListener.triggerReport(recyclerView, newState)
    }

    fun try2Report(visibleItemCount: Int, mkt: String?) {
        mScrollReportListener.try2Report(visibleItemCount, mkt)
    }

    /**
     * 设置当前已经被上报过的itemId, 没有则不用设置
     */
    fun setReportedIdSet(idSet: Set<String>?) {
        mScrollReportListener.setReportedIdSet(idSet)
    }

    /**
     * 清空已上报id列表
     */
    fun clearReportIdsSet() {
        mScrollReportListener.clearReportIdsSet()
    }

    fun tryCancelReport() {
        UiThreadUtil.removeRunnable(mReportRunnable)
    }

    /**
     * 尝试通过runnable触发上报，根据owner是fragment还是activity分别检查其状态
     */
    fun tryTriggerReport() {
        // Any other LifecycleOwner type falls through both branches, so nothing is posted.
        when (owner) {
            is BaseFragment -> tryTriggerReportOnFrag(owner)
            is BaseActivity -> tryTriggerReportOnAct(owner)
        }
    }

    private fun tryTriggerReportOnAct(activity: BaseActivity) {
        if (!activity.isFinishing && !activity.isContentEmptyWhenExposure) {
            if (mReportRunnable == null) {
                mReportRunnable = object: Runnable {
                    override fun run() {
                        // Checked again at run time because the activity may start finishing
                        // between posting and running.
                        if (!activity.isFinishing) {
                            mScrollReportListener.triggerReport(recyclerView)
                        }
                    }
                }
            } else {
                // The existing runnable may still be pending, so its earlier posting is removed
                // before it is posted again.
                tryCancelReport()
            }
            UiThreadUtil.postRunnable(mReportRunnable)
        }
    }

    private fun tryTriggerReportOnFrag(fragment: BaseFragment) {
        // Visibility, non-empty content and being added must all hold before anything is posted.
        if (fragment.isUiVisible && !fragment.isContentEmptyWhenExposure && fragment.isAdded) {
            if (mReportRunnable == null) {
                mReportRunnable = object: Runnable {
                    override fun run() {
                        // Only isAdded is checked again when the runnable runs; visibility and the
                        // empty-content flag are not.
                        if (fragment.isAdded) {
                            mScrollReportListener.triggerReport(recyclerView)
                        }
                    }
                }
            } else {
                tryCancelReport()
            }
            UiThreadUtil.postRunnable(mReportRunnable)
        }
    }
}
