/*
 * Splits IPC data that is too large for one binder call into 500K pages and rebuilds it on the
 * other side. On the caller, transact uses needPaging to decide whether to page, marshals the
 * request and sends each slice with its PAGE_INDEX. If the reply is paged, transact sends the
 * response back with the next index until every slice has arrived. On the receiver, unpack
 * collects request slices in mRequestDataMap under KEY and enables the method call only on the
 * last index; pack marshals the whole reply on page 0 into mResponseDataMap and hands out one
 * slice per call. The TYPE extra tells pack and unpack which direction the data is going, and
 * binderTransact retries a too-large plain call through transact with paging forced on.
 */
package com.tencent.qqmusic.module.ipcframework.toolbox;

import android.os.Bundle;
import android.os.Parcel;

import com.tencent.qqmusic.module.ipcframework.core.IPCData;
import com.tencent.qqmusic.module.ipcframework.exception.IPCException;
import com.tencent.qqmusic.module.ipcframework.exception.NullDataException;
import com.tencent.qqmusic.module.ipcframework.exception.TransactionException;

import java.util.HashMap;

/**
 * PagingBridge, use paging when data transaction is too large
 */
@Deprecated
public class PagingBridge extends BinderBridge {

    private static final String TAG = "PagingBridge";

    // every page's size, 500K
    private static final int PAGE_SIZE = 500 * 1024;

    // threshold of the parcelled data size above which paging is used
    private static final int BINDER_VM_SIZE = Utils.BINDER_VM_SIZE;

    /**
     * Extra keys that carry the paging state across the binder. KEY names one paged exchange, so
     * slices from different exchanges fill separate buffers.
     */
    private static final String KEY = "IPC_PAGING_BRIDGE_KEY";
    private static final String PAGE_DATA = "IPC_PAGING_BRIDGE_PAGE_DATA";
    private static final String PAGE_INDEX = "IPC_PAGING_BRIDGE_PAGE_INDEX";
    private static final String PAGE_COUNT = "IPC_PAGING_BRIDGE_PAGE_COUNT";
    private static final String TOTAL_SIZE = "IPC_PAGING_BRIDGE_TOTAL_SIZE";
    private static final String TYPE = "IPC_PAGING_BRIDGE_TYPE";

    /**
     * transact marks outgoing data REQUEST. unpack switches it to RESPONSE so the reply goes
     * through pack, and transact resets it to 0 before returning.
     */
    private static final int TYPE_REQUEST = 0x1;
    private static final int TYPE_RESPONSE = 0x2;

    /**
     * These locks are static, so they are shared by every instance, while each instance has its
     * own maps.
     */
    private static final Object REQUEST_DATA_LOCK = new Object();
    private static final Object RESPONSE_DATA_LOCK = new Object();

    /**
     * use paging for transact
     */
    public static final String USE_PAGING = "IPC_PAGING_BRIDGE_USE_PAGING";

    // IMarshaller
    private IMarshaller mMarshaller;

    // Request Data
    private HashMap<String, byte[]> mRequestDataMap;

    // Response Data
    private HashMap<String, byte[]> mResponseDataMap;

    public PagingBridge(IMarshaller marshaller) {
        mMarshaller = marshaller;
        mRequestDataMap = new HashMap<>();
        mResponseDataMap = new HashMap<>();
    }

