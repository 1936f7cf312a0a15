/*
 * An Android TextView that acts as a Montage component. The constructor creates one
 * MtComponentController for this view, and most lifecycle, state, style, action, id and event
 * calls are passed straight to it. Text-specific properties are handled here instead:
 * initProperties sets the starting text, and interceptProperty applies textAlign, textColor,
 * fontSize and text directly. When the view is attached to a window it posts event 31000 through
 * the MtEventController found for it, and when it is detached it clears its animation.
 */
package com.tencent.montage.component.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.facebook.yoga.YogaNode;
import com.tencent.montage.common.render.MtRenderer;
import com.tencent.montage.common.render.MtState;
import com.tencent.montage.common.render.MtStyle;
import com.tencent.montage.common.render.action.MtAction;
import com.tencent.montage.common.render.action.MtObserverAction;
import com.tencent.montage.component.IMtComponent;
import com.tencent.montage.component.MtComponentController;
import com.tencent.montage.component.MtViewProperty;
import com.tencent.montage.event.MtEventController;
import com.tencent.montage.event.MtEventMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MtTextView extends TextView implements IMtComponent {

    /**
     * Created once in the constructor and never reassigned, so every delegating method works on
     * the same controller.
     */
    private MtComponentController mtComponentController;

    public MtTextView(Context context) {
        super(context);
        mtComponentController = new MtComponentController(this);
        //text模板更新适配：默认处理单行文字显示
        this.setMaxLines(1);
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops any animation set on the view before it leaves the window.
        this.clearAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    public void initComponent() {
        mtComponentController.initComponent();
    }

    @Override
    public void initProperties(List<MtViewProperty> viewProperties) {
        // If several "text" entries appear, the last non-empty one is the one that stays.
        for(MtViewProperty item : viewProperties) {
            if ("text".equals(item.getName())) {
                String text = item.getValueString();
                // A null or empty value is skipped, so the current text is kept;
                // interceptProperty, by contrast, sets any string it gets.
                if (!TextUtils.isEmpty(text)) {
                    this.setText(text);
                }
            }
        }
    }

    @Override
    public boolean changeToState(String state) {
        return mtComponentController.changeToState(state);
    }

    @Override
    public MtState getCurState() {
        return mtComponentController.getCurState();
    }

    @Override
    public void applyStyle(MtStyle mtStyle) {
        mtComponentController.applyStyle(mtStyle);
    }

    @Override
    public void doViewStateChangeAnimation(YogaNode node, String viewId, MtAction action) {
        mtComponentController.doViewStateChangeAnimation(node, viewId, action);
    }

    @Override
    public void applyAction(MtAction action) {
        mtComponentController.applyAction(action);
    }

    @Override
    public void applyRenderer(MtRenderer renderer) {

    }

    /**
     * Observer actions are always reported as not handled.
     */
    @Override
    public boolean handleObserverAction(MtObserverAction observerAction) {
        return false;
    }

    @Override
    public String getComponentId() {
        return mtComponentController.getComponentId();
    }

    @Override
    public void setMtStateMap(HashMap<String, MtState> stateMap) {
        mtComponentController.setMtStateMap(stateMap);
    }

    @Override
    public void setMtGlobalActions(ArrayList<MtAction> globalActionList) {
        mtComponentController.setMtGlobalActions(globalActionList);
    }

    @Override
    public boolean interceptProperty(MtViewProperty mtViewProperty) {
        // Returns true only for the four names it applies itself and false for any other name.
        if ("textAlign".equals(mtViewProperty.getName())) {
            this.setGravity(mtViewProperty.getAlignGravity());
            return true;
        } else if ("textColor".equals(mtViewProperty.getName())) {
            this.setTextColor(mtViewProperty.getValueColor());
            return true;
        } else if ("fontSize".equals(mtViewProperty.getName())) {
            float fontSize = mtViewProperty.getValueFloat();
            // Sizes of zero or less are ignored but still reported as handled; a value of 24 gives
            // 24 pixels whatever the screen density.
            if(fontSize > 0) {
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            }
            return true;
        } else if ("text".equals(mtViewProperty.getName())) {
            this.setText(mtViewProperty.getValueString());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onEvent(MtEventMessage eventMessage) {
        boolean result = mtComponentController.onEvent(eventMessage);
        return result;
    }

    @Override
    protected void onAttachedToWindow() {
        // Posts event 31000 with this view as its source, after super has finished attaching it.
        super.onAttachedToWindow();
       // 模版内容的初始化操作建议使用 View 的 onAttachedToWindow() 来监听
        MtEventController.find(this).postEvent(MtEventMessage.makeEvent(31000, this));
    }
}
