/*
 * Helper that list hosts configure with click listeners, video-play listeners and reporting
 * settings, and then hand wrapper actions to. Listeners are typed as Object, and
 * onBbsWrapperAction returns a boolean to its caller.
 */
package com.tencent.qqsports.modules.interfaces.bbs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface IBbsTopicItemHelper {
    void setOnChildClickListener(Object listener);
    void setVideoWrapperPlayListener(Object listener);
    void setBossEvent(String bossEvent);
    void setBossScene(String bossScene);
    void setNeedBoss(boolean needBoss);

    boolean onBbsWrapperAction(Object wrapper, View view, int wrapperType, int actionId, Object action, Object param, float xInRv, float yInRv);
    void setRecyclerView(RecyclerView recyclerView);
    void onDestroy();
}
