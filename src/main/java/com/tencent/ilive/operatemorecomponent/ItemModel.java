/*
 * Mutable description of one operate-menu entry: icon resource, label, action type and red-dot
 * flag. The first constructor leaves mType null; the second leaves the red dot off.
 */
package com.tencent.ilive.operatemorecomponent;

public class ItemModel {
    // 图标icon 资源id
    public int mImageId;
    // 文本提示
    public String mText;
    // 操作类型
    public OnOperateClick.OperateType mType;

    public boolean mNeedShowRedDot = false;

    public ItemModel(int icon, String text, boolean needShowRedDot) {
        mImageId = icon;
        mText = text;
        mNeedShowRedDot = needShowRedDot;
    }

    public ItemModel(OnOperateClick.OperateType msgType, int icon, String text) {
        mImageId = icon;
        mText = text;
        mType = msgType;
    }
}
