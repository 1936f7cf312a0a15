/*
 * List item contract: a unique id plus change payloads against another item.
 */
package com.tencent.qqsports.servicepojo;

public interface IBaseItem {

    String getUniqueId();

    /**
     * 根据数据源创建，以此区别判断项是否相等
     */
    Object getChangePayloads(Object base);
}
