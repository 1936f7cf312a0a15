/*
 * Holds the context, view, rule description, listener and tag for a light-interactive widget
 * behind simple setters. Its lifecycle methods do nothing and start reports success, so an
 * extending class overrides only the steps it needs.
 */
package com.tencent.ams.adcore.interactive.toolbox;

import android.content.Context;

import com.tencent.ams.adcore.interactive.ILightInteractiveView;
import com.tencent.ams.adcore.interactive.ILightInteractiveWidget;
import com.tencent.ams.adcore.interactive.LightInteractiveListener;

public class BaseLightInteractiveWidget<IView extends ILightInteractiveView, RuleDesc>
        implements ILightInteractiveWidget<IView, RuleDesc> {
    protected Context mContext;
    protected IView mView;
    protected RuleDesc mRuleDesc;
    protected LightInteractiveListener mLightInteractiveListener;
    protected Object mTag;

    public BaseLightInteractiveWidget(Context context) {
        mContext = context;
    }

    @Override
    public void setRuleDesc(RuleDesc ruleDesc) {
        mRuleDesc = ruleDesc;
    }

    @Override
    public void setLightInteractiveView(IView view) {
        mView = view;
    }

    @Override
    public void setLightInteractiveListener(LightInteractiveListener listener) {
        mLightInteractiveListener = listener;
    }

    @Override
    public void setTag(Object tag) {
        mTag = tag;
    }

    @Override
    public Object getTag() {
        return mTag;
    }

    /**
     * Returns true without doing anything, so callers treat a plain base widget as started
     * successfully.
     */
    @Override
    public boolean startLightInteractive() {
        return true;
    }

    @Override
    public void pauseLightInteractive() {

    }

    @Override
    public void resumeLightInteractive() {

    }

    @Override
    public void stopLightInteractive() {

    }

}
