/*
 * Contract for a view model that receives its data through setValue.
 */
package com.tencent.qqsports.player.business.prop;

public interface BaseViewModel<DATA> {

    /**
     * 设置数据
     * @param data
     */
    void setValue(DATA data);

}
