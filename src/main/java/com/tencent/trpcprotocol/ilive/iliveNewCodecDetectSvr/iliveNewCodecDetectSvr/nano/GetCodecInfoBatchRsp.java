/*
 * Holds a batch reply of an int result, an error message and a list of CallbackInfo messages, and
 * converts it to and from the protobuf nano wire format. Each CallbackInfo is written as its own
 * length-delimited field 3, and computeMessageSize gives its size. mergeFrom appends each run of
 * incoming field-3 entries to callbackInfos, decoding each one into a fresh CallbackInfo.
 */
package com.tencent.trpcprotocol.ilive.iliveNewCodecDetectSvr.iliveNewCodecDetectSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetCodecInfoBatchRsp extends MessageNano {
    private static volatile GetCodecInfoBatchRsp[] _emptyArray;

    public int result;
    /**
     * errmsg must stay non-null, because writeTo and computeSerializedSize call equals on it.
     */
    public String errmsg;
    public CallbackInfo[] callbackInfos;

    public static GetCodecInfoBatchRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetCodecInfoBatchRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetCodecInfoBatchRsp() {
        clear();
    }

    public GetCodecInfoBatchRsp clear() {
        result = 0;
        errmsg = "";
        // Uses CallbackInfo's shared empty array, so the list starts empty rather than null.
        callbackInfos = CallbackInfo.emptyArray();
        cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (result != 0) {
            output.writeInt32(1, result);
        }
        if (!errmsg.equals("")) {
            output.writeString(2, errmsg);
        }
        // Null entries are not written here and not counted in computeSerializedSize, which keeps
        // the two in step.
        if (callbackInfos != null && callbackInfos.length > 0) {
            for (CallbackInfo element : this.callbackInfos) {
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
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
        if (callbackInfos != null && callbackInfos.length > 0) {
            for (CallbackInfo element : this.callbackInfos) {
                if (element != null) {
                    // computeMessageSize covers the tag, the length prefix and the nested
                    // message's own size.
                    size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
            }
        }
        return size;
    }

    public GetCodecInfoBatchRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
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
                    // Counts the consecutive field-3 entries starting at the current one, so the
                    // array is sized once for the run.
                    int arrayLen = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    int i = 0;
                    i = callbackInfos == null ? 0 : callbackInfos.length;
                    // Prior entries survive a merge. One held entry plus a run of two gives three,
                    // with the new ones at indexes 1 and 2.
                    CallbackInfo[] newArray = new CallbackInfo[i + arrayLen];
                    if (i != 0) {
                        System.arraycopy(callbackInfos, 0, newArray, 0, i);
                    }
                    // Each entry but the last is followed by a tag that is consumed here. The
                    // final entry is read outside the loop, so the tag after it goes back to the
                    // outer switch.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new CallbackInfo();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new CallbackInfo();
                    input.readMessage(newArray[i]);
                    callbackInfos = newArray;
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static GetCodecInfoBatchRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (GetCodecInfoBatchRsp) MessageNano.mergeFrom(new GetCodecInfoBatchRsp(), data);
    }

    public static GetCodecInfoBatchRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetCodecInfoBatchRsp().mergeFrom(input);
    }
}
