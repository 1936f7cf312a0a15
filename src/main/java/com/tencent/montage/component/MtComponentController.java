/*
 * Runs the declarative states and actions of one view: it applies each state's styles to the
 * view's background or Yoga node, and binds each state's actions to clicks, timers, polling or
 * scroll progress. initComponent switches to the "init" state, applies that state's actions and
 * then the global ones, so setMtStateMap and setMtGlobalActions must be called before it. Taps,
 * timers, observers and scroll sections do not switch state themselves; they post event messages
 * through the MtEventController. Scroll events arriving through onEvent drive the collected scroll
 * actions. A lazily created Handler that holds this controller weakly runs the delayed auto
 * actions and the observer polls every 500 ms.
 */
package com.tencent.montage.component;

import android.animation.Animator;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.android.YogaLayout;
import com.tencent.montage.MtView;
import com.tencent.montage.common.render.MtConstant;
import com.tencent.montage.common.render.MtState;
import com.tencent.montage.common.render.MtStyle;
import com.tencent.montage.common.render.action.MtAction;
import com.tencent.montage.common.render.action.MtActionSection;
import com.tencent.montage.common.render.action.MtAutoAction;
import com.tencent.montage.common.render.action.MtObserverAction;
import com.tencent.montage.common.render.action.MtScrollAction;
import com.tencent.montage.common.render.action.MtTapAction;
import com.tencent.montage.event.MtEventController;
import com.tencent.montage.event.MtEventMessage;
import com.tencent.montage.util.MtLog;
import com.tencent.montage.util.MtUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 负责处理单个组件的响应逻辑
 */
public class MtComponentController {

    /**
     * Built once from the view by MtUtil.makeComponentId in the constructor, and never changed
     * after that.
     */
    private String componentId;

    /**
     * The view whose background, alpha, Yoga layout, click listener and parent chain this
     * controller reads and changes.
     */
    private View mContentView;

    // 自动滚动和观察者模式使用
    private static final int MESSAGE_DETECT_OBSERVER = 1001;
    /**
     * State auto messages are removed on every real state switch, while global ones are not, so a
     * global auto action still fires after the state has changed.
     */
    private static final int MESSAGE_STATE_AUTO_ACTION = 1002;
    private static final int MESSAGE_GLOBAL_AUTO_ACTION = 1003;
    /**
     * In milliseconds. This is both the delay before the first observer check and the gap between
     * later checks.
     */
    private static final int DETECT_OBSERVE_INTERVAL = 500; // 观察者逻辑检测间隔

    /**
     * Null until the first auto or observer action creates it, so changeToState has no pending
     * messages to drop before then.
     */
    private Handler mHandler;

    /**
     * Caches the result of getTopMtView; once an MtView is found, the parent chain is not searched
     * again.
     */
    private MtView mDetectView; // 用来检测滚动事件

    /**
     * Set in initComponent only when the view implements IMtComponent; while it is null, every
     * event post in this class is skipped.
     */
    private MtEventController mtEventController;

    /**
     * Keyed by state name; initComponent looks up the key "init".
     */
    private HashMap<String, MtState> mtStateMap;
    /**
     * The setter marks every entry as global. They are applied once in initComponent and merged
     * into the scroll actions each time state actions are applied.
     */
    private ArrayList<MtAction> mtGlobalActions;
    /**
     * Only grows: entries are added when missing, as judged by equals, and never removed, so
     * scroll actions from earlier states stay active.
     */
    private ArrayList<MtScrollAction> mCurScrollActions;

    /**
     * Null until the first successful changeToState; scroll sections skip state requests while it
     * is null.
     */
    private MtState curState;

    /**
     * Only stores the view and derives its id; nothing is applied until initComponent runs.
     */
    public MtComponentController(View view){
        mContentView = view;
        this.componentId = MtUtil.makeComponentId(view);
    }

    /**
     * Steps run in order: the event controller is found first so that bound actions can post;
     * changeToState("init") sets curState, which initNonAnimProperty reads. Without an "init"
     * state, curState stays null and alpha is left alone. A second call does not switch state
     * again, but it reapplies the actions and schedules another timer for each auto action.
     */
    public void initComponent(){
        if(mContentView instanceof IMtComponent){
            mtEventController = MtEventController.find((IMtComponent) mContentView);
        }
        changeToState("init");
        updateStateActions("init");
        initNonAnimProperty();

        // Global actions are applied after the state's own actions, so a global tap action
        // replaces the click listener set by a state tap action.
        if(!MtUtil.isEmpty(mtGlobalActions)){
            for(MtAction action : mtGlobalActions){
                applyAction(action);
            }
        }
    }

