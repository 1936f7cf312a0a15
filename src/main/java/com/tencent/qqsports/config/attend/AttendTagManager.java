/*
 * Keeps the current user's set of followed tags in memory, saves it to a per-user cache file and
 * refreshes it from the server. init registers for login and foreground events, reads the cache,
 * syncs whatever it holds, then requests a fresh list. Server results pass through syncData, which
 * writes the cache and notifies weakly held listeners only when the followed ids changed.
 * submitAttendTagRequest sends follow and unfollow batches as comma-joined ids; on success it
 * updates local data, notifies once and rewrites the cache. Returning to the foreground reloads
 * when the data is stale or the user changed.
 */
package com.tencent.qqsports.config.attend;

import android.text.TextUtils;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.GlobalVar;
import com.tencent.qqsports.common.TipsToast;
import com.tencent.qqsports.common.manager.FileManager;
import com.tencent.qqsports.common.toolbox.Foreground;
import com.tencent.qqsports.common.util.ApkUtil;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.config.R;
import com.tencent.qqsports.config.attend.data.AttendFollowedData;
import com.tencent.qqsports.config.attend.data.AttendTagRetPO;
import com.tencent.qqsports.config.attend.model.AllAttendTagsModel;
import com.tencent.qqsports.config.attend.model.AttendTagModel;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.attend.IAttendTagChangeListener;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.modules.interfaces.login.LoginStatusListener;
import com.tencent.qqsports.servicepojo.guid.TagInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Description: 关注标签管理器
 */
public class AttendTagManager implements Foreground.ForegroundListener, LoginStatusListener {
    private static final String TAG = "AttendTagManager";

    /**
     * 10 × 60 × 1000 = 600000 ms, compared in checkToReloadAttend against the age of the last
     * update.
     */
    private static final long RELOAD_INTERVAL = 10 * 60 * 1000; // 10分钟

    /**
     * The current user id is appended, so each user's followed data is read from and written to
     * its own file.
     */
    private static final String CACHE_FILE_NAME_PREFIX = "tag_attend_";

    /**
     * Read only through getAttendFollowedData, which recreates it if it is null.
     */
    private AttendFollowedData mAttendFollowedData = new AttendFollowedData();

    /**
     * Weak references mean a listener that is never unregistered does not stay alive through this
     * singleton. Created on first register; every access is inside a synchronized method.
     */
    private List<WeakReference<IAttendTagListener>> mChangeListener = null;
    /**
     * Only getRequestType reads it, so only the first reload after startup uses request type 4.
     */
    private boolean isFirstStart = true;

    /**
     * Set to the user id when the app goes to the background and compared on return, to detect a
     * login switch made while away.
     */
    private String mFormerUserId = null;

    private AttendTagManager() {
    }

    /**
     * The holder class is initialized by the JVM on the first getInstance call, which gives lazy,
     * thread-safe creation without locking.
     */
    private static class InstanceHolder {
        private static final AttendTagManager instance = new AttendTagManager();
    }

    public static AttendTagManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Listeners are registered before the async cache read, so later login or foreground events
     * trigger their own reloads.
     */
    public void init() {
        LoginModuleMgr.addLoginStatusListener(this);
        Foreground.getInstance().addListener(this);
        asyncLoadData();
    }

    private void asyncLoadData() {
        // The server reload runs whether or not a cached object was found. A first launch with no
        // file still fetches, and it uses type 4 via getRequestType.
        FileManager.asyncReadFile(getFilePathName(), data -> {
            if (data instanceof AttendFollowedData) {
                syncData((AttendFollowedData) data);
            }
            reloadAttendInternal(getRequestType());
        });
    }

