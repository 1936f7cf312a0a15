/*
 * Holds a divider's colour resource, margin and direction. The two-argument factory gives
 * horizontal-flagged lines no margin and all others a 12 dp margin.
 */
package com.tencent.qqsports.basebusiness.widgets.popupwindow.pojo;

import com.tencent.qqsports.common.util.SystemUtil;

public class MenuLinePO {
    public int colorRes;
    public int padding;
    public boolean isHorizontal;

    private MenuLinePO() {

    }

    public static MenuLinePO newInstance(int colorRes, int padding, boolean isHorizontal) {
        MenuLinePO po = new MenuLinePO();
        po.colorRes = colorRes;
        po.padding = padding;
        po.isHorizontal = isHorizontal;
        return po;
    }

    public static MenuLinePO newInstance(int colorRes, boolean isHorizontal) {
        MenuLinePO po = new MenuLinePO();
        po.colorRes = colorRes;
        po.isHorizontal = isHorizontal;
        // MenuLineWrapper applies this margin as top and bottom for isHorizontal lines, and as
        // left and right otherwise.
        po.padding = isHorizontal ? 0 : SystemUtil.dpToPx(12);
        return po;
    }
}
