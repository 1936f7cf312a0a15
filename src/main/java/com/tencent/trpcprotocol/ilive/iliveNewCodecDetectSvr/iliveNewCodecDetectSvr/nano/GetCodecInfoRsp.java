/*
 * Holds a reply of an int result, an error message and one optional CallbackInfo, and converts it
 * to and from the protobuf nano wire format. The strings use "" for unset, but the nested message
 * uses null. writeTo and computeSerializedSize therefore test the nested message for null, and
 * mergeFrom creates it the first time field 3 appears.
 */
package com.tencent.trpcprotocol.ilive.iliveNewCodecDetectSvr.iliveNewCodecDetectSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetCodecInfoRsp extends MessageNano {
    private static volatile GetCodecInfoRsp[] _emptyArray;

    public int result;
    public String errmsg;
    /**
     * Null means absent. clear resets it to null rather than to an empty instance.
     */
    public CallbackInfo callbackInfo;

    public static GetCodecInfoRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetCodecInfoRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetCodecInfoRsp() {
        clear();
    }

    public GetCodecInfoRsp clear() {
        result = 0;
        errmsg = "";
        callbackInfo = null;
        cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // A zero result is the default and is left out of the output.
        if (result != 0) {
            output.writeInt32(1, result);
        }
        if (!errmsg.equals("")) {
            output.writeString(2, errmsg);
        }
        if (callbackInfo != null) {
            // writeMessage prefixes the nested bytes with their length, taken from the nested
            // message's own serialized size.
            output.writeMessage(3, callbackInfo);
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
        if (callbackInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, callbackInfo);
        }
        return size;
    }

    public GetCodecInfoRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    // An existing instance is reused, so a second field-3 entry merges into the
                    // first instead of replacing it, as protobuf merge rules require for singular
                    // messages.
                    if (callbackInfo == null) {
                        callbackInfo = new CallbackInfo();
                    }
                    input.readMessage(callbackInfo);
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Wraps the array in an input buffer and rethrows read failures as
     * InvalidProtocolBufferNanoException.
     */
    public static GetCodecInfoRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (GetCodecInfoRsp) MessageNano.mergeFrom(new GetCodecInfoRsp(), data);
    }

    public static GetCodecInfoRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetCodecInfoRsp().mergeFrom(input);
    }
}
