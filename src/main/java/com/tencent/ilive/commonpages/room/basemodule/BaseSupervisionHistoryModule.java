/*
 * Wires a supervision history component to the room. On create it builds the component, hands it
 * an adapter, and opens its dialog whenever a ShowSupervisionHistoryEvent arrives. The adapter
 * serves the logging, image loading, toast and report services from the room engine. It also
 * forwards cancel and history-paging requests to the kick-out and ban-chat parts of the
 * supervision service, filling in the anchor uid and room id from the current room context.
 * History pages arrive as PunishedUserInfo lists and are converted to PunishedPerson entries
 * before reaching the component. Avatar addresses come from a direct URL, or else from a head key
 * joined to a configured or built-in prefix.
 */
package com.tencent.ilive.commonpages.room.basemodule;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.StringUtil;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.pages.room.RoomBizContext;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.pages.room.events.ShowSupervisionHistoryEvent;
import com.tencent.ilive.supervisionhistorycomponent_interface.SupervisionHistoryAdapter;
import com.tencent.ilive.supervisionhistorycomponent_interface.SupervisionHistoryComponent;
import com.tencent.ilive.supervisionhistorycomponent_interface.model.PunishedPerson;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.supervisionservice_interface.BanChatInterface;
import com.tencent.ilivesdk.supervisionservice_interface.KickOutRoomInterface;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceInterface;
import com.tencent.ilivesdk.supervisionservice_interface.model.PunishedUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 监控记录基础模块
 * 用于获取被监控用户列表并显示
 * 统计上报，根据SupervisionHistoryAdapter中的定义获取。
 */
public class BaseSupervisionHistoryModule extends RoomBizModule {