    @Override
    public IPCData pack(IPCData data) throws IPCException {
        // only for response data which by method call
        if (data == null || data.getExtra().getInt(TYPE) != TYPE_RESPONSE) {
            return data;
        }

        Bundle extra = data.getExtra();
        // needPaging keeps an existing USE_PAGING true. Later page requests still carry the flag
        // from page 0, so they stay paged.
        boolean usePaging = needPaging(data);
        extra.putBoolean(USE_PAGING, usePaging);
        if (!usePaging) {
            return data;
        }

        // KEY comes from the request, and a missing PAGE_INDEX reads as 0, which is the first-page
        // case.
        String key = extra.getString(KEY);
        int pageIndex = extra.getInt(PAGE_INDEX);

        synchronized (RESPONSE_DATA_LOCK) {

            // marshall the whole response on the first page request
            if (pageIndex == 0) {
                // The reply is marshalled only when page 0 is requested. Later requests slice the
                // stored bytes and ignore the data passed in, except for its extra.
                byte[] marshallData = mMarshaller.marshall(BridgePackage.IPCDataToPackage(data));
                mResponseDataMap.put(key, marshallData);
                IPCLog.d(TAG, "[%s][pack][paging] Put response data, key=%s",
                        data.getMethod(), key);
            }

            byte[] value = mResponseDataMap.get(key);
            int totalSize = 0;
            if (value != null) {
                totalSize = value.length;
            }
            // This is a ceiling division: 1,200,000 bytes gives 1,200,000 / 512,000 = 2 with
            // remainder 176,000, so there are 3 pages and the last holds 176,000 bytes.
            int remainder = totalSize % PAGE_SIZE;
            int pageCount = totalSize / PAGE_SIZE + ((remainder > 0) ? 1 : 0);
            if (value != null && (pageIndex < 0 || pageIndex >= pageCount)) {
                throw new IPCException("Invalid page index " + pageIndex + ", count=" + pageCount);
            }
            extra.putInt(TOTAL_SIZE, totalSize);
            extra.putInt(PAGE_COUNT, pageCount);

            int size = PAGE_SIZE;
            if (remainder > 0 && pageIndex == pageCount - 1) {
                size = remainder;
            }
            byte[] tmp = new byte[size];
            if (value != null) {
                System.arraycopy(value, pageIndex * PAGE_SIZE, tmp, 0, size);
            }
            extra.putByteArray(PAGE_DATA, tmp);

            IPCLog.i(TAG, "[%s][pack][paging] index=%d,count=%d,size=%d,total=%d", data.getMethod(),
                    pageIndex, pageCount, size, totalSize);

            // Serving the last page frees the stored reply. If the caller stops early, the entry
            // stays in the map.
            if (pageIndex == pageCount - 1) {
                mResponseDataMap.remove(key);
                IPCLog.d(TAG, "[%s][pack][paging] Remove response data, key=%s",
                        data.getMethod(), key);
            }
        }

        return data;
    }

    @Override
    public IPCData unpack(IPCData data) throws IPCException {
        // only for request data which by method call
        if (data == null || data.getExtra().getInt(TYPE) != TYPE_REQUEST) {
            return data;
        }

        Bundle extra = data.getExtra();
        boolean usePaging = extra.getBoolean(USE_PAGING);
        // A request that was not paged goes straight to the method call, and is flagged RESPONSE
        // so pack handles the reply.
        if (!usePaging) {
            extra.putInt(TYPE, TYPE_RESPONSE);
            return data;
        }

        String key = extra.getString(KEY);
        int pageIndex = extra.getInt(PAGE_INDEX);
        int pageCount = extra.getInt(PAGE_COUNT);
        int totalSize = extra.getInt(TOTAL_SIZE);
        byte[] pageData = extra.getByteArray(PAGE_DATA);
        // The header is checked before totalSize is used to size a buffer.
        checkPageBounds(pageIndex, pageCount, totalSize);

        synchronized (REQUEST_DATA_LOCK) {
            // The first slice seen for a key allocates the full buffer. A later slice that reports
            // a different total drops the partial buffer and fails.
            byte[] value = mRequestDataMap.get(key);
            if (value == null) {
                value = new byte[totalSize];
                mRequestDataMap.put(key, value);
                IPCLog.d(TAG, "[%s][unpack][paging] Put request data, key=%s",
                        data.getMethod(), key);
            } else if (value.length != totalSize) {
                mRequestDataMap.remove(key);
                throw new IPCException("Invalid paging data, total size mismatch.");
            }

            if (pageData != null && pageData.length > 0) {
                int size = pageData.length;
                copyPage(pageData, value, pageIndex);
                IPCLog.i(TAG, "[%s][unpack][paging] index=%d,count=%d,size=%d,total=%d"
                        , data.getMethod(), pageIndex, pageCount, size, totalSize);
            }
            // The slice bytes have been copied, so they are cleared and do not travel on with the
            // data.
            extra.putByteArray(PAGE_DATA, null);

            // Completion is keyed on the last index, not on a count of received slices. This works
            // because transact sends the slices in order and blocks on every one but the last.
            if (pageIndex == pageCount - 1) {
                mRequestDataMap.remove(key);
                IPCLog.d(TAG, "[%s][unpack][paging] Remove Request data, key=%s",
                        data.getMethod(), key);
                // The rebuilt package replaces the data, and the paging markers are stripped so
                // the method sees only its own extras.
                data = mMarshaller.unmarshall(value, BridgePackage.CREATOR).toIPCData(data);
                data.enableMethodCall();
                extra = data.getExtra();
                extra.remove(PAGE_INDEX);
                extra.remove(PAGE_COUNT);
                extra.remove(TOTAL_SIZE);
                extra.remove(USE_PAGING);
                extra.putInt(TYPE, TYPE_RESPONSE);
            } else {
                // Intermediate slices skip the method call, and the reply only acknowledges the
                // slice.
                extra.putInt(TYPE, TYPE_REQUEST);
                data.disableMethodCall();
            }
        }
        return data;
    }

