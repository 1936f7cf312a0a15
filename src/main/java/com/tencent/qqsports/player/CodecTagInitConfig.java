/*
 * Wires the codec tag SDK to the app through init. SDK logs go to Loger, and SDK HTTP requests run
 * through a one-off BaseDataModel. The environment flag comes from URLConstants and the debug flag
 * from BuildConfig. Server addresses switch between release and pre-release constants, channel
 * failures are reported through WDKRDEvent, and the SDK gets its channel clients as
 * CodecChannelClient instances.
 */
package com.tencent.qqsports.player;

import android.text.TextUtils;

import com.tencent.qqsports.boss.WDKRDEvent;
import com.tencent.qqsports.codec.BuildConfig;
import com.tencent.qqsports.codec.CodecTagSdkMgr;
import com.tencent.qqsports.codec.IAddressProvider;
import com.tencent.qqsports.codec.OnLogListener;
import com.tencent.qqsports.codec.channel.CodecDataChannel;
import com.tencent.qqsports.codec.channel.ICodecTagBossListener;
import com.tencent.qqsports.codec.channel.adapter.CodecChannelClient;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.logger.Loger;

public final class CodecTagInitConfig {
    /**
     * Constants come in release and pre-release pairs. getHost and getBackupCgiAddress choose one
     * of each pair on every call, and both environments use the same PORT.
     */
    private static final String HOST = "dotchannel.example";

    private static final String BACKUP_HTTP_CGI = "https://cgi.dotchannel.example/liveDot/pull?roomid=";

    private static final String PRE_HOST = "pre.dotchannel.example";

    private static final String PRE_BACKUP_HTTP_CGI = "https://precgi.dotchannel.example/liveDot/pull?roomid=";

    private static final int PORT = 16661;

    public static void init() {
        // Each log level maps one to one onto Loger, passing the SDK's tag and message unchanged.
        CodecTagSdkMgr.setLogListener(new OnLogListener() {
            @Override
            public void v(String tag, String msg) {
                Loger.v(tag, msg);
            }

            @Override
            public void d(String tag, String msg) {
                Loger.d(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                Loger.i(tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                Loger.w(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                Loger.e(tag, msg);
            }
        });
        CodecTagSdkMgr.setHttpProxy((url, clazz, resultListener) -> {
            // With an empty url, a null class or a null listener, no request is made and null is
            // returned instead of a handle.
            if (!TextUtils.isEmpty(url) && resultListener != null && clazz != null) {
                // A fresh model per call returns the SDK's url for every page index and the SDK's
                // class from getClazz.
                BaseDataModel dataModel = new BaseDataModel() {
                    @Override
                    protected String getUrl(int pageIndex) {
                        return url;
                    }

                    @Override
                    protected Class<?> getClazz() {
                        return clazz;
                    }

                    @Override
                    protected boolean isGetDataOnly() {
                        return false;
                    }

                    @Override
                    protected boolean isNeedCache() {
                        return false;
                    }
                };
                // The listener is set before refreshData starts the request so that either outcome
                // reaches the SDK. Success passes back the model's response data, and an error
                // passes its code and tips through.
                dataModel.setmDataListener(new IDataListener() {
                    @Override
                    public void onDataComplete(BaseDataModel model, int pageIndex) {
                        resultListener.onDataComplete(model.getResponseData());
                    }

                    @Override
                    public void onDataError(BaseDataModel model, int errorCode, String tips, int pageIndex) {
                        resultListener.onDataError(errorCode, tips);
                    }
                });
                dataModel.refreshData();
                // The returned handle calls onDestroy on this specific model, so the SDK can end
                // it later.
                return dataModel::onDestroy;
            }
            return null;
        });
        CodecTagSdkMgr.setEnvListener(() -> {
            // The SDK queries this on each call, so a change of environment at runtime is seen
            // without running init again.
            return URLConstants.isRealReleaseEnv();
        });
        CodecTagSdkMgr.setDebug(BuildConfig.DEBUG);
        CodecTagSdkMgr.setAddressProvider(new IAddressProvider() {
            @Override
            public String getHost() {
                if (URLConstants.isRealReleaseEnv()) {
                    return HOST;
                }
                return PRE_HOST;
            }

            @Override
            public String getBackupCgiAddress() {
                if (URLConstants.isRealReleaseEnv()) {
                    return BACKUP_HTTP_CGI;
                }
                return PRE_BACKUP_HTTP_CGI;
            }

            @Override
            public int getPort() {
                return PORT;
            }
        });
        // Connect failures and passive disconnects on the shared CodecDataChannel instance become
        // WDKRDEvent tracking events.
        CodecDataChannel.getInstance().setBossListener(new ICodecTagBossListener() {
            @Override
            public void trackChannelConnectFail() {
                WDKRDEvent.trackChannelConnectFail();
            }

            @Override
            public void trackChannelPassiveDisconnect() {
                WDKRDEvent.trackChannelPassiveDisconnect();
            }
        });
        // The SDK gets a new CodecChannelClient each time it invokes this creator.
        CodecTagSdkMgr.setClientCreator(() -> {
            return new CodecChannelClient();
        });
    }

}
