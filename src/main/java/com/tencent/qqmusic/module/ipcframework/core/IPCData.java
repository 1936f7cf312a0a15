/*
 * Carries one cross-process call in one object: the method name, the cache key, the one-way and
 * skip-call flags, an extras Bundle, parallel arrays of arguments and their types (which later
 * hold the result), a status code and an exception. Callers build it fluently, attach an IPCSocket
 * and send it with call(). The receiving side reads the result back from the first data slot with
 * getResult. writeToParcel and the Parcel constructor must keep the same field order, and the data
 * block goes last as a count followed by (type, value) pairs.
 */
package com.tencent.qqmusic.module.ipcframework.core;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.module.ipcframework.exception.IPCException;
import com.tencent.qqmusic.module.ipcframework.toolbox.IPCLog;
import com.tencent.qqmusic.module.ipcframework.toolbox.NULL;
import com.tencent.qqmusic.module.ipcframework.toolbox.Utils;

import java.lang.reflect.Constructor;

public class IPCData implements Parcelable {

    private static final String TAG = "IPCData";

    /**
     * Runtime class name a binder from another process arrives as; readDataAndTypesFromParcel
     * compares against it to decide whether to wrap the binder in an interface proxy.
     */
    private static final String BINDER_PROXY_CLASS = "android.os.BinderProxy";

    public enum Code {
        NULL(0),
        SUCCESS(1),
        FAIL(-1);

        private final int value;

        Code(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Only the sign matters here, so any positive int maps to SUCCESS, any negative int to
         * FAIL and zero to NULL; for example 7 gives SUCCESS and -3 gives FAIL.
         */
        public static Code getCode(int value) {
            if (value > 0) {
                return SUCCESS;
            } else if (value < 0) {
                return FAIL;
            } else {
                return NULL;
            }
        }
    }

    private Code mCode;
    private final String mMethod;
    private String mMessage;
    private final String mCacheKey;
    private boolean mOneWay;
    private boolean mDisableMethodCall;
    private final Bundle mExtra;
    /**
     * Parallel to mData: mTypes[i] is the type recorded for mData[i], which the receiving side
     * uses to pick an overload; NULL.class marks a null argument.
     */
    private Class[] mTypes;
    private Object[] mData;
    private IPCException mException;

    /**
     * Not written to the Parcel, so a copy rebuilt from a Parcel has no socket, and call() on it
     * returns null or the default.
     */
    private IPCSocket mSocket;

    public IPCData(String method) {
        this(method, null, Code.NULL, null);
    }

    public IPCData(String method, String cacheKey) {
        this(method, cacheKey, Code.NULL, null);
    }

    /**
     * ex must be non-null because its message is read at once; the result has code FAIL and no
     * method name.
     */
    public IPCData(IPCException ex) {
        this(null, null, Code.FAIL, ex.getMessage());
        this.mException = ex;
    }

    /**
     * Null strings are stored as "", and the extras always start as a new empty Bundle.
     */
    public IPCData(String method, String cacheKey, Code code, String message) {
        this.mCode = code;
        this.mMethod = method != null ? method : "";
        this.mMessage = message != null ? message : "";
        this.mCacheKey = cacheKey != null ? cacheKey : "";
        this.mExtra = new Bundle();
    }

    /**
     * Reads in exactly the order writeToParcel writes: code, method, message, cache key, the two
     * flags, extras, exception, then the data block; changing one side without the other misaligns
     * every later field.
     */
    public IPCData(Parcel in) {
        mCode = Code.getCode(in.readInt());
        mMethod = in.readString();
        mMessage = in.readString();
        mCacheKey = in.readString();
        mOneWay = in.readInt() == 1;
        mDisableMethodCall = in.readInt() == 1;

        // This class's loader is handed to the Bundle so that Parcelable values put in the extras
        // can be unmarshalled.
        mExtra = in.readBundle(getClass().getClassLoader());

        mException = (IPCException) in.readSerializable();
        readDataAndTypesFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mCode.getValue());
        dest.writeString(this.mMethod != null ? this.mMethod : "");
        dest.writeString(mMessage != null ? mMessage : "");
        dest.writeString(mCacheKey != null ? mCacheKey : "");
        // Booleans travel as 1 or 0, and the reader treats only 1 as true.
        dest.writeInt(this.mOneWay ? 1 : 0);
        dest.writeInt(this.mDisableMethodCall ? 1 : 0);

