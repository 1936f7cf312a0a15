/*
 * Protobuf nano message that holds one string, name, as field 1, with encode, size and decode
 * methods. An empty name is left out of both the output and the size, so encoding a cleared
 * instance produces zero bytes.
 */
package com.tencent.qqsports.channel.pojo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GroupInfo extends MessageNano {
    private static volatile GroupInfo[] _emptyArray;
    /**
     * Must be non-null, because writeTo and computeSerializedSize call equals on it.
     */
    public String name;

    public static GroupInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GroupInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public GroupInfo() {
        clear();
    }

    public GroupInfo clear() {
        this.name = "";
        // -1 makes the next size query recompute rather than reuse a size from before the reset.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.name.equals("")) {
            output.writeString(1, this.name);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        return !this.name.equals("") ? size + CodedOutputByteBufferNano.computeStringSize(1, this.name) : size;
    }

    @Override
    public GroupInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                // Tag 10 is 1*8+2, field 1 as a length-delimited string, and a repeated name field
                // overwrites the earlier one. Any other tag is skipped unless it is an end-group
                // tag, which stops the loop.
                if (tag == 10) {
                    this.name = input.readString();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                return this;
            }
        }
    }

    /**
     * Decodes into a new cleared instance, so fields absent from data keep their defaults.
     */
    public static GroupInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GroupInfo(), data);
    }

    public static GroupInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GroupInfo().mergeFrom(input);
    }
}
