package com.tencent.qqsports.history;

import com.tencent.qqsports.history.pojo.HistoryIndexPo;

import java.util.List;

/**
 * 类功能描述:数据库操作完成之后，更新Tab的接口类
 */
public interface IDatabaseAsyncListener<T> {
    /**
     * 数据库操作完成的回调，可用来更新tab
     */
    void onDBAsyncComplete(T info, List<HistoryIndexPo.IndexItem> indexItems);
}