    @Override
    public IPCData transact(IPCData data) throws IPCException {
        if (data == null) {
            throw new NullDataException();
        }
        if (mTransactor == null) {
            throw new IPCException("No BinderTransactor Found.");
        }

        Bundle extra = data.getExtra();
        boolean usePaging = needPaging(data);
        extra.putBoolean(USE_PAGING, usePaging);
        extra.putInt(TYPE, TYPE_REQUEST);

        String key = data.getMethod() + "_" + System.currentTimeMillis();
        extra.putString(KEY, key);

        IPCData response = null;
        if (usePaging) {
            // marshaller
            byte[] marshallData = mMarshaller.marshall(BridgePackage.IPCDataToPackage(data));
            if (marshallData == null || marshallData.length <= 0) {
                throw new IPCException("Marshall Fail, empty byte[] output.");
            }
            int size = marshallData.length;
            int remainder = size % PAGE_SIZE;
            int pageCount = remainder > 0 ? size / PAGE_SIZE + 1 : size / PAGE_SIZE;
            extra.putInt(PAGE_COUNT, pageCount);
            extra.putInt(TOTAL_SIZE, size);

            // The one-way setting is read before the loop, because blockWay overwrites it on every
            // slice.
            boolean oneWay = data.isOneWay();
            for (int i = 0; i < pageCount; i++) {
                size = PAGE_SIZE;
                if (remainder > 0 && i == pageCount - 1) {
                    size = remainder;
                }
                byte[] tmp = new byte[size];
                System.arraycopy(marshallData, i * PAGE_SIZE, tmp, 0, size);
                extra.putInt(PAGE_INDEX, i);
                extra.putByteArray(PAGE_DATA, tmp);
                // BlockWay if OneWay, as need get the last response.
                data.blockWay();
                if (oneWay && i == pageCount - 1) {
                    data.oneWay();
                }
                // Each slice's reply overwrites the previous one. Only the reply to the last slice
                // carries the method's result.
                response = binderTransact(data);
            }

        } else {
            response = binderTransact(data);
        }

        // OneWay
        if (data.isOneWay()) {
            // For one-way calls no reply is read, and success is reported on the stripped input.
            return data.removeData().removeExtra().setCode(IPCData.Code.SUCCESS);
        }

        if (response == null) {
            throw new IPCException("Bad transact, result is null.");
        }

        extra = response.getExtra();
        // A paged reply is fetched slice by slice. The same response object is sent back with
        // PAGE_INDEX advanced, and the receiver's pack returns the next slice.
        usePaging = extra.getBoolean(USE_PAGING);
        if (usePaging) {
            extra.putInt(TYPE, TYPE_RESPONSE);

            int pageCount = extra.getInt(PAGE_COUNT);
            int totalSize = extra.getInt(TOTAL_SIZE);
            // The header is validated with index 0. For example, a total of 1,200,000 bytes is
            // accepted only with a count of exactly 3.
            checkPageBounds(0, pageCount, totalSize);
            byte[] wholeData = new byte[totalSize];
            int currentIndex = 0;
            for (int i = 0; i < pageCount; i++) {
                currentIndex = i;
                Bundle b = response.getExtra();
                byte[] pageData = b.getByteArray(PAGE_DATA);
                // read data for paged data
                if (pageData != null && pageData.length > 0) {
                    copyPage(pageData, wholeData, i);
                }
                if (currentIndex == pageCount - 1) {
                    // complete read
                    break;
                } else {
                    b.putInt(PAGE_INDEX, i + 1);
                    b.remove(PAGE_DATA);
                    // The method call is disabled so the page request does not invoke the method
                    // again. Its RESPONSE type makes unpack pass it through to pack.
                    response.disableMethodCall();
                    // request for next page
                    response = binderTransact(response);
                }
            }

            response = mMarshaller.unmarshall(wholeData, BridgePackage.CREATOR)
                    .toIPCData(response);

            extra = response.getExtra();
            extra.remove(KEY);
            extra.remove(PAGE_DATA);
            extra.remove(PAGE_INDEX);
            extra.remove(PAGE_COUNT);
            extra.remove(TOTAL_SIZE);
        }
        // TYPE 0 stops pack and unpack from treating the returned data as paging traffic.
        extra.putInt(TYPE, 0);
        return response;
    }

