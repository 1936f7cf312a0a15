/*
 * Keeps one lazily created, process-wide copy of the backend-delivered configuration and answers
 * many app-wide questions from it, falling back to fixed values when no config is held.
 * Construction starts from built-in defaults, then a background task swaps in the cached copy from
 * file if one exists, pushes its DNS hosts and requests a fresh copy from the network. Later
 * refreshes run when the app returns to the foreground and the held config is older than ten
 * minutes. A successful response replaces the config, runs a pending UI-thread task once, notifies
 * listeners, updates DNS hosts and growth-level settings, and writes the config back to the cache
 * file.
 */
package com.tencent.qqsports.config.remoteConfig;

import android.text.TextUtils;

import com.tencent.qqsports.common.manager.FileManager;
import com.tencent.qqsports.common.toolbox.AsyncOperationUtil;
import com.tencent.qqsports.common.toolbox.Foreground;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.config.SpConfig;
import com.tencent.qqsports.config.remoteConfig.model.RemoteConfigModel;
import com.tencent.qqsports.config.remoteConfig.pojo.CustomSkin;
import com.tencent.qqsports.config.remoteConfig.pojo.FestivalOx;
import com.tencent.qqsports.config.remoteConfig.pojo.LoginToastConfig;
import com.tencent.qqsports.config.remoteConfig.pojo.RemoteConfigPO;
import com.tencent.qqsports.config.userlevel.UserLevelConfigManager;
import com.tencent.qqsports.httpengine.HttpDnsConfigMgr;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.servicepojo.player.KingCardPO;
import com.tencent.qqsports.servicepojo.pojo.AnchorLiveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 远程配置项管理类，存放后台配置下发的配置
 */
public class RemoteConfigManger implements Foreground.ForegroundListener, IDataListener {
    private static final String TAG = "RemoteConfigManger";
    private static final String CACHE_FILE_NAME = "remoteConfig";
    /**
     * 600,000 ms; serves both as the minimum config age before a foreground refresh and as the
     * fallback player report range.
     */
    private static final int DEFAULT_PERIOD = 10 * 60 * 1000;
    /**
     * Fallback URL prefixes for launching other apps, consulted by supportWebScheme only when the
     * remote scheme list is null or empty.
     */
    private static final List<String> LOCAL_SCHEME_LIST = new ArrayList<>();
    static {
        LOCAL_SCHEME_LIST.add("weixin://");
        LOCAL_SCHEME_LIST.add("mqqapi://");
        LOCAL_SCHEME_LIST.add("sms://");
        LOCAL_SCHEME_LIST.add("kwip://");
        LOCAL_SCHEME_LIST.add("qqnews://");
        LOCAL_SCHEME_LIST.add("openapp.jdmobile://");
        LOCAL_SCHEME_LIST.add("taobao://");
        LOCAL_SCHEME_LIST.add("ctrip://");
        LOCAL_SCHEME_LIST.add("cntvcbox://");
        LOCAL_SCHEME_LIST.add("miguvideo://");
    }

    /**
     * Set by startRemoteConfig(Runnable) and cleared on the next successful load; a second call
     * before that load finishes replaces the first runnable, so only the latest one runs.
     */
    private Runnable pendingRunnable = null;
    /**
     * Filled on the first isSearchOff call and never reset, so configs loaded afterwards do not
     * change the answer for the rest of the process.
     */
    private Boolean mIsSearchOff;

    public interface RemoteConfigListener {
        void onRemoteConfigReceived(final RemoteConfigPO remoteConfig);
    }

    private RemoteConfigModel mRemoteConfigModel;
    private RemoteConfigPO mRemoteConfig = null;
    /**
     * Notified in registration order on each successful load; registration rejects null and
     * duplicates.
     */
    private final List<RemoteConfigListener> mRemoteConfigListeners = new ArrayList<>(6);

    /**
     * -1 means use the image-support state from the remote config; any other value overrides it in
     * getSupportImgHeader.
     */
    private int localSupportImgType = SpConfig.getSupportImgType();
    private final boolean isCpuArchX86;

    /**
     * The default config is assigned before the asynchronous cache read starts, so getters return
     * real defaults rather than fallbacks while the read and the network load are pending.
     */
    private RemoteConfigManger() {
        isCpuArchX86 = SystemUtil.isCpuArchX86();
        if (null == mRemoteConfig) {
            mRemoteConfig = RemoteConfigPO.defaultConfig();
        }
        asyncReadConfig();
    }

