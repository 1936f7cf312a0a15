/*
 * Forwards light-interaction calls from a wrapper around a view to a widget that may be attached
 * later. A rule description or listener set before bindWidget is kept and replayed onto the widget
 * when it is bound, and one set afterwards goes straight through. Until a widget is bound, start
 * returns false and pause, resume and stop do nothing.
 */
package com.tencent.ams.adcore.interactive.toolbox;

import android.view.View;

import com.tencent.ams.adcore.interactive.ILightInteractiveView;
import com.tencent.ams.adcore.interactive.ILightInteractiveWidget;
import com.tencent.ams.adcore.interactive.LightInteractiveListener;

public class LightInteractiveViewAgent<IView extends ILightInteractiveView, Widget extends ILightInteractiveWidget<IView, RuleDesc>, RuleDesc>
        implements ILightInteractiveView<Widget, RuleDesc> {
    /**
     * The rule description and listener are cached here so bindWidget can apply them to a widget
     * bound later.
     */
    protected IView mIView;
    protected Widget mILightInteractiveWidget;
    protected RuleDesc mRuleDesc;
    protected LightInteractiveListener mLightInteractiveListener;
    protected Object mTag;

    public LightInteractiveViewAgent(IView iView) {
        mIView = iView;
    }

    @Override
    public View getView() {
        // Null when no view was given to the constructor.
        return mIView == null ? null : mIView.getView();
    }

    @Override
    public void bindWidget(Widget lightInteractiveWidget) {
        mILightInteractiveWidget = lightInteractiveWidget;
        lightInteractiveWidget.setLightInteractiveView(mIView);
        if (mRuleDesc != null) {
            mILightInteractiveWidget.setRuleDesc(mRuleDesc);
        }
        if (mLightInteractiveListener != null) {
            mILightInteractiveWidget.setLightInteractiveListener(mLightInteractiveListener);
        }
    }

    public Widget getLightInteractiveWidget() {
        return mILightInteractiveWidget;
    }

    @Override
    public void setRuleDesc(RuleDesc ruleDesc) {
        mRuleDesc = ruleDesc;
        if (mILightInteractiveWidget != null) {
            mILightInteractiveWidget.setRuleDesc(ruleDesc);
        }
    }

    @Override
    public boolean startLightInteractive() {
        // Returns the widget's own result, or false when no widget is bound yet.
        if (mILightInteractiveWidget != null) {
            return mILightInteractiveWidget.startLightInteractive();
        }
        return false;
    }

    @Override
    public void pauseLightInteractive() {
        if (mILightInteractiveWidget != null) {
            mILightInteractiveWidget.pauseLightInteractive();
        }
    }

    @Override
    public void resumeLightInteractive() {
        if (mILightInteractiveWidget != null) {
            mILightInteractiveWidget.resumeLightInteractive();
        }
    }

    @Override
    public void setLightInteractiveListener(LightInteractiveListener lightInteractiveListener) {
        mLightInteractiveListener = lightInteractiveListener;
        if (mILightInteractiveWidget != null) {
            mILightInteractiveWidget.setLightInteractiveListener(lightInteractiveListener);
        }
    }

    @Override
    public void stopLightInteractive() {
        if (mILightInteractiveWidget != null) {
            mILightInteractiveWidget.stopLightInteractive();
        }
    }

    @Override
    public void setTag(Object object) {
        mTag = object;
    }

    @Override
    public Object getTag() {
        return mTag;
    }
}