        dest.writeBundle(this.mExtra);

        // The exception is Java-serialized; null is written when there is none.
        dest.writeSerializable(this.mException);

        writeDataAndTypesToParcel(dest);
    }

    public static final Parcelable.Creator<IPCData> CREATOR = new Parcelable.Creator<IPCData>() {
        @Override
        public IPCData createFromParcel(Parcel in) {
            return new IPCData(in);
        }

        @Override
        public IPCData[] newArray(int size) {
            return new IPCData[size];
        }
    };

    public IPCData setCode(Code code) {
        this.mCode = code;
        return this;
    }

    public IPCData setMessage(String msg) {
        this.mMessage = msg != null ? msg : "";
        return this;
    }

    /**
     * ex must be non-null. The code is forced to FAIL, and the message is taken as is, without the
     * null-to-empty mapping that setMessage applies.
     */
    public IPCData setException(IPCException ex) {
        this.mException = ex;
        this.mCode = Code.FAIL;
        this.mMessage = ex.getMessage();

        return this;
    }

    /**
     * A one-way request gets no reply from response(), and needCache() returns false for it.
     */
    public IPCData oneWay() {
        this.mOneWay = true;
        return this;
    }

    public IPCData blockWay() {
        this.mOneWay = false;
        return this;
    }

    public IPCData setSocket(IPCSocket socket) {
        this.mSocket = socket;
        return this;
    }

    public IPCData args(Object... data) {
        return setData(data);
    }

    /**
     * Returns the reply IPCData that IPCSocket.request builds, or null if no socket was attached.
     */
    public IPCData call() {
        return mSocket != null ? mSocket.request(this) : null;
    }

    public int call(int defReturned) {
        return call(int.class, defReturned);
    }

    public long call(long defReturned) {
        return call(long.class, defReturned);
    }

    public float call(float defReturned) {
        return call(float.class, defReturned);
    }

    public short call(short defReturned) {
        return call(short.class, defReturned);
    }

    public double call(double defReturned) {
        return call(double.class, defReturned);
    }

    public boolean call(boolean defReturned) {
        return call(boolean.class, defReturned);
    }

    public char call(char defReturned) {
        return call(char.class, defReturned);
    }

    public String call(String defReturned) {
        return call(String.class, defReturned);
    }

    public <T> T call(Class<T> clazz) {
        return call(clazz, null);
    }

    /**
     * Sends the request and takes the first data element of the reply as clazz. defReturned is
     * returned when there is no socket, no reply, or getResult rejects the reply; for example, a
     * failed transaction comes back with code FAIL, so call(0) yields 0.
     */
    public <T> T call(Class<T> clazz, T defReturned) {
        if (mSocket != null) {
            IPCData result = mSocket.request(this);
            if (result != null) {
                return result.getResult(clazz, defReturned);
            }
        }

        return defReturned;
    }

    /**
     * The receiving side then does not invoke any method and packs the received request back as
     * the reply.
     */
    public IPCData disableMethodCall() {
        mDisableMethodCall = true;
        return this;
    }

    public IPCData enableMethodCall() {
        mDisableMethodCall = false;
        return this;
    }

