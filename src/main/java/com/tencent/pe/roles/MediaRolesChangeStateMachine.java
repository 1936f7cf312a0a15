/*
 * Carries out role changes for the state machine by calling the AV room's role-change API with the
 * requested MediaRolesInfo, then turning the answer into requestSuccess or requestFailed. Each
 * call gets a sequence number and a timeout task. Whichever of the SDK callback and the timeout
 * runs first reports the outcome, and the other is removed or ignored. The request's eventObserver
 * receives the SDK result code, -1 when no room is available, or -3 on timeout, before the base
 * class moves on to any cached request.
 */
package com.tencent.pe.roles;

import android.os.Looper;

import com.tencent.av.sdk.AVCallback;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.base.LogUtils;
import com.tencent.impl.AVContextModel;
import com.tencent.thread.ThreadCenter;

/**
 * 延迟变更角色直到最新
 */
public class MediaRolesChangeStateMachine extends BaseChangeStateMachine {
    /**
     * Delay passed to ThreadCenter for changeRoleTimeOut each time a request is issued.
     */
    private static final int TIMEOUT = 5000;
    private static final String TAG = "MediaPE|MediaRolesChangeStateMachine";
    /**
     * Raised for every issued request and on every timeout; a callback whose captured value no
     * longer matches is dropped.
     */
    private int requestSeq = 0;
    private AVCallback avChangeRoleCallback = new AVCallback() {
        @Override
        public void onComplete(int result, String s) {
            LogUtils.getLogger().e(TAG, "changeAVControlRole onComplete result=" + result + ", errInfo=" + s);
            LogUtils.getLogger().i(TAG, "changeAVControlRole remove timeout=" + TIMEOUT);
            // Removes the timeout so it cannot fail a request that has already answered.
            ThreadCenter.removeDefaultUITask(changeRoleTimeOut);
            // Read before requestSuccess or requestFailed, because those clear the requesting
            // state and may start the cached request.
            Object requestState = getRequestingState();
            if (requestState instanceof MediaRolesInfo) {
                MediaRolesInfo info = (MediaRolesInfo)requestState;
                if(info.eventObserver != null)
                    info.eventObserver.onEventProcess(result, null);
                }
            //请求成功, 将请求的cache移过来。然后处理cacherequest
            if (result == 0) {
                requestSuccess();
            }else{
                requestFailed();
            }
        }
    };

    public Runnable changeRoleTimeOut = new Runnable() {
        @Override
        public void run() {
            LogUtils.getLogger().e(TAG, "changeAVControlRole StateMachineChangeRole timeout ");
            // Bumping the sequence makes the SDK's later answer to this request stale, so it
            // cannot complete whatever request runs next.
            requestSeq++;
            Object requestState = getRequestingState();
            if (requestState instanceof MediaRolesInfo) {
                MediaRolesInfo info = (MediaRolesInfo)requestState;
                if(info.eventObserver != null)
                    info.eventObserver.onEventProcess(-3, null);
            }
            requestFailed();
        }
    };

    @Override
    protected void doRequest() {
        LogUtils.getLogger().i(TAG, "changeAVControlRole doRequest");
        LogUtils.getLogger().i(TAG, "changeAVControlRole  Thread Name"+ Thread.currentThread().getId() +
                " IsMainThread=" +(Thread.currentThread() == Looper.getMainLooper().getThread()));

        AVContext avContext = AVContextModel.getInstance().getAVContext();
        Object object = getRequestingState();
        if (object instanceof MediaRolesInfo) {
            MediaRolesInfo info = (MediaRolesInfo)object;
            if (avContext != null && avContext.getRoom() != null) {
                // Example: requestSeq 3 becomes 4 and is captured; if the timeout then raises it
                // to 5, this callback sees 4 != 5 and returns.
                final int seq = ++requestSeq;
                AVCallback requestCallback = new AVCallback() {
                    @Override
                    public void onComplete(int result, String s) {
                        if (seq != requestSeq) {
                            LogUtils.getLogger().e(TAG, "changeAVControlRole stale onComplete ignored result=" + result);
                            return;
                        }
                        avChangeRoleCallback.onComplete(result, s);
                    }
                };
                // The timeout is armed before the SDK call, so a callback that arrives
                // synchronously can still remove it.
                ThreadCenter.postDefaultUITask(changeRoleTimeOut, TIMEOUT);
                LogUtils.getLogger().i(TAG, "changeAVControlRole set timeout=" + TIMEOUT);
                // With a signature, the role goes through the role-info builder with auth(-1L,
                // sig); otherwise only the role string is sent.
                if (info.sig != null){
                    AVRoomMulti.AVChangeRoleInfo.Builder builder = new AVRoomMulti.AVChangeRoleInfo.Builder(info.roles);
                    avContext.getRoom().changeAVControlRoleWithRoleInfo(builder.auth(-1L, info.sig).build(), requestCallback);
                }else{
                    avContext.getRoom().changeAVControlRole(
                            info.roles,
                            requestCallback);
                }
                LogUtils.getLogger().i(TAG, "changeAVControlRole  doRequest() end roles = "
                        + info.roles );
            }else{
                LogUtils.getLogger().e(TAG, "changeAVControlRole doRequest avContext not start!!");
                if(info.eventObserver != null) {
                    info.eventObserver.onEventProcess(-1, null);
                }
                // Without a room the change fails at once, inside doRequest, which re-enters the
                // base class.
                requestFailed();
            }
        }else{
            // Any other state type fails without notifying an observer.
            LogUtils.getLogger().e(TAG, "changeAVControlRole requestingState obj is not MediaRolesInfo");
            requestFailed();
        }
    }
}
