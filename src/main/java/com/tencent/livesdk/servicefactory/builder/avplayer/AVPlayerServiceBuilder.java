/*
 * Builds the player builder service and wires three adapters into it before returning it. The
 * builder adapter makes the players, and the player adapter supplies shared services and room
 * data: services are fetched from the accessor on each call, while room data comes from a room
 * service fetched once at build time. A preload adapter is attached only when PreloadUtil reports
 * local-server preload. It relays task calls to the preload service while the builder's own flag
 * is on, and it forwards preload events for a single stored url to a single stored listener.
 */
package com.tencent.livesdk.servicefactory.builder.avplayer;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.datareport.MonitorReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.network.NetworkStateInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.PreloadUtil;
import com.tencent.ilivesdk.avplayerbuilderservice.AVPlayerBuilderService;
import com.tencent.ilivesdk.avplayerbuilderservice_interface.AVPlayerBuilderServiceInterface;
import com.tencent.ilivesdk.avplayerbuilderservice_interface.AVPlayerServiceBuilderAdapter;
import com.tencent.ilivesdk.avplayerservice_interface.AVPlayerPreloadAdapter;
import com.tencent.ilivesdk.avplayerservice_interface.AVPlayerServiceAdapter;
import com.tencent.ilivesdk.avplayerservice_interface.AVPlayerServiceInterface;
import com.tencent.ilivesdk.avplayerservice_interface.MediaPlayerInterface;
import com.tencent.ilivesdk.avpreloadplayerservice.AVPreloadPlayerService;
import com.tencent.ilivesdk.avpreloadservice_interface.AVPreloadServiceInterface;
import com.tencent.ilivesdk.avpreloadservice_interface.AVPreloadTaskInterface;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class AVPlayerServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {

        final AVPlayerBuilderServiceInterface avpbsi = new AVPlayerBuilderService();
        // getNormalPlayer constructs a new AVPreloadPlayerService on every call, so no player
        // instance is shared between callers.
        avpbsi.setBuilderAdapter(new AVPlayerServiceBuilderAdapter() {
            @Override
            public AVPlayerServiceInterface getNormalPlayer() {
                return new AVPreloadPlayerService();
            }
        });

        // Looked up once here and captured by the adapter below, so every room getter reads from
        // this same instance, while the other getters query the accessor again on each call.
        final RoomServiceInterface roomService = accessor.getService(RoomServiceInterface.class);
        avpbsi.setPlayerAdapter(new AVPlayerServiceAdapter() {
            @Override
            public MediaPlayerInterface getMediaPlayerInterface() {
                return accessor.getService(MediaPlayerInterface.class);
            }

            @Override
            public boolean isHoldPlayerLog() {
                // Reads the flag from the general-info service at call time, so it reflects that
                // service's current answer rather than a value fixed at build.
                return accessor.getService(AppGeneralInfoService.class).isHoldPlayerLog();
            }

            @Override
            public LogInterface getLogger() {
                return accessor.getService(LogInterface.class);
            }

            @Override
            public PushReceiver createPushReceiver() {

                // Delegates to the room push service each time a receiver is requested; this
                // adapter holds no receiver of its own.
                return accessor.getService(RoomPushServiceInterface.class).createRoomPushReceiver();
            }

            @Override
            public ChannelInterface getChannel() {
                return accessor.getService(ChannelInterface.class);
            }

            @Override
            public AppGeneralInfoService getAppInfo() {
                return accessor.getService(AppGeneralInfoService.class);
            }

            @Override
            public LoginServiceInterface getAccount() {
                return accessor.getService(LoginServiceInterface.class);
            }

            @Override
            public ToastInterface getToast() {
                return accessor.getService(ToastInterface.class);
            }

            @Override
            public long getAnchorUin() {
                // Before live info exists the anchor uin falls back to 0; getRoomId and
                // getRoomType use the same guard and fallback, checking only that getLiveInfo is
                // non-null.
                if (roomService.getLiveInfo() == null) {
                    return 0L;
                }
                return roomService.getLiveInfo().anchorInfo.uid;
            }

            @Override
            public long getRoomId() {
                if (roomService.getLiveInfo() == null) {
                    return 0L;
                }
                return roomService.getLiveInfo().roomInfo.roomId;
            }

            @Override
            public int getRoomType() {
                if (roomService.getLiveInfo() == null) {
                    return 0;
                }
                return roomService.getLiveInfo().roomInfo.roomType;
            }

            @Override
            public NetworkStateInterface getNetWorkState() {
                return accessor.getService(NetworkStateInterface.class);
            }

            @Override
            public HttpInterface getHttp() {
                return accessor.getService(HttpInterface.class);
            }

            @Override
            public String getNickName() {
                // With no live info the nickname is the empty string rather than null.
                if (roomService.getLiveInfo() == null) {
                    return "";
                }
                return roomService.getLiveInfo().anchorInfo.nickName;
            }

            @Override
            public String getQIMEI() {
                // The QIMEI getter answers with the device ID from the general-info service.
                return accessor.getService(AppGeneralInfoService.class).getDeviceID();
            }

            @Override
            public String getProgramId() {
                // Unlike the other room getters, this one also checks roomInfo, and it falls back
                // to null rather than an empty string or 0, so callers must handle a null program
                // id.
                if (roomService.getLiveInfo() != null) {
                    if (roomService.getLiveInfo().roomInfo != null) {
                        return roomService.getLiveInfo().roomInfo.programId;
                    }
                }
                return null;
            }

            @Override
            public MonitorReportInterface getMonitorReportService() {
                return accessor.getService(MonitorReportInterface.class);
            }
        });

        // Called after both other adapters are set; when local-server preload is off it returns
        // early and the builder is left with no preload adapter.
        this.initPreloadAdapter(avpbsi, accessor);

        return avpbsi;
    }

    /**
     * Installs the preload adapter on the builder only when PreloadUtil allows local-server
     * preload. Inside, most task operations are also gated by builder.isUseLocalServerPreload() at
     * call time, so the two checks act at different moments.
     */
    private void initPreloadAdapter(final AVPlayerBuilderServiceInterface builder, final ServiceAccessor accessor) {

        // 这里判断是否使用预加载
        if (!PreloadUtil.isUseLocalServerPreload()) {
            // Leaving here means setPlayerPreloadAdapter is never called and no preload service is
            // fetched.
            return;
        }

        // Fetched once and shared by every adapter method below.
        final AVPreloadServiceInterface preloadService = accessor.getService(AVPreloadServiceInterface.class);
        builder.setPlayerPreloadAdapter(new AVPlayerPreloadAdapter() {

            // listener and preloadUrl hold one registration at a time; each
            // addPreloadResultListener call overwrites both.
            AVPreloadListener listener;

            String preloadUrl;

            // The single forwarder registered with the preload service: each callback passes an
            // event on only when its url equals preloadUrl. For example, with preloadUrl "a", an
            // event for "b" is dropped, and while preloadUrl is null no event matches.
            AVPreloadServiceInterface.AVPreloadResultListener resultListener = new AVPreloadServiceInterface.AVPreloadResultListener() {
                @Override
                public void onTaskPreloadStart(String url, AVPreloadTaskInterface avpreloadTaskInterface) {
                    if (url.equals(preloadUrl)) {
                        listener.onTaskPreloadStart(url, avpreloadTaskInterface);
                    }
                }

                @Override
                public void onTaskPreloadFinish(String url, AVPreloadTaskInterface.TaskReportInfo finishReason, AVPreloadTaskInterface avpreloadTaskInterface) {
                    if (url.equals(preloadUrl)) {
                        listener.onTaskPreloadFinish(url, finishReason, avpreloadTaskInterface);
                    }
                }


                @Override
                public void onTaskFailed(String url, AVPreloadTaskInterface avpreloadTaskInterface) {
                    if (url.equals(preloadUrl)) {
                        listener.onTaskFailed(url, avpreloadTaskInterface);
                    }
                }

                @Override
                public void onTaskCompleted(String url, AVPreloadTaskInterface avpreloadTaskInterface) {
                    if (url.equals(preloadUrl)) {
                        listener.onTaskCompleted(url, avpreloadTaskInterface);
                    }
                }

                @Override
                public void onTaskStop(String url, AVPreloadTaskInterface avpreloadTaskInterface) {
                    if (url.equals(preloadUrl)) {
                        listener.onTaskStop(url, avpreloadTaskInterface);
                    }
                }

                @Override
                public void onTaskFirstFrame(String url, AVPreloadTaskInterface avpreloadTaskInterface) {
                    if (url.equals(preloadUrl)) {
                        listener.onTaskFirstFrame(url, avpreloadTaskInterface);
                    }
                }

                @Override
                public void onTaskCanPlay(String url, AVPreloadTaskInterface avpreloadTaskInterface) {
                    if (url.equals(preloadUrl)) {
                        listener.onTaskCanPlay(url, avpreloadTaskInterface);
                    }
                }

                @Override
                public void onTaskGapTime(String url, long time, AVPreloadTaskInterface avpreloadTaskInterface) {
                    if (url.equals(preloadUrl)) {
                        listener.onTaskGapTime(url, time, avpreloadTaskInterface);
                    }
                }
            };

            @Override
            public void addPreloadResultListener(String url, AVPreloadListener listener) {
                // The url and listener are stored before the check, so they are kept even when the
                // builder reports preload off; registration with the preload service happens only
                // when it is on.
                this.preloadUrl = url;
                this.listener = listener;
                if (builder.isUseLocalServerPreload()) {
                    preloadService.addPreloadResultListener(resultListener);
                }
            }

            @Override
            public void removePreloadResultListener(AVPreloadListener listener) {
                // Removes the same shared forwarder object that addPreloadResultListener
                // registered, so the preload service can match it.
                preloadService.removePreloadResultListener(resultListener);
            }

            @Override
            public void setPreloadBufferSize(int size) {
                // Buffer size and the three queue capacities pass straight to the preload service
                // with no builder check, unlike the task operations.
                preloadService.setPreloadBufferSize(size);
            }

            @Override
            public void preloadUrl(String url) {
                if (builder.isUseLocalServerPreload()) {
                    // The scene is set to SWITCH_ROOM before every task is added, so each preload
                    // is queued under that scene.
                    preloadService.setPreloadScenes(AVPreloadServiceInterface.AVPreloadScenes.SWITCH_ROOM);
                    preloadService.addTask(url);
                }
            }

            @Override
            public void removePreloadUrl(String url) {
                if (builder.isUseLocalServerPreload()) {
                    preloadService.remove(url);
                }
            }

            @Override
            public void stopPlay(String url) {
                if (builder.isUseLocalServerPreload()) {
                    preloadService.stop(url);
                }
            }

            @Override
            public void setPreloadingQueueCapacity(int capacity) {
                preloadService.setPreloadingQueueCapacity(capacity);
            }

            @Override
            public void setPreloadWaitingQueueCapacity(int capacity) {
                preloadService.setPreloadWaitingQueueCapacity(capacity);
            }

            @Override
            public void setEliminateQueueCapacity(int capacity) {
                preloadService.setEliminateQueueCapacity(capacity);
            }

            @Override
            public void preparePlay(String url) {
                if (builder.isUseLocalServerPreload()) {
                    preloadService.preparePlay(url);
                }
            }

            @Override
            public String exchangeLocalServerPlayUrl(String url) {
                // When preload is off the url comes back unchanged; for example, an input url "x"
                // returns "x" without touching the preload service.
                return builder.isUseLocalServerPreload() ? preloadService.exchangeLocalServerPlayUrl(url) : url;
            }

            @Override
            public String exchangeRemoteServerPlayUrl(String url) {
                // The remote exchange is delegated whatever the builder flag says, unlike the
                // local exchange above.
                return preloadService.exchangeRemoteServerPlayUrl(url);
            }

            @Override
            public void onFirstFrameCome(String url) {
                if (builder.isUseLocalServerPreload()) {
                    preloadService.onFirstFrameCome(url);
                }
            }

            @Override
            public AVPreloadTaskInterface getPreloadTask(String url) {
                if (builder.isUseLocalServerPreload()) {
                    // Returns the preload service's task only while preload is on; otherwise the
                    // result is null.
                    return preloadService.getPreloadTask(url);
                }
                return null;
            }

            @Override
            public boolean retryOnError(int errorCode) {
                // A retry is requested only for error code 0; for example, 0 gives true and any
                // other code, such as -1, gives false.
                return errorCode == 0;
            }


        });
    }
}