    /**
     * Built once in onCreate and then reused for every show event; subclasses can reach it.
     */
    protected SupervisionHistoryComponent historyComponent;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);

        // Built before the observer is registered, so the component already exists when the first
        // event is delivered.
        initHistoryComponent();
        getEvent().observe(ShowSupervisionHistoryEvent.class, new Observer<ShowSupervisionHistoryEvent>() {
            @Override
            public void onChanged(ShowSupervisionHistoryEvent showSupervisionHistoryEvent) {
                showHistoryDialog(showSupervisionHistoryEvent);
            }

            public void showHistoryDialog(ShowSupervisionHistoryEvent takeShowSupervisionHistoryEvent) {
                if (historyComponent != null) {
                    // The context is cast to FragmentActivity, so the module must be created with
                    // an activity context. The second argument is true whenever the screen is not
                    // portrait.
                    historyComponent.showHistoryDialog((FragmentActivity) context,!UIUtil.isScreenPortrait(context));
                }
            }
        });
    }


    @Override
    public void onEnterRoom(boolean success) {
        super.onEnterRoom(success);
    }

    private void initHistoryComponent(){
        historyComponent = getComponentFactory().getComponent(SupervisionHistoryComponent.class)
                .build();
        historyComponent.init(supervisionAdapter);
    }

    /**
     * Declared as a field initializer, so it already exists when onCreate calls
     * initHistoryComponent. Each service getter looks the service up again on every call rather
     * than caching it. The cancel and history methods delegate to the private helpers below.
     */
    protected final SupervisionHistoryAdapter supervisionAdapter = new SupervisionHistoryAdapter() {
        @Override
        public LogInterface getLogger() {
            return getRoomEngine().getService(LogInterface.class);
        }

        @Override
        public ImageLoaderInterface getImageLoader() {
            return getRoomEngine().getService(ImageLoaderInterface.class);
        }

        @Override
        public ToastInterface getToast() {
            return getRoomEngine().getService(ToastInterface.class);
        }

        @Override
        public DataReportInterface getReporter() {
            return getRoomEngine().getService(DataReportInterface.class);
        }

        @Override
        public String getUserLogoUrl(String headUrl, String headKey, int subSize) {
            return getUserLogoUrlInner(headUrl,headKey,subSize);
        }

        @Override
        public void cancelKickOutUser(long uid, CancelPunishCallback callback) {
            cancelKickOutUserInner(uid,callback);
        }

        @Override
        public void getKickOutHistory(int offset, int count, GetPunishHistoryCallback callback) {
            getKickOutHistoryInner(offset,count,callback);
        }

        @Override
        public void cancelBanChat(long uid, CancelPunishCallback callback) {
            cancelBanChatInner(uid,callback);
        }

        @Override
        public void getBanedHistory(int offset, int count, GetPunishHistoryCallback callback) {
            getBanedHistoryInner(offset,count,callback);
        }
    };



    /**
     * Returns null rather than an empty list for a null or empty source. Entries without nested
     * userInfo are dropped, so a page of 10 with 2 such entries yields 8 people, while the
     * totalCount from the service is passed on unchanged. If every entry lacks userInfo, the
     * result is an empty list, not null.
     */
    private List<PunishedPerson> transUserInfoList(List<PunishedUserInfo> sourceList){
        if (sourceList == null || sourceList.isEmpty()){
            return null;
        }
        List<PunishedPerson> punishedPersonList = new ArrayList<>();
        for (PunishedUserInfo userInfo : sourceList){
            //服务提供的数据
            if (userInfo.userInfo == null){ continue; }
            PunishedPerson person = new PunishedPerson();
            person.uid = userInfo.userInfo.uid;
            person.nick = userInfo.userInfo.nick;
            person.headUrl = userInfo.userInfo.headUrl;
            person.headKey = userInfo.userInfo.headKey;
            person.endTime = userInfo.endTime;
            punishedPersonList.add(person);
        }
        return punishedPersonList;
    }

    /**
     * A non-empty headUrl is returned as is. With neither headUrl nor headKey, the result is an
     * empty string. Otherwise a prefix is chosen and the key and size are appended to it.
     */
    private String getUserLogoUrlInner(String headUrl, String headKey, int subSize) {
        if (!StringUtil.isEmpty(headUrl)) {
            return headUrl;
        } else {
            if (StringUtil.isEmpty(headKey))
                return "";
            String personHeadPic = null;
            try {
                LiveConfigServiceInterface liveConfigServiceInterface = getRoomEngine().getService(LiveConfigServiceInterface.class);
                JSONObject commonUrls = liveConfigServiceInterface.getJson("common_urls");
                if (commonUrls != null) {
                    // The cast assumes the config entry is a string. org.json's get throws
                    // JSONException when the key is absent, which falls through to the built-in
                    // prefix.
                    String headPic = (String) commonUrls.get("person_head_pic");
                    if (!StringUtil.isEmpty(headPic)) {
                        personHeadPic = headPic;
                    }
                }
            } catch (JSONException e) {
                // Only JSONException is caught; on that path the stack trace is printed and
                // personHeadPic stays null, so the built-in prefix is used.
                e.printStackTrace();
            }
            // The built-in prefix also applies when the config entry exists but is empty, because
            // the check above only copies a non-empty value.
            if (TextUtils.isEmpty(personHeadPic)) {
                personHeadPic = "https://nowpic.gtimg.com/hy_personal/";
            }
            getRoomEngine().getService(AppGeneralInfoService.class).isDebug();
            // The prefix is concatenated into the format pattern, so key ab with size 100 gives
            // the prefix followed by ab/100.
            return String.format(personHeadPic + "%s/%d",headKey,subSize);
        }
    }


    /**
     * Without a room context the request is dropped and the callback is never invoked.
     */
    private void cancelKickOutUserInner(long uid, SupervisionHistoryAdapter.CancelPunishCallback callback) {
        RoomBizContext bizContext = getRoomBizContext();
        if (bizContext == null){
            return;
        }
        long anchorId = bizContext.getAnchorInfo().uid;
        long roomId = bizContext.getRoomInfo().roomId;
        SupervisionServiceInterface supervisionServiceInterface = getRoomEngine().getService(SupervisionServiceInterface.class);
        // Success and failure are relayed unchanged to the component's callback; a null callback
        // simply discards them.
        supervisionServiceInterface.getKickOutRoomInterface().cancelKickOutUser(anchorId, roomId, uid, new KickOutRoomInterface.KickOutUserCallback(){

            @Override
            public void onSuccess(long userId) {
                if (callback != null) {
                    callback.onSuccess(userId);
                }
            }

            @Override
            public void onFail(boolean isServerError, int errCode, String errMsg) {
                if (callback != null) {
                    callback.onFail(isServerError, errCode, errMsg);
                }
            }
        });
    }


    /**
     * The offset and count from the component are passed straight to the service for paging,
     * together with the current anchor and room ids.
     */
    private void getKickOutHistoryInner(int offset, int count, SupervisionHistoryAdapter.GetPunishHistoryCallback callback) {
        RoomBizContext bizContext = getRoomBizContext();
        if (bizContext == null){
            return;
        }
        long anchorId = bizContext.getAnchorInfo().uid;
        long roomId = bizContext.getRoomInfo().roomId;
        SupervisionServiceInterface supervisionServiceInterface = getRoomEngine().getService(SupervisionServiceInterface.class);
        supervisionServiceInterface.getKickOutRoomInterface().queryKickOutHistory(anchorId, roomId, offset, count, new KickOutRoomInterface.QueryKickOutHistoryCallback() {
            @Override
            public void onSuccess(List<PunishedUserInfo> historyDatas, int totalCount, boolean isEnd) {
                // A null list that is not marked as the end is turned into a failure with code -1
                // and an empty message. A null list at the end becomes a success carrying a null
                // person list.
                if(historyDatas == null && !isEnd){
                    if(callback != null) callback.onFail(false, -1, "");
                    return;
                }
                if(callback != null) {
                    callback.onSuccess(transUserInfoList(historyDatas), totalCount, isEnd);
                }
            }

            @Override
            public void onFail(boolean isServerError, int errCode, String errMsg) {
                if(callback != null) {
                    callback.onFail(isServerError, errCode, errMsg);
                }
            }
        });
    }


    /**
     * Follows the same flow as cancelKickOutUserInner, but against the ban-chat interface.
     */
    private void cancelBanChatInner(long uid, SupervisionHistoryAdapter.CancelPunishCallback callback) {
        RoomBizContext bizContext = getRoomBizContext();
        if (bizContext == null){
            return;
        }
        long anchorId = bizContext.getAnchorInfo().uid;
        long roomId = bizContext.getRoomInfo().roomId;
        SupervisionServiceInterface supervisionServiceInterface = getRoomEngine().getService(SupervisionServiceInterface.class);
        supervisionServiceInterface.getBanChatInterface().cancelBanChat(anchorId, roomId, uid, new BanChatInterface.SetBanChatCallback() {
            @Override
            public void onSuccess(long userId) {
                if (callback != null) {
                    callback.onSuccess(userId);
                }
            }

            @Override
            public void onFail(boolean isServerError, int errCode, String errMsg) {
                if (callback != null) {
                    callback.onFail(isServerError, errCode, errMsg);
                }
            }
        });
    }


    /**
     * Mirrors getKickOutHistoryInner for the ban-chat history, with the same handling of null
     * lists and a missing context.
     */
    private void getBanedHistoryInner(int offset, int count, SupervisionHistoryAdapter.GetPunishHistoryCallback callback) {
        RoomBizContext bizContext = getRoomBizContext();
        if (bizContext == null){
            return;
        }
        long anchorId = bizContext.getAnchorInfo().uid;
        long roomId = bizContext.getRoomInfo().roomId;
        SupervisionServiceInterface supervisionServiceInterface = getRoomEngine().getService(SupervisionServiceInterface.class);
        supervisionServiceInterface.getBanChatInterface().queryBanedHistory(anchorId, roomId, offset, count, new BanChatInterface.QueryBanedHistoryCallback() {
            @Override
            public void onSuccess(List<PunishedUserInfo> historyDatas, int totalCount, boolean isEnd) {
                if(historyDatas == null && !isEnd){
                    if(callback != null) callback.onFail(false, -1, "");
                    return;
                }
                if(callback != null) {
                    callback.onSuccess(transUserInfoList(historyDatas), totalCount, isEnd);
                }
            }

            @Override
            public void onFail(boolean isServerError, int errCode, String errMsg) {
                if(callback != null) {
                    callback.onFail(isServerError, errCode, errMsg);
                }
            }
        });
    }
}
