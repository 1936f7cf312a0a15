/*
 * Holds a stream status request of two strings and two optional nested messages, AnchorInfo and
 * AppInfo, and converts it to and from the protobuf nano wire format. Strings use "" for unset and
 * the nested messages use null. writeTo and computeSerializedSize skip unset fields in the same
 * field order, 1 to 4. mergeFrom fills the fields from tags until input ends.
 */
package com.tencent.trpcprotocol.ilive.iliveNewCodecDetectSvr.iliveNewCodecDetectSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetStreamStatusByAppReq extends MessageNano {
    private static volatile GetStreamStatusByAppReq[] _emptyArray;

    public String streamParam;
    /**
     * streamParam and programId must not be null, because writeTo and computeSerializedSize call
     * equals on them.
     */
    public String programId;
    public AnchorInfo anchorInfo;
    public AppInfo appInfo;

    public static GetStreamStatusByAppReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetStreamStatusByAppReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetStreamStatusByAppReq() {
        clear();
    }

    public GetStreamStatusByAppReq clear() {
        streamParam = "";
        programId = "";
        // Nested messages are reset to null, not cleared in place, so a cleared request carries
        // neither.
        anchorInfo = null;
        appInfo = null;
        cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!streamParam.equals("")) {
            output.writeString(1, streamParam);
        }
        if (!programId.equals("")) {
            output.writeString(2, programId);
        }
        if (anchorInfo != null) {
            output.writeMessage(3, anchorInfo);
        }
        if (appInfo != null) {
            output.writeMessage(4, appInfo);
        }
        super.writeTo(output);
    }

    /**
     * Must mirror writeTo field by field. When this message is nested, its length prefix uses this
     * size, so a mismatch would corrupt the framing.
     */
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!streamParam.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, streamParam);
        }
        if (!programId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, programId);
        }
        if (anchorInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, anchorInfo);
        }
        if (appInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, appInfo);
        }
        return size;
    }

    public GetStreamStatusByAppReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // 10 and 18 are string fields 1 and 2, and 26 and 34 are message fields 3 and 4.
                // Each tag is the field number shifted left three bits with wire type 2.
                case 10:
                    streamParam = input.readString();
                    break;
                case 18:
                    programId = input.readString();
                    break;
                case 26:
                    // Created lazily and reused, so repeated field-3 entries merge into one
                    // AnchorInfo. Field 4 does the same for AppInfo.
                    if (anchorInfo == null) {
                        anchorInfo = new AnchorInfo();
                    }
                    input.readMessage(anchorInfo);
                    break;
                case 34:
                    if (appInfo == null) {
                        appInfo = new AppInfo();
                    }
                    input.readMessage(appInfo);
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static GetStreamStatusByAppReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (GetStreamStatusByAppReq) MessageNano.mergeFrom(new GetStreamStatusByAppReq(), data);
    }

    /**
     * Reads until readTag returns 0, so it consumes the rest of the given input as this one
     * message.
     */
    public static GetStreamStatusByAppReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetStreamStatusByAppReq().mergeFrom(input);
    }
}
