/*
 * Inflates the component's ViewStub into a prediction banner, then pushes a click handler, button
 * background, title, remaining-time text and visibility into the inflated views. onCreate must run
 * before any setter, because every setter uses a view field that only onCreate assigns.
 */
package com.tencent.ilive.anchorlivepredictbannercomponent;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.ilive.anchorlivepredictbannercomponentinterface.AnchorLivePredictBannerComponent;
import com.tencent.ilive.uicomponent.UIBaseComponent;

public class AnchorLivePredictBannerComponentImpl extends UIBaseComponent implements AnchorLivePredictBannerComponent {

    private Button mBtnPredict;
    private TextView mTvTitle;
    private TextView mTvTime;
    private View mContainerView;
    private Context mContext;

    @Override
    public void onCreate(View componentView) {
        super.onCreate(componentView);

        // The component view must be a ViewStub. The cast is not checked first, so any other view
        // throws ClassCastException.
        ViewStub viewStub = (ViewStub) componentView;
        viewStub.setLayoutResource(R.layout.layout_anchor_predict_banner);
        mContext = componentView.getContext();
        // ViewStub.inflate replaces the stub in its parent, so it can succeed only once per stub.
        mContainerView = viewStub.inflate();
        mBtnPredict = (Button) mContainerView.findViewById(R.id.btn_enter_predict_btn);
        mTvTitle = mContainerView.findViewById(R.id.tv_predict_title);
        mTvTime = mContainerView.findViewById(R.id.tv_predict_time);
    }

    @Override
    public void setOnClickEnterPredict(View.OnClickListener listener) {
        mBtnPredict.setOnClickListener(listener);
    }

    @Override
    public void setPredictTitle(String title) {
        mTvTitle.setText(title);
    }

    @Override
    public void setPredictTime(String time) {
        mTvTime.setText(time);
    }


    @Override
    public void setVisible(boolean show) {
        // GONE is used rather than INVISIBLE, so the hidden banner takes no layout space.
        mContainerView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setStartButtonBackgroundRes(int res) {
        mBtnPredict.setBackgroundResource(res);
    }
}
