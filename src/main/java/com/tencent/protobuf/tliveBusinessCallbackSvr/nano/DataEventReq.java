/*
 * Bundles a nested Common header with a list of TdData records as a protocol buffer nano message.
 * writeTo emits the header as field 1 and then each non-null list element as its own field-2
 * entry. computeSerializedSize walks the list with the same tests. mergeFrom appends incoming
 * records to the list already present rather than replacing it. The array may therefore grow
 * across several merges into one instance.
 */
package com.tencent.protobuf.tliveBusinessCallbackSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class DataEventReq extends MessageNano {
    private static volatile DataEventReq[] _emptyArray;
    public Common common;
    public TdData[] eventList;

    public static DataEventReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new DataEventReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public DataEventReq() {
        clear();
    }

    public DataEventReq clear() {
        this.common = null;
        // Uses the shared empty array rather than null, so a fresh message has zero events.
        // writeTo and the size method still tolerate null if a caller assigns it.
        this.eventList = TdData.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        Common common = this.common;
        if (common != null) {
            output.writeMessage(1, common);
        }
        TdData[] eventList = this.eventList;
        // A repeated field is written as one tagged entry per element, with no count or outer
        // length prefix.
        if (eventList != null && eventList.length > 0) {
            int i = 0;
            while (true) {
                TdData[] events = this.eventList;
                if (i >= events.length) {
                    break;
                }
                TdData element = events[i];
                // Null slots are skipped here and in computeSerializedSize alike, so an array with
                // gaps serializes as a shorter list.
                if (element != null) {
                    output.writeMessage(2, element);
                }
                i++;
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        Common common = this.common;
        if (common != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, common);
        }
        TdData[] eventList = this.eventList;
        // Null and empty lists both contribute nothing, which matches writeTo writing no field-2
        // entries for them.
        if (eventList == null || eventList.length <= 0) {
            return size;
        }
        int i = 0;
        while (true) {
            TdData[] events = this.eventList;
            if (i >= events.length) {
                return size;
            }
            TdData element = events[i];
            if (element != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, element);
            }
            i++;
        }
    }

    public DataEventReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 10) {
                if (this.common == null) {
                    this.common = new Common();
                }
                input.readMessage(this.common);
            } else if (tag == 18) {
                // Counts this and the immediately following field-2 tags without consuming them,
                // giving the size of the current run.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                TdData[] eventList = this.eventList;
                int length = eventList == null ? 0 : eventList.length;
                // Grows by the run length and keeps earlier elements. For example, 2 existing
                // events plus a run of 3 gives a 5-slot array with the old ones copied to slots 0
                // and 1.
                TdData[] newArray = new TdData[(length + arrayLength)];
                if (length != 0) {
                    System.arraycopy(this.eventList, 0, newArray, 0, length);
                }
                // Fills every slot except the last. After each element, readTag consumes the next
                // element's tag. In the example, slots 2 and 3 are filled here.
                for (; length < newArray.length - 1; length++) {
                    newArray[length] = new TdData();
                    input.readMessage(newArray[length]);
                    input.readTag();
                }
                // The last element is read without a trailing readTag, so the outer loop's readTag
                // sees whatever field follows the run.
                newArray[length] = new TdData();
                input.readMessage(newArray[length]);
                this.eventList = newArray;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    /**
     * Malformed or truncated bytes raise InvalidProtocolBufferNanoException instead of yielding a
     * partial message.
     */
    public static DataEventReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new DataEventReq(), data);
    }

    public static DataEventReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new DataEventReq().mergeFrom(input);
    }
}
