/*
 * Holds one product entry's display strings, label list and jump target, and exposes the first
 * label as its tag.
 */
package com.tencent.qqsports.servicepojo.immersive;

import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.util.List;

public class ProductItemPO extends BaseDataPojo {
    private static final long serialVersionUID = 5445176216284551436L;

    public String pic;
    public String id;
    public String title;
    public String desc;
    public List<String> labels;
    public String saledNum;
    public String priceStr;
    public AppJumpParam jumpData;

    public String getFirstTag() {
        // When labels holds entries, such as ["hot","new"], the first one, "hot", is returned;
        // otherwise the result is null.
        if (!CollectionUtils.isEmpty(labels)) {
            return labels.get(0);
        }
        return null;
    }
}
