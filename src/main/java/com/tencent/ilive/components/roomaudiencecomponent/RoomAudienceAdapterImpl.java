/*
 * Bridges the room audience service to the room-switch UI. Query results and user events arrive as
 * UserServer objects and are converted into UserUI objects before reaching the UI callbacks. The
 * audience service is looked up once, in the constructor, from the room accessor. The logger and
 * reporter are resolved from the live accessor on each call. Rank queries and rank-change events
 * mark every converted user as ranked; plain list queries and enter or exit events do not. Each
 * service callback writes a debug line through the live logger.
 */
package com.tencent.ilive.components.roomaudiencecomponent;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.uicomponent.roomswitchui_interface.PanConfig;
import com.tencent.ilive.uicomponent.roomswitchui_interface.RoomAudienceAdapter;
import com.tencent.ilive.uicomponent.roomswitchui_interface.UserUI;
import com.tencent.ilivesdk.roomaudienceservice_interface.ICallback;
import com.tencent.ilivesdk.roomaudienceservice_interface.RoomAudienceServiceInterface;
import com.tencent.ilivesdk.roomaudienceservice_interface.UserServer;
import com.tencent.livesdk.servicefactory.ServiceAccessorConfig;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RoomAudienceAdapterImpl implements RoomAudienceAdapter {

    /**
     * Kept so that live-scoped services can be resolved later; only the room audience service is
     * captured up front.
     */
    private ServiceAccessorConfig serviceAccessorConfig;
    private final RoomAudienceServiceInterface rasInterface;

    public RoomAudienceAdapterImpl(ServiceAccessorConfig serviceAccessorConfig){
        this.serviceAccessorConfig = serviceAccessorConfig;
        // Fetched once, so the adapter stays bound to the audience service present at
        // construction.
        this.rasInterface = serviceAccessorConfig.getRoomAccessor().getService(RoomAudienceServiceInterface.class);
    }

    @Override
    public LogInterface getLogger() {
        return serviceAccessorConfig.getLiveAccessor().getService(LogInterface.class);
    }

    @Override
    public DataReportInterface getDataReporter() {
        return serviceAccessorConfig.getLiveAccessor().getService(DataReportInterface.class);
    }

    @Override
    public PanConfig getPanConfig() {
        PanConfig panConfig = new PanConfig();
        // Only the action text is set, to empty; the other PanConfig fields keep their defaults.
        panConfig.actionTxt = "";
        return panConfig;
    }

    @Override
    public void onEnterRoom(){
        // Entering the room is forwarded to the service; leaving is not.
        rasInterface.onEnterRoom();
    }

    @Override
    public void onExitRoom(){

    }

    @Override
    public void queryUserList(long offset, int length, final ISeverUIBack callback){
        // Offset and length pass through unchanged. On success the list is mapped in order, so
        // position i in uiList matches position i in userlist, and finish and totalCount are
        // relayed as received.
        rasInterface.queryUserList(offset, length, new ICallback() {
            @Override
            public void onSuccess(List<UserServer> userlist, boolean finish, int totalCount) {
                debugPrint("query success...");
                List<UserUI> uiList = new ArrayList<>();
                for (UserServer userServer : userlist ){
                    uiList.add(newUserUI(userServer));
                }
                callback.onSuccess(uiList, finish, totalCount);
            }

            @Override
            public void onFail(int sCode, String errorMsg) {
                debugPrint("error, queryUserList: " + sCode + ", " + errorMsg);
                // A failure keeps the server's code and message and is reported through onError.
                callback.onError(sCode, errorMsg);
            }
        });
    }

    @Override
    public void queryRankUserList(long offset, long length, final ISeverUIBack callback){
        rasInterface.queryRankUserList(offset, length, new ICallback() {
            @Override
            public void onSuccess(List<UserServer> userlist, boolean finish, int totalCount) {
                debugPrint("query rank list success...");
                List<UserUI> uiList = new LinkedList<>();
                for (UserServer userServer : userlist ){
                    UserUI userUI = newUserUI(userServer);
                    // newUserUI does not touch isrank, so it is set here, for rank results only.
                    userUI.isrank = true;
                    uiList.add(userUI);
                }
                callback.onSuccess(uiList, finish, totalCount);
            }

            @Override
            public void onFail(int sCode, String errorMsg) {
                debugPrint("error, queryRankUserList: " + sCode + ", " + errorMsg);
                callback.onError(sCode, errorMsg);
            }
        });
    }

    @Override
    public void registerUserChangeEvent(final IUserUIEvent listener){
        // The UI listener is wrapped rather than registered directly, so each event is converted
        // before the listener sees it; totalCount and joinType pass through as given.
        rasInterface.registerUserChangeEvent(new RoomAudienceServiceInterface.IUserEvent() {
            @Override
            public void userEnter(long totalCount, UserServer newAdd, int joinType) {
                debugPrint("user enter...");
                listener.userEnter(totalCount, newUserUI(newAdd), joinType);
            }

            @Override
            public void userExit(long totalCount, UserServer newAdd, int joinType) {
                debugPrint("user exit...");
                // Exit events reuse newUserUI as well, so the departing user also arrives with
                // isactioned set true.
                listener.userExit(totalCount, newUserUI(newAdd), joinType);
            }

            @Override
            public void userRankChanged(List<UserServer> list) {
                debugPrint("user userRankChanged...");
                List<UserUI> uiList = new LinkedList<>();
                for (UserServer userServer : list ){
                    UserUI userUI = newUserUI(userServer);
                    userUI.isrank = true;
                    uiList.add(userUI);
                }
                listener.userRankChanged(uiList);
            }
        });
    }

    /**
     * Copies eleven identity and profile fields from the server entry and sets isactioned true;
     * isrank is left for callers to set.
     */
    private static UserUI newUserUI(UserServer userServer){
        UserUI userUI = new UserUI();
        userUI.uin = userServer.uin;
        userUI.faceUrl = userServer.faceUrl;
        userUI.version = userServer.version;
        userUI.tinyid = userServer.tinyid;
        userUI.clientType = userServer.clientType;
        userUI.nickName = userServer.nickName;
        userUI.enterTime = userServer.enterTime;
        userUI.businessData = userServer.businessData;
        userUI.logoFullUrl = userServer.logoFullUrl;
        userUI.businessUid = userServer.businessUid;
        userUI.initialClientType = userServer.initialClientType;
        System.currentTimeMillis();
        userUI.isactioned = true;
        return userUI;
    }

    private static final String TAG = "RoomAudienceAdapterImpl";
    /**
     * Logs at info level under TAG, with the current thread id in braces ahead of the message; for
     * example, thread 12 gives a line starting "{12}".
     */
    private void debugPrint(String msg){
        getLogger().i(TAG, String.format("{%s} alex debug: %s", Thread.currentThread().getId(), msg));
    }



}
