/*
 * Carries a list of stream id strings as repeated protobuf field 1 and converts it to and from the
 * nano wire format. writeTo emits one tagged string per non-null element, and
 * computeSerializedSize counts the same bytes. mergeFrom appends each run of incoming elements to
 * whatever streamids already holds.
 */
package com.tencent.trpcprotocol.ilive.iliveNewCodecDetectSvr.iliveNewCodecDetectSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetCodecInfoBatchReq extends MessageNano {
    private static volatile GetCodecInfoBatchReq[] _emptyArray;

    public String[] streamids;

    public static GetCodecInfoBatchReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetCodecInfoBatchReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetCodecInfoBatchReq() {
        clear();
    }

    public GetCodecInfoBatchReq clear() {
        // Starts from the library's shared empty array rather than null, so length checks and
        // appends need no null case.
        streamids = WireFormatNano.EMPTY_STRING_ARRAY;
        cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Null elements are skipped here and in computeSerializedSize, so both agree on what is
        // written.
        if (streamids != null && streamids.length > 0) {
            for (String element : this.streamids) {
                if (element != null) {
                    output.writeString(1, element);
                }
            }
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (streamids != null && streamids.length > 0) {
            int dataCount = 0;
            int dataSize = 0;
            for (String element : this.streamids) {
                if (element != null) {
                    dataCount++;
                    dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                }
            }
            size += dataSize;
            // Tag 10 fits in one varint byte, so each element adds exactly one tag byte. For
            // example, ids "ab" and "c" give (1+2)+(1+1) of data plus 2 tag bytes, which is 7.
            size += 1 * dataCount;
        }
        return size;
    }

    public GetCodecInfoBatchReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    // Counts how many consecutive field-1 tags follow, starting with the one just
                    // read, without consuming them, so the array grows once per run.
                    int arrayLen = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = 0;
                    i = streamids == null ? 0 : streamids.length;
                    // Existing entries are kept and the run is appended. Two held ids plus a run
                    // of three give an array of five, with the new ones at indexes 2 to 4.
                    String[] newArray = new String[i + arrayLen];
                    if (i != 0) {
                        System.arraycopy(streamids, 0, newArray, 0, i);
                    }
                    // Between elements the next tag is read and dropped, since it is known to be
                    // 10. The last element is read after the loop, so the tag after it is left for
                    // the outer readTag.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readString();
                        input.readTag();
                    }
                    newArray[i] = input.readString();
                    streamids = newArray;
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static GetCodecInfoBatchReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (GetCodecInfoBatchReq) MessageNano.mergeFrom(new GetCodecInfoBatchReq(), data);
    }

    public static GetCodecInfoBatchReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetCodecInfoBatchReq().mergeFrom(input);
    }
}
