/*
 * Runs one role change at a time and keeps only the newest change asked for while one is in
 * flight. request either finishes at once, starts doRequest, or parks the state in a one-slot
 * cache. The subclass later reports the outcome through requestSuccess or requestFailed. Either
 * call promotes or drops the in-flight state, then replays the cached state through request. The
 * three state fields are shared by all these methods without locking.
 */
package com.tencent.pe.roles;

import com.tencent.base.LogUtils;

/**
 * 延迟变更角色直到最新
 * 功能：
 * 动态标记（当前角色、请求中的角色、缓存请求的角色），
 * 请求进行中时收到的新角色申请会被缓存。
 */
public abstract class BaseChangeStateMachine {
    static final String TAG = "MediaPE|BaseChangeStateMachine";
    /**
     * State last confirmed by requestSuccess or set by resetState; it becomes null after a
     * failure, so the next request for any state is sent again.
     */
    private Object currentState;
    private Object requestingState;
    /**
     * Holds only the newest request made while another is in flight; each new one overwrites it.
     */
    private Object cacheRequestState;

    /**
     * Starts the change to getRequestingState(); an implementation may report the outcome
     * synchronously, which re-enters this class from inside request.
     */
    protected abstract void doRequest();

    public void request(Object requestState){
        if (requestState == null){
            LogUtils.getLogger().i(TAG, "request requestState is null!");
            return;
        }

        LogUtils.getLogger().i(TAG, "request requestState:"+ requestState.toString());
        if (requestingState != null){
            // Example: B is in flight and C was cached; a new request for B clears C, so nothing
            // is replayed after B finishes.
            if (requestState.equals(requestingState)){
                LogUtils.getLogger().i(TAG, "requestState == requestingState, clear cache request, requestState: "
                        + requestState.toString());
                cacheRequestState = null;
            }else{
                cacheRequestState = requestState;
                LogUtils.getLogger().i(TAG, "requestState != requestingState, and cache request, requestState: "
                        + requestState.toString() + " requestingState:"+ requestingState.toString());
            }
        }else{
            // Equality comes from the state's own equals; requestSuccess here leaves currentState
            // unchanged and only drains the cache.
            if (currentState != null && requestState.equals(currentState)){
                LogUtils.getLogger().i(TAG, "requestState == currentState, success directly!, requestState: "
                        + currentState);
                requestSuccess();
            }else {
                requestingState = requestState;
                doRequest();
            }
        }
    }

    /**
     * Forces the current state and forgets pending work without calling doRequest.
     */
    public void resetState(Object newState){
        LogUtils.getLogger().i(TAG, "reset currentState");
        currentState = newState;
        requestingState = null;
        cacheRequestState = null;
    }

    protected Object getRequestingState(){
        return requestingState;
    }

    protected void requestSuccess(){
        LogUtils.getLogger().i(TAG, "requestSuccess");
        // The null guard covers the direct-success path in request, where nothing was in flight.
        if (requestingState != null ){
            currentState = requestingState;
            requestingState = null;
        }
        checkCacheRequest();
    }

    protected void requestFailed(){
        LogUtils.getLogger().i(TAG, "requestFailed");
        requestingState = null;
        // Forgetting currentState means a retry of the same state is not short-circuited as
        // already done.
        currentState = null;
        checkCacheRequest();
    }

    private void checkCacheRequest() {
        LogUtils.getLogger().i(TAG, "checkCacheRequest");
        if (cacheRequestState != null) {
            LogUtils.getLogger().i(TAG, "cacheRequestState=" + cacheRequestState.toString());

            if (currentState != null && currentState.equals(cacheRequestState)){
                LogUtils.getLogger().i(TAG, "checkCacheRequest current == cache request, need not request");
            }else {
                Object requestState = cacheRequestState;
                // Cleared before request so that request, which can recurse back here through
                // requestSuccess or requestFailed, does not replay the same state again.
                cacheRequestState = null;
                request(requestState);
            }
        }else{
            LogUtils.getLogger().i(TAG, "checkCacheRequest=null, need not request");
        }
    }

}
