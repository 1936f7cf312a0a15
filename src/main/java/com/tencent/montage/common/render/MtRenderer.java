/*
 * Turns a JSON layout document into a tree of views. render reads the document id and version and
 * builds the named style and action tables. It then renders the root node through renderComponent,
 * which builds the component, registers it with the event controller and passes its properties to
 * it. While the properties are collected, state objects and action names are resolved against
 * those tables into state maps and global actions on the component. Both tables must therefore
 * exist before any node is rendered; each render call replaces them.
 */
package com.tencent.montage.common.render;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.montage.R;
import com.tencent.montage.common.render.action.MtAction;
import com.tencent.montage.common.render.action.MtScrollAction;
import com.tencent.montage.component.IMtComponent;
import com.tencent.montage.component.MtComponentBuilder;
import com.tencent.montage.component.MtViewProperty;
import com.tencent.montage.component.view.MtYogaGroup;
import com.tencent.montage.event.MtEventController;
import com.tencent.montage.util.MtLog;
import com.tencent.montage.util.MtUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class MtRenderer {

    private final String tag = MtRenderer.class.getSimpleName();

    /**
     * Held weakly; once the Context is gone, renderComponent returns null.
     */
    private WeakReference<Context> contextWeakReference;
    private final MtEventController eventController;
    /**
     * Set on every rendered view under the event control tag id, so all views of one document
     * carry the same object.
     */
    private final Object rootViewTag;

    public String modelId;//模块id
    /**
     * Both tables stay null when the document lacks the matching object; the lookups that use them
     * check for empty first.
     */
    private HashMap<String, MtStyle> mtStyleMap;//样式表
    private HashMap<String, MtAction> mtActionMap;//行为表

    public MtRenderer(Context context, MtEventController controller, Object tag) {
        contextWeakReference = new WeakReference<>(context);
        eventController = controller;
        rootViewTag = tag;
    }

    public View render(JSONObject source) {
        modelId = source.optString(MtConstant.Name.ID);

        float version = MtUtil.parseFloat(source.optString(MtConstant.Name.VERSION), 0f);
        // A version of "1.5" is rejected; one equal to 1.4 or below passes.
        if (version > MtConstant.VERSION) {
            MtLog.e(tag, "version is too old!");
            return null;
        }

        // The tables are built before the tree because renderState and applyComponentAction look
        // names up in them.
        mtStyleMap = renderStyle(source.optJSONObject(MtConstant.Name.STYLE));
        mtActionMap = renderAction(source.optJSONObject(MtConstant.Name.ACTION));

        JSONObject rootSource = source.optJSONObject(MtConstant.Name.ROOT);
        // The root has no parent, so createLayoutParams is given null.
        IMtComponent component = renderComponent(rootSource, null);
        if (component instanceof View) {
            View itemView = (View) component;
            return itemView;
        }

        return null;
    }

    public IMtComponent renderComponent(JSONObject source, ViewGroup parent) {
        MtLog.d(tag, "renderComponent source:" + source);

        if (source == null) {
            MtLog.w(tag, "renderComponent failed: widgetSource is null");
            return null;
        }

        if (contextWeakReference == null) {
            return null;
        }

        Context context = contextWeakReference.get();
        if (context == null) {
            return null;
        }

        //获取组件
        IMtComponent component = MtComponentBuilder.build(context, (JSONObject) source);
        if (!(component instanceof View)) {
            MtLog.w(tag, "renderComponent failed: build failed");
            return null;
        }

        if (eventController != null) {
            eventController.addHandler(component);
        }

        component.applyRenderer(this);

        ((View) component).setTag(R.id.event_control_tag, rootViewTag);

        //布局参数
        final ViewGroup.LayoutParams layoutParams = MtComponentBuilder.createLayoutParams(parent);
        ((View) component).setLayoutParams(layoutParams);

        //属性 style--具体化
        List<MtViewProperty> propertyList = new ArrayList<>();
        // State and action keys are handled during this walk, so the state map and global actions
        // are set on the component before initProperties receives the remaining properties.
        findProperties(component, (JSONObject) source, propertyList);
        component.initProperties(propertyList);

        if (component instanceof MtYogaGroup) {
            component.initComponent();
        }

        return component;
    }

    private HashMap<String, MtStyle> renderStyle(JSONObject source) {
        if (source == null) {
            return null;
        }

        HashMap<String, MtStyle> mtStyleMap = new HashMap<>();
        JSONObject styleObject;

        Iterator<String> keys = source.keys();
        String key;
        while (keys.hasNext()) {
            key = keys.next();
            styleObject = source.optJSONObject(key);
            if (TextUtils.isEmpty(key) || styleObject == null) {
                continue;
            }

            mtStyleMap.put(key, new MtStyle(key, styleObject));
        }

        return mtStyleMap;
    }

    /**
     * Entries that MtAction.createActionFromType turns into null are dropped, so a state or
     * component that names them loses that action.
     */
    private HashMap<String, MtAction> renderAction(JSONObject source) {
        if (source == null) {
            return null;
        }

        HashMap<String, MtAction> mtActionMap = new HashMap<>();
        JSONObject actionObj;

        Iterator<String> keys = source.keys();
        String key;
        while (keys.hasNext()) {
            key = keys.next();
            actionObj = source.optJSONObject(key);
            if (TextUtils.isEmpty(key) || actionObj == null) {
                continue;
            }

            MtAction action = MtAction.createActionFromType(key, actionObj);
            if (action != null) {//添加
                mtActionMap.put(key, action);
            }
        }

        return mtActionMap;
    }

    /**
     * Info objects are flattened into the same list, state objects and action strings go straight
     * to the component, and type is skipped: {"type":"text","info":{"text":"Hi"},"width":10}
     * yields the properties text and width.
     */
    private List<MtViewProperty> findProperties(IMtComponent component, JSONObject source, List<MtViewProperty> result) {
        Iterator<String> iterator = source.keys();

        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = source.opt(key);
            //handle key-value
            if (TextUtils.isEmpty(key) || value == null) {
                continue;
            }

            if (MtConstant.Name.INFO.equalsIgnoreCase(key)) {
                if (value instanceof JSONObject) {
                    findProperties(component, (JSONObject) value, result);
                }
            } else if (MtConstant.Name.STATE.equalsIgnoreCase(key)) {//renderState
                if (value instanceof JSONObject) {
                    renderState(component, (JSONObject) value);
                }
            } else if (MtConstant.Name.ACTION.equalsIgnoreCase(key)) {//组件中针对全局的行为
                if (value instanceof String) {
                    applyComponentAction(component, (String) value);
                }
            } else if (!MtConstant.Name.TYPE.equalsIgnoreCase(key)) {//type 为节点标示--图片、文本、按钮，不作为属性
                result.add(new MtViewProperty(key, value));
            }
        }

        return result;
    }

    /**
     * Builds one MtState for each state entry and sets the map on the component. A name missing
     * from a table resolves to null, which MtState ignores, and a state left with no style or
     * action is dropped.
     */
    private void renderState(IMtComponent comp, JSONObject source) {
        if (comp == null || source == null) {
            return;
        }

        JSONObject stateObj;

        String key;
        Iterator<String> keys = source.keys();
        HashMap<String, MtState> result = new HashMap<>();
        while (keys.hasNext()) {
            key = keys.next();
            stateObj = source.optJSONObject(key);
            if (TextUtils.isEmpty(key) || stateObj == null) {
                continue;
            }

            MtState state = new MtState(key);
            //styles
            String styles = stateObj.optString(MtConstant.Name.STYLE);
            if (!TextUtils.isEmpty(styles) && !MtUtil.isEmpty(mtStyleMap)) {
                // Names are not trimmed: "a, b" looks up "a" and " b".
                for (String styleName : styles.split(MtConstant.VALUE_SPLIT)) {
                    state.addStyle(mtStyleMap.get(styleName));
                }
            }

            //actions
            String actions = stateObj.optString(MtConstant.Name.ACTION);
            if (!TextUtils.isEmpty(actions) && !MtUtil.isEmpty(mtActionMap)) {
                for (String actionName : actions.split(MtConstant.VALUE_SPLIT)) {
                    state.addAction(mtActionMap.get(actionName));
                }
            }

            if (state.isValid()) {
                result.put(key, state);
            }
        }

        //为对应Component设置state表
        comp.setMtStateMap(result);

        //设置每个关联的action的nextState
        if (!MtUtil.isEmpty(mtActionMap) && !MtUtil.isEmpty(result)) {
            // The action table is shared by all components, so if two components have a state with
            // the same name, the one rendered later sets that action's nextState; scroll actions
            // receive the whole state map instead.
            for (MtAction action : mtActionMap.values()) {
                if (action instanceof MtScrollAction) {
                    ((MtScrollAction) action).updateSectionState(result);
                } else if (result.containsKey(action.nextStateName)) {
                    action.nextState = result.get(action.nextStateName);
                }
            }
        }
    }

    /**
     * Unknown names are skipped: for "tap,swipe" with only tap defined, the global actions hold
     * just tap; nothing is set when the action table is empty.
     */
    private void applyComponentAction(IMtComponent comp, String source) {
        if (comp == null || TextUtils.isEmpty(source)) {
            return;
        }

        String[] names = source.split(MtConstant.VALUE_SPLIT);
        if (MtUtil.isEmpty(names) || MtUtil.isEmpty(mtActionMap)) {
            return;
        }

        ArrayList<MtAction> result = new ArrayList<>();
        MtAction action;
        for (String name : names) {
            action = mtActionMap.get(name);
            if (action != null) {
                result.add(action);
            }
        }

        comp.setMtGlobalActions(result);
    }
}
