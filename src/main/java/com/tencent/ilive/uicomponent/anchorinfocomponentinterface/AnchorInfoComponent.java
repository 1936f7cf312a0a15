/*
 * Declares the anchor info panel's contract: init hands it the room's services and setCallback its
 * tap listener, while the fill, update and set methods push the anchor's head picture, name, extra
 * text, follow state, core data row and like count into it.
 */
package com.tencent.ilive.uicomponent.anchorinfocomponentinterface;

import com.tencent.ilive.uicomponent.UIOuter;

import java.util.ArrayList;

/** The room's anchor head, name, follow state, core data row and total like count. */
public interface AnchorInfoComponent extends UIOuter {
    void init(AnchorInfoAdapter adapter);

    void setCallback(AnchorInfoCallback callback);

    void fillAnchorHeadImg(String headImgUrl);

    void fillAnchorName(String anchorName);

    void fillAnchorExtInfo(String extInfo);

    void updateFollowState(boolean isFollow);

    void updateCoreData(ArrayList<CoreDataItem> items);

    void updateTotalRoomLike(long totalLike);

    void setCoreDataLayoutVisibility(int visibility);

    void setAnchorNameLayoutVisibility(int visibility);

    void setAnchorInfoEnable(boolean enable);
}
