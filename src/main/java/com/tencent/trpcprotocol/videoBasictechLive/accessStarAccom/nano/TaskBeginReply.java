/*
 * Holds a signed int32 result code and an error text as protobuf fields 1 and 2, and serializes
 * them in the nano format. Defaults, code 0 and an empty string, are not written, so a plain
 * success reply with code 0 and no text is zero bytes on the wire. mergeFrom reads tags until the
 * input ends and overwrites each field it finds.
 */
package com.tencent.trpcprotocol.videoBasictechLive.accessStarAccom.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The result of starting a task; code 99 means a task is already running.
 */
public final class TaskBeginReply extends MessageNano {
    /**
     * A shared zero-length array for emptyArray, built once under the library lock.
     */
    private static volatile TaskBeginReply[] _emptyArray;
    public int code;
    public String errmsg;

    public static TaskBeginReply[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new TaskBeginReply[0];
                }
            }
        }
        return _emptyArray;
    }

    public TaskBeginReply() {
        clear();
    }

    public TaskBeginReply clear() {
        this.code = 0;
        // Reset to the empty string rather than null, because writeTo and computeSerializedSize
        // test it with equals.
        this.errmsg = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // A negative code is sign-extended under int32 encoding and takes ten varint bytes plus
        // the tag.
        if (this.code != 0) {
            output.writeInt32(1, this.code);
        }
        if (!this.errmsg.equals("")) {
            output.writeString(2, this.errmsg);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Applies the same checks as writeTo, so that the cached size agrees with the written
        // bytes.
        int size = super.computeSerializedSize();
        if (this.code != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
        }
        if (!this.errmsg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.errmsg);
        }
        return size;
    }

    @Override
    public TaskBeginReply mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                // Tag 8 is field 1 as a varint and 18 is field 2 as a length-delimited string.
                case 8:
                    this.code = input.readInt32();
                    break;
                case 18:
                    this.errmsg = input.readString();
                    break;
            }
        }
    }

    public static TaskBeginReply parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new TaskBeginReply(), data);
    }

    public static TaskBeginReply parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new TaskBeginReply().mergeFrom(input);
    }
}