    /**
     * The holder class is initialised on the first getInstance call, so the constructor and its
     * cache read and network request run only then.
     */
    private static class InstanceHolder {
        // 静态初始化器，由JVM来保证线程安全
        private static final RemoteConfigManger instance = new RemoteConfigManger();
    }

    public static RemoteConfigManger getInstance() {
        return RemoteConfigManger.InstanceHolder.instance;
    }

    /**
     * Required for foreground-triggered refreshes; without it, loads come only from construction
     * and explicit startRemoteConfig calls.
     */
    public void init() {
        Foreground.getInstance().addListener(this);
    }

    public void release() {
        Foreground.getInstance().removeListener(this);
    }

    public long getPlayerReportRange() {
        if (null != mRemoteConfig) {
            return mRemoteConfig.getPlayerReportRange();
        }
        return DEFAULT_PERIOD;
    }

    public int getPlayerReportLimit() {
        if (null != mRemoteConfig) {
            return mRemoteConfig.getPlayerReportLimit();
        }
        return 3;
    }

    /**
     * 是否进行上报,false时不上报数据
     * */
    public boolean isReportApi() {
        return mRemoteConfig != null && mRemoteConfig.isReportApi();
    }

    /**
     * 上报日志配置的上报的比例
     * */
    public double apiReportRate() {
        if (null != mRemoteConfig) {
            return mRemoteConfig.getReportRate();
        }
        return 1d / 100d;
    }

    /**
     * 是否为推荐信息流
     */
    public boolean isRecmdFeed() {
        return mRemoteConfig != null && mRemoteConfig.isRecommendFeed();
    }

    /**
     * 首页是否是社区模式
     */
    public boolean isCommunityStyle() {
        return mRemoteConfig != null && mRemoteConfig.isCommunityStyle();
    }


    /**
     * 首页tab
     */
    public List<String> getCommunityTab() {
        if (mRemoteConfig != null) {
            return mRemoteConfig.getCommunityTab();
        }
        return null;
    }

    /**
     * H5作为首页tab
     */
    public RemoteConfigPO.MainH5Tab getMainH5Tab() {
        if (mRemoteConfig != null) {
            return mRemoteConfig.getMainH5Tab();
        }
        return null;
    }


    /**
     * 自定义皮肤
     */
    public CustomSkin getCustomSkin() {
        if (mRemoteConfig != null) {
            return mRemoteConfig.getCustomSkin();
        }
        return null;
    }

    /**
     * 节日活动
     */
    public FestivalOx getFestivalOx() {
        if (mRemoteConfig != null) {
            return mRemoteConfig.getFestivalOx();
        }
        return null;
    }

    /**
     * 主播直播信息
     */
    public AnchorLiveInfo getAnchorLiveInfo() {
        if (mRemoteConfig != null) {
            return mRemoteConfig.getAnchorLive();
        }
        return null;
    }

    /**
     * 根据host判断是否强制使用https请求
     */
    public boolean isHttpsHost(String host) {
        return mRemoteConfig != null && mRemoteConfig.isHttpsHost(host);
    }

    public String getLicence() {
        if (mRemoteConfig != null) {
            return mRemoteConfig.getLicense();
        }
        return null;
    }

    public String getVipLicence() {
        if (mRemoteConfig != null) {
            return mRemoteConfig.getVipLicense();
        }
        return null;
    }

    /**
     * 新闻详情页自动播放
     */
    public boolean isNewsDetailAutoPlay() {
        return mRemoteConfig != null && mRemoteConfig.isNewsDetailAutoPlay();
    }

    private void checkAndStartRemoteConfig() {
        // Age check example: a config last updated 700,000 ms ago exceeds 600,000 and reloads,
        // while one updated exactly 600,000 ms ago does not.
        if (isNeedToUpdate()) {
            startRemoteConfig();
        }
    }

    private void startRemoteConfig() {
        // Outside the main process nothing is requested, and a pending runnable then stays set
        // until some later successful load.
        if (SystemUtil.isMainProcess()) {
            if (mRemoteConfigModel == null) {
                mRemoteConfigModel = new RemoteConfigModel(this);
            }
            // While a load is in flight the new request is dropped; a runnable set just before
            // still runs when that in-flight load completes.
            if (!mRemoteConfigModel.isLoading()) {
                Loger.i(TAG, "load data is triggered ...., mainProcess: " + SystemUtil.isMainProcess());
                mRemoteConfigModel.loadData();
            } else {
                Loger.d(TAG, "load data is ignored ...., loading in process");
            }
        }
    }

