/*
 * Routes IPCData calls between processes through an IBridge. On the calling side, method() builds
 * a request bound to this socket, and request() packs, transacts and unpacks it, optionally
 * serving or storing results in an IPCCache under a per-key lock. On the receiving side,
 * response() unpacks the data and dispatches it to a registered internal handler or, by
 * reflection, to a matching method of the method provider, then packs the reply unless the call is
 * one-way. Failures come back as FAIL IPCData rather than being thrown. setMethodProvider starts a
 * background index of the provider's methods, and callMethod falls back to direct reflection while
 * that index is absent.
 */
package com.tencent.qqmusic.module.ipcframework.core;

import com.tencent.qqmusic.module.ipcframework.cache.IPCCache;
import com.tencent.qqmusic.module.ipcframework.exception.IPCException;
import com.tencent.qqmusic.module.ipcframework.exception.NullDataException;
import com.tencent.qqmusic.module.ipcframework.exception.TransactionException;
import com.tencent.qqmusic.module.ipcframework.toolbox.IPCLog;
import com.tencent.qqmusic.module.ipcframework.toolbox.NULL;
import com.tencent.qqmusic.module.ipcframework.toolbox.Utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class IPCSocket {

    private static final String TAG = "IPCSocket";

    /**
     * Reserved name of the built-in invalidation handler; internal names are checked before
     * provider methods, so a provider method with this name is never reached.
     */
    private static final String IPC_INTERNAL_METHOD_INVALIDATE_CACHE = "IPC_INVALIDATE_CACHE";

    private IBridge mBridge;
    private IPCCache mCache;
    private HashMap<String, IPCMethod> mInternalMethods;
    private Object mMethodProvider;
    /**
     * Assigned on the registration thread started by setMethodProvider; while it is null,
     * callMethod looks methods up by reflection.
     */
    private HashMap<String, ArrayList<Method>> mMethodRepository;

    /**
     * Receiving side of invalidateCache: the cache key is the first argument, and the int result
     * replaces all arguments as the reply data.
     */
    private final IPCMethod INVALIDATE_CACHE = new IPCMethod() {
        @Override
        public IPCData call(IPCData ipcData) {
            int ret = onInvalidateCache((String) ipcData.getData()[0]);

            return ipcData.removeData().setData(ret);
        }
    };

    public IPCSocket() {
        this(null, null);
    }

    /**
     * Passing a provider here does not index its methods; only setMethodProvider starts
     * registerMethods.
     */
    public IPCSocket(IBridge bridge, Object methodProvider) {
        this.mBridge = bridge;
        this.mMethodProvider = methodProvider;

        this.mInternalMethods = new HashMap<>();
        addInternalMethod(IPC_INTERNAL_METHOD_INVALIDATE_CACHE, INVALIDATE_CACHE);
    }

    public void setBridge(IBridge bridge) {
        this.mBridge = bridge;
    }

    public IBridge getBridge() {
        return mBridge;
    }

    public void setCache(IPCCache cache) {
        this.mCache = cache;
    }

    public void setMethodProvider(Object methodProvider) {
        this.mMethodProvider = methodProvider;
        registerMethods(methodProvider);
    }

    public Object getMethodProvider() {
        return mMethodProvider;
    }

    public void addInternalMethod(String method, IPCMethod ipcMethod) {
        this.mInternalMethods.put(method, ipcMethod);
    }

    public void clearCaches() {
        if (mCache != null) {
            mCache.clear();
        }
    }

    public void notifyCacheChange(String cacheKey) {
        if (mCache != null) {
            mCache.notifyCacheChange(this, cacheKey);
        }
    }

    public IPCData method(String method) {
        return method(method, null);
    }

    /**
     * The request carries this socket, so its call() methods come back through request().
     */
    public IPCData method(String method, String cacheKey) {
        return new IPCData(method, cacheKey).setSocket(this);
    }

    /**
     * Runs the invalidation on the other process and returns its int result; a failed call or a
     * reply without an int gives 0.
     */
    public int invalidateCache(String cacheKey) {
        return method(IPC_INTERNAL_METHOD_INVALIDATE_CACHE).args(cacheKey).call(0);
    }

    /**
     * Returns 0 when there is no cache, -2 when tryLock with timeout 1000 fails, and otherwise the
     * result of invalidate. The lock is released only if it was taken.
     */
    public int onInvalidateCache(String cacheKey) {
        int ret = 0;
        if (mCache != null) {
            boolean locked = false;
            try {
                locked = mCache.tryLock(cacheKey, 1000L);
                if (locked) {
                    ret = mCache.invalidate(cacheKey);
                } else {
                    ret = -2;
                    IPCLog.e(TAG, "[%s][onInvalidateCache] tryLock fail", cacheKey);
                }
            } finally {
                if (locked) {
                    mCache.unlock(cacheKey);
                }
            }
        }

        return ret;
    }

    /**
     * With a cache and a cacheable request, the per-key lock is held across the lookup and the
     * transaction. A hit answers without crossing processes, and a miss stores the reply data only
     * when the code is SUCCESS. If the lock fails, the call still goes through but the cache is
     * bypassed.
     */
    public IPCData request(IPCData requestData) {
        IPCData callback = null;

        try {
            if (requestData == null) {
                throw new NullDataException();
            }

            if (mBridge != null) {
                if (requestData.needCache() && mCache != null) {
                    String cacheKey = requestData.getCacheKey();
                    boolean locked = false;
                    try {
                        locked = mCache.lock(cacheKey);
                        if (locked) {
                            Object[] results = mCache.get(cacheKey);
                            if (results != null) {
                                // On a hit, the request object itself becomes the reply, filled
                                // with the cached results.
                                callback = requestData.setData(results).setCode(IPCData.Code.SUCCESS);
                            } else {
                                callback = mBridge.unpack(mBridge.transact(mBridge.pack(requestData)));
                                if (callback != null && callback.getCode() == IPCData.Code.SUCCESS) {
                                    mCache.put(cacheKey, callback.getData());
                                } else if (callback == null) {
                                    // Thrown inside the try, so the finally block releases the
                                    // lock before the catch builds the failure reply.
                                    throw new NullDataException();
                                }
                            }
                        } else {
                            IPCLog.e(TAG, "[%s][request] Lock fail", cacheKey);
                            callback = mBridge.unpack(mBridge.transact(mBridge.pack(requestData)));
                        }
                    } finally {
                        if (locked) {
                            mCache.unlock(cacheKey);
                        }
                    }
                } else {
                    callback = mBridge.unpack(mBridge.transact(mBridge.pack(requestData)));
                }
            } else {
                throw new IPCException("No bridge found.");
            }
        } catch (NullDataException ex) {
            // Built from the exception alone because requestData itself may be null here.
            callback = new IPCData(ex);
            IPCLog.e(TAG, "[request] %s", ex.getMessage());
        } catch (TransactionException ex) {
            // A failed transaction drops all cached results; the request, with its arguments
            // removed, is reused as the failure reply.
            clearCaches();
            callback = requestData.removeData().setException(ex);
            IPCLog.e(TAG, "[%s][request] %s", requestData.getMethod(), ex.getMessage());
        } catch (IPCException ex) {
            callback = requestData.removeData().setException(ex);
            IPCLog.e(TAG, "[%s][request] %s", requestData.getMethod(), ex.getMessage());
        }

        return callback;
    }

    /**
     * Unpacks the data, runs the method unless skipping is set, then packs and returns the reply;
     * one-way calls return null.
     */
    public IPCData response(IPCData receivedData) {
        IPCData callback = null;

        try {
            if (receivedData == null) {
                throw new NullDataException();
            }

            if (mBridge != null) {
                receivedData = mBridge.unpack(receivedData);
                // Read before dispatch, because receivedData is reassigned with the handler's
                // return value.
                boolean isOneWay = receivedData.isOneWay();

                if (receivedData.needCache() && mCache != null) {
                    String cacheKey = receivedData.getCacheKey();
                    boolean locked = false;

                    try {
                        // The lock result does not gate the call: the method runs even when
                        // locking fails, which is only logged; active(cacheKey) follows each
                        // completed call.
                        locked = mCache.lock(cacheKey);

                        if (!receivedData.skipCallMethod()) {
                            receivedData = callMethod(receivedData);
                            mCache.active(cacheKey);
                        }

                        if (!locked) {
                            IPCLog.e(TAG, "[%s][response] Lock fail", cacheKey);
                        }
                    } finally {
                        if (locked) {
                            mCache.unlock(cacheKey);
                        }
                    }
                } else {
                    if (!receivedData.skipCallMethod()) {
                        receivedData = callMethod(receivedData);
                    }
                }

                if (!isOneWay) {
                    callback = mBridge.pack(receivedData);
                    if (callback != null) {
                        callback = callback.setCode(IPCData.Code.SUCCESS);
                    } else {
                        throw new NullDataException();
                    }
                } else {
                    // One-way requests send nothing back.
                    callback = null;
                }
            } else {
                throw new IPCException("No bridge found.");
            }
        } catch (NullDataException ex) {
            callback = new IPCData(ex);
            IPCLog.e(TAG, "[response.NullDataException] %s", ex.getMessage());
        } catch (IPCException ex) {
            callback = receivedData.removeData().setException(ex);
            IPCLog.e(TAG, "[%s][response.IPCException] %s", receivedData.getMethod(), ex.getMessage());
        }

        return callback;
    }

    /**
     * Dispatch order: reject a blank name, try the internal handlers, require a provider, search
     * the indexed overloads with isSameMethod, try getDeclaredMethod with the exact types, then
     * scan all declared methods. For example, "play" with types [String] picks the first indexed
     * "play" whose single parameter accepts a String. The return value replaces the arguments.
     */
    private IPCData callMethod(IPCData request) throws IPCException {
        String method = request.getMethod();

        if (method == null || "".equals(method.trim())) {
            throw new IPCException("Method name is empty");
        }

        try {
            IPCMethod ipcMethod = mInternalMethods.get(method);
            if (ipcMethod != null) {
                return ipcMethod.call(request);
            }
        } catch (Exception ex) {
            throw new IPCException(ex);
        }

        if (mMethodProvider == null) {
            throw new IPCException("No MethodProvider found.");
        }

        Method processingMethod = null;

        Class[] types = request.getDataTypes();

        try {
            if (mMethodRepository != null) {
                ArrayList<Method> methods = mMethodRepository.get(method);
                if (methods != null && methods.size() > 0) {
                    for (Method rm : methods) {
                        if (isSameMethod(rm, method, types)) {
                            processingMethod = rm;
                            break;
                        }
                    }
                }
            }

            if (processingMethod == null) {
                // A null types array makes getDeclaredMethod look for the no-argument method.
                processingMethod = mMethodProvider.getClass().getDeclaredMethod(method, types);
                IPCLog.d(TAG, "[callMethod] Method found from getDeclaredMethod");
            }
        } catch (NoSuchMethodException ex) {
            // The broad scan runs only when there are arguments, so null or subtype arguments can
            // still match a declared parameter.
            if (types != null && types.length > 0) {
                Method[] methods = mMethodProvider.getClass().getDeclaredMethods();
                for (Method m : methods) {
                    if (isSameMethod(m, method, types)) {
                        IPCLog.d(TAG, "[callMethod] Method found from getDeclaredMethods");
                        processingMethod = m;
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            throw new IPCException(ex);
        }

        if (processingMethod != null) {
            try {
                processingMethod.setAccessible(true);
                // The return value becomes the only data element; a void or null result gives one
                // null element typed NULL.class.
                Object result = processingMethod.invoke(mMethodProvider, request.getData());
                request.removeData();
                request.setData(result);
            } catch (Exception ex) {
                throw new IPCException(ex);
            }
        } else {
            throw new IPCException("No method found.");
        }

        return request;
    }

    /**
     * Requires the same name and argument count; each argument then matches when
     * Utils.isClassEquals holds or the parameter type is a supertype. For example, an argument of
     * type String matches a CharSequence parameter.
     */
    private boolean isSameMethod(Method m, String method, Class[] types) {
        boolean ret = false;

        Class[] pTypes = m.getParameterTypes();
        int dataCount = types != null ? types.length : 0;
        int pCount = pTypes != null ? pTypes.length : 0;

        if (m.getName().equals(method) && dataCount == pCount) {
            boolean sameType = true;

            for (int i = 0; i < dataCount; i++) {
                // A null argument matches any non-primitive parameter
                if (!Utils.isClassEquals(types[i], pTypes[i]) && !pTypes[i].isAssignableFrom(types[i])
                        && (types[i] != NULL.class || isBasicType(pTypes[i]))) {
                    sameType = false;
                    break;
                }
            }

            if (sameType) {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Groups each declared method by name, so overloads share one list; the map is assigned before
     * it is filled.
     */
    private void registerMethods(final Object provider) {
        if (provider != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    mMethodRepository = new HashMap<>();

                    try {
                        Method[] pMethods = provider.getClass().getDeclaredMethods();
                        for (Method pm : pMethods) {
                            String name = pm.getName();
                            ArrayList<Method> sameNameMethods = mMethodRepository.get(name);
                            if (sameNameMethods == null) {
                                sameNameMethods = new ArrayList<>();
                                mMethodRepository.put(name, sameNameMethods);
                            }

                            sameNameMethods.add(pm);
                        }

                        IPCLog.i(TAG, "[registerMethods] RegisterMethods finished.");
                    } catch (Exception ex) {
                        IPCLog.e(TAG, "[registerMethods] %s", ex.toString());
                    }
                }
            }, "IPC-Register-Method-Thread");

            thread.start();
        } else {
            IPCLog.e(TAG, "[registerMethods] MethodProvider is null");
        }
    }

    /**
     * True for the eight primitive types other than void.
     */
    private boolean isBasicType(Class clazz) {
        return clazz == boolean.class || clazz == int.class || clazz == long.class
                || clazz == short.class || clazz == byte.class || clazz == double.class
                || clazz == float.class || clazz == char.class;
    }

}
