/*
 * Base adapter that a web client drives through Activity lifecycle callbacks and web queries.
 * Almost every hook is a no-op or returns a neutral value (false, null or 0), so subclasses
 * override only what they need. It keeps the Activity from onActivityCreate, a back-key callback
 * string, a start time and a callback map that the owning client passes in through setCallbackMap.
 */
package com.tencent.okweb.framework.core.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tencent.okweb.framework.binding.IBinding;
import com.tencent.okweb.framework.jsmodule.IJsModuleProvider;
import com.tencent.okweb.framework.widget.IWebInstance;

import java.util.HashMap;
import java.util.Map;

public class BaseWebAdapter implements ILifeCycle, IWebAdapter {

    protected Activity mActivity;
    protected String mBackBtnCallBack; //后退按钮监听回调

    protected long mStartTime;
    /**
     * setCallbackMap replaces this with the client's own map, so both sides share one instance and
     * clearing it here also empties the client's view.
     */
    protected Map<String, String> mCallbackMap = new HashMap<>();

    public void setCallbackMap(Map<String, String> callbackMap) {
        mCallbackMap = callbackMap;
    }

    public String getBackKeyCallBack() {
        return mBackBtnCallBack;
    }

    public void setBackKeyFunc(String backBtnCallBack) {
        this.mBackBtnCallBack = backBtnCallBack;
    }

    @Override
    public void onActivityCreate(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public boolean onNewIntent(Intent intent) {
        // Returning false reports that the intent was not consumed here.
        return false;
    }

    @Override
    public void onActivityFinish() {

    }

    @Override
    public void onActivityDestroy() {
        // The shared map is cleared before the reference is dropped, so the client that handed it
        // in sees it empty as well.
        if (mCallbackMap != null)
            mCallbackMap.clear();
        mCallbackMap = null;
    }

    @Override
    public void onDestroyWithoutWeb() {

    }

    @Override
    public boolean onBackPressed() {
        // Returning false reports that the back press was not handled here.
        return false;
    }

    @Override
    public IBinding createBinding(String url) {
        return null;
    }

    @Override
    public void bindJSModuleProvider(IJsModuleProvider jsModuleProvider) {
    }

    @Override
    public IWebInstance getWebInstance() {
        return null;
    }

    @Override
    public int getWebType() {
        return 0;
    }

    @Override
    public View getRefreshWebParent() {
        return null;
    }

    public void refreshPage(String url) {
    }

    public void closePullRefresh() {
    }

    @Override
    public void notifyVisibleChange(int visible) {
    }

    @Override
    public long getStartTime() {
        return mStartTime;
    }
}
