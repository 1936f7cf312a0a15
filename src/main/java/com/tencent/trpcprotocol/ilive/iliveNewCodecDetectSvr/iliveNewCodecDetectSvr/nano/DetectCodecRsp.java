/*
 * Holds a protobuf nano message with an int result code, an error message and a task id, and
 * converts it to and from the wire format. clear sets the defaults. writeTo and
 * computeSerializedSize skip each field still at its default, so the two methods must stay in
 * step. mergeFrom reads tags until input ends.
 */
package com.tencent.trpcprotocol.ilive.iliveNewCodecDetectSvr.iliveNewCodecDetectSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class DetectCodecRsp extends MessageNano {
    /**
     * Shared zero-length array, created on the first emptyArray call. It is volatile so the
     * double-checked lock publishes it to other threads.
     */
    private static volatile DetectCodecRsp[] _emptyArray;

    public int result;
    /**
     * errmsg and taskId must stay non-null, because writeTo and computeSerializedSize call equals
     * on them.
     */
    public String errmsg;
    public String taskId;

    public static DetectCodecRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new DetectCodecRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public DetectCodecRsp() {
        clear();
    }

    public DetectCodecRsp clear() {
        result = 0;
        errmsg = "";
        taskId = "";
        // -1 marks the cached size as stale, so the next size query recomputes it from the reset
        // fields.
        cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Zero is the default and is not sent, so a reader cannot tell result 0 from an absent
        // field.
        if (result != 0) {
            output.writeInt32(1, result);
        }
        if (!errmsg.equals("")) {
            output.writeString(2, errmsg);
        }
        if (!taskId.equals("")) {
            output.writeString(3, taskId);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (result != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, result);
        }
        if (!errmsg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, errmsg);
        }
        if (!taskId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, taskId);
        }
        return size;
    }

    public DetectCodecRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Each tag is the field number shifted left three bits plus the wire type: 8 is field
            // 1 varint, 18 is field 2 length-delimited and 26 is field 3 length-delimited. readTag
            // returns 0 at end of input.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    result = input.readInt32();
                    break;
                case 18:
                    errmsg = input.readString();
                    break;
                case 26:
                    taskId = input.readString();
                    break;
                default:
                    // Unrecognised fields are skipped and not kept. parseUnknownField returns
                    // false on an end-group tag, which ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static DetectCodecRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (DetectCodecRsp) MessageNano.mergeFrom(new DetectCodecRsp(), data);
    }

    public static DetectCodecRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new DetectCodecRsp().mergeFrom(input);
    }
}
