/*
 * The more-operations menu. The host calls init with an adapter, adds click listeners, then calls
 * showMoreDialog on an activity for an orientation and room mode. setOpData, per-type visibility
 * and showCommentItem change what it shows.
 */
package com.tencent.ilive.operatemorecomponent;

import androidx.fragment.app.FragmentActivity;
import com.tencent.ilive.uicomponent.UIOuter;
import com.tencent.ilivesdk.roomservice_interface.model.LiveRoomMode;

public interface OperateMoreComponent extends UIOuter {
    void init(OperateMoreAdapter operateMoreAdapter);
    void addOperateClickListener(OnOperateClick onOperateClick);
    void showMoreDialog(FragmentActivity activity, boolean isLandscape, LiveRoomMode roomMode);
    void setOpData(OperateData data);
    void setSingleItemVisibility(OnOperateClick.OperateType operateType, int visible);
    void showCommentItem();
}