    // 检查关注列表是否需要更新
    private void checkToReloadAttend() {
        String userId = LoginModuleMgr.getUserId();
        long now = System.currentTimeMillis();
        long lastUpdateTimeStamp = getAttendFollowedData().getLastUpdateTime();
        long diff = now - lastUpdateTimeStamp;
        Loger.i(TAG, "checkToReloadAttend(), now: " + now + ", lastUpdateTimeStamp: " + lastUpdateTimeStamp + ", diff: " + diff + ", userId: " + userId + ", formerUserId: " + mFormerUserId);
        // && binds tighter than ||, so this reads: older than ten minutes, or (either id non-empty
        // and the ids differ). Example: last update 300000 ms ago, background user "a", now "b":
        // the time test fails but the id test passes, so it reloads. If both ids are null, only
        // the age counts.
        if (diff > RELOAD_INTERVAL || (!TextUtils.isEmpty(userId) || !TextUtils.isEmpty(mFormerUserId))
                && !TextUtils.equals(userId, mFormerUserId)) {
            reloadAttendInternal();
            // Clearing the stored id keeps the id test from firing again until the next background
            // event records a new one.
            mFormerUserId = null;
        }
    }

    // 添加也只是用来添加 标签相关接口返回关注标签列表的情况
    private boolean addAttended(Map<String, TagInfo> followTagMap, boolean needNotify) {
        // Notifying and writing the cache happen only when the data really changed and the caller
        // asked for it. Callers passing false must notify and write themselves.
        boolean addSuc = getAttendFollowedData().addAttended(followTagMap);
        if (addSuc && needNotify) {
            notifyAttendTagsChange();
            asyncWriteCache();
        }
        return addSuc;
    }

    private boolean removeAttended(List<String> removeList, boolean needNotify) {
        boolean removeSuc = getAttendFollowedData().removeAttended(removeList);
        if (removeSuc && needNotify) {
            notifyAttendTagsChange();
            asyncWriteCache();
        }
        return removeSuc;
    }

    private void reloadAttendInternal() {
        // Type 2 is the request type for every reload except the first one after startup.
        reloadAttendInternal(2);
    }

    // 刷新关注列表
    private void reloadAttendInternal(int from) {
        // Errors are only logged, so the in-memory and cached data stay as they were.
        AllAttendTagsModel allAttendTagsModel = new AllAttendTagsModel(new IDataListener() {
            @Override
            public void onDataComplete(BaseDataModel<?> dataModel, int dataType) {
                if (dataModel instanceof AllAttendTagsModel) {
                    AllAttendTagsModel attendModel = (AllAttendTagsModel) dataModel;
                    AttendFollowedData retData = attendModel.getResponseData();

                    // 将 followedStr 拆解转化为 followedList 集合
                    retData.followedStrToArray();

                    // followedStrToArray must run before syncData, because isDataChanged compares
                    // followedList, not the raw string.
                    syncData(retData);
                }
            }

            @Override
            public void onDataError(BaseDataModel<?> dataModel, int errorCode, String errorMsg, int dataType) {
                Loger.e(TAG, "retCode: " + errorCode + ", retMsg: " + errorMsg + ", dataType: " + dataType);
            }
        });
        allAttendTagsModel.setParams(from);
        allAttendTagsModel.loadData();
    }

    public void submitAttendTagRequest(String addTagId, IAttendTagChangeListener callback) {
        submitAttendTagRequest(addTagId, callback, true);
    }

    /**
     * Toggles the tag: an id that is already followed goes in the remove list, any other id goes
     * in the add list. An empty id does nothing and never calls back.
     */
    public void submitAttendTagRequest(String tagId, final IAttendTagChangeListener callback, boolean needToast) {
        if (!TextUtils.isEmpty(tagId)) {
            ArrayList<String> tagArray = new ArrayList<>(1);
            tagArray.add(tagId);

            if (isAttended(tagId)) {
                submitAttendTagRequest(null, tagArray, callback, needToast);
            } else {
                submitAttendTagRequest(tagArray, null, callback, needToast);
            }
        }
    }

