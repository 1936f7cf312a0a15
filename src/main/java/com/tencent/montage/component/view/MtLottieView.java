/*
 * A LottieAnimationView component that loads an animation JSON named by its url property and
 * forwards state, style, action and event handling to an MtComponentController. initProperties
 * only records url, id and md5, and loading starts in initComponent. Non-http names are read from
 * the app's assets under lottie/, and http urls go through MTResourceLoader. interceptProperty
 * maps content-mode, repeat, progress and playRate onto playback calls. handleObserverAction
 * reports when playback crosses a watched progress value. onEvent lets event 40006 addressed to
 * this view set the progress before every event goes on to the controller. Only the loader path
 * posts events: 31000 when loading finishes and 31001 when it fails.
 */
package com.tencent.montage.component.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.facebook.yoga.YogaNode;
import com.tencent.montage.common.loader.MTResourceLoader;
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
import com.tencent.montage.util.MtLog;
import com.tencent.montage.util.MtUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MtLottieView extends LottieAnimationView implements MTResourceLoader.LoadListener, IMtComponent {
    
    private MtComponentController mtComponentController;

    /**
     * Kept so setLottieUrl can build a composition from the app's assets.
     */
    private Context mContext;
    private String id;
    private String jsonUrl;
    private String md5;
    private static final String TAG = MtImageView.class.getSimpleName();


    public MtLottieView(Context context) {
        super(context);
        mContext = context;
        mtComponentController = new MtComponentController(this);
    }

    @Override
    public void applyRenderer(MtRenderer renderer) {

    }

    /**
     * 开发实现scale模式,参考MtImageView中缩放模式
     *
     */
    public void setScale(String scale) {

        // Only three ScaleType are supported
        if ("centerCrop".equalsIgnoreCase(scale)) {
            setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if ("fitCenter".equalsIgnoreCase(scale)) {
            setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else if ("centerInside".equalsIgnoreCase(scale)) {
            setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    @Override
    public void initComponent() {
        mtComponentController.initComponent();
        // Loading runs after controller setup, using the url recorded by initProperties.
        setLottieUrl();
    }

    @Override
    public void initProperties(List<MtViewProperty> properties) {
        for (MtViewProperty property : properties) {
            if ("url".equals(property.getName())) {
                jsonUrl = property.getValueString();
            } else if("id".equals(property.getName())) {
                id = property.getValueString();
            } else if("md5".equalsIgnoreCase(property.getName())) {
                md5 = property.getValueString();
            }
        }
    }

    @Override
    public boolean changeToState(String stateId) {
        return mtComponentController.changeToState(stateId);
    }

    @Override
    public MtState getCurState() {
        return mtComponentController.getCurState();
    }

    @Override
    public void applyStyle(MtStyle style) {
        mtComponentController.applyStyle(style);
    }

    @Override
    public void doViewStateChangeAnimation(YogaNode node, String parentId, MtAction action) {
        mtComponentController.doViewStateChangeAnimation(node, parentId, action);
    }

    @Override
    public void applyAction(MtAction action) {
        mtComponentController.applyAction(action);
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
    public void setMtGlobalActions(ArrayList<MtAction> actions) {
        mtComponentController.setMtGlobalActions(actions);
    }

    @Override
    public boolean interceptProperty(MtViewProperty property) {
        if (property == null) {
            return false;
        }
        String key = property.getName();
        if (MtStyle.CONTENT_MODE.equalsIgnoreCase(key)) {
            setScale(property.getValueString());
        } else if("repeat".equalsIgnoreCase(key)) {
            // A value of 1 loops forever. Any other value sets a repeat count of 0, so the
            // animation plays once.
            setRepeatCount(property.getValueInt() == 1 ? ValueAnimator.INFINITE : 0);
        } else if ("progress".equalsIgnoreCase(key)) {
            float progress = property.getValueFloat();
            // Values outside 0..1 are ignored, so 1.5 changes nothing.
            if (progress >= 0 && progress <= 1) {
                setProgress(progress);
            }
        } else if("playRate".equalsIgnoreCase(key)) {
            float rate = property.getValueFloat();
            // The rate is clamped to 0..1. A value of -2 becomes 0, and any rate of 0 pauses
            // instead of playing.
            if (rate < 0){
                rate = 0;
            }
            else if (rate > 1){
                rate = 1.0F;
            }
            try {
                if(rate <= 0) {
                    pauseAnimation();
                }
                else {
                    setSpeed(property.getValueFloat());
                    playAnimation();
                }
            }
            catch (Throwable ex) {
                MtLog.d(ex.getMessage());
            }
        } else {
            // Unknown keys return false. The four matched keys return true even when their value
            // was ignored.
            return false;
        }
        return true;
    }

    /**
     * Holds, for each watched property, the progress recorded at the previous check, stored as a
     * string. It is created on first use.
     */
    private HashMap<String, String> lastObserverValueMap;

    @Override
    public boolean handleObserverAction(MtObserverAction observerAction) {
        if (observerAction == null) {
            return false;
        }
        String prop = observerAction.property;
        String observerValue = observerAction.value;
        if (TextUtils.isEmpty(prop) || TextUtils.isEmpty(observerValue)) {
            return false;
        }
        if (lastObserverValueMap == null){
            lastObserverValueMap = new HashMap<>();
        }
        String lastObserverValue = lastObserverValueMap.get(prop);
        // Only "progress" is handled. For a watched value of 0.5, with 0.4 recorded last time and
        // 0.6 now, 0.6 >= 0.5 and 0.4 <= 0.5 gives true. On the first check the recorded value
        // defaults to 0, so any current progress at or past the watched value fires.
        if ("progress".equals(prop)) {
            float lastProgress = MtUtil.parseFloat(lastObserverValue, 0.0f);
            float curProgress = getProgress();
            float observerProgress = MtUtil.parseFloat(observerValue, -1);
            // The current progress is stored before the comparison, so the next call compares
            // against it.
            lastObserverValueMap.put(prop, String.valueOf(curProgress));
            if (curProgress >= observerProgress && lastProgress <= observerProgress){
                 return true;
            }
            return false;
        }
        return false;
    }


    /**
     * json在开始加载时的回调方法
     *
     * @param jsonUrl json地址
     */
    @Override
    public void onLoadStart(String jsonUrl) {
        MtLog.d(TAG, "onLoadStart:" + jsonUrl);
    }

    /**
     * json加载成功
     *
     *          Object object    本地json文件
     */

    @Override
    public void onLoadFinish(String jsonUrl, Object object) {
        MtLog.d(TAG, "onLoadFinish:" + jsonUrl);
        // Only a File result is parsed. The composition is built asynchronously from the file
        // stream, and a null composition is ignored.
        if (object instanceof File) {
            try {
                LottieComposition.Factory.a(new FileInputStream((File) object), new OnCompositionLoadedListener() {
                    @Override
                    public void a(LottieComposition composition) {
                        if (composition != null) {
                            setComposition(composition);
                        }
                    }
                });
            } catch (Throwable e) {
                MtLog.d(e.getMessage());
            }
        }
        // Posted on every finish, whether or not the result was a File or parsed.
        MtEventController.find(this).postEvent(MtEventMessage.makeEvent(31000, this));
    }

    /**
     * json加载失败
     *
     *
     */
    @Override
    public void onLoadFailed(String jsonUrl, String errCode) {
        MtLog.w(TAG, "onLoadFailed:" + jsonUrl);
        // The view is hidden and 31001 is posted on every failure.
        setVisibility(GONE);
        MtEventController.find(this).postEvent(MtEventMessage.makeEvent(31001, this));
    }

    @Override
    public boolean onEvent(MtEventMessage eventMessage) {
        if (eventMessage == null) return false;
        // For 40006, a null message or a currentView extra that is not this view skips the
        // progress step. Otherwise the message text is parsed as a float: "0.25" sets the progress
        // to a quarter. Text that cannot be parsed becomes -1 and, like any value outside 0..1, is
        // ignored.
        if (eventMessage.getId() == 40006) {
            //消息指向当前视图时，按消息中的进度设置动画进度
            if(eventMessage.getMessage() == null){
                return mtComponentController.onEvent(eventMessage);
            }
            if (this != eventMessage.getExtendMessage("currentView")) {
                return mtComponentController.onEvent(eventMessage);
            }

            float progress = MtUtil.parseFloat(eventMessage.getMessage().toString(), -1.0f);
            if (progress >= 0 && progress <= 1) {
                setProgress(progress);
            }
        }
        // Every event reaches the controller, including a 40006 that has already set the progress.
        return mtComponentController.onEvent(eventMessage);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels a pending JSON load registered for jsonUrl with this listener.
        MTResourceLoader.getInstance().abortLoad(jsonUrl, this);
        clearAnimation();
        super.onDetachedFromWindow();
    }
    
    /**
     * lottie json加载
     *
     */
    private void setLottieUrl() {
        // Non-http names resolve to assets/lottie/<name>. This path has no loader fallback and
        // posts no load event.
        if (!MtUtil.isHttp(jsonUrl)) {
            LottieComposition.Factory.a(mContext, "lottie/" + jsonUrl, new OnCompositionLoadedListener() {
                @Override
                public void a(LottieComposition composition) {
                    if (composition != null) {
                        setComposition(composition);
                    }
                }
            });
        } else {
            // The md5 is passed to the loader along with the url, and the result arrives through
            // onLoadFinish or onLoadFailed.
            MTResourceLoader.getInstance().loadLottieJson(jsonUrl, md5, this);
        }
    }
}
