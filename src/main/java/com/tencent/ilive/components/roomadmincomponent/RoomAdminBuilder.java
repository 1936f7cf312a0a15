/*
 * Builds the room admin list component with an adapter over the log, image loader, toast, report,
 * supervision, login and room services. Admin queries and cancellations go to the supervision
 * service's admin interface. They are keyed by the logged-in user's uid and the room id from the
 * room's live info, both read at call time by the private helpers. Query results are flattened to
 * simple admin entries, while failures and cancel results pass straight to the component's
 * callbacks. Head pictures use a given URL first, or else an address built from the head key.
 */
package com.tencent.ilive.components.roomadmincomponent;

import android.text.TextUtils;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.roomadminlistcomponent.RoomAdminListComponentImpl;
import com.tencent.ilive.roomadminlistcomponent_interface.RoomAdminListAdapter;
import com.tencent.ilive.roomadminlistcomponent_interface.RoomAdminListComponent;
import com.tencent.ilive.roomadminlistcomponent_interface.model.SimpleRoomAdminInfo;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.supervisionservice_interface.RoomAdminInterface;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceInterface;
import com.tencent.ilivesdk.supervisionservice_interface.model.RoomAdminInfo;
import com.tencent.ilivesdk.supervisionservice_interface.model.RoomAdminList;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the anchor's admin list: the current room's admins come from the supervision service,
 * queried and cancelled as the logged-in anchor.
 */
public class RoomAdminBuilder extends BaseComponentBuilder {
    /** Where a head picture is found by its key when no URL is given. */
    private static final String HEAD_PIC_HOST = "https://img.example/hy_personal/";

    /**
     * All services are resolved when the component calls the adapter, so build itself needs none
     * of them to be ready.
     */
    @Override
    public Object build() {
        RoomAdminListComponent component = new RoomAdminListComponentImpl();
        component.init(new RoomAdminListAdapter() {
            @Override
            public LogInterface getLogger() {
                return getLiveAccessor().getService(LogInterface.class);
            }

            @Override
            public ImageLoaderInterface getImageLoader() {
                return getLiveAccessor().getService(ImageLoaderInterface.class);
            }

            @Override
            public ToastInterface getToast() {
                return getLiveAccessor().getService(ToastInterface.class);
            }

            @Override
            public DataReportInterface getReporter() {
                return getLiveAccessor().getService(DataReportInterface.class);
            }

            @Override
            public String getUserLogoUrl(String headUrl, String headKey, int subSize) {
                // A non-empty URL wins even when a key is also given.
                if (!TextUtils.isEmpty(headUrl)) {
                    return headUrl;
                }
                // With an empty URL, key "k" and size 40 give HEAD_PIC_HOST followed by "k/40";
                // when both the URL and the key are empty the result is "".
                return TextUtils.isEmpty(headKey) ? "" : HEAD_PIC_HOST + headKey + "/" + subSize;
            }

            @Override
            public void getCurrentRoomAdminList(final GetAdminListCallback callback) {
                // The logged-in user's uid is sent as the anchor, so this lists the admins of the
                // room this user runs.
                adminService().queryAllAdminList(anchorUid(), roomId(), new RoomAdminInterface.QueryAdminListCallback() {
                    @Override
                    public void onSuccess(RoomAdminList list) {
                        List<SimpleRoomAdminInfo> infos = new ArrayList<>();
                        // A null admin list still reports success, with an empty list and the
                        // service's max.
                        if (list.adminInfoList != null) {
                            for (RoomAdminInfo admin : list.adminInfoList) {
                                SimpleRoomAdminInfo info = new SimpleRoomAdminInfo();
                                // Each admin's userInfo must be non-null, since its fields are
                                // read without a check.
                                info.uid = admin.userInfo.uid;
                                info.nick = admin.userInfo.nick;
                                info.headUrl = admin.userInfo.headUrl;
                                info.headKey = admin.userInfo.headKey;
                                infos.add(info);
                            }
                        }
                        // The service's max goes to the component unchanged, next to the flattened
                        // entries.
                        callback.onSuccess(infos, list.max);
                    }

                    @Override
                    public void onFail(boolean isTimeout, int errCode, String errMsg) {
                        // Failures are forwarded as they are, including the timeout flag, so the
                        // component decides whether to retry.
                        callback.onFail(isTimeout, errCode, errMsg);
                    }
                });
            }

            @Override
            public void cancelCurrentRoomAdmin(long uid, final CancelAdminCallback callback) {
                // Removes the given uid as admin of the current room on behalf of the logged-in
                // user.
                adminService().cancelAdmin(anchorUid(), roomId(), uid, new RoomAdminInterface.SetAdminCallback() {
                    @Override
                    public void onSuccess(long adminUid, long maxAllowAdmin) {
                        // Passes on the uid and admin limit exactly as the service reports them.
                        callback.onSuccess(adminUid, maxAllowAdmin);
                    }

                    @Override
                    public void onFail(boolean isTimeout, int errCode, String errMsg) {
                        callback.onFail(isTimeout, errCode, errMsg);
                    }
                });
            }
        });
        return component;
    }

    /**
     * Looked up per call, so the room accessor must hold the supervision service whenever the list
     * queries or cancels.
     */
    private RoomAdminInterface adminService() {
        return getRoomAccessor().getService(SupervisionServiceInterface.class).getRoomAdminInterface();
    }

    private long anchorUid() {
        // Login info must be present, or this throws before any request is sent.
        return getUserAccessor().getService(LoginServiceInterface.class).getLoginInfo().uid;
    }

    private long roomId() {
        // The live info and its room info must be set before any admin call, since both are read
        // without null checks.
        return getRoomAccessor().getService(RoomServiceInterface.class).getLiveInfo().roomInfo.roomId;
    }
}
