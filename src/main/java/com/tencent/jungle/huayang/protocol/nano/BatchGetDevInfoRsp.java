/*
 * Defines a protobuf nano response message with an int result in field 1 (default 0) and a
 * repeated CkvDevInfo message list in field 2. Serialization skips a zero result and null list
 * entries, and computeSerializedSize mirrors writeTo so the cached size matches the output.
 * mergeFrom appends parsed list entries after existing ones, and the parseFrom helpers run it on a
 * new instance.
 */
package com.tencent.jungle.huayang.protocol.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class BatchGetDevInfoRsp extends MessageNano {
    private static volatile BatchGetDevInfoRsp[] _emptyArray;

    /**
     * Lazily builds one shared zero-length array under the library lock; the volatile field
     * publishes it to other threads.
     */
    public static BatchGetDevInfoRsp[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BatchGetDevInfoRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public int result;
    public CkvDevInfo[] devlist;

    public BatchGetDevInfoRsp() {
        clear();
    }

    public BatchGetDevInfoRsp clear() {
        result = 0;
        // Uses CkvDevInfo's shared empty array, so a cleared message allocates no new list.
        devlist = CkvDevInfo.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // A zero result is not written, which matches the default restored by clear on the reading
        // side.
        if (this.result != 0) {
            output.writeInt32(1, this.result);
        }
        if (this.devlist != null && this.devlist.length > 0) {
            for (int i = 0; i < this.devlist.length; i++) {
                CkvDevInfo element = this.devlist[i];
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.result != 0) {
            size += CodedOutputByteBufferNano
                    .computeInt32Size(1, this.result);
        }
        if (this.devlist != null && this.devlist.length > 0) {
            for (int i = 0; i < this.devlist.length; i++) {
                CkvDevInfo element = this.devlist[i];
                if (element != null) {
                    // computeMessageSize counts the tag, the length prefix and the nested
                    // message's own size for each non-null element.
                    size += CodedOutputByteBufferNano
                            .computeMessageSize(2, element);
                }
            }
        }
        return size;
    }

    @Override
    public BatchGetDevInfoRsp mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    // Tag 8 is field 1 as a varint; any int is accepted here, with no range check.
                    this.result = input.readInt32();
                    break;
                }
                // Tag 18 is field 2, length-delimited. The run of consecutive entries is counted
                // first, the array grows by that count, and each new slot gets a fresh CkvDevInfo
                // filled by readMessage, which reads its length prefix and stays within it.
                // Previously parsed entries are kept ahead of the new ones.
                case 18: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input,
                            18);
                    int i = this.devlist == null ? 0 : this.devlist.length;
                    CkvDevInfo[] newArray = new CkvDevInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.devlist, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new CkvDevInfo();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // Last one without readTag.
                    newArray[i] = new CkvDevInfo();
                    input.readMessage(newArray[i]);
                    this.devlist = newArray;
                    break;
                }
                // Unrecognized tags are skipped, and a false return from parseUnknownField ends
                // the parse early.
                default: {
                    if (!WireFormatNano.parseUnknownField(input,
                            tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Parses a whole byte array into a new response; I/O errors surface as
     * InvalidProtocolBufferNanoException.
     */
    public static BatchGetDevInfoRsp parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new BatchGetDevInfoRsp(), data);
    }

    public static BatchGetDevInfoRsp parseFrom(
            CodedInputByteBufferNano input) throws IOException {
        return new BatchGetDevInfoRsp().mergeFrom(input);
    }
}
