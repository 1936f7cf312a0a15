/*
 * Static entry point of the media SDK: the setters route logging, the AV channel and runtime
 * settings into LogUtils, MediaChannelManager and the AppRuntime singleton, and init brings the
 * SDK up. init stores the context and init info synchronously, then posts a logic task that
 * initializes AVConfig and the media element builder and loads its asset config. That task in turn
 * posts a UI task, which marks the SDK initialized, initializes MediaSdkHelper and AVRoomManager
 * and fires the completion callback. The static sInit flag, set only in that final task, lets a
 * repeat init for the same user skip the work.
 */
package com.tencent.base;

import android.content.Context;

import com.tencent.av.channel.AVAppChannel;
import com.tencent.config.AVConfig;
import com.tencent.data.MediaSdkInitInfo;
import com.tencent.falco.base.libapi.beautyfilter.BeautyFilterInterface;
import com.tencent.falco.base.libapi.beautyfilter.BeautyFilterSDKInitInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.beautyfilter.PTFilterItemInfo;
import com.tencent.impl.AVRoomManager;
import com.tencent.impl.AVStartContextCallback;
import com.tencent.impl.MediaChannelManager;
import com.tencent.network.NetWorkManager;
import com.tencent.pe.MediaElementBuilder;
import com.tencent.pe.helper.MediaSdkHelper;
import com.tencent.thread.ThreadCenter;

import java.lang.ref.WeakReference;
import java.util.List;

public class OpenSdk {

    private final static String TAG = "OpenSdk|MediaSdk";

    /**
     * Becomes true only at the end of init's UI task, and false if posting the logic task throws;
     * init reads it to detect a repeat call.
     */
    private static boolean sInit = false;

    public static MediaSdkHelper getMediaHelper(){
        return MediaSdkHelper.getInstance();
    }

    /**
     * Wraps the given log in an adapter that returns it on each getLog call, so LogUtils output
     * goes to that instance.
     */
    public static void setLog(final LogInterface log) {
        LogUtils.getLogger().init(new LogInterface.LogAdapter() {
            @Override
            public LogInterface getLog() {
                return log;
            }
        });
    }

    public static void setAVChannel(AVAppChannel channel) {
        MediaChannelManager.getInstance().setAdapter(channel);
    }

    public static void setBeautyData(List<PTFilterItemInfo> beautyData) {
        AppRuntime.getInstance().setBeautyData(beautyData);
    }

    public static void setFilterData(List<PTFilterItemInfo> filterData) {
        AppRuntime.getInstance().setFilterData(filterData);
    }

    public static void setBeautyFilterInterface(BeautyFilterInterface beautyFilterInterface) {
        AppRuntime.getInstance().setBeautyFilterInterface(beautyFilterInterface);
    }

    public static void setBeautyFilterSDKInitInterface(BeautyFilterSDKInitInterface beautyFilterSDKInitInterface) {
        AppRuntime.getInstance().setBeautyFilterSDKInitInterface(beautyFilterSDKInitInterface);
    }

    public static void setClientType(int i) {
        AppRuntime.getInstance().setClientType(i);
    }

    public static void setVersionCode(String versionCode) {
        AppRuntime.getInstance().setVersionCode(versionCode);
    }

    public static void setVersionName(String versionName){
        AppRuntime.getInstance().setVersionName(versionName);
    }

    public static void init(final Context context, final MediaSdkInitCallBack callBack, final MediaSdkInitInfo initInfo) {
        // The log line reads initInfo.selfUin only when initInfo is not null.
        LogUtils.getLogger().i(TAG, "media init---selfUin = "+(initInfo != null ? initInfo.selfUin : "null") + ";lastUin="+AVRoomManager.getInstance()
                .getCurrentUid());
        // Takes the shortcut only when an earlier init finished and the requested selfUin equals
        // AVRoomManager's current uid; the callback still fires so that callers waiting on it can
        // proceed. A null initInfo never takes this path, so such calls always run the full
        // initialization.
        if(sInit && initInfo != null && initInfo.selfUin == AVRoomManager.getInstance().getCurrentUid()){
            LogUtils.getLogger().e(TAG, "media has inited");
            if (callBack != null) {
                callBack.onInitCompleted();
            }
            return;
        }
        // This check comes after the repeat-init shortcut, so a repeat call for the same user with
        // a null context returns normally instead of throwing.
        if (context == null) {
            throw new RuntimeException("MediaSdk init context is null");
        }
        AppRuntime.getInstance().init(context);
        NetWorkManager.getInstance().init(context);
        // ThreadCenter must be initialized before postLogicTask is used below.
        ThreadCenter.init();
        if (initInfo != null) {
            AppRuntime.getInstance().setAppId(String.valueOf(initInfo.sdkAppID));
            // An isEnv of 0 marks the test environment; any other value marks a non-test one.
            AppRuntime.getInstance().setIsTestEnv(initInfo.isEnv == 0);
            AppRuntime.getInstance().setSdkAccountType(initInfo.sdkAccountType);
        }
        try {
            ThreadCenter.postLogicTask(new Runnable() {
                @Override
                public void run() {
                    AVConfig.init();
                    MediaElementBuilder.instance().initMedia(new WeakReference<Context>(context));
                    //增加log来看，直接尝试3次
                    int tryLoadCount = 1;
                    while (true) {
                        tryLoadCount++;
                        if (!MediaElementBuilder.instance().LoadConfigFromAsset()) {
                            LogUtils.getLogger().e(TAG, "->AVInitTask()" + ".MediaElementBuilder.instance().LoadConfigFromAsset()" + ".failed.");
                            if (tryLoadCount > 3) {
                                break;
                            }
                        } else {
                            break;
                        }
                    }

                    // Posted only after the config loop ends, so MediaSdkHelper and AVRoomManager
                    // are initialized after AVConfig and the media builder.
                    ThreadCenter.postDefaultUITask(new Runnable() {
                        @Override
                        public void run() {
                            // Set before the helpers and the callback run, so an init call that
                            // arrives afterwards can take the repeat shortcut.
                            sInit = true;
                            MediaSdkHelper.getInstance().init(context);
                            AVRoomManager.getInstance().init(context,initInfo);
                            if(callBack != null) {
                                callBack.onInitCompleted();
                            }
                        }
                    });
                }
            });
        }catch (Exception e){
            // Only an exception thrown while posting the logic task lands here; errors inside the
            // posted tasks are not caught by this block.
            LogUtils.getLogger().e(TAG, "exception is null");
            sInit = false;
        }
    }

    public  static void initAVStartContext(AVStartContextCallback callback){
        AVRoomManager.getInstance().initAVStartContext(callback);
    }

    public interface OnInitCallback{

        void onInitSuccess();

        void onInitFail();

    }

    public interface MediaSdkInitCallBack {
        void onInitCompleted();
    }
}