    /**
     * The given array is stored and altered in place, not copied. For each element the type is
     * NULL.class for null, the class named by the interface descriptor for a binder, and otherwise
     * whatever Utils.unwrap gives for the runtime class; an IInterface is swapped for its binder
     * first.
     */
    public IPCData setData(Object... data) {
        this.mData = data;
        if (data != null && data.length > 0) {
            this.mTypes = new Class[data.length];
            for (int i = 0; i < this.mData.length; i++) {
                if (mData[i] == null) {
                    mTypes[i] = NULL.class;
                    continue;
                }

                if (!(mData[i] instanceof IBinder) && (mData[i] instanceof IInterface)) {
                    mData[i] = ((IInterface) mData[i]).asBinder();
                }

                boolean noMatch = true;
                if (mData[i] instanceof IBinder) {
                    try {
                        // The descriptor is used as a class name; if that class cannot be loaded,
                        // the error is logged and noMatch stays true, so the binder's own class is
                        // recorded below.
                        mTypes[i] = Class.forName(((IBinder) mData[i]).getInterfaceDescriptor());
                        noMatch = false;
                    } catch (Exception ex) {
                        IPCLog.e(TAG, "[%s][setData] No.%d arg exception:%s", mMethod, i, ex.toString());
                    }
                }

                if (noMatch) {
                    mTypes[i] = Utils.unwrap(mData[i].getClass());
                }
            }
        }

        return this;
    }

    public IPCData removeData() {
        this.mData = null;
        this.mTypes = null;

        return this;
    }

    public IPCData removeExtra() {
        this.mExtra.clear();

        return this;
    }

    public IPCData putExtra(String key, boolean value) {
        this.mExtra.putBoolean(key, value);

        return this;
    }

    public IPCData putExtra(String key, int value) {
        this.mExtra.putInt(key, value);

        return this;
    }

    public IPCData putExtra(String key, long value) {
        this.mExtra.putLong(key, value);

        return this;
    }

    public IPCData putExtra(String key, String value) {
        this.mExtra.putString(key, value);

        return this;
    }

    public IPCData removeExtra(String key) {
        this.mExtra.remove(key);

        return this;
    }

    public Code getCode() {
        return this.mCode;
    }

    public String getMethod() {
        return this.mMethod;
    }

    public String getMessage() {
        return this.mMessage;
    }

    public String getCacheKey() {
        return this.mCacheKey;
    }

    public boolean isOneWay() {
        return this.mOneWay;
    }

    public boolean skipCallMethod() {
        return this.mDisableMethodCall;
    }

    public Object[] getData() {
        return this.mData;
    }

    public Bundle getExtra() {
        return this.mExtra;
    }

    /**
     * Caching needs a non-blank method, a non-empty cache key and a blocking call; for example,
     * method "get" with key "" gives false.
     */
    public boolean needCache() {
        return mMethod != null && mMethod.trim().length() > 0
                && mCacheKey != null && mCacheKey.length() > 0
                && !mOneWay;
    }

    /**
     * Only a SUCCESS reply with at least one data element can yield a value, and only mData[0] is
     * checked. A null first element gives null when Utils.isBasicType rejects clazz. A non-null
     * one is returned when its class equals clazz per Utils.isClassEquals or is assignable to it.
     * For example, data ["a"] with clazz String.class gives "a", while the same data with code
     * FAIL gives defReturned.
     */
    public <T> T getResult(Class<T> clazz, T defReturned) {
        if (mCode == Code.SUCCESS
                && mData != null && mData.length > 0) {
            if (mData[0] == null && !Utils.isBasicType(clazz)) {
                return null;
            }

            if (mData[0] != null
                    && (Utils.isClassEquals(mData[0].getClass(), clazz) || clazz.isAssignableFrom(mData[0].getClass()))) {
                try {
                    return (T) mData[0];
                } catch (Exception ex) {
                    IPCLog.e(TAG, "[%s][getResult] cast fail: %s", mMethod, ex.toString());
                }
            }
        }

        // Logs each condition tested above, so a rejected result can be diagnosed from the log
        // alone.
        IPCLog.e(TAG, "[%s][getResult]code=%d,message=%s,data=null?(%b),data.length=%d,data[0]!=null?(%b),clazz=null?(%b),isClassEquals?(%b),isBasicType?(%b)",
                mMethod,
                mCode.getValue(),
                mMessage,
                mData == null,
                mData != null ? mData.length : 0,
                mData != null && mData.length > 0 && mData[0] != null,
                clazz == null,
                mData != null && mData.length > 0 && mData[0] != null && Utils.isClassEquals(mData[0].getClass(), clazz),
                Utils.isBasicType(clazz));

        return defReturned;
    }

