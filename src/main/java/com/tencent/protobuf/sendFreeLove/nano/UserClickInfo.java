/*
 * Models a protobuf nano message of two unsigned 32-bit varint fields, clickNum as field 1 and ts
 * as field 2. clear() zeroes both and marks the cached size stale. writeTo and
 * computeSerializedSize skip zero values the same way, and mergeFrom overwrites a field each time
 * its tag appears again.
 */
package com.tencent.protobuf.sendFreeLove.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class UserClickInfo extends MessageNano {
    private static volatile UserClickInfo[] _emptyArray;
    public int clickNum;
    public int ts;

    /**
     * Lazily builds one shared zero-length array under the library lock, with the volatile double
     * check so it is created once.
     */
    public static UserClickInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserClickInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public static UserClickInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserClickInfo(), data);
    }

    public static UserClickInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UserClickInfo().mergeFrom(input);
    }

    public UserClickInfo() {
        clear();
    }

    public UserClickInfo clear() {
        this.clickNum = 0;
        this.ts = 0;
        // -1 forces the next size query to recompute rather than reuse an old value.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Zero is the default, so omitting it loses nothing: a reader that never sees field 1
        // keeps the zero from clear().
        if (this.clickNum != 0) {
            output.writeUInt32(1, this.clickNum);
        }
        if (this.ts != 0) {
            output.writeUInt32(2, this.ts);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.clickNum != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.clickNum);
        }
        // Field 2 is sized only when writeTo also writes it; the early return just adds it last.
        if (this.ts != 0) {
            return size + CodedOutputByteBufferNano.computeUInt32Size(2, this.ts);
        }
        return size;
    }

    public UserClickInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 8 is field 1 as a varint and tag 16 is field 2; a repeated tag replaces the
            // earlier value.
            if (tag == 8) {
                this.clickNum = input.readUInt32();
            } else if (tag == 16) {
                this.ts = input.readUInt32();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
