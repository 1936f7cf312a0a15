package com.tencent.qqsports.history;

/**
 * 类功能描述:数据库更新的接口类
 */
public interface IDatabaseUpdateListener {
    /**
     * 数据库更新后根据对应的数据更新相应的页面
     */
    void onDatabaseUpdateListener(Object items, Object indexPo);
}
