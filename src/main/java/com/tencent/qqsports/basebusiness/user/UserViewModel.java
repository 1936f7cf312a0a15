/*
 * Holds two event channels shared by everyone observing this ViewModel: user switches and exit
 * requests. A user id is first stashed, which posts a null trigger. changeUser later publishes the
 * id only when it differs from the current value. backPressed publishes an exit event only while
 * needExit is set, and returns that flag.
 */
package com.tencent.qqsports.basebusiness.user;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

import com.tencent.qqsports.common.manager.ObjectChangeMgr;

public class UserViewModel extends ViewModel {

    private final ObjectChangeMgr<String> userLiveData = new ObjectChangeMgr<>();
    private final ObjectChangeMgr<Object> exitLiveData = new ObjectChangeMgr<>();

    private String pendingUserId;

    private boolean needExit;

    public void stashPendingUserId(String userId) {
        pendingUserId = userId;
        // just send a trigger event
        userLiveData.postData(null);
    }

    public void changeUser() {
        // TextUtils.equals treats two nulls as equal, so a null pending id posts nothing while the
        // current value is also null.
        if (!TextUtils.equals(userLiveData.getData(), pendingUserId)) {
            userLiveData.postData(pendingUserId);
        }
    }

    public boolean backPressed() {
        if (needExit) {
            exitLiveData.postData(null);
        }
        return needExit;
    }

    public void setNeedExit(boolean needExit) {
        this.needExit = needExit;
    }

    public void observeUserSwitch(LifecycleOwner owner, ObjectChangeMgr.IChangeListener<String> listener) {
        userLiveData.observe(owner, listener);
    }

    public void observeExit(LifecycleOwner owner, ObjectChangeMgr.IChangeListener<Object> listener) {
        exitLiveData.observe(owner, listener);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
