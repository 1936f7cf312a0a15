/*
 * Declares the watch-together component: it switches between accompany and normal states, opens a
 * panel of PanelItem buttons and a volume dialog, shows loading and a tip, and takes an adapter
 * for its animation view.
 */
package com.tencent.ilive.accompanywatchcomponentinterface;

import android.view.View;
import com.tencent.ilive.uicomponent.UIOuter;

public interface AccompanyWatchComponent extends UIOuter {
    void showAccompanyState();
    void showNormalState();
    void setViewClickListener(View.OnClickListener onClickListener);
    void showPanel(PanelStateChangeListener panelListener);
    void showVolumeDialog(int current, VolumeChangeListener changeListener);
    void setCurrentVolume(int current);
    void showFullScreenLoading();
    void hideFullScreenLoading();
    void setAdapter(AccompanyWatchComponentAdapter adapter);
    void showAccompanyTip();
    void hideAccompanyTip();
    boolean isShowingAccompanyTip();
}
