/*
 * Protobuf-nano message with three optional string fields, numbered 1 to 3, that serializes itself
 * field by field and parses from bytes or a coded input stream. clear sets every field to "". Both
 * writeTo and computeSerializedSize skip any field still equal to "", so the two stay in step and
 * defaults never reach the wire. parseFrom creates a fresh instance and delegates to mergeFrom,
 * which overwrites fields as their tags appear.
 */
package com.tencent.ilivesdk.avmediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class AndroidInfo extends MessageNano {
    /**
     * Shared zero-length array, created lazily under the library's init lock with a volatile
     * double check so that concurrent callers all get one instance.
     */
    private static volatile AndroidInfo[] _emptyArray;
    public String oppoChannelId;
    public String sound;
    public String url;

    public static AndroidInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AndroidInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public AndroidInfo() {
        clear();
    }

    public AndroidInfo clear() {
        this.sound = "";
        this.oppoChannelId = "";
        this.url = "";
        // -1 marks the cached serialized size as unknown, so the size is computed afresh after the
        // fields change.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Field numbers follow the order sound, oppoChannelId, url, not the order in which the
        // fields are declared above.
        if (!this.sound.equals("")) {
            output.writeString(1, this.sound);
        }
        if (!this.oppoChannelId.equals("")) {
            output.writeString(2, this.oppoChannelId);
        }
        if (!this.url.equals("")) {
            output.writeString(3, this.url);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.sound.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.sound);
        }
        if (!this.oppoChannelId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.oppoChannelId);
        }
        if (!this.url.equals("")) {
            return size + CodedOutputByteBufferNano.computeStringSize(3, this.url);
        }
        return size;
    }

    public AndroidInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // A tag is field number times 8 plus wire type, so 10, 18 and 26 are fields 1, 2 and 3
            // as length-delimited strings. Fields may arrive in any order, and a repeated tag
            // keeps the last value.
            if (tag != 10) {
                if (tag != 18) {
                    if (tag != 26) {
                        // Unknown fields are skipped. A false result ends parsing and returns the
                        // message as read so far.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                    } else {
                        this.url = input.readString();
                    }
                } else {
                    this.oppoChannelId = input.readString();
                }
            } else {
                this.sound = input.readString();
            }
        }
    }

    public static AndroidInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AndroidInfo(), data);
    }

    public static AndroidInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new AndroidInfo().mergeFrom(input);
    }
}
