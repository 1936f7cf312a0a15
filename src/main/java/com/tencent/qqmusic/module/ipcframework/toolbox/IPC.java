/*
 * Singleton that turns calls on a Java interface into cross-process requests. Callers get a
 * dynamic proxy; each call becomes an IPCData carrying the method name, the arguments, an optional
 * cache key and a one-way flag. The shared IPCSocket sends it, and the reply is converted back to
 * the method's return type. Connecting binds a service, installs the remote ITransactor and sends
 * IPC_SET_PROXY so the peer's SET_PROXY handler can install this side's stub, link to death and
 * fire the listener. Caches are cleared on every connect, disconnect, binder death and proxy
 * exchange.
 */
package com.tencent.qqmusic.module.ipcframework.toolbox;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.tencent.qqmusic.module.ipcframework.annotation.CacheKey;
import com.tencent.qqmusic.module.ipcframework.annotation.OneWay;
import com.tencent.qqmusic.module.ipcframework.cache.IPCCache;
import com.tencent.qqmusic.module.ipcframework.core.IBridge;
import com.tencent.qqmusic.module.ipcframework.core.IPCData;
import com.tencent.qqmusic.module.ipcframework.core.IPCMethod;
import com.tencent.qqmusic.module.ipcframework.core.IPCSocket;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class IPC {
    private static final String TAG = "IPC";

    /**
     * Shared by connect and disconnect; unbindService and IPCConnector.disconnect need this same
     * instance.
     */
    private final ServiceConnection mConn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            IPCLog.i(TAG, "[onServiceConnected]name=%s", className.toString());
            // The transactor is installed before IPC_SET_PROXY is sent, so a BinderBridge already
            // has a channel to carry that call.
            setBridgeTransactor(ITransactor.Stub.asInterface(service));
            IPC.method(IPC_INTERNAL_METHOD_SET_PROXY).args(mTransactorStub).call();
            clearCaches("IPC.onServiceConnected");
            if (mConnectListener != null) {
                mConnectListener.onConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            IPCLog.i(TAG, "[onServiceDisconnected]name=%s", className.toString());
            // Only caches are cleared here; mTransactorProxy keeps the old transactor until
            // resetProxy runs.
            clearCaches("IPC.onServiceDisconnected");
            if (mConnectListener != null) {
                mConnectListener.onDisconnected();
            }
        }
    };

    /**
     * Registered in the constructor with SET_PROXY as its handler.
     */
    private static final String IPC_INTERNAL_METHOD_SET_PROXY = "IPC_SET_PROXY";


    /**
     * Holds one proxy at a time, so alternating between two interfaces builds a new proxy on every
     * switch.
     */
    private Object mMethodProviderProxy;
    /**
     * Set by setBridgeTransactor from onServiceConnected or SET_PROXY; cleared only by resetProxy.
     */
    private ITransactor mTransactorProxy;

    /**
     * Stub handed to the peer; both entry points feed mSocket.response, and the one-way variant
     * drops the reply.
     */
    private final ITransactor.Stub mTransactorStub = new ITransactor.Stub() {
        @Override
        public void oneWayTransact(IPCData data) throws RemoteException {
            mSocket.response(data);
        }

        @Override
        public IPCData transact(IPCData data) throws RemoteException {
            return mSocket.response(data);
        }
    };
    private IPCSocket mSocket;

    private final InvocationHandler mInvocationHandler = new InvocationHandler() {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Stays empty when the method has no CacheKey annotation.
            String cacheKey = "";
            try {
                CacheKey ckAnnotation = method.getAnnotation(CacheKey.class);
                if (ckAnnotation != null) {
                    cacheKey = ckAnnotation.value();
                }
            } catch (Exception e) {
                IPCLog.e(TAG, "[mInvocationHandler.invoke.CacheKey] %s", e.toString());
            }


            IPCData data = new IPCData(method.getName(), cacheKey).setData(args);

            try {
                if (method.isAnnotationPresent(OneWay.class)) {
                    data.oneWay();
                }
            } catch (Exception e) {
                IPCLog.e(TAG, "[mInvocationHandler.invoke.OneWay] %s", e.toString());
            }
            // A null result or a void method yields the type's default from Utils.getDefaultValue
            // instead of a conversion.
            IPCData result = mSocket.request(data);
            Class<?> returnType = method.getReturnType();
            Object defaultValue = Utils.getDefaultValue(returnType);
            if (result == null || returnType == void.class) {
                return defaultValue;
            }

            return result.getResult((Class<Object>) returnType, defaultValue);
        }
    };

    /**
     * Holder idiom: the instance is created on the first get(), and class initialisation makes
     * that thread-safe.
     */
    private static class IPCHolder {
        private static final IPC IPC = new IPC();
    }

    public static IPC get() {
        return IPCHolder.IPC;
    }

    public static <T> T get(Class<T> tClass) {
        return get().getProxy(tClass);
    }

    public static IPCData method(String name) {
        return method(name, null);
    }


    /**
     * A null path, as passed by method(name), is forwarded to the socket unchanged.
     */
    public static IPCData method(String name, String path) {
        return get().mSocket.method(name, path);
    }

    /**
     * Registered by linkToDeath in SET_PROXY; on death it unlinks and clears caches but leaves
     * mTransactorProxy set.
     */
    private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            unlinkToDeath(mTransactorProxy);
            clearCaches("IPC.binderDied");
            if (mConnectListener != null) {
                mConnectListener.onDisconnected();
            }
        }
    };

    private FileOperator mFileOperator;

    /**
     * Defaults: an enabled IPCCache and a FileBridge built on the shared mFileOperator; setters
     * can replace both later.
     */
    private IPC() {
        mFileOperator = new FileOperator();
        mSocket = new IPCSocket();
        mSocket.setCache(new IPCCache());
        mSocket.setBridge(new FileBridge(new Marshaller(), mFileOperator));
        mSocket.addInternalMethod(IPC_INTERNAL_METHOD_SET_PROXY, SET_PROXY);
    }

    @SuppressWarnings("unchecked")
    public <T> T getProxy(Class<T> tClass) {
        // Built once, then reused until resetProxy() clears it or another interface is requested.
        if (mMethodProviderProxy == null || !tClass.isInstance(mMethodProviderProxy)) {
            mMethodProviderProxy = Proxy.newProxyInstance(tClass.getClassLoader(),
                    new Class[]{tClass},
                    mInvocationHandler);
        }
        return (T) mMethodProviderProxy;
    }


    public IPC setMethodProvider(Object provider) {
        mSocket.setMethodProvider(provider);
        return this;
    }

    public IPC setBridge(IBridge bridge) {
        mSocket.setBridge(bridge);
        return this;
    }

    public IPC setCache(IPCCache cache) {
        mSocket.setCache(cache);
        return this;
    }

    /**
     * A null cache turns caching off in the socket.
     */
    public IPC disableCache() {
        mSocket.setCache(null);
        return this;
    }

    public IPC clearCaches(String source) {
        IPCLog.i(TAG, "[clearCaches] from %s", source);
        mSocket.clearCaches();
        return this;
    }

    private IPCConnectListener mConnectListener;

    public IPC setConnectListener(IPCConnectListener listener) {
        mConnectListener = listener;
        return this;
    }

    private IPCConnector mConnector;

    public IPC setConnector(IPCConnector connector) {
        mConnector = connector;
        return this;
    }

    public IPC connect(Context context) {
        return connect(context, IPCService.class);
    }

    public IPC connect(Context context, Class<? extends IPCService> service) {
        IPCLog.i(TAG, "[connect]class=%s", service);
        // A null context only logs; a set IPCConnector is used instead of bindService.
        if (context != null) {

            if (mConnector != null) {
                mConnector.connect(service, mConn);
            } else {
                context.bindService(new Intent(context, service), mConn, Context.BIND_AUTO_CREATE);
            }

        } else {
            IPCLog.e(TAG, "[connect] Connect fail: context is null");
        }

        return this;
    }

    public IPC disconnect(Context context) {
        IPCLog.i(TAG, "[disconnect]");
        if (context != null) {

            if (mConnector != null) {
                mConnector.disconnect(mConn);
            } else {
                context.unbindService(mConn);
            }
            // The listener is dropped after unbinding so no later callback reaches it.
            mConnectListener = null;
        } else {
            IPCLog.e(TAG, "[disconnect] Disconnect fail: context is null");
        }

        // Runs even when the context is null, so the proxies are dropped in every case.
        return resetProxy();

    }

    public IPC resetProxy() {
        mMethodProviderProxy = null;
        mTransactorProxy = null;
        return this;
    }


    public IPC setLogPrinter(ILogPrinter printer) {
        IPCLog.setLogPrinter(printer);
        return this;
    }


    /**
     * Only affects the FileOperator built in the constructor.
     */
    public IPC setIPCPath(String ipcPath) {
        mFileOperator.setIPCDirPath(ipcPath);
        return this;
    }

    public ITransactor.Stub getBinder() {
        return mTransactorStub;
    }

    public ITransactor getRemoteBinder() {
        return mTransactorProxy;
    }

    public void notifyCacheChange(String cacheKey) {
        mSocket.notifyCacheChange(cacheKey);
    }

    /**
     * Expects the first argument to be an ITransactor, as sent by onServiceConnected; anything
     * else fails the cast. Returns the request with its payload removed.
     */
    private final IPCMethod SET_PROXY = new IPCMethod() {
        @Override
        public IPCData call(IPCData data) {

            ITransactor iTransactor = (ITransactor) data.getData()[0];
            setBridgeTransactor(iTransactor);
            clearCaches("IPC.SET_PROXY");
            linkToDeath(iTransactor);
            if (mConnectListener != null) {
                mConnectListener.onConnected();
            }


            return data.removeData();
        }
    };

    /**
     * Only a BinderBridge uses the transactor; with other bridges it is just recorded.
     */
    private void setBridgeTransactor(ITransactor iTransactor) {
        mTransactorProxy = iTransactor;
        IBridge bridge = mSocket.getBridge();
        if (bridge != null && bridge instanceof BinderBridge) {
            ((BinderBridge) bridge).setTransactor(iTransactor);
        }
    }


    /**
     * Failures such as a binder that is already dead are logged and swallowed.
     */
    private void linkToDeath(ITransactor mProxy) {
        try {
            if (mProxy != null && mProxy.asBinder() != null) {
                mProxy.asBinder().linkToDeath(mDeathRecipient, 0);
                IPCLog.i(TAG, "[linkToDeath]");
            }
        } catch (Exception e) {
            IPCLog.e(TAG, "[linkToDeath] %s", e.toString());
        }
    }

    private void unlinkToDeath(ITransactor mProxy) {
        try {
            if (mProxy != null && mProxy.asBinder() != null) {
                mProxy.asBinder().unlinkToDeath(mDeathRecipient, 0);
                IPCLog.i(TAG, "[unlinkToDeath]");
            }
        } catch (Exception e) {
            IPCLog.e(TAG, "[unlinkToDeath] %s", e.toString());
        }
    }

    /**
     * Replaces bindService and unbindService when set via setConnector.
     */
    public interface IPCConnector {
        void connect(Class<? extends IPCService> service, ServiceConnection connection);

        void disconnect(ServiceConnection connection);
    }

    public interface IPCConnectListener {
        void onConnected();

        void onDisconnected();
    }
}
