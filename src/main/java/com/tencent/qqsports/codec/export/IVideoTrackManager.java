package com.tencent.qqsports.codec.export;

import androidx.annotation.NonNull;

import com.tencent.qqsports.codec.EnvListener;
import com.tencent.qqsports.codec.IAddressProvider;
import com.tencent.qqsports.codec.ImageFetcherProxy;
import com.tencent.qqsports.codec.OnLogListener;

/**
 * 控制标签播放特效逻辑的统一入口, 使用方式如下：
 *
 * 1. 实现{@link EnvListener}并调用{@link #setEnv(EnvListener)}接口, 预置当前环境下的标签基础配置信息。
 * 2. 实现{@link IAddressProvider}并调用{@link #setAddressProvider(IAddressProvider)}接口, 预置当前环境外链地址。
 * 3. 实现{@link ImageFetcherProxy}并调用{@link #setImgEngine(ImageFetcherProxy)}接口, 预置外部图片加载能力。
 * 4. 实现{@link OnLogListener}并调用{@link #setLogger(OnLogListener)}接口, 预置日志输出能力。
 * 5. 调用{@link #setNotifyH5Callback(String)}接口, 预置H5回调JS通知方法, KMPlayer会在该接口中执行方法, 通知H5后续动作, 例如进入/退出点赞。
 * 6. 调用{@link #setDebuggable(boolean)}接口, 预置调试环境。
 * 7. 调用{@link #newController(IPlayerViewProvider)}接口, 构建控制单个VideoPlayer的控制器。
 *
 * */
public interface IVideoTrackManager {

    /**
     * 构造一个controller, 接口会把标签容器View添加到videoView中移除所有子view
     *
     * @param viewProvider 视频播放的容器
     * @return 控制标签分发与View管理逻辑的控制类
     * */
    ICodecController newController(@NonNull IPlayerViewProvider viewProvider);

    /**
     * The setters below are steps 1 to 6 of the setup listed above and belong before
     * newController.
     */
    void setEnv(@NonNull EnvListener env);

    void setAddressProvider(@NonNull IAddressProvider addressProvider);

    void setImgEngine(@NonNull ImageFetcherProxy imgEngine);

    void setNotifyH5Callback(String notifyH5Callback);

    void setDebuggable(boolean debuggable);

    void setLogger(OnLogListener logger);
}
