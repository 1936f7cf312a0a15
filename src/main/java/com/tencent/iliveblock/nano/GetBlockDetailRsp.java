/*
 * Nano protobuf message for one page of the block history, written, sized and read by hand over
 * fields 1 to 3. writeTo and computeSerializedSize must skip the same values so that the cached
 * size matches the bytes written: they leave out zero ints and null array entries. mergeFrom reads
 * tags until the input ends and appends each run of field 3 to the users already held, so merging
 * twice adds users instead of replacing them.
 */
package com.tencent.iliveblock.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One page of the block history: result (uint32, 1), isEnd (uint32, 2; nonzero on the last page)
 * and the blocked users (repeated UserExt, 3).
 */
public final class GetBlockDetailRsp extends MessageNano {
    /**
     * A shared zero-length array, created once under the library lock by double-checked reads of
     * this volatile field.
     */
    private static volatile GetBlockDetailRsp[] _emptyArray;
    public int result;
    public int isEnd;
    public UserExt[] userExts;

    public static GetBlockDetailRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetBlockDetailRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetBlockDetailRsp() {
        clear();
    }

    public GetBlockDetailRsp clear() {
        this.result = 0;
        this.isEnd = 0;
        this.userExts = UserExt.emptyArray();
        // -1 marks the serialized size as not yet computed.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.result != 0) {
            output.writeUInt32(1, this.result);
        }
        if (this.isEnd != 0) {
            output.writeUInt32(2, this.isEnd);
        }
        if (this.userExts != null) {
            for (UserExt ext : this.userExts) {
                if (ext != null) {
                    output.writeMessage(3, ext);
                }
            }
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.result != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.result);
        }
        if (this.isEnd != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.isEnd);
        }
        if (this.userExts != null) {
            for (UserExt ext : this.userExts) {
                if (ext != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, ext);
                }
            }
        }
        return size;
    }

    public GetBlockDetailRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // A tag is the field number times 8 plus the wire type: 8 is field 1 as a varint, 16
            // is field 2 as a varint, and 26 is field 3 length-delimited.
            if (tag == 8) {
                this.result = input.readUInt32();
            } else if (tag == 16) {
                this.isEnd = input.readUInt32();
            } else if (tag == 26) {
                // Counts the field-3 records that follow in a row, so the array grows once per run
                // rather than once per element. With 2 users held and a run of 3, newArray has 5
                // slots.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                int i = this.userExts == null ? 0 : this.userExts.length;
                UserExt[] newArray = new UserExt[i + arrayLength];
                if (i != 0) {
                    System.arraycopy(this.userExts, 0, newArray, 0, i);
                }
                // After each element but the last, the next tag is read and dropped, because it is
                // known to be 26. After the last element, the tag is left for the outer loop.
                for (; i < newArray.length - 1; i++) {
                    newArray[i] = new UserExt();
                    input.readMessage(newArray[i]);
                    input.readTag();
                }
                newArray[i] = new UserExt();
                input.readMessage(newArray[i]);
                this.userExts = newArray;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static GetBlockDetailRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (GetBlockDetailRsp) MessageNano.mergeFrom(new GetBlockDetailRsp(), data);
    }

    public static GetBlockDetailRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetBlockDetailRsp().mergeFrom(input);
    }
}
