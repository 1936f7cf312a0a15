/*
 * A "topic" JS module lets a web page report a chosen topic label, and lets it ask native code to
 * open a label picker. Both requests are passed to the IOnSelectTopicListener given at
 * construction. A label chosen natively is then sent back to the page through callbackH5, using
 * the callback name that openLiveTag forwarded.
 */
package com.tencent.ilivesdk.webcomponent.js;

import android.text.TextUtils;

import com.tencent.falco.utils.KeyboardUtil;
import com.tencent.okweb.framework.calljs.JSCallDispatcher;
import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.jsmodule.BaseJSModule;
import com.tencent.okweb.framework.jsmodule.NewJavascriptInterface;

import java.util.Map;

public class TopicJsModule extends BaseJSModule {

    private String mSelectTopics;
    private IOnSelectTopicListener onSelectLabelListener;


    public interface IOnSelectTopicListener {
        void onSelect(String labels);
        void onOpenLabelDialog(String callbackFunc);
    }

    public TopicJsModule(BaseWebClient webClient, IOnSelectTopicListener listener) {
        super(webClient);
        onSelectLabelListener = listener;
    }

    @Override
    public String getName() {
        return "topic";
    }

    @Override
    public void onJsCreate() {

    }

    public void setSelectTopics(String topics){
        mSelectTopics = topics;
    }

    @NewJavascriptInterface
    public void topicSelected(Map<String, String> params){
        // Null params, a missing "label" key or an empty label are ignored, so neither the stored
        // topics nor the listener change.
        if(params == null || !params.containsKey("label") || TextUtils.isEmpty(params.get("label"))){
            return;
        }

        mSelectTopics = params.get("label");

        if (onSelectLabelListener != null) {
            onSelectLabelListener.onSelect(mSelectTopics);
        }

    }


    @NewJavascriptInterface
    public void openLiveTag(Map<String, String> params) {
        KeyboardUtil.hideKeyboard(mActivity);

        // The callback name may be null. It is forwarded as is, for the listener to hand back
        // later to callbackH5.
        String openCallback = params.get("callback");

        if (onSelectLabelListener != null) {
            onSelectLabelListener.onOpenLabelDialog(openCallback);
        }
    }

    /**
     * Sends {"label": label} with error code 0 to the JS function named by callback.
     */
    public void callbackH5(String callback, String label) {
        JSCallDispatcher.with(mWebClient.getJsSender())
                .callback(callback)
                .errCode(0)
                .addResultKV("label", label)
                .dispatcher();
    }

    @Override
    public void onJsDestroy() {

    }
}