    /**
     * 立即拉取remoteConfig
     * @param pendingRunnable   remote config拉取成功后，在UI线程执行
     */
    public void startRemoteConfig(final Runnable pendingRunnable) {
        this.pendingRunnable = pendingRunnable;
        startRemoteConfig();
    }

    private void doPendingRunnable() {
        // Posted to the UI thread and cleared at once, so each runnable set runs at most once.
        if (null !=pendingRunnable) {
            UiThreadUtil.runOnUiThread(pendingRunnable);
            pendingRunnable = null;
        }
    }

    private RemoteConfigPO readConfig() {
        Object cachedConfig = FileManager.syncReadFile(CACHE_FILE_NAME);
        // A missing file or content of any other type yields null, which leaves the current config
        // untouched.
        return cachedConfig instanceof RemoteConfigPO ? (RemoteConfigPO) cachedConfig : null;
    }

    private void asyncStoreConfig() {
        if (mRemoteConfig != null) {
            FileManager.asyncWriteFile(CACHE_FILE_NAME, mRemoteConfig);
        }
    }

    private void asyncReadConfig() {
        // Runs off the calling thread; the network load is requested here whether or not a cached
        // copy was found, without the ten-minute age check.
        AsyncOperationUtil.asyncOperation(() -> {
            RemoteConfigPO remoteConfig = RemoteConfigManger.this.readConfig();
            if (null != remoteConfig) {
                RemoteConfigManger.this.mRemoteConfig = remoteConfig;
                RemoteConfigManger.this.updateHttpDnsHosts();
            }
            RemoteConfigManger.this.startRemoteConfig();
        });
    }

    /**
     * 获取app默认需要显示的tabId
     */
    public String getDefaultColumn() {
        if ( mRemoteConfig != null) {
            return mRemoteConfig.getDefaultColumn();
        }
        return null;
    }

    private boolean isNeedToUpdate() {
        // False when no config is held, so no refresh is attempted in that state.
        return mRemoteConfig != null && (System.currentTimeMillis() - mRemoteConfig.getLastUpdateTime()) > DEFAULT_PERIOD;
    }

    @Override
    public void onBecameForeground() {
        Loger.i(TAG, "onBecameForeground, check and start remote config ...");
        checkAndStartRemoteConfig();
    }

    @Override
    public void onBecameBackground() {
    }

    @Override
    public void onDataComplete(BaseDataModel<?> data, int extraData) {
        // The pending runnable is posted before listeners are notified; if the response data is
        // null, the notify, DNS, store and growth steps each skip.
        if (data instanceof RemoteConfigModel) {
            mRemoteConfig = ((RemoteConfigModel)data).getResponseData();
            Loger.d(TAG, "onDataComplete, config: " + mRemoteConfig);
            doPendingRunnable();
            notifyRemoteUpdate();
            updateHttpDnsHosts();
            asyncStoreConfig();
            updateGrowthLevelConfig();
        }
    }

    @Override
    public void onDataError(BaseDataModel<?> data, int errorCode, String reason, int source) {
        // Failures are only logged; the current config and any pending runnable are kept for a
        // later successful load.
        Loger.w(TAG, "onDataError data:" + data + ", retCode: " + errorCode + ", retMsg: " + reason);
    }

    private void updateHttpDnsHosts() {
        if (null != mRemoteConfig) {
            // Hosts and active time come from the same config object, so the DNS manager always
            // gets a matching pair.
            List<String> httpDnsList = mRemoteConfig.getHttpDnsList();
            long dnsActiveTime = mRemoteConfig.getDnsActiveTime();
            HttpDnsConfigMgr.getInstance().updateHosts(httpDnsList, dnsActiveTime);
        }
    }

    private void notifyRemoteUpdate() {
        if (mRemoteConfig != null) {
            for (RemoteConfigListener listener : mRemoteConfigListeners) {
                listener.onRemoteConfigReceived(mRemoteConfig);
            }
        }
    }