    /**
     * Accepts only when pageCount is the exact ceiling of totalSize / PAGE_SIZE and the index lies
     * in range. The long products avoid int overflow. A total of 0 is always rejected. For
     * 1,024,000 bytes, a count of 2 passes and a count of 3 fails.
     */
    private static void checkPageBounds(int pageIndex, int pageCount, int totalSize)
            throws IPCException {
        if (totalSize < 0 || pageCount <= 0 || pageIndex < 0 || pageIndex >= pageCount
                || (long) pageCount * PAGE_SIZE < totalSize
                || (long) (pageCount - 1) * PAGE_SIZE >= totalSize) {
            throw new IPCException("Invalid paging data, index=" + pageIndex
                    + ",count=" + pageCount + ",total=" + totalSize);
        }
    }

    /**
     * Writes a slice at pageIndex * PAGE_SIZE. It rejects slices longer than PAGE_SIZE or slices
     * that would run past dest, and the long offset keeps large indexes from overflowing.
     */
    private static void copyPage(byte[] pageData, byte[] dest, int pageIndex) throws IPCException {
        long offset = (long) pageIndex * PAGE_SIZE;
        if (pageIndex < 0 || pageData.length > PAGE_SIZE
                || offset + pageData.length > dest.length) {
            throw new IPCException("Invalid paging data, page out of bounds.");
        }
        System.arraycopy(pageData, 0, dest, (int) offset, pageData.length);
    }

    /**
     * A true USE_PAGING flag is trusted as is. Otherwise the data is written to a temporary
     * Parcel, and paging is used when its size reaches BINDER_VM_SIZE (1,040,384 bytes).
     */
    private boolean needPaging(IPCData data) {
        boolean paging = data.getExtra().getBoolean(USE_PAGING, false);
        if (!paging) {
            Parcel parcel = Parcel.obtain();
            data.writeToParcel(parcel, 0);
            int size = parcel.dataSize();
            paging = size >= BINDER_VM_SIZE;
            if (paging) {
                IPCLog.i(TAG, "[%s][needPaging] use paging, data size=%d", data.getMethod(), size);
            }
            parcel.recycle();
        }
        return paging;
    }

    /**
     * For a one-way call the input itself is returned as the response. A too-large failure on an
     * unpaged call sets USE_PAGING and re-runs the whole exchange through transact, which makes a
     * new KEY. If the call was already paged, the failure is rethrown, so the retry happens at
     * most once.
     */
    private IPCData binderTransact(IPCData data) throws IPCException {
        IPCData response;
        try {
            if (data.isOneWay()) {
                mTransactor.oneWayTransact(data);
                response = data;
            } else {
                response = mTransactor.transact(data);
            }
        } catch (Exception e) {
            if (!Utils.isTransactionTooLargeException(e)) {
                throw new TransactionException(e);
            }
            if (data.getExtra().getBoolean(USE_PAGING)) {
                throw new TransactionException(e);
            }

            IPCLog.e(TAG, "[%s][binderTransact] TransactionTooLargeException, "
                    + "try transact with paging", data.getMethod());

            data.getExtra().putBoolean(USE_PAGING, true);
            response = transact(data);
        }
        return response;
    }
}
