package com.tencent.ilive.anchorlivepredictbtncomponentinterface;

import android.view.View;

import com.tencent.ilive.uicomponent.UIOuter;

/** The prepare page's live-notice button, with a red dot for a notice set today. */
public interface AnchorLivePredictBtnComponent extends UIOuter {
    void setOnClickEnterPredict(View.OnClickListener listener);

    void setBtnVisible(boolean visible);

    void setRedDotVisible(boolean visible);
}
