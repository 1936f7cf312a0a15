/*
 * Sets out the refresh contract that a pull-to-refresh list and its user share. The listener
 * receives refresh and load requests. The tips listener drives the header's post-refresh text. The
 * view side is told when a request or the whole data set is done.
 */
package com.tencent.qqsports.recycler.pulltorefresh;

public interface IPullToRefreshView {

    /**
     * Only onRefresh and onLoadMore must be implemented. onLoadPrev does nothing by default and
     * getLastRefreshTime returns 0.
     */
    interface IRefreshListener {
        // 下拉刷新
        void onRefresh();
        // 上拉加载
        void onLoadMore();

        /**
         * 添加一个滑到顶部加载更多的回调, 具体是否支持滑到顶部加载更多由使用方在onLoadPrev中自行处理(及数据服务接口是否支持)
         */
        default void onLoadPrev() {}
        /**
         * 获取最后刷新时间
         */
        default long getLastRefreshTime() { return 0;}
    }


    // 下拉Header相关的提示,动画处理
    interface IRefreshTipsListener {

        /**
         * 显示下拉刷新完成后的tips文字,以及展示动画
         * @return int 返回tips文字的高度, 一般就是展示文本view的文字高度
         */
        int onShowRefreshTips();

        int onGetTipsAnimDuration();

        /**
         * 消失Tips View的动画
         * @param duration 保持正在刷新及停留的时间
         */
        void dismissRefreshTipsView(int duration);
    }

    void setOnRefreshListener(IRefreshListener listener);
    void onDataRequestDone();
    void onDataCompleted();
    void forceRefresh();
}