    public <T> T getResult(Class<T> clazz) {
        return getResult(clazz, null);
    }

    public boolean getResult(boolean defReturn) {
        return getResult(boolean.class, defReturn);
    }

    public int getResult(int defReturn) {
        return getResult(int.class, defReturn);
    }

    public long getResult(long defReturn) {
        return getResult(long.class, defReturn);
    }

    public short getResult(short defReturn) {
        return getResult(short.class, defReturn);
    }

    public byte getResult(byte defReturn) {
        return getResult(byte.class, defReturn);
    }

    public double getResult(double defReturn) {
        return getResult(double.class, defReturn);
    }

    public float getResult(float defReturn) {
        return getResult(float.class, defReturn);
    }

    public char getResult(char defReturn) {
        return getResult(char.class, defReturn);
    }

    public IPCException getException() {
        return this.mException;
    }

    public Class[] getDataTypes() {
        return this.mTypes;
    }

    /**
     * Each element is written as its serialized Class followed by the value via Utils.writeValue;
     * this assumes mTypes is as long as mData, as setData makes it.
     */
    private void writeDataAndTypesToParcel(Parcel dest) {
        if (mData != null && mData.length > 0) {
            dest.writeInt(mData.length);
            for (int i = 0; i < mData.length; i++) {
                dest.writeSerializable(mTypes[i]);
                Utils.writeValue(dest, mData[i]);
            }
        } else {
            // The reader always expects a count, even when there is no data
            dest.writeInt(0);
        }
    }

    /**
     * Mirror of the write side. A failure on one element logs the error and leaves that slot as
     * NULL.class and null, and the loop goes on; a count of 0 sets both arrays to null.
     */
    private void readDataAndTypesFromParcel(Parcel in) {
        int length = in.readInt();
        if (length > 0) {
            mTypes = new Class[length];
            mData = new Object[length];
            for (int i = 0; i < length; i++) {
                try {
                    mTypes[i] = (Class) in.readSerializable();
                    Object tmp = in.readValue(getClass().getClassLoader());
                    // A binder from another process is wrapped in the proxy class of its recorded
                    // type, so the method provider receives the interface and not a raw binder.
                    if (tmp != null && mTypes[i] != null && (tmp.getClass().getName().equals(BINDER_PROXY_CLASS))) {
                        tmp = asInterface(tmp, mTypes[i].getName());
                    }
                    mData[i] = tmp;
                } catch (Exception ex) {
                    IPCLog.e(TAG, "[%s][readDataAndTypesFromParcel] %s", mMethod, ex.toString());
                    mTypes[i] = NULL.class;
                    mData[i] = null;
                }
            }
        } else {
            mTypes = null;
            mData = null;
        }
    }

    /**
     * Uses the AIDL naming convention returnType$Stub$Proxy and the first declared constructor,
     * passing the binder. On any failure it logs and returns the binder unwrapped.
     */
    private Object asInterface(Object binder, String returnType) {
        try {
            Class clazz = Class.forName(returnType + "$Stub$Proxy");
            Constructor<?> c = clazz.getDeclaredConstructors()[0];
            c.setAccessible(true);
            return c.newInstance(binder);
        } catch (Exception ex) {
            IPCLog.e(TAG, "[%s][asInterface]type=%s,exception=%s", mMethod, returnType, ex.toString());
        }

        return binder;
    }


}
