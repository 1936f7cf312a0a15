/*
 * Declares the calls a host uses to drive the prediction banner: a click handler and background
 * for the start button, the title and remaining-time text, and visibility.
 */
package com.tencent.ilive.anchorlivepredictbannercomponentinterface;

import android.view.View;

import com.tencent.ilive.uicomponent.UIOuter;

public interface AnchorLivePredictBannerComponent extends UIOuter {

    /**
     * 开启竞猜按钮
     * */
    void setOnClickEnterPredict(View.OnClickListener listener);

    /**
     * 设置竞猜主题
     * */
    void setPredictTitle(String title);

    /**
     * 设置竞猜剩余时间
     * */
    void setPredictTime(String time);

    /**
     * 是否显示
     * @param show
     */
    void setVisible(boolean show);

    /**
     * 设置开启竞猜按钮的背景装饰
     * @param res
     */
    void setStartButtonBackgroundRes(int res);
}