    public void registerRemoteConfigListener(RemoteConfigListener listener) {
        if (listener != null && !mRemoteConfigListeners.contains(listener)) {
            mRemoteConfigListeners.add(listener);
        }
    }

    public void unregisterRemoteConfigListener(RemoteConfigListener listener) {
        if (listener != null) {
            mRemoteConfigListeners.remove(listener);
        }
    }

    /**
     * 判断url是否是启动其他app的scheme，例如微信，QQ
     */
    public boolean supportWebScheme(String url) {
        boolean result = false;
        try {
            if (!TextUtils.isEmpty(url)) {
                List<String> schemeList = mRemoteConfig != null ? mRemoteConfig.getSchemeList() : null;
                if (CollectionUtils.indexOf(CollectionUtils.isEmpty(schemeList) ? LOCAL_SCHEME_LIST : schemeList, (String scheme) -> {
                    return !TextUtils.isEmpty(scheme) && url.startsWith(scheme);
                }) >= 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
            // Any exception during matching is logged and the method reports false.
            Loger.e(TAG, "supportWebScheme, excpetion = " + e);
        }
        return result;
    }

    public List<String> getJsapiHostList() {
        if (mRemoteConfig != null) {
            return mRemoteConfig.getJsapiHostList();
        }
        return null;
    }

    public boolean isSearchOff() {
        if (mIsSearchOff == null) {
            // Evaluated once; with no config at that moment the cached answer is false for the
            // rest of the process.
            mIsSearchOff = mRemoteConfig != null && mRemoteConfig.isSearchOff();
        }
        return mIsSearchOff;
    }

    public Boolean isExpenseDiamondEnabled() {
        return mRemoteConfig != null && mRemoteConfig.isExpenseDiamondEnabled();
    }

    public void setLocalSupportImgType(int localSupportImgType) {
        this.localSupportImgType = localSupportImgType;
    }

    private int getSupportImgState() {
        return null != mRemoteConfig ? mRemoteConfig.getImageSupport() : 0;
    }

    /**
     * 获取webp等支持信息
     */
    public String getSupportImgHeader() {
        StringBuilder stringBuilder = new StringBuilder("*/*");
        int curState = localSupportImgType != -1 ? localSupportImgType : getSupportImgState();
        if (curState == 1) {
            stringBuilder.append(",image/webp");
        } else if (curState == 2 && !isCpuArchX86) {
            stringBuilder.append(",image/sharpp");
        } else if (curState == 3) {
            if (isCpuArchX86) {
                stringBuilder.append(",image/webp");
            } else {
                stringBuilder.append(",image/webp,image/sharpp");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 获取登录提示config
     */
    public LoginToastConfig getLoginToastConfig() {
        if (mRemoteConfig != null) {
            return mRemoteConfig.getLoginToast();
        }
        return null;
    }

    /**
     * 获取FIBA聊天室开关，是否可用
     */
    public boolean isFIBAChatRoomOn() {
        return mRemoteConfig != null && mRemoteConfig.isFIBAChatRoomOn();
    }

    /**
     * 获取FIBA聊天室，默认推荐队伍id
     */
    public String getFIBAChatRoomDefaultTeamId() {
        // Falls back to an empty string rather than null, unlike most getters here.
        return mRemoteConfig != null ? mRemoteConfig.getFIBAChatRoomDefaultTeamId() : "";
    }

    private void updateGrowthLevelConfig() {
        if (null != mRemoteConfig) {
            // Runs on every successful load, so the level manager always sees the growth settings
            // from the newest response.
            UserLevelConfigManager.getInstance().updateLevelConfig(mRemoteConfig.getGrowthConfig());
        }
    }

    public List<String> getRedDotMerge() {
        if (null == mRemoteConfig) {
            return null;
        }
        return mRemoteConfig.getRedDotMerge();
    }

    public long getDanmakuAutoSwitchDuration() {
        if (null != mRemoteConfig) {
           // The danmaku switch duration comes from the config's disable-duration value.
           return mRemoteConfig.getDanmakuDisableDuration();
        }
        // Zero is returned when no config is held.
        return 0;
    }

    public KingCardPO getKingCardPO() {
        return mRemoteConfig != null ? mRemoteConfig.getKingCard() : null;
    }

    public String getOlympicColumnId() {
        return mRemoteConfig != null ? mRemoteConfig.getOlympicColumnId() : null;
    }
}
