/*
 * Lists the SDK's default service builders as pairs of class names and turns them into a registry
 * map by reflection. Because the names are strings, a class absent from the program shows up only
 * when load runs. load logs that pair and skips it, then goes on with the rest. The map it returns
 * follows the table's row order and maps each interface Class to a new builder instance.
 */
package com.tencent.livesdk.servicefactory;

import android.util.Log;

import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SDK's own service builders, by service interface name and builder class name. A pair whose
 * classes are not in the program (a service module left out) is skipped.
 */
public final class DefaultServiceConfig {
    /**
     * Tag for the warnings logged when a pair is skipped.
     */
    private static final String TAG = "DefaultServiceConfig";

    /**
     * The prefixes build full class names. For example, LIBAPI + "log.LogInterface" gives
     * "com.tencent.falco.base.libapi.log.LogInterface".
     */
    private static final String LIBAPI = "com.tencent.falco.base.libapi.";
    private static final String BUILDER = "com.tencent.livesdk.servicefactory.builder.";
    private static final String SDK = "com.tencent.ilivesdk.";

    /**
     * In each row, [0] is the service interface name and [1] is the builder class name. The
     * builder needs a no-arg constructor that load can reach, and it must implement
     * BaseServiceBuilder. A failed cast is not among the caught errors, so it would end load
     * rather than skip the row. If an interface appeared in two rows, the later row's builder
     * would replace the earlier one in the map. Several rows share a builder package, such as the
     * three avplayer builders.
     */
    static final String[][] BUILDERS = {
            {LIBAPI + "generalinfo.AppGeneralInfoService", BUILDER + "generalinfo.AppGeneralInfoServiceBuilder"},
            {LIBAPI + "log.LogInterface", BUILDER + "log.LogServiceBuilder"},
            {LIBAPI + "log.OnlineLogInterface", BUILDER + "log.OnlineLogServiceBuilder"},
            {LIBAPI + "toast.ToastInterface", BUILDER + "toast.ToastServiceBuilder"},
            {LIBAPI + "activitylife.ActivityLifeService", BUILDER + "activitylife.ActivityLifeServiceBuilder"},
            {LIBAPI + "network.NetworkStateInterface", BUILDER + "network.NetworkStateServiceBuilder"},
            {LIBAPI + "imageloader.ImageLoaderInterface", BUILDER + "imageloader.ImageLoaderServiceBuilder"},
            {LIBAPI + "lottie.LottieServiceInterface", BUILDER + "lottie.LottieServiceBuilder"},
            {LIBAPI + "datareport.DataReportInterface", BUILDER + "datareport.DataReportServiceBuilder"},
            {LIBAPI + "datareport.MonitorReportInterface", BUILDER + "datareport.MonitorReportServiceBuilder"},
            {LIBAPI + "http.HttpInterface", BUILDER + "http.HttpServiceBuilder"},
            {LIBAPI + "downloader.DownLoaderInterface", BUILDER + "downloader.DownLoaderServiceBuilder"},
            {LIBAPI + "channel.ChannelInterface", BUILDER + "channel.ChannelServiceBuilder"},
            {LIBAPI + "wns.WnsInterface", BUILDER + "wns.WnsServiceBuilder"},
            {LIBAPI + "location.LocationInterface", BUILDER + "location.LocationServiceBuilder"},
            {LIBAPI + "login.LoginServiceInterface", BUILDER + "login.LoginServiceBuilder"},
            {LIBAPI + "web.WebInterface", BUILDER + "web.WebServiceBuilder"},
            {SDK + "webcommonserviceinterface.WebCommonServiceInterface", BUILDER + "web.WebCommonServiceBuilder"},
            {SDK + "startliveserviceinterface.StartLiveServiceInterface", BUILDER + "startlive.StartLiveServiceBuilder"},
            {SDK + "roompushservice_interface.RoomPushServiceInterface", BUILDER + "roompush.RoomPushServiceBuilder"},
            {SDK + "roomservice_interface.RoomServiceInterface", BUILDER + "room.RoomServiceBuilder"},
            {SDK + "coredataserviceinterface.CoreDataServiceInterface", BUILDER + "coredata.CoreDataServiceBuilder"},
            {SDK + "roomaudienceservice_interface.RoomAudienceServiceInterface", BUILDER + "roomaudience.RoomAudienceServiceBuilder"},
            {SDK + "violationstrikeservice_interface.ViolationStrikeServiceInterface", BUILDER + "violationstrike.ViolationStrikeServiceBuilder"},
            {SDK + "userinfoservice_interface.UserInfoServiceInterface", BUILDER + "userinfo.UserInfoServiceBuilder"},
            {SDK + "messageservice_interface.MessageServiceInterface", BUILDER + "message.MessageServiceBuilder"},
            {SDK + "liveconfigservice_interface.LiveConfigServiceInterface", BUILDER + "liveconfig.LiveConfigServiceBuilder"},
            {SDK + "coverservice_interface.CoverServiceInterface", BUILDER + "cover.CoverServiceBuilder"},
            {SDK + "anchorfinishpageserviceinterface.AnchorFinishPageServiceInterface", BUILDER + "anchorfinish.AnchorFinishPageServiceBuilder"},
            {SDK + "faceverifyservice_interface.FaceVerifyServiceInterface", BUILDER + "faceverify.FaceVerifyServiceBuilder"},
            {SDK + "giftservice_interface.GiftServiceInterface", BUILDER + "gift.GiftServiceBuilder"},
            {SDK + "linkmicbizserviceinterface.LinkMicBizServiceInterface", BUILDER + "linkmic.LinkMicBizServiceBuilder"},
            {SDK + "accompanywatchserviceinterface.AccompanyWatchServiceInterface", BUILDER + "accompanywatch.AccompanyWatchServiceBuilder"},
            {SDK + "charmservice_interface.CharmServiceInterface", BUILDER + "roommanager.CharmServiceBuilder"},
            {SDK + "supervisionservice_interface.SupervisionServiceInterface", BUILDER + "supervision.SupervisionServiceBuilder"},
            {SDK + "roomsatequeryserviceinterface.RoomSateQueryServiceInterface", BUILDER + "roomstate.RoomStateQueryServiceBuilder"},
            {SDK + "musicservice_interface.MusicServiceInterface", BUILDER + "music.MusicDubServiceBuilder"},
            {SDK + "messagefilterserviceinterface.MessageFilterServiceInterface", BUILDER + "messagefilter.MessageFilterServiceBuilder"},
            {SDK + "anchorchangerateservice.AnchorChangeRateInterface", BUILDER + "anchorrate.AnchorRateChangeServiceBuilder"},
            {SDK + "livestateservice_interface.LiveStateServiceInterface", BUILDER + "livestate.LiveStateServiceBuilder"},
            {SDK + "roomcomponenthiderservice_interface.RoomComponentHiderServiceInterface", BUILDER + "roomhidecmp.RoomComponentHideBuilder"},
            {SDK + "anchortagserviceinterface.AnchorTagServiceInterface", BUILDER + "anchortag.AnchorTagServiceBuilder"},
            {SDK + "trtcservice.interfaces.TRTCMediaServiceInterface", BUILDER + "trtc.TRTCMediaServiceBuilder"},
            {SDK + "avmediaservice_interface.AVMediaServiceInterface", BUILDER + "trtc.TRTCAVMediaServiceBuilder"},
            {SDK + "linkmicavservice_interface.LinkMicAvServiceInterface", BUILDER + "linkmicav.LinkMicAvServiceBuilder"},
            {SDK + "minicardservice_interface.MiniCardServiceInterface", BUILDER + "minicard.MiniCardServiceBuilder"},
            {SDK + "playercodeccapabilityservice_interface.PlayerCodecCapabilityServiceInterface", BUILDER + "avplayer.PlayerCodecCapabilityServiceBuilder"},
            {SDK + "avpreloadservice_interface.AVPreloadServiceInterface", BUILDER + "avplayer.AVPreloadServiceBuilder"},
            {SDK + "avplayerbuilderservice_interface.AVPlayerBuilderServiceInterface", BUILDER + "avplayer.AVPlayerServiceBuilder"},
            {SDK + "musicmanagerservice_interface.MusicManagerServiceInterface", BUILDER + "musicmanager.MusicManagerBuilder"},
            {SDK + "beautyfilterservice_interface.BeautyFilterServiceInterface", BUILDER + "beautyfilter.BeautyFilterServiceBuilder"},
            {SDK + "livestartcustomerconfigservice_interface.LiveStartCusConfServiceInterface", BUILDER + "livestartcusconf.LiveStartCusConfServiceBuilder"},
            {SDK + "phoneorientationservice_interface.PhoneOrientationServiceInterface", BUILDER + "phoneorientation.PhoneOrientationServiceBuilder"},
            {SDK + "qualityreportservice_interface.QualityReportServiceInterface", BUILDER + "qualityreport.QualityReportServiceBuilder"},
    };

