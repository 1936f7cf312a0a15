/*
 * Contract for list items that can carry an ad: id, type, display mode, column span and an
 * attached ad object.
 */
package com.tencent.qqsports.servicepojo;

/**
 * 增加广告的接口类
 */
public interface IAdvertPojoInterface {

    String getId();

    String getType();

    /**
     * 对应服务器Display字段，展现类型
     */
    int getDisplay();

    /**
     * 对应服务器的Span字段，单列双列还是三列
     */
    int getSpan();

    Object getAdItem();

    void setAdItem(Object data);

}
