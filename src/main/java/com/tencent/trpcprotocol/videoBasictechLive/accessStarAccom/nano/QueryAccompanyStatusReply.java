/*
 * Carries a result code, an error text, a status number and a task id as protobuf fields 1 to 4,
 * and serializes them in the nano format. The integer fields are signed int32 and the text fields
 * are length-delimited strings. Default values are omitted on write, so a reply with every field
 * at its default serializes to zero bytes. Both string fields start as empty strings and must stay
 * non-null for writeTo to work.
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
 * A user's watching-together status (2: running) and task.
 */
public final class QueryAccompanyStatusReply extends MessageNano {
    /**
     * A shared zero-length array, built once under the library lock for emptyArray.
     */
    private static volatile QueryAccompanyStatusReply[] _emptyArray;
    /**
     * Zero is not sent, so a reply whose code is 0 carries no field 1 and parses back to 0.
     */
    public int code;
    public String errmsg;
    public int status;
    public String taskId;

    public static QueryAccompanyStatusReply[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new QueryAccompanyStatusReply[0];
                }
            }
        }
        return _emptyArray;
    }

    public QueryAccompanyStatusReply() {
        clear();
    }

    public QueryAccompanyStatusReply clear() {
        this.code = 0;
        // Strings reset to the empty string, not null, because writeTo and computeSerializedSize
        // call equals on them.
        this.errmsg = "";
        this.status = 0;
        this.taskId = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // As int32, a negative code such as -1 is sign-extended and costs eleven bytes with its
        // tag.
        if (this.code != 0) {
            output.writeInt32(1, this.code);
        }
        if (!this.errmsg.equals("")) {
            output.writeString(2, this.errmsg);
        }
        if (this.status != 0) {
            output.writeInt32(3, this.status);
        }
        if (!this.taskId.equals("")) {
            output.writeString(4, this.taskId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Each check must match writeTo, because the cached result becomes the length prefix when
        // this message is nested.
        int size = super.computeSerializedSize();
        if (this.code != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
        }
        if (!this.errmsg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.errmsg);
        }
        if (this.status != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.status);
        }
        if (!this.taskId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.taskId);
        }
        return size;
    }

    @Override
    public QueryAccompanyStatusReply mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                // Tag 8 is field 1 as a varint, 18 is field 2 length-delimited, 24 is field 3 as a
                // varint and 34 is field 4 length-delimited. A repeated tag overwrites the earlier
                // value.
                case 8:
                    this.code = input.readInt32();
                    break;
                case 18:
                    this.errmsg = input.readString();
                    break;
                case 24:
                    this.status = input.readInt32();
                    break;
                case 34:
                    this.taskId = input.readString();
                    break;
            }
        }
    }

    public static QueryAccompanyStatusReply parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new QueryAccompanyStatusReply(), data);
    }

    public static QueryAccompanyStatusReply parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new QueryAccompanyStatusReply().mergeFrom(input);
    }
}
