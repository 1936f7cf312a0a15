/*
 * Contract that every component class registered with MtComponentBuilder implements. A component
 * receives its properties, renderer, style, state map and global actions. It can switch to a named
 * state, either directly or through an animation tied to an action, and reports whether the switch
 * succeeded. It also handles observer actions, stores keyed tags, and handles events through
 * IMtEventHandler.
 */
package com.tencent.montage.component;

import com.facebook.yoga.YogaNode;
import com.tencent.montage.common.render.MtRenderer;
import com.tencent.montage.common.render.MtState;
import com.tencent.montage.common.render.MtStyle;
import com.tencent.montage.common.render.action.MtAction;
import com.tencent.montage.common.render.action.MtObserverAction;
import com.tencent.montage.event.IMtEventHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface IMtComponent extends IMtEventHandler {

    void initComponent();
    /**
     * 初始化参数
     * @param viewProperties 参数列表
     */
    void initProperties(List<MtViewProperty> viewProperties);

    /**
     * 配置Renderer
     */
    void applyRenderer(MtRenderer renderer);

    void doViewStateChangeAnimation(YogaNode targetYogaNode, String toStateName, MtAction action);

    void applyAction(MtAction action);

    void applyStyle(MtStyle style);

    boolean changeToState(String toStateName);

    boolean handleObserverAction(MtObserverAction action);

    MtState getCurState();

    void setMtStateMap(HashMap<String, MtState> mtStateMap);

    void setMtGlobalActions(ArrayList<MtAction> mtGlobalActions);

    String getComponentId();

    /**
     * 是否要拦截参数
     */
    boolean interceptProperty(MtViewProperty property);

    void setTag(int key, Object tag);

    Object getTag(int key);

}
