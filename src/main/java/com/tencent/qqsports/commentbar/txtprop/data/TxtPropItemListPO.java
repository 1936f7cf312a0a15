/*
 * Holds a feed's content prop items as a list of lists, for Java serialization.
 */
package com.tencent.qqsports.commentbar.txtprop.data;

import com.tencent.qqsports.servicepojo.prop.TxtPropItem;

import java.io.Serializable;
import java.util.List;

/**
 * Feed内容道具列表数据
 *
 */
public class TxtPropItemListPO implements Serializable {
    List<List<TxtPropItem>> contentEffects; // 道具列表
}
