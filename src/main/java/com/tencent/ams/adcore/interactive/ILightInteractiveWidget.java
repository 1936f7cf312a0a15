package com.tencent.ams.adcore.interactive;

/**
 * The logic side of a light interaction: it drives the view that it is given.
 */
public interface ILightInteractiveWidget<IView extends ILightInteractiveView, RuleDesc>
        extends ILightInteractive<RuleDesc> {

    void setLightInteractiveView(IView view);
}