    // addList: 添加列表；removeList：移除列表
    public void submitAttendTagRequest(final ArrayList<String> addList, final ArrayList<String> removeList,
                                       final IAttendTagChangeListener callback, final boolean needToast) {
        // The network check comes first. With no network the callback gets false plus a message
        // and nothing is sent.
        if (!SystemUtil.checkAndTipNetwork(CApplication.getStringFromRes(R.string.config_string_http_data_nonet))) {
            if (callback != null) {
                callback.onAttendTagChange(false, CApplication.getStringFromRes(R.string.config_network_unavailable));
            }
            return;
        }
        // With nothing to add or remove, the callback gets false with an empty message.
        if (CommonUtil.isEmpty(addList) && CommonUtil.isEmpty(removeList)) {
            if (callback != null) {
                callback.onAttendTagChange(false, "");
            }
            return;
        }
        String attendOperation = "";
        // The label for the success and failure texts is chosen as add only, remove only, or a
        // mixed batch.
        if (!CommonUtil.isEmpty(addList) && CommonUtil.isEmpty(removeList)) {
            attendOperation = CApplication.getStringFromRes(R.string.attend);
        } else if (CommonUtil.isEmpty(addList) && !CommonUtil.isEmpty(removeList)) {
            attendOperation = CApplication.getStringFromRes(R.string.attend_state_label);
        } else {
            attendOperation = CApplication.getStringFromRes(R.string.attend_operation);
        }
        final String finalAttendOperation = attendOperation;
        final AttendTagModel attendTagModel = new AttendTagModel(
                new IDataListener() {
                    @Override
                    public void onDataComplete(BaseDataModel<?> dataModel, int dataType) {
                        if (dataModel instanceof AttendTagModel) {
                            AttendTagModel attendTagModel = (AttendTagModel) dataModel;
                            AttendTagRetPO attendTagRetPO = attendTagModel.getResponseData();
                            // Added tags come from the server response, not from addList. Both
                            // steps pass false, so listeners are notified once and the cache is
                            // written once for the whole batch.
                            if (!CollectionUtils.isEmpty(addList)) {
                                addAttended(attendTagRetPO.getTags(), false);
                            }
                            removeAttended(removeList, false);
                            notifyAttendTagsChange();
                            if (callback != null) {
                                callback.onAttendTagChange(true, String.format(CApplication.getStringFromRes(R.string.attend_success), finalAttendOperation));
                            }
                            asyncWriteCache();
                            if (needToast) {
                                TipsToast.getInstance().showTipsText(String.format(CApplication.getStringFromRes(R.string.attend_success), finalAttendOperation));
                            }
                        }
                    }

                    @Override
                    public void onDataError(BaseDataModel<?> dataModel, int errorCode, String errorMsg, int dataType) {
                        if (callback != null) {
                            callback.onAttendTagChange(false, errorMsg);
                        }
                        if (needToast) {
                            TipsToast.getInstance().showTipsText(String.format(CApplication.getStringFromRes(R.string.attend_failed), finalAttendOperation));
                        }
                    }
                }

        );
        // A null list is sent as an empty string (see getStrForArrayCombine).
        attendTagModel.setParams(getStrForArrayCombine(addList), getStrForArrayCombine(removeList));
        attendTagModel.loadData();
    }

    /**
     * Duplicates are detected by identity. Cleared references met before a match are pruned along
     * the way.
     */
    public synchronized void registerAttendTagListener(final IAttendTagListener listener) {
        if (listener != null) {
            if (mChangeListener == null) {
                mChangeListener = new ArrayList<>();
            }
            boolean hasExisted = false;
            Iterator<WeakReference<IAttendTagListener>> iterator = mChangeListener.iterator();
            while (iterator.hasNext()) {
                WeakReference<IAttendTagListener> ref = iterator.next();
                if (ref == null || ref.get() == null) {
                    iterator.remove();
                } else if (ref.get() == listener) {
                    hasExisted = true;
                    break;
                }
            }
            if (!hasExisted) {
                mChangeListener.add(new WeakReference<IAttendTagListener>(listener));
            }
        }
    }

