/*
 * Builds the cover component and initializes it with an adapter whose getters look up logging,
 * image, login, HTTP, toast, report and Lottie services from the live or user accessor on every
 * call. build stores the start-live service first, because the adapter's room id and program id
 * read the applied room info from it. The crop setting is read from the "start_live_cover" live
 * config. Its CropRatios array is mapped to one of the TYPE_ codes, and 6 is returned when the
 * config service gives no JSON.
 */
package com.tencent.ilive.components.covercomponent;

import android.content.Context;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.lottie.LottieAnimationViewInterface;
import com.tencent.falco.base.libapi.lottie.LottieServiceInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.covercomponent.CoverComponentImpl;
import com.tencent.ilive.covercomponent_interface.CoverComponent;
import com.tencent.ilive.covercomponent_interface.CoverComponentAdapter;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.startliveserviceinterface.StartLiveServiceInterface;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoverCreateBuilder extends BaseComponentBuilder {

    public static final String TAG = "CoverCreateBuilder";

    /**
     * Created by initCoverComponentAdapter. doGetPhotoCropConfig and parseConfig log through it
     * only when both it and its logger are non-null.
     */
    private CoverComponentAdapter mCoverComponentAdapter;

    /**
     * Set at the start of build. The adapter's getRoomId and getProgramId use it without a null
     * check, so they rely on build having run.
     */
    private StartLiveServiceInterface mStartLiveService;

    /**
     * Crop modes handed to the component, where each name lists the ratios offered; 6 offers all
     * three. The parse methods return these as bare literals, so the numbers must stay in step
     * with these constants.
     */
    public static final int TYPE_1_1 = 0;
    public static final int TYPE_1_1_3_4 = 1;
    public static final int TYPE_1_1_16_9 = 2;
    public static final int TYPE_3_4 = 3;
    public static final int TYPE_3_4_16_9 = 4;
    public static final int TYPE_16_9 = 5;
    public static final int TYPE_1_1_3_4_16_9 = 6;

    /**
     * Ratio names expected in the config's CropRatios array, matched exactly with equals.
     */
    private static final String TYPE_STR_1_1 = "CropRatio_1_1";
    private static final String TYPE_STR_3_4 = "CropRatio_3_4";
    private static final String TYPE_STR_16_9 = "CropRatio_16_9";

    @Override
    public Object build() {
        // Must come before component.init, since the adapter's room getters read this field.
        this.mStartLiveService = getUserAccessor().getService(StartLiveServiceInterface.class);
        CoverComponent component = new CoverComponentImpl();
        // The adapter is built before init so the component receives a non-null adapter.
        initCoverComponentAdapter();
        component.init(this.mCoverComponentAdapter);
        return component;
    }

    private void initCoverComponentAdapter() {
        this.mCoverComponentAdapter = new CoverComponentAdapter() {
            @Override
            public LogInterface getLogger() {
                return CoverCreateBuilder.this.getLiveAccessor().getService(LogInterface.class);
            }

            @Override
            public ImageLoaderInterface getImageLoader() {
                return CoverCreateBuilder.this.getLiveAccessor().getService(ImageLoaderInterface.class);
            }

            @Override
            public LoginServiceInterface getLoginService() {
                return CoverCreateBuilder.this.getUserAccessor().getService(LoginServiceInterface.class);
            }

            @Override
            public HttpInterface getHttp() {
                return CoverCreateBuilder.this.getLiveAccessor().getService(HttpInterface.class);
            }

            @Override
            public ToastInterface getToast() {
                return CoverCreateBuilder.this.getLiveAccessor().getService(ToastInterface.class);
            }

            @Override
            public DataReportInterface getDataReport() {
                return CoverCreateBuilder.this.getLiveAccessor().getService(DataReportInterface.class);
            }

            @Override
            public int getPhotoCropConfig() {
                // Re-reads and re-parses the live config on every call; no result is cached.
                return CoverCreateBuilder.this.doGetPhotoCropConfig();
            }

            @Override
            public long getRoomId() {
                // Room info is fetched twice. With no applied room the id is 0, and the program id
                // below is "".
                if (CoverCreateBuilder.this.mStartLiveService.getLiveApplyRoomInfo() != null) {
                    return CoverCreateBuilder.this.mStartLiveService.getLiveApplyRoomInfo().roomId;
                }
                return 0L;
            }

            @Override
            public String getProgramId() {
                return CoverCreateBuilder.this.mStartLiveService.getLiveApplyRoomInfo() != null ? CoverCreateBuilder.this.mStartLiveService.getLiveApplyRoomInfo().programId : "";
            }

            @Override
            public LottieAnimationViewInterface getLottieAnimationView(Context context) {
                return CoverCreateBuilder.this.getLiveAccessor().getService(LottieServiceInterface.class).getLottieView(context);
            }
        };
    }

    private int doGetPhotoCropConfig() {
        // When the service returns null, 6 (TYPE_1_1_3_4_16_9) is returned, which offers every
        // ratio.
        JSONObject json = getLiveAccessor().getService(LiveConfigServiceInterface.class).getJson("start_live_cover");
        if (this.mCoverComponentAdapter != null && this.mCoverComponentAdapter.getLogger() != null) {
            this.mCoverComponentAdapter.getLogger().i(TAG, "config = " + json);
        }
        if (json == null) {
            return 6;
        }
        return parseConfig(json, 6);
    }

    /**
     * Only arrays of one or two entries are mapped. Any other length, for example three ratios,
     * returns retOnError (6 here). A missing or non-array CropRatios value throws and yields 0
     * (TYPE_1_1), not retOnError.
     */
    private int parseConfig(JSONObject config, int retOnError) {
        try {
            JSONArray cropRatios = config.getJSONArray("CropRatios");
            if (cropRatios.length() == 1) {
                return parseOneParam(cropRatios);
            }
            if (cropRatios.length() == 2) {
                return parseTwoParams(cropRatios);
            }
            return retOnError;
        } catch (Exception e) {
            if (this.mCoverComponentAdapter != null && this.mCoverComponentAdapter.getLogger() != null) {
                this.mCoverComponentAdapter.getLogger().e(TAG, "e = " + e);
                return 0;
            }
            return 0;
        }
    }

    /**
     * Maps one ratio name to 0, 3 or 5. Any unrecognized name also gives 0 (TYPE_1_1).
     */
    private int parseOneParam(JSONArray cropRatios) throws Exception {
        String cropRatio = cropRatios.getString(0);
        if (TYPE_STR_1_1.equals(cropRatio)) {
            return 0;
        }
        if (TYPE_STR_3_4.equals(cropRatio)) {
            return 3;
        }
        if (TYPE_STR_16_9.equals(cropRatio)) {
            return 5;
        }
        return 0;
    }

    /**
     * The pair order does not matter: ["CropRatio_16_9","CropRatio_1_1"] fails the first test,
     * matches the second and returns 2. Pairs that match no test, including a repeated ratio such
     * as two CropRatio_1_1 entries, return 0.
     */
    private int parseTwoParams(JSONArray cropRatios) throws Exception {
        String firstRatio = cropRatios.getString(0);
        String secondRatio = cropRatios.getString(1);
        if ((TYPE_STR_1_1.equals(firstRatio) && TYPE_STR_3_4.equals(secondRatio)) || (TYPE_STR_1_1.equals(secondRatio) && TYPE_STR_3_4.equals(firstRatio))) {
            return 1;
        }
        if ((TYPE_STR_1_1.equals(firstRatio) && TYPE_STR_16_9.equals(secondRatio)) || (TYPE_STR_1_1.equals(secondRatio) && TYPE_STR_16_9.equals(firstRatio))) {
            return 2;
        }
        if ((TYPE_STR_3_4.equals(firstRatio) && TYPE_STR_16_9.equals(secondRatio)) || (TYPE_STR_3_4.equals(secondRatio) && TYPE_STR_16_9.equals(firstRatio))) {
            return 4;
        }
        return 0;
    }
}
