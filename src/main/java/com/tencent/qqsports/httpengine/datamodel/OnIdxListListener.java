package com.tencent.qqsports.httpengine.datamodel;

import java.util.List;

/**
 * 提供某些关键item的下标集合，用来处理数据更新时能否滚动到某些item位置的情况
 */
public interface OnIdxListListener<I> {

    /**
     * 得观察者设置的那几个idx集合的位置
     * @return
     */
    List<I> getIdxList();
}
