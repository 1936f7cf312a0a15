/*
 * Defines a protobuf nano request message with a repeated CheckDev message list in field 1 and a
 * boolean flag in field 2 (default false). writeTo and computeSerializedSize skip null list
 * entries and a false flag in the same way, keeping the cached size consistent with the output.
 * mergeFrom appends parsed CheckDev entries to any already present, and the parseFrom helpers
 * start from a cleared instance.
 */
package com.tencent.jungle.huayang.protocol.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class CheckDevIsHitReq extends MessageNano {
    private static volatile CheckDevIsHitReq[] _emptyArray;

    /**
     * One zero-length array is created on first use under the library lock and shared by every
     * caller; volatile makes it visible across threads.
     */
    public static CheckDevIsHitReq[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CheckDevIsHitReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public CheckDev[] checkDev;
    public boolean isLoginCheck;

    public CheckDevIsHitReq() {
        clear();
    }

    public CheckDevIsHitReq clear() {
        // Starts from CheckDev's shared empty array rather than null, so the write loops see zero
        // elements.
        checkDev = CheckDev.emptyArray();
        isLoginCheck = false;
        // -1 tells MessageNano the size must be recomputed before use.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        if (this.checkDev != null && this.checkDev.length > 0) {
            for (int i = 0; i < this.checkDev.length; i++) {
                CheckDev element = this.checkDev[i];
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        // false is the default and is not written, so a reader that calls clear gets the same
        // value back.
        if (this.isLoginCheck != false) {
            output.writeBool(2, this.isLoginCheck);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.checkDev != null && this.checkDev.length > 0) {
            for (int i = 0; i < this.checkDev.length; i++) {
                CheckDev element = this.checkDev[i];
                if (element != null) {
                    // Each non-null element adds its tag, length prefix and nested size.
                    size += CodedOutputByteBufferNano
                            .computeMessageSize(1, element);
                }
            }
        }
        if (this.isLoginCheck != false) {
            size += CodedOutputByteBufferNano
                    .computeBoolSize(2, this.isLoginCheck);
        }
        return size;
    }

    @Override
    public CheckDevIsHitReq mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1, length-delimited ((1 << 3) | 2). The run of consecutive
                // tag-10 entries is counted and the input rewound, then the array grows by that
                // count and each new slot gets a fresh CheckDev read with readMessage. The tag
                // between elements is consumed inside the loop; the last element leaves its
                // following tag to the outer loop.
                case 10: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input,
                            10);
                    int i = this.checkDev == null ? 0 : this.checkDev.length;
                    CheckDev[] newArray = new CheckDev[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.checkDev, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new CheckDev();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // Last one without readTag.
                    newArray[i] = new CheckDev();
                    input.readMessage(newArray[i]);
                    this.checkDev = newArray;
                    break;
                }
                // Tag 16 is field 2 as a varint ((2 << 3) | 0).
                case 16: {
                    this.isLoginCheck = input.readBool();
                    break;
                }
                // Unknown tags are skipped; a false result from parseUnknownField stops parsing
                // and returns what has been read so far.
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
     * Parses the bytes into a new message; I/O failures surface as
     * InvalidProtocolBufferNanoException.
     */
    public static CheckDevIsHitReq parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new CheckDevIsHitReq(), data);
    }

    public static CheckDevIsHitReq parseFrom(
            CodedInputByteBufferNano input) throws IOException {
        return new CheckDevIsHitReq().mergeFrom(input);
    }
}
