/*
 * Feeds the room's supervision-history dialog, which lists kicked-out and chat-banned users and
 * lets the anchor cancel those penalties. onCreate builds the history component with an adapter
 * and subscribes to ShowSupervisionHistoryEvent, which opens the dialog. The adapter gives the
 * component the room engine's log, image, toast and report services and resolves avatar URLs. It
 * also turns each history query or cancel request into a supervision-service call keyed by the
 * anchor's uid and the room id. Query results are converted from PunishedUserInfo to
 * PunishedPerson before they reach the component, and service results are relayed only to non-null
 * callbacks.
 */
package com.tencent.ilive.pages.room.bizmodule;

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

public class SupervisionHistoryModule extends RoomBizModule {
    /**
     * Built once in initHistoryComponent; the event observer checks it for null before showing the
     * dialog.
     */
    private SupervisionHistoryComponent historyComponent;

    @Override
    public void onCreate(final Context context) {
        super.onCreate(context);
        initHistoryComponent();

        // Only the fact that the event arrived matters; its content is not read. The dialog uses
        // the module's context cast to FragmentActivity and the landscape layout whenever the
        // screen is not portrait.
        getEvent().observe(ShowSupervisionHistoryEvent.class, new Observer<ShowSupervisionHistoryEvent>() {
            @Override
            public void onChanged(ShowSupervisionHistoryEvent showHistoryEvent) {
                handleShowHistoryEvent(showHistoryEvent);
            }

            public void handleShowHistoryEvent(ShowSupervisionHistoryEvent showHistoryEvent) {
                if (historyComponent != null) {
                    historyComponent.showHistoryDialog((FragmentActivity) context, !UIUtil.isScreenPortrait(context));
                }
            }
        });
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void onEnterRoom(boolean needExecPresenter) {
        super.onEnterRoom(needExecPresenter);
    }

    private void initHistoryComponent() {
        // Each method that calls getRoomBizContext returns early when it is null and never invokes
        // the callback, so the component gets no answer in that case.
        SupervisionHistoryAdapter historyAdapter = new SupervisionHistoryAdapter() {
            @Override
            public LogInterface getLogger() {
                // 通过模块的getRoomEngine接口获取服务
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

            // A non-empty logoUrl is returned as is, and an empty uid gives an empty string.
            // Otherwise the URL is a prefix followed by uid and size: the prefix comes from
            // person_head_pic in the live config's common_urls, or from the default below. For
            // example, uid "42" and size 80 append "42/80" to the prefix.
            @Override
            public String getUserLogoUrl(String logoUrl, String uid, int size) {
                if (!StringUtil.isEmpty(logoUrl)) {
                    return logoUrl;
                }

                if (StringUtil.isEmpty(uid)) {
                    return "";
                }

                String headurl = null;
                try {
                    LiveConfigServiceInterface liveConfigServiceInterface = getRoomEngine().getService(LiveConfigServiceInterface.class);
                    // If reading person_head_pic throws a JSONException, it is caught and printed;
                    // headurl stays null, and the default prefix is used instead.
                    JSONObject commonurls = liveConfigServiceInterface.getJson("common_urls");
                    if (commonurls != null) {
                        String url = (String) commonurls.get("person_head_pic");
                        if (!StringUtil.isEmpty(url)) {
                            headurl = url;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (TextUtils.isEmpty(headurl)) {
                    headurl = "https://avatar.example/head/";
                }

                AppGeneralInfoService appBaseInfoService = getRoomEngine().getService(AppGeneralInfoService.class);
                appBaseInfoService.isDebug();

                return String.format(headurl + "%s/%d", uid, size);
            }

            // Cancels the kick-out of the user whose id is passed as anchorId, in the current
            // anchor's room. The service's punishId or failure details go straight to the
            // callback.
            @Override
            public void cancelKickOutUser(long anchorId, SupervisionHistoryAdapter.CancelPunishCallback callback) {
                RoomBizContext roomBizContext = getRoomBizContext();
                if (null == roomBizContext) {
                    return;
                }
                final long anchorUid = roomBizContext.getAnchorInfo().uid;
                final long roomId = roomBizContext.getRoomInfo().roomId;
                getRoomEngine().getService(SupervisionServiceInterface.class).getKickOutRoomInterface().cancelKickOutUser(anchorUid, roomId, anchorId, new KickOutRoomInterface.KickOutUserCallback() {
                    @Override
                    public void onSuccess(long punishId) {
                        if (callback != null) {
                            callback.onSuccess(punishId);
                        }
                    }

                    @Override
                    public void onFail(boolean isNetError, int code, String errString) {
                        if (callback != null) {
                            callback.onFail(isNetError, code, errString);
                        }
                    }
                });
            }

            @Override
            public void getKickOutHistory(int offset, int limit, final SupervisionHistoryAdapter.GetPunishHistoryCallback callback) {
                RoomBizContext roomBizContext = getRoomBizContext();
                if (null == roomBizContext) {
                    return;
                }
                final long anchorUid = roomBizContext.getAnchorInfo().uid;
                final long roomId = roomBizContext.getRoomInfo().roomId;
                getRoomEngine().getService(SupervisionServiceInterface.class).getKickOutRoomInterface().queryKickOutHistory(anchorUid, roomId, offset, limit, new KickOutRoomInterface.QueryKickOutHistoryCallback() {
                    @Override
                    public void onSuccess(List<PunishedUserInfo> userList, int totalNum, boolean hasMore) {
                        // A null list counts as a failure only when hasMore is false, and is
                        // reported with code -1 and an empty message. A null list with hasMore
                        // true still reaches onSuccess as null, through transUserInfoList.
                        if (userList == null && !hasMore) {
                            if (callback != null) {
                                callback.onFail(false, -1, "");
                            }
                            return;
                        }
                        if (callback != null) {
                            callback.onSuccess(transUserInfoList(userList), totalNum, hasMore);
                        }
                    }

                    @Override
                    public void onFail(boolean isNetError, int code, String errString) {
                        if (callback != null) {
                            callback.onFail(isNetError, code, errString);
                        }
                    }
                });
            }

            // Same flow as cancelKickOutUser, but through the ban-chat interface of the
            // supervision service.
            @Override
            public void cancelBanChat(long anchorId, SupervisionHistoryAdapter.CancelPunishCallback callback) {
                RoomBizContext roomBizContext = getRoomBizContext();
                if (null == roomBizContext) {
                    return;
                }
                final long anchorUid = roomBizContext.getAnchorInfo().uid;
                final long roomId = roomBizContext.getRoomInfo().roomId;
                getRoomEngine().getService(SupervisionServiceInterface.class).getBanChatInterface().cancelBanChat(anchorUid, roomId, anchorId, new BanChatInterface.SetBanChatCallback() {
                    @Override
                    public void onSuccess(long punishId) {
                        if (callback != null) {
                            callback.onSuccess(punishId);
                        }
                    }

                    @Override
                    public void onFail(boolean isNetError, int code, String errString) {
                        if (callback != null) {
                            callback.onFail(isNetError, code, errString);
                        }
                    }
                });
            }

            // Mirrors getKickOutHistory for chat bans: the same early return on a null context,
            // the same null-list rule and the same conversion.
            @Override
            public void getBanedHistory(int offset, int limit, final SupervisionHistoryAdapter.GetPunishHistoryCallback callback) {
                RoomBizContext roomBizContext = getRoomBizContext();
                if (null == roomBizContext) {
                    return;
                }
                final long anchorUid = roomBizContext.getAnchorInfo().uid;
                final long roomId = roomBizContext.getRoomInfo().roomId;
                getRoomEngine().getService(SupervisionServiceInterface.class).getBanChatInterface().queryBanedHistory(anchorUid, roomId, offset, limit, new BanChatInterface.QueryBanedHistoryCallback() {
                    @Override
                    public void onSuccess(List<PunishedUserInfo> userList, int totalNum, boolean hasMore) {
                        if (userList == null && !hasMore) {
                            if (callback != null) {
                                callback.onFail(false, -1, "");
                            }
                            return;
                        }
                        if (callback != null) {
                            callback.onSuccess(transUserInfoList(userList), totalNum, hasMore);
                        }
                    }

                    @Override
                    public void onFail(boolean isNetError, int code, String errString) {
                        if (callback != null) {
                            callback.onFail(isNetError, code, errString);
                        }
                    }
                });
            }
        };

        // Built without setRootView; the component is only reached through showHistoryDialog and
        // the adapter.
        historyComponent = getComponentFactory().getComponent(SupervisionHistoryComponent.class).build();
        historyComponent.init(historyAdapter);
    }

    /**
     * Copies uid, nick, head URL, head key and endTime from each entry. Entries whose userInfo is
     * null are skipped, so the result can be shorter than the input or even empty. A null or empty
     * input returns null, not an empty list.
     */
    private List<PunishedPerson> transUserInfoList(List<PunishedUserInfo> userInfoList) {
        if (userInfoList == null || userInfoList.isEmpty()) {
            return null;
        }

        List<PunishedPerson> punishedPersonList  = new ArrayList<>();
        for (PunishedUserInfo userInfo : userInfoList) {
            if (userInfo.userInfo != null) {
                PunishedPerson punishedPerson = new PunishedPerson();
                punishedPerson.uid = userInfo.userInfo.uid;
                punishedPerson.nick =  userInfo.userInfo.nick;
                punishedPerson.headUrl = userInfo.userInfo.headUrl;
                punishedPerson.headKey = userInfo.userInfo.headKey;
                punishedPerson.endTime = userInfo.endTime;

                punishedPersonList.add(punishedPerson);
            }
        }

        return punishedPersonList;
    }
}