    /**
     * The constructor is private because the class only offers static members.
     */
    private DefaultServiceConfig() {
    }

    /** The builders whose interface and builder classes both load. */
    public static Map<Class<?>, BaseServiceBuilder> load() {
        // LinkedHashMap keeps the iteration order the same as the rows of BUILDERS.
        Map<Class<?>, BaseServiceBuilder> map = new LinkedHashMap<>();
        for (String[] pair : BUILDERS) {
            try {
                // Class.forName also initializes the interface class. A failing static initializer
                // throws ExceptionInInitializerError, which is a LinkageError and is caught below.
                Class<?> service = Class.forName(pair[0]);
                // The catch below covers several failures: a missing no-arg constructor throws
                // NoSuchMethodException, an unreachable one IllegalAccessException, an abstract
                // class InstantiationException and a throwing constructor
                // InvocationTargetException. All of these are ReflectiveOperationException. A
                // builder whose own dependencies are missing throws NoClassDefFoundError, which is
                // a LinkageError.
                Object builder = Class.forName(pair[1]).getDeclaredConstructor().newInstance();
                // Both classes are loaded before the put, so a pair that fails halfway never
                // enters the map.
                map.put(service, (BaseServiceBuilder) builder);
            } catch (ReflectiveOperationException | LinkageError e) {
                // The warning names the interface and the exception, and the loop continues with
                // the next row.
                Log.w(TAG, "service left out: " + pair[0] + " (" + e + ")");
            }
        }
        // The map is empty if no pair loads.
        return map;
    }
}
