package com.tencent.ilive.uicomponent.floatheartcomponent_interface;

import android.graphics.Bitmap;
import android.view.View;

import com.tencent.ilive.uicomponent.UIOuter;

/** Float hearts over the room, and the bubble with the room's total likes. */
public interface FloatHeartComponent extends UIOuter {
    /** What the component asks of its room. */
    interface FloatHeartAdapter {
        boolean isShowFloatHeart();
    }

    void init(FloatHeartAdapter adapter);

    void setVisibility(int visibility);

    void playAnimatorOnce(Bitmap bitmap, int width, int height);

    void updateTotalRoomLike(long roomLikeCnt);

    void setTotalRoomLikeBubbleVisibility(int visibility);

    void updateRoomLikeBubbleView(View totalLikeContentView);
}
