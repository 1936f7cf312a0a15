/*
 * Passes channel messages on to every registered IChannelGeneralCallback. One instance, created
 * lazily through a holder class, adds a single data listener to ChannelSdkMgr in init and removes
 * it in onDestroy. Each SDK message is logged and handed to handleMsgRecv on whatever thread the
 * SDK uses. notifyCustomMsgRecv sends caller-supplied messages down the same path, but first moves
 * to the main thread. Listeners receive the payload after WrapMsg.getParsedObject unwraps it.
 */
package com.tencent.qqsports.basebusiness.channel;

import com.tencent.qqsports.channel.ChannelSdkMgr;
import com.tencent.qqsports.channel.callbacks.IChannelDataRecvListener;
import com.tencent.qqsports.channel.pojo.WrapMsg;
import com.tencent.qqsports.common.manager.ListenerManager;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.logger.Loger;

/**
 * Description: 通用消息管理器
 */
public class GeneralChannelManager {
    private static final String TAG = "GeneralChannelManager";

    private final ListenerManager<IChannelGeneralCallback> mListeners = new ListenerManager<>();

    /**
     * Kept in a field so the same listener object passed to addDataListener can later be passed to
     * removeDataListener.
     */
    private final IChannelDataRecvListener mNewChannelListener = o -> {
        Object msgObject = WrapMsg.getParsedObject(o);
        Loger.d(TAG, "[NEW], msg = " + (msgObject != null ? msgObject.getClass() : null));
        handleMsgRecv(o);
    };

    private GeneralChannelManager() {
    }

    /**
     * The JVM initialises the holder class on the first getInstance call, which creates the single
     * instance at that point.
     */
    private static class InstanceHolder {
        private static final GeneralChannelManager instance = new GeneralChannelManager();
    }

    public static GeneralChannelManager getInstance() {
        return GeneralChannelManager.InstanceHolder.instance;
    }

    public void registerCallback(IChannelGeneralCallback generalCallback) {
        mListeners.addListener(generalCallback);
    }

    public void unregisterCallback(IChannelGeneralCallback generalCallback) {
        mListeners.removeListener(generalCallback);
    }

    public void init() {
        ChannelSdkMgr.addDataListener(mNewChannelListener);
    }

    public void resetEnvState() {
        ChannelSdkMgr.resetEnvState();
    }

    public void onDestroy() {
        ChannelSdkMgr.removeDataListener(mNewChannelListener);
    }

    public void notifyCustomMsgRecv(final Object msgObject) {
        if (UiThreadUtil.isMainThread()) {
            handleMsgRecv(msgObject);
        } else {
            // Reposts the same call, so the main-thread check passes on the second run and
            // handleMsgRecv runs on the main thread.
            UiThreadUtil.postRunnable(() -> notifyCustomMsgRecv(msgObject));
        }
    }

    /**
     * Every listener gets its own getParsedObject call on the raw message, and the instanceof
     * check skips any entry that is not a callback.
     */
    private void handleMsgRecv(final Object msgObject) {
        mListeners.startNotifyBack((listener) -> {
            if (listener instanceof IChannelGeneralCallback) {
                ((IChannelGeneralCallback)listener).onChannelMsgRecv(WrapMsg.getParsedObject(msgObject));
            }
        });
    }
}
