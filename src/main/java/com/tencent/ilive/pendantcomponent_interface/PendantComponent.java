/*
 * Declares a pendant UI component on top of UIOuter: it takes host services through init, size
 * limits, a listener and a scroll control, and shows, hides or refreshes pendants from PendantBean
 * data.
 */
package com.tencent.ilive.pendantcomponent_interface;

import com.tencent.ilive.pendantcomponent_interface.model.PendantBean;
import com.tencent.ilive.uicomponent.UIOuter;

public interface PendantComponent extends UIOuter {


    void init(PendantComponentAdapter adapter);

    void setPendantScrollControl(PendantWebScrollControl control);

    void setWebPendantMaxSize(int width,int height);

    void setPicPendantMaxSize(int width,int height);

    void setShowDefaultPic(boolean isLandscape,int barMaxLeftMargin);
    void setPendantListener(PendantListener listener);
    void updateWebPendantData(PendantBean bean);
    void hidePandent();
    void showPandant();
    void showPandant(PendantBean bean);
    void hideHalfWebViewDialog();

    PendantWebScrollControl getWebScrollControl();
    boolean currentVisible();

    /**
     * Handed in through setPendantScrollControl and returned by getWebScrollControl; onScroll
     * carries one boolean flag.
     */
    interface PendantWebScrollControl{
        void onScroll(boolean isEnable);
    }

}
