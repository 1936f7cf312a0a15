/*
 * Holds a position, a string, an object and a callback that receives this same holder.
 */
package com.tencent.qqsports.basebusiness.widgets.popupwindow.pojo;

public class ActionPO {
    public int pos;
    public String copyStr;
    public Object first;
    public IActionCallback callback;

    public interface IActionCallback {
        void onActionCallback(ActionPO po);
    }
}
