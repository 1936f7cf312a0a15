/*
 * Sends a follow or unfollow request for one user to the BBS service. A caller first fills the
 * target uid and that user's current follow status through one of the setParams overloads, because
 * both the endpoint chosen in getUrl and the default text from getErrorMsg depend on that status.
 * On a successful response, the follow status returned by the server is forced into the shared
 * sync pool, keyed by the logged-in uid. The position, user info and to-do action are only stored
 * for the caller to read back; nothing here acts on them.
 */
package com.tencent.qqsports.player.attend;

import android.text.TextUtils;

import com.tencent.qqsports.common.sync.UserAttendDataSyncHelper;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.httpengine.datamodel.PostDataModel;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.servicepojo.account.AttendStatus;
import com.tencent.qqsports.servicepojo.bbs.BbsAttendUserRetPO;
import com.tencent.qqsports.servicepojo.match.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 用户关注／取消关注 模型
 */
public class AttendUserModel extends PostDataModel<BbsAttendUserRetPO> {

    /**
     * attend_user取消或关注用户的操作
     */
    public static final class Action {
        public static final int NOTHING = 0;
        public static final int ADD_CP_AUTHOR_RECOMMEND = 1;
        public static final int REMOVE_CP_AUTHOR_RECOMMEND = 2;
    }

    //用户UID
    private String attendUid;
    //是否已经关注, 取值见com.tencent.qqsports.servicepojo.account.AttendStatus
    private String isRequestFollow;
    //对应的item索引
    private int pos;
    //用户信息
    private UserInfo userInfo;
    //取消或关注的操作
    private int toDoAction = Action.NOTHING;
    /**
     * Set only by setFromAnchorLive and never cleared, so once set, every later request from this
     * instance carries sceneFrom=live.
     */
    private boolean isFromAnchorLive;
    /**
     * Optional; sent as liveUid only when non-empty.
     */
    private String liveUid;

    public AttendUserModel(IDataListener listener) {
        super(listener);
    }

    public void setParams(String attendUid, String isRequestFollow) {
        this.attendUid = attendUid;
        this.isRequestFollow = isRequestFollow;
    }

    /**
     * Delegates so uid and status are set exactly as in the two-argument form; the other overloads
     * never touch liveUid, so a value from an earlier call stays in later requests.
     */
    public void setParams(String attendUid, String isRequestFollow, String liveUid) {
        setParams(attendUid, isRequestFollow);
        this.liveUid = liveUid;
    }

    /**
     * A null userInfo clears both uid and status instead of keeping the previous ones.
     */
    public void setParams(UserInfo userInfo) {
        this.userInfo = userInfo;
        this.attendUid = userInfo != null ? userInfo.id : null;
        this.isRequestFollow = userInfo != null ? userInfo.followed : null;
    }

    public void setFromAnchorLive() {
        isFromAnchorLive = true;
    }

    @Override
    protected Map<String, Object> getReqMapParams(int reqType) {
        // Capacity 3 covers the most keys ever added here; "uid" is put even when attendUid is
        // null.
        HashMap<String, Object> map = new HashMap<>(3);
        map.put("uid", attendUid);
        if (isFromAnchorLive) {
            map.put("sceneFrom", "live");
        }
        if (!TextUtils.isEmpty(liveUid)) {
            map.put("liveUid", liveUid);
        }
        return map;
    }

    @Override
    protected String getUrl(int reqType) {
        // The status is the state before the action: a user not yet followed gets the follow
        // endpoint, and any other status gets unFollow.
        return AttendStatus.isUnAttend(isRequestFollow) ? URLConstants.getBBSUrl() + "user/follow?"
                : URLConstants.getBBSUrl() + "user/unFollow?";
    }

    @Override
    protected Class<?> getClazz() {
        return BbsAttendUserRetPO.class;
    }

    @Override
    protected boolean isGetDataOnly() {
        return false;
    }

    @Override
    protected boolean isNeedCache() {
        return false;
    }

    /**
     * False before any response has arrived, or when the response itself reports failure.
     */
    public boolean isSuccess() {
        return mResponseData != null && mResponseData.isSuccess();
    }

    public String getErrorMsg() {
        // The default text matches the endpoint picked in getUrl; a non-empty server message
        // replaces it.
        String errorMsg = AttendStatus.isUnAttend(isRequestFollow) ? "关注失败" : "取消关注失败";
        if (mResponseData != null && !TextUtils.isEmpty(mResponseData.getMsg())) {
            errorMsg = mResponseData.getMsg();
        }
        return errorMsg;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getUserId() {
        return attendUid;
    }

    @Override
    protected void onGetResponse(BbsAttendUserRetPO data, int reqType) {
        super.onGetResponse(data, reqType);
        // Syncs only on success and uses the status the server returned, not the one that was
        // requested.
        if (data != null && isSuccess()) {
            UserAttendDataSyncHelper.forceSyncFollowStatusToPool(attendUid, data.getFollowedStatus(),
                    LoginModuleMgr.getUid());
        }
    }

    public void setToDoAction(int toDoAction) {
        this.toDoAction = toDoAction;
    }

    public int getToDoAction() {
        return toDoAction;
    }
}