    /**
     * 切换状态
     * @param newStateName 新状态的名字
     * @return 是否进行过状态切换
     */
    public boolean changeToState(String newStateName) {
        // Returns false, changing nothing, when the map is empty, the name is unknown or the state
        // equals the current one. Only styles are applied here; a state's actions are applied
        // separately by updateStateActions.
        if(MtUtil.isEmpty(mtStateMap)){
            return false;
        }

        MtState newState = mtStateMap.get(newStateName);
        if(newState == null){
            return false;
        }

        if(newState.equals(curState)){
            return false;
        }

        // Drops the old state's pending auto timers so that they cannot fire after the state has
        // been left.
        if(mHandler != null){
            mHandler.removeMessages(MESSAGE_STATE_AUTO_ACTION);
        }

        this.curState = newState;
        // Styles apply in list order, so when two styles set the same property the later one wins.
        if(!MtUtil.isEmpty(newState.mtStyles)) {
            for (MtStyle mtStyle : newState.mtStyles) {
                applyStyle(mtStyle);
            }
        }
        return true;
    }

    public MtState getCurState() {
        return curState;
    }

    /**
     * 应用View的属性
     *
     * @param mtStyle {@link MtStyle}
     */
    public void applyStyle(MtStyle mtStyle) {
        if (mtStyle == null) {
            return;
        }

        if (mContentView == null) {
            return;
        }

        // A Yoga node is needed even for the background properties: if the view neither is a
        // YogaLayout nor sits in one, the whole style is skipped.
        YogaNode yogaNode = getCurrentYogaNode();
        if(yogaNode == null){
            MtLog.d(getClass().getSimpleName(), "YogaNode is null");
            return;
        }

        if (MtUtil.isEmpty(mtStyle.mtViewProperties)) {
            return;
        }

        for (MtViewProperty property : mtStyle.mtViewProperties) {
            // A component can claim a property and handle it itself, and then it is not applied
            // here.
            if (mContentView instanceof IMtComponent
                    && ((IMtComponent) mContentView).interceptProperty(property)) {
                continue;
            }
            String identifier = property.getName();
            String value = property.getValueString();

            if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(value)) {
                continue;
            }

            // For example "50%" gives percentValue 50 and isPercent true, and a number that fails
            // to parse gives 0. Only the Yoga branch reads these two values.
            float percentValue = 0f;
            boolean isPercent = false;
            if(value.endsWith(MtConstant.VALUE_PERCENT)){
                percentValue = MtUtil.parseFloat(
                        value.substring(0, value.length() - 1), 0f);
                isPercent = true;
            }

            // An existing GradientDrawable is recoloured rather than replaced, so corner radii set
            // earlier are kept.
            if (MtStyle.BG_COLOR.equalsIgnoreCase(identifier)) {
                // 这里使用GradientDrawable
                Drawable mtDrawable = mContentView.getBackground();
                if (mtDrawable instanceof GradientDrawable) {
                    ((GradientDrawable) mtDrawable).setColor(property.getValueColor());
                    mContentView.setBackground(mtDrawable);
                } else {
                    mContentView.setBackgroundColor(property.getValueColor());
                }
            } else if (MtStyle.CLIP.equalsIgnoreCase(identifier)) {
                // Only the value "1" (any case) enables clipping; any other non-empty value takes
                // the disable path.
                if("1".equalsIgnoreCase(value)) {
                    MtUtil.enableClipChildren(mContentView, true);
                } else {
                    MtUtil.disableClipChildren(mContentView, false);
                }
            } else if (MtStyle.RADIUS.equalsIgnoreCase(identifier)) {
                // A ColorDrawable's colour is carried into a new GradientDrawable so rounding
                // keeps the colour; any other non-gradient background is replaced by a transparent
                // one. The eight radii are the x and y radius of each of the four corners.
                Drawable bgDrawable = mContentView.getBackground();
                int color = 0x00000000;
                if(bgDrawable instanceof ColorDrawable){
                    color = ((ColorDrawable) bgDrawable).getColor();
                }
                if(!(bgDrawable instanceof GradientDrawable)){
                    bgDrawable = new GradientDrawable();
                    ((GradientDrawable) bgDrawable).setColor(color);
                }

                float radius = property.getValueFloat();
                ((GradientDrawable) bgDrawable).setCornerRadii(new float[]{radius, radius,
                        radius, radius, radius, radius, radius, radius});
                mContentView.setBackground(bgDrawable);
            } else {
                // 处理Yoga属性
                applyStyleWithYogaNode(yogaNode, property, identifier, value,
                        isPercent, percentValue);
            }
        }
    }

    /**
     * Maps a style identifier to the matching Yoga setter; unknown identifiers, ALPHA among them,
     * are ignored. Percent values are used only for the four edges and for width and height; every
     * other property is read through its own typed getter. Nothing here requests a new layout.
     */
    private void applyStyleWithYogaNode(YogaNode yogaNode, MtViewProperty property,
                                        String identifier, String value, boolean isPercent,
                                        float percentValue){
        if(yogaNode == null || property == null){
            return;
        }

        // For each edge, a percent value goes through setPositionPercent with the parsed number,
        // and a plain value goes through setPosition with getValueFloat.
        if (MtStyle.LEFT.equalsIgnoreCase(identifier)) {
            if(!isPercent) {
                yogaNode.setPosition(YogaEdge.LEFT, property.getValueFloat());
            } else {
                yogaNode.setPositionPercent(YogaEdge.LEFT, percentValue);
            }
        } else if (MtStyle.TOP.equalsIgnoreCase(identifier)) {
            if(!isPercent) {
                yogaNode.setPosition(YogaEdge.TOP, property.getValueFloat());
            } else {
                yogaNode.setPositionPercent(YogaEdge.TOP, percentValue);
            }
        } else if (MtStyle.RIGHT.equalsIgnoreCase(identifier)) {
            if(!isPercent) {
                yogaNode.setPosition(YogaEdge.RIGHT, property.getValueFloat());
            } else {
                yogaNode.setPositionPercent(YogaEdge.RIGHT, percentValue);
            }
        } else if (MtStyle.BOTTOM.equalsIgnoreCase(identifier)) {
            if(!isPercent) {
                yogaNode.setPosition(YogaEdge.BOTTOM, property.getValueFloat());
            } else {
                yogaNode.setPositionPercent(YogaEdge.BOTTOM, percentValue);
            }
        } else if (MtStyle.FLEX_DIRECTION.equalsIgnoreCase(identifier)) {
            yogaNode.setFlexDirection(property.getValueFlexDirection());
        } else if (MtStyle.HEIGHT.equalsIgnoreCase(identifier)) {
            // Width and height follow the same rule: "50%" becomes setHeightPercent(50), and any
            // other value becomes a fixed size.
            if(!isPercent) {
                yogaNode.setHeight(property.getValueFloat());
            } else {
                yogaNode.setHeightPercent(percentValue);
            }
        } else if (MtStyle.WIDTH.equalsIgnoreCase(identifier)) {
            if(!isPercent) {
                yogaNode.setWidth(property.getValueFloat());
            } else {
                yogaNode.setWidthPercent(percentValue);
            }
        } else if (MtStyle.POSITION.equalsIgnoreCase(identifier)) {
            yogaNode.setPositionType(property.getValuePositionType());
        } else if (MtStyle.MARGIN.equalsIgnoreCase(identifier)) {
            // Margin and padding pass on the raw string, because their percent check looks for "%"
            // anywhere in a value list, not only at the end.
            applyMargin(yogaNode, property, value);
        } else if (MtStyle.PADDING.equalsIgnoreCase(identifier)) {
            applyPadding(yogaNode, property, value);
        } else if (MtStyle.FLEX_GROW.equalsIgnoreCase(identifier)) {
            yogaNode.setFlexGrow(property.getValueFloat());
        } else if (MtStyle.ALIGN_ITEMS.equalsIgnoreCase(identifier)) {
            yogaNode.setAlignItems(property.getValueYogaAlign());
        } else if (MtStyle.JUSTIFY_CONTENT.equalsIgnoreCase(identifier)) {
            yogaNode.setJustifyContent(property.getValueYogaJustify());
        } else if (MtStyle.DIRECTION.equalsIgnoreCase(identifier)) {
            yogaNode.setDirection(property.getValueDirection());
        } else if (MtStyle.WRAP.equalsIgnoreCase(identifier)) {
            yogaNode.setWrap(property.getValueWrap());
        } else if (MtStyle.OVERFLOW.equalsIgnoreCase(identifier)) {
            yogaNode.setOverflow(property.getValueOverflow());
        } else if (MtStyle.DISPLAY.equalsIgnoreCase(identifier)) {
            yogaNode.setDisplay(property.getValueDisplay());
        } else if(MtStyle.ASPECT_RATIO.equalsIgnoreCase(identifier)){
            yogaNode.setAspectRatio(property.getValueFloat());
        }
    }

    /**
     * Takes four floats in the order left, top, right and bottom. If "%" appears anywhere in the
     * raw value, all four edges are set as percents, even the ones written without "%".
     */
    private void applyMargin(YogaNode yogaNode, MtViewProperty property, String value){
        if(yogaNode == null || property == null) {
            return;
        }

        // "left,top,right,bottom"
        float[] values = property.getValueFloatArray(4);
        if(value.contains(MtConstant.VALUE_PERCENT)) {
            yogaNode.setMarginPercent(YogaEdge.LEFT, values[0]);
            yogaNode.setMarginPercent(YogaEdge.TOP, values[1]);
            yogaNode.setMarginPercent(YogaEdge.RIGHT, values[2]);
            yogaNode.setMarginPercent(YogaEdge.BOTTOM, values[3]);
        } else {
            yogaNode.setMargin(YogaEdge.LEFT, values[0]);
            yogaNode.setMargin(YogaEdge.TOP, values[1]);
            yogaNode.setMargin(YogaEdge.RIGHT, values[2]);
            yogaNode.setMargin(YogaEdge.BOTTOM, values[3]);
        }
    }

    /**
     * Same rule as applyMargin: four values in the order left, top, right and bottom, all set as
     * percents if any "%" appears in the raw value.
     */
    private void applyPadding(YogaNode yogaNode, MtViewProperty property, String value){
        if(yogaNode == null || property == null) {
            return;
        }

        // "left,top,right,bottom"
        float[] values = property.getValueFloatArray(4);
        if(value.contains(MtConstant.VALUE_PERCENT)) {
            yogaNode.setPaddingPercent(YogaEdge.LEFT, values[0]);
            yogaNode.setPaddingPercent(YogaEdge.TOP, values[1]);
            yogaNode.setPaddingPercent(YogaEdge.RIGHT, values[2]);
            yogaNode.setPaddingPercent(YogaEdge.BOTTOM, values[3]);
        } else {
            yogaNode.setPadding(YogaEdge.LEFT, values[0]);
            yogaNode.setPadding(YogaEdge.TOP, values[1]);
            yogaNode.setPadding(YogaEdge.RIGHT, values[2]);
            yogaNode.setPadding(YogaEdge.BOTTOM, values[3]);
        }
    }

    /**
     * The given node is expected to hold the target layout already; the view is animated from its
     * current frame to that layout's x, y and size, and to the alpha of the named state. Actions
     * and command for the state run when the animation ends, or at once if nothing needs
     * animating. Does nothing when the state map is null or the state is unknown.
     */
    public void doViewStateChangeAnimation(YogaNode yogaNode, final String stateName, final MtAction action) {
        if (yogaNode == null || mContentView == null || TextUtils.isEmpty(stateName)) {
            return;
        }

        if (mtStateMap != null) {
            MtState state = mtStateMap.get(stateName);
            if (state == null) {
                return;
            }

            // 没有动画执行，则直接应用样式
            if (MtUtil.isEmpty(state.mtStyles)) {
                handleActionAndCommandForState(stateName, action);
                return;
            }

            // The animator is built up step by step and started only if at least one property
            // differs from the current one.
            ViewPropertyAnimator viewPropertyAnimator = mContentView.animate();
            boolean shouldDoAnimation = false;

            // 处理透明度
            float alphaValue = -1f;
            // The break leaves only the inner loop, so the outer loop goes on and the last style
            // that holds an alpha wins. The value -1 means none was found, and negative alphas are
            // ignored.
            for (MtStyle style : state.mtStyles) {
                if (style == null || MtUtil.isEmpty(style.mtViewProperties)) {
                    continue;
                }
                for (MtViewProperty property : style.mtViewProperties) {
                    if (MtStyle.ALPHA.equalsIgnoreCase(property.getName())) {
                        alphaValue = property.getValueFloat();
                        break;
                    }
                }
            }
            if (alphaValue >= 0) {
                viewPropertyAnimator.alpha(alphaValue);
                shouldDoAnimation = true;
            }

            // 处理动画
            if (!MtUtil.isFloatEquals(mContentView.getX(), yogaNode.getLayoutX())) {
                viewPropertyAnimator.x(yogaNode.getLayoutX());
                shouldDoAnimation = true;
            }

            if (!MtUtil.isFloatEquals(mContentView.getY(), yogaNode.getLayoutY())) {
                viewPropertyAnimator.y(yogaNode.getLayoutY());
                shouldDoAnimation = true;
            }

            // A zero width is skipped because getScale divides by the current size; getScale
            // returns -1 when the size already matches.
            if(mContentView.getWidth() != 0) {
                float scaleX = getScale(yogaNode.getWidth()!=null?yogaNode.getWidth().toString():"",
                        yogaNode.getLayoutWidth(), mContentView.getWidth());
                if (scaleX >= 0) {
                    viewPropertyAnimator.scaleX(scaleX);
                    // Pivot at the left edge so that scaling grows the view from its left edge,
                    // which stays in place.
                    mContentView.setPivotX(0f);
                    shouldDoAnimation = true;
                }
            }

            if(mContentView.getHeight() != 0) {
                float scaleY = getScale(yogaNode.getHeight()!=null?yogaNode.getHeight().toString():"",
                        yogaNode.getLayoutHeight(), mContentView.getHeight());
                if (scaleY >= 0) {
                    viewPropertyAnimator.scaleY(scaleY);
                    mContentView.setPivotY(0f);
                    shouldDoAnimation = true;
                }
            }

            // Nothing differs from the target, so the state's actions run at once without
            // animating.
            if (!shouldDoAnimation) {
                handleActionAndCommandForState(stateName, action);
                return;
            }

            // An action's duration replaces the default only when it is zero or more.
            int duration = MtConstant.DEFAULT_DURATION;
            if (action != null && action.duration >= 0) {
                duration = action.duration;
            }
            viewPropertyAnimator.setDuration(duration)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            handleActionAndCommandForState(stateName, action);
                            if(mContentView != null) {
                                mContentView.setScaleY(1f);
                                mContentView.setScaleX(1f);
                                mContentView.setTranslationY(0f);
                                mContentView.setTranslationX(0f);
                                mContentView.requestLayout();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {}

                        @Override
                        public void onAnimationRepeat(Animator animation) {}
                    }).start();
        }

    }

    /**
     * Gives the scale factor from the current pixel size to the target. It returns -1 when the
     * sizes already match, and 0 for an empty Yoga value or a zero current size. For a Yoga value
     * such as "50%" whose number equals the target it returns target/100: 50 gives 0.5. Otherwise,
     * for example, target 300 and current 200 give 1.5.
     */
    private float getScale(String targetYogaValue, float targetValue, int currentValue){
        if(TextUtils.isEmpty(targetYogaValue) || currentValue == 0) {
            return 0f;
        }

        MtLog.i("getScale: targetYogaValue=" + targetYogaValue
                + ", targetValue=" + targetValue
                + ",currentValue=" + currentValue);
        if(MtUtil.isFloatEquals(targetValue, currentValue)) {
            return -1f;
        }

        if(targetYogaValue.endsWith(MtConstant.VALUE_PERCENT)) {
            String percentStr = targetYogaValue.substring(0, targetYogaValue.length() - 1);
            float percent = MtUtil.parseFloat(percentStr, 0f);
            if(MtUtil.isFloatEquals(percent, targetValue)) {
                return targetValue/100;
            }
        }

        return targetValue/currentValue;
    }

    /**
     * Tap actions set the view's click listener, replacing any earlier one. Auto actions are
     * scheduled, and observer actions start polling only for IMtComponent views with a non-empty
     * property and value. Scroll actions are not bound here; generateCurScrollActions collects
     * them. Other action types are ignored.
     */
    public void applyAction(MtAction action){
        if (action == null) {
            return;
        }

        if (mContentView == null) {
            return;
        }

        if (action instanceof MtTapAction) {
            // The listener reads mtEventController when clicked, not when created, and posts event
            // 40004 carrying the next state name and the action.
            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mtEventController != null) {
                        mtEventController.postEvent(createEventMessage(40004,
                                action.nextStateName, action));
                    }
                }
            });
        } else if(action instanceof MtAutoAction){
            handleAutoAction((MtAutoAction) action);
        } else if(action instanceof MtObserverAction){
            if(!(mContentView instanceof IMtComponent)) {
                return;
            }

            MtObserverAction observerAction = (MtObserverAction) action;
            if(TextUtils.isEmpty(observerAction.property) || TextUtils.isEmpty(observerAction.value)) {
                return;
            }

            handleObserverTask(observerAction);
        }
    }

    public String getComponentId() {
        return componentId;
    }

    public void setMtStateMap(HashMap<String, MtState> mtStateMap) {
        this.mtStateMap = mtStateMap;
    }

    /**
     * The isGlobal flag set here later decides which message code handleAutoAction uses.
     */
    public void setMtGlobalActions(ArrayList<MtAction> mtGlobalActions) {
        this.mtGlobalActions = mtGlobalActions;
        if(!MtUtil.isEmpty(this.mtGlobalActions)){
            for(MtAction action : this.mtGlobalActions){
                action.isGlobal = true;
            }
        }
    }

    /**
     * Only event ids 40000 and 40001 trigger scroll handling; other ids are ignored and the result
     * is always false.
     */
    public boolean onEvent(MtEventMessage event) {
        switch (event.getId()) {
            case 40000:
            case 40001:
                handleScrollUpAndDown();
                break;
        }
        return false;
    }

    /**
     * 更新当前状态的 actions
     */
    private void updateStateActions(String stateName){
        // Applies the named state's actions, then rebuilds the scroll list. The rebuild runs even
        // when the state has no actions, so global scroll actions are still collected.
        if(MtUtil.isEmpty(mtStateMap)){
            return;
        }

        MtState state = mtStateMap.get(stateName);
        if(state == null) {
            return;
        }

        if(!MtUtil.isEmpty(state.mtActions)){
            for(MtAction action : state.mtActions){
                applyAction(action);
            }
        }

        // 生成CurScrollActions
        generateCurScrollActions(state.mtActions);
    }

    /**
     * Runs once a state's visuals are in place: it binds that state's actions first, then posts
     * event 40007 with the action's command if the command is not empty.
     */
    private void handleActionAndCommandForState(String stateName, final MtAction action) {
        if(!TextUtils.isEmpty(stateName)) {
            updateStateActions(stateName);
        }

        if(mtEventController != null) {
            if(action != null && !TextUtils.isEmpty(action.command)) {
                mtEventController.postEvent(
                        MtEventMessage.makeEvent(40007, action.command));
            }
        }
    }

    /**
     * 构造ScrollAction集合
     */
    private void generateCurScrollActions(ArrayList<MtAction> stateActions) {
        // Global actions come before state actions; only scroll actions missing from the list are
        // added, and the list is never cleared.
        ArrayList<MtAction> actions = new ArrayList<MtAction>();
        if(!MtUtil.isEmpty(mtGlobalActions)) {
            actions.addAll(mtGlobalActions);
        }
        if(!MtUtil.isEmpty(stateActions)) {
            actions.addAll(stateActions);
        }

        if(MtUtil.isEmpty(actions)) {
            return;
        }

        if(mCurScrollActions == null) {
            mCurScrollActions = new ArrayList<MtScrollAction>();
        }

        for(MtAction action : actions) {
            if(action instanceof MtScrollAction && !mCurScrollActions.contains(action)) {
                mCurScrollActions.add((MtScrollAction) action);
            }
        }
    }

    /**
     * 处理view的ScrollUpAndDown事件
     * 1：实现 reportItem 的统计
     * 2：实现 progress 动画操作
     */
    private void handleScrollUpAndDown() {
        // Works out how far the enclosing MtView has moved within its list range and updates every
        // collected scroll action for that distance.
        if(mContentView == null) {
            return;
        }
        if(MtUtil.isEmpty(mCurScrollActions)) {
            return;
        }

        MtView mtView = getTopMtView(); // 向上查找所在的MtView

        if(mtView == null || mtView.getHeight() == 0) {
            return;
        }

        // For example, with listTopY 100, listBottomY 1100, a view height of 200 and a view top at
        // 600, distance is 500 and maxEnd is 800.
        int minBegin = mtView.listTopY;

        int distance = MtUtil.getViewTopY(mtView) - minBegin;
        int maxEnd = mtView.listBottomY - minBegin - mtView.getHeight();
        // Each action recomputes its sections' pixel bounds from maxEnd before they are matched
        // against the distance.
        for(MtScrollAction action : mCurScrollActions) {
            if(action == null || MtUtil.isEmpty(action.mtActionSections)) {
                continue;
            }

            // 计算begin与end
            action.calculateMinBeginAndMaxEnd(maxEnd);

            handleActionSection(action, distance, mtView);
        }
    }

    /**
     * There is no break, so every section whose inclusive range holds the distance is handled, not
     * only the first. Sections with an empty begin or end, or with zero length, are skipped, which
     * also keeps the progress division below from dividing by zero.
     */
    private void handleActionSection(MtScrollAction action, int distance, MtView topMtView) {
        if(action == null || topMtView == null){
            return;
        }
        // 先找到当前的activeSection, 然后再更改当前的状态
        for(MtActionSection section : action.mtActionSections) {
            // 首先校验begin与end是否合法
            if(TextUtils.isEmpty(section.begin) || TextUtils.isEmpty(section.end)
                    || section.beginPx == section.endPx) {
                continue;
            }

            // 找到当前对应的范围，进而处理动画与上报
            if(section.beginPx <= distance && distance <= section.endPx) {
                // The report is posted only when a different section index becomes current, so
                // repeated scroll events within one section report once.
                if(action.currentSectionIndex != section.index){
                    action.currentSectionIndex = section.index;
                    if(section.reportItem != null && mtEventController != null){
                        mtEventController.postEvent(
                                MtEventMessage.makeEvent(40009)
                                        .addExtendMessage("action", action)
                                        .addExtendMessage("reportItem", section.reportItem));
                    }
                }
                // Runs from 0 at beginPx to 1 at endPx; for example, begin 200, end 600 and
                // distance 500 give 0.75.
                float progress = (float) (distance - section.beginPx) / (section.endPx - section.beginPx);

                // 处理状态
                if(!TextUtils.isEmpty(section.crStateName) && curState != null
                        && !TextUtils.equals(section.crStateName, curState.id)) {
                    if(mtEventController != null) {
                        mtEventController.postEvent(
                                createEventMessage(40005,
                                        section.crStateName, action));
                    }
                }

                handleTransit(section.transits, topMtView, progress);
            }
        }
    }

    /**
     * Interpolates linearly between the from and to values that getFloatArray returns when given
     * the MtView's height and width. For example, from 0, to 1 and progress 0.75 give 0.75. Alpha
     * is set on the view, progress is sent as event 40006 together with the view, and any other
     * property is treated as a position.
     */
    private void handleTransit(ArrayList<MtActionSection.Transit> transits, MtView topMtView,
                               float progress) {
        if(MtUtil.isEmpty(transits) || topMtView == null){
            return;
        }
        for(MtActionSection.Transit transit : transits) {
            // 获取开始与结束的值，通过from与to的映射，进而计算到当前的值
            float[] values = transit.getFloatArray(2, topMtView.getHeight(), topMtView.getWidth());
            float currentValue = values[0] + (values[1] - values[0]) * progress;

            if(MtStyle.ALPHA.equalsIgnoreCase(transit.property)){
                mContentView.setAlpha(currentValue);
            } else if(MtActionSection.PROGRESS.equalsIgnoreCase(transit.property)){
                if(mtEventController != null) {
                    mtEventController.postEvent(MtEventMessage.makeEvent
                            (40006, currentValue).addExtendMessage("currentView", mContentView));
                }
            } else {
                handleTransitPosition(transit, currentValue);
            }
        }
    }

    /**
     * Only the left, top, right and bottom properties change the node. A layout is requested even
     * when the property matched none of them.
     */
    private void handleTransitPosition(MtActionSection.Transit transit, float floatValue) {
        if(transit == null){
            return;
        }

        YogaNode yogaNode = getCurrentYogaNode();
        if(yogaNode == null){
            return;
        }

        if (MtStyle.LEFT.equalsIgnoreCase(transit.property)) {
            yogaNode.setPosition(YogaEdge.LEFT, floatValue);
        } else if (MtStyle.TOP.equalsIgnoreCase(transit.property)) {
            yogaNode.setPosition(YogaEdge.TOP, floatValue);
        } else if (MtStyle.RIGHT.equalsIgnoreCase(transit.property)) {
            yogaNode.setPosition(YogaEdge.RIGHT, floatValue);
        } else if (MtStyle.BOTTOM.equalsIgnoreCase(transit.property)) {
            yogaNode.setPosition(YogaEdge.BOTTOM, floatValue);
        }

        if(mContentView != null) {
            mContentView.requestLayout();
        }
    }

    /**
     * Uses the view's own node when it is a YogaLayout, otherwise the parent YogaLayout's node for
     * this view; returns null in any other case.
     */
    private YogaNode getCurrentYogaNode(){
        if(mContentView == null){
            return null;
        }

        YogaNode yogaNode = null;
        if(mContentView instanceof YogaLayout) {
            yogaNode = ((YogaLayout)mContentView).getYogaNode();
        } else if(mContentView.getParent() instanceof YogaLayout) {
            yogaNode = ((YogaLayout)mContentView.getParent()).getYogaNodeForView(mContentView);
        }

        return yogaNode;
    }

    /**
     * Walks up the parents without recursion until it reaches an MtView. It returns null on
     * reaching the window's content view or a parent that is not a View. A successful search is
     * cached, and a failed one is tried again next time.
     */
    private MtView getTopMtView(){
        if(mDetectView != null) {
            return mDetectView;
        }
        if(mContentView == null) {
            return null;
        }
        View contentView = mContentView;
        // 不使用递归处理，向上查找所在的MtView
        while(!(contentView instanceof MtView)) {
            if(contentView.getParent() instanceof View) {
                contentView = (View) contentView.getParent();
            } else {
                break;
            }
            // Checked after each step up, so hitting the content root ends the search without
            // caching anything.
            if(contentView.getId() == android.R.id.content){
                return null;
            }
        }

        if(contentView instanceof MtView) {
            mDetectView = (MtView) contentView;
        }

        return mDetectView;
    }

    /**
     * Alpha is never applied by applyStyle, because the Yoga branch ignores it, so the current
     * state's alpha is set here directly. The last style that carries an alpha wins.
     */
    private void initNonAnimProperty(){
        if(curState == null || MtUtil.isEmpty(curState.mtStyles) || mContentView == null) {
            return;
        }
        for(MtStyle style : curState.mtStyles) {
            if(style == null || MtUtil.isEmpty(style.mtViewProperties)) {
                continue;
            }
            for(MtViewProperty property : style.mtViewProperties) {
                if(MtStyle.ALPHA.equalsIgnoreCase(property.getName())) {
                    mContentView.setAlpha(property.getValueFloat());
                    break;
                }
            }
        }
    }

    /**
     * Every state request made by this class carries the target state name and the action that
     * caused it as the extras "stateName" and "action".
     */
    private MtEventMessage createEventMessage(int id, String stateName, MtAction action){
        return MtEventMessage.makeEvent(id)
                .addExtendMessage("stateName", stateName)
                .addExtendMessage("action", action);
    }

    /**
     * Waits action.wait milliseconds before posting the state request. Each call schedules another
     * message, with no check for one already pending.
     */
    private void handleAutoAction(MtAutoAction action) {
        if(action == null) {
            return;
        }

        if(mHandler == null) {
            mHandler = new MtActionHandler(this);
        }

        Message message = Message.obtain();
        message.obj = action;
        message.what = action.isGlobal?MESSAGE_GLOBAL_AUTO_ACTION:MESSAGE_STATE_AUTO_ACTION;
        mHandler.sendMessageDelayed(message, action.wait);
    }

    /**
     * Holds the controller weakly so that pending messages do not keep it alive; a message that
     * arrives after the controller is collected is dropped. The no-argument Handler constructor
     * binds it to the Looper of the thread that creates it.
     */
    static class MtActionHandler extends Handler {
        private WeakReference<MtComponentController> controllerRef;

        MtActionHandler(MtComponentController controller){
            super();
            controllerRef = new WeakReference<MtComponentController>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            if(msg == null || msg.obj == null || controllerRef == null) {
                return;
            }

            MtComponentController controller = controllerRef.get();

            if(controller == null) {
                return;
            }

            // When a state or global auto timer fires, a state request (event 40005) for the
            // action's next state is posted.
            switch (msg.what) {
                case MESSAGE_STATE_AUTO_ACTION:
                case MESSAGE_GLOBAL_AUTO_ACTION:
                    MtAutoAction action = msg.obj instanceof MtAutoAction?
                            (MtAutoAction) msg.obj : null;
                    if(action == null) {
                        return;
                    }

                    MtEventMessage eventMsg = controller.createEventMessage(40005,
                            action.nextStateName, action);
                    if(controller.mtEventController != null) {
                        controller.mtEventController.postEvent(eventMsg);
                    }
                    break;
                // Asks the component whether the observed condition holds: if it does, a state
                // request is posted and polling stops; if not, another check is scheduled. Views
                // that are not components stop polling.
                case MESSAGE_DETECT_OBSERVER:
                    MtObserverAction observerAction = msg.obj instanceof MtObserverAction?
                            (MtObserverAction) msg.obj:null;
                    if(observerAction == null) {
                        return;
                    }
                    if(controller.mContentView instanceof IMtComponent) {
                        IMtComponent component = (IMtComponent) controller.mContentView;
                        if(component.handleObserverAction(observerAction)) {
                            MtEventMessage message = controller.createEventMessage(40005,
                                    observerAction.nextStateName, observerAction);
                            if(controller.mtEventController != null) {
                                controller.mtEventController.postEvent(message);
                            }
                        } else {
                            controller.handleObserverTask(observerAction);
                        }
                    }

                    break;
            }
        }
    }

    /**
     * Any pending check for the same action object is removed before a new one is queued, so each
     * observer action has at most one pending check.
     */
    private void handleObserverTask(MtObserverAction action){
        if(action == null) {
            return;
        }

        if(mHandler == null) {
            mHandler = new MtActionHandler(this);
        }

        mHandler.removeMessages(MESSAGE_DETECT_OBSERVER, action);
        Message message = Message.obtain();
        message.obj = action;
        message.what = MESSAGE_DETECT_OBSERVER;
        // 每隔DETECT_OBSERVE_INTERVAL毫秒检测一次这个事件
        mHandler.sendMessageDelayed(message, DETECT_OBSERVE_INTERVAL);
    }
}