    /**
     * Removes the first entry holding this exact listener, pruning cleared references scanned
     * before it.
     */
    public synchronized void unRegisterAttendTagListener(final IAttendTagListener listener) {
        if (mChangeListener != null && listener != null) {
            Iterator<WeakReference<IAttendTagListener>> iterator = mChangeListener.iterator();
            while (iterator.hasNext()) {
                WeakReference<IAttendTagListener> ref = iterator.next();
                if (ref == null || ref.get() == null) {
                    iterator.remove();
                } else if (ref.get() == listener) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    // 回调观察者关注列表有变化了
    private synchronized void notifyAttendTagsChange() {
        // Cleared references are skipped here, not removed; register and unregister prune them.
        if (mChangeListener != null) {
            WeakReference<IAttendTagListener> weakRef;
            IAttendTagListener listener;
            for (WeakReference<IAttendTagListener> listenerRef : mChangeListener) {
                weakRef = listenerRef;
                if (weakRef != null && weakRef.get() != null) {
                    listener = weakRef.get();
                    listener.onAttendTagChange();
                }
            }
        }
    }

    private synchronized void clearListeners() {
        if (mChangeListener != null) {
            mChangeListener.clear();
        }
    }

    /**
     * Example: ["a","b","c"] becomes "a,b,c"; an empty list and null both become "".
     */
    private String getStrForArrayCombine(final ArrayList<String> array) {
        String joined = "";
        if (array != null) {
            StringBuilder tagIds = new StringBuilder();
            int tagC = array.size();
            for (int i = 0; i < tagC; i++) {
                tagIds.append(array.get(i));
                if (i < tagC - 1) {
                    tagIds.append(",");
                }
            }
            joined = tagIds.toString();
        }
        return joined;
    }

    /**
     * Reached only through onAppDestroy. It undoes init's registrations and empties both the data
     * and the listener list.
     */
    private void onDestroy() {
        Loger.d(TAG, "onDestroy ....");
        LoginModuleMgr.removeLoginStatusListener(this);
        Foreground.getInstance().removeListener(this);
        getAttendFollowedData().clearData();
        clearListeners();
    }

    public static void onAppDestroy() {
        getInstance().onDestroy();
    }

    /**
     * Returns the held list itself, so changes made by the caller change the manager's data.
     */
    public List<String> getAttendListData() {
        return getAttendFollowedData().followedList;
    }

    @Override
    public void onLoginSuccess() {
        Loger.d(TAG, "onLoginSuccess trigger reload attend ....");
        // Login and logout both reload because the followed set belongs to the current user.
        reloadAttendInternal();
    }

    @Override
    public void onLoginCancel() {
        Loger.d(TAG, "onLoginCancel ....");
    }

    @Override
    public void onLogout(boolean manual) {
        Loger.d(TAG, "onLogout trigger reload attend ....");
        reloadAttendInternal();
    }

    @Override
    public void onBecameForeground() {
        Loger.d(TAG, "onBecameForeground to reload attend tag manager ...");
        checkToReloadAttend();
    }

    @Override
    public void onBecameBackground() {
        // Recorded for the user-change test in checkToReloadAttend on the next foreground.
        mFormerUserId = LoginModuleMgr.getUserId();
        Loger.d(TAG, "onBecameBackground ...");
    }

    private void asyncWriteCache() {
        // The path is built from the user id at write time, so data is saved under whichever user
        // is logged in now.
        String fileNamePath = getFilePathName();
        if (!TextUtils.isEmpty(fileNamePath)) {
            FileManager.asyncWriteFile(fileNamePath, getAttendFollowedData());
        }
    }

    private String getFilePathName() {
        return CACHE_FILE_NAME_PREFIX + LoginModuleMgr.getUserId();
    }

    public long getLastRefreshTime() {
        return getAttendFollowedData().getLastUpdateTime();
    }

    /**
     * Returns 4 on the first call and 2 on every later call, because the flag is cleared whatever
     * branch runs.
     */
    private int getRequestType() {
        int requestType;
        if (isFirstStart) {
            requestType = 4;
        } else {
            requestType = 2;
        }
        isFirstStart = false;
        return requestType;
    }

    public List<TagInfo> getAttendedTagInfoList() {
        return getAttendFollowedData().getFollowedTags();
    }

    public int getAttendedTagInfoListSize() {
        return getAttendFollowedData().getFollowedTagsSize();
    }

    /**
     * True as soon as any followed tag reports isHasMatch; an empty or null list gives false.
     */
    public boolean isAttendedTagInfoListHasMatch() {
        boolean hasMatch = false;
        List<TagInfo> attendTagList = getAttendedTagInfoList();
        if (attendTagList != null && attendTagList.size() > 0) {
            for (TagInfo tagInfo : attendTagList) {
                if (tagInfo != null && tagInfo.isHasMatch()) {
                    hasMatch = true;
                    break;
                }
            }
        }
        return hasMatch;
    }

    public boolean isNeedShowGuidAttend() {
        // All three must hold: a QIMEI or a login, showGuide equal to "1", and a new install.
        return (!TextUtils.isEmpty(GlobalVar.QIMEI) || LoginModuleMgr.isLogined())
                && TextUtils.equals(getAttendFollowedData().showGuide, "1") && ApkUtil.isNewInstall();
    }

    private AttendFollowedData getAttendFollowedData() {
        if (mAttendFollowedData == null) {
            mAttendFollowedData = new AttendFollowedData();
        }
        return mAttendFollowedData;
    }

    /**
     * The change check runs before the held data is overwritten. The cache is written even when
     * followedList is unchanged, but listeners hear only of real changes.
     */
    public void syncData(final AttendFollowedData followedData) {
        // followedList 是否有变化
        boolean hasChanged = isDataChanged(followedData);
        // 缓存到关注管理器中
        getAttendFollowedData().syncData(followedData);
        // 写到缓存文件中
        asyncWriteCache();
        // 回调通知
        if (hasChanged) {
            notifyAttendTagsChange();
        }
    }

    public void syncData(final List<String> followedList) {
        // Unlike the object version, the given list is stored only if it differs, and that same
        // list object is kept.
        boolean hasChanged = isDataChanged(followedList);
        if (hasChanged) {
            getAttendFollowedData().followedList = followedList;
            asyncWriteCache();
            notifyAttendTagsChange();
        }
    }

    private boolean isDataChanged(AttendFollowedData followedData) {
        List<String> followedList = null;
        if (followedData != null) {
            followedList = followedData.followedList;
        }
        return isDataChanged(followedList);
    }

    /**
     * The comparison works like a set: order and duplicates are ignored. ["a","b"] against
     * ["b","a","a"] counts as the same. Two null-or-empty lists are the same, and null against a
     * non-empty list is a change.
     */
    private boolean isDataChanged(final List<String> followedList) {
        // 比较两者是否全等
        boolean sameData = (CommonUtil.isEmpty(getAttendFollowedData().followedList) && CommonUtil.isEmpty(followedList))
                || (getAttendFollowedData().followedList != null && followedList != null
                && followedList.containsAll(getAttendFollowedData().followedList)
                && getAttendFollowedData().followedList.containsAll(followedList));
        return !sameData;
    }

    public boolean isTeamAttended(String teamId) {
        return getAttendFollowedData().isAttendedTeam(teamId);
    }

    public boolean isAttended(String tagId) {
        return getAttendFollowedData().isAttended(tagId);
    }

    // 关注标签状态变更监听器
    public interface IAttendTagListener {
        void onAttendTagChange();
    }
}
