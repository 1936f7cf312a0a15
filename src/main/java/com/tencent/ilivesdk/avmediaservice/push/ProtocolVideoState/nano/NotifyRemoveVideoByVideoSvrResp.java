/*
 * Encodes and decodes a protobuf-nano message of seven fields sharing names and types with
 * NotifyRemoveVideoByVideoSvrReq's fields but numbered differently: result takes field 1, so uin,
 * roomID and videoID sit at 2 to 4, the byte arrays at 5 and 6 and videoKind at 7. Its encode and
 * size methods follow the same rules, with the first four fields always written and the rest only
 * when non-empty or non-zero.
 */
package com.tencent.ilivesdk.avmediaservice.push.ProtocolVideoState.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class NotifyRemoveVideoByVideoSvrResp extends MessageNano {
    public int result;
    public byte[] uuid;
    public long uin;
    public long roomID;
    public byte[] sessionid;
    /**
     * Created lazily by emptyArray; volatile so the double-checked lock publishes it safely to
     * other threads.
     */
    private static volatile NotifyRemoveVideoByVideoSvrResp[] _emptyArray;
    public int videoID;
    public int videoKind;

    public static NotifyRemoveVideoByVideoSvrResp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new NotifyRemoveVideoByVideoSvrResp[0];
                }
            }
        }
        return _emptyArray;
    }

    public NotifyRemoveVideoByVideoSvrResp() {
        clear();
    }

    /**
     * Resets all fields and the cached size, so a reused instance encodes like a new one.
     */
    public NotifyRemoveVideoByVideoSvrResp clear() {
        result = 0;
        uin = 0L;
        roomID = 0L;
        videoID = 0;
        sessionid = WireFormatNano.EMPTY_BYTES;
        uuid = WireFormatNano.EMPTY_BYTES;
        videoKind = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields 1 to 4 are written even at zero, so any instance encodes to at least 8 bytes.
        output.writeUInt32(1, result);
        output.writeUInt64(2, uin);
        output.writeUInt64(3, roomID);
        output.writeUInt32(4, videoID);
        // Contents are compared, so a zero-length array of any origin is treated as unset and
        // skipped.
        if (!Arrays.equals(sessionid, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(5, sessionid);
        }
        if (!Arrays.equals(uuid, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(6, uuid);
        }
        if (videoKind != 0) {
            output.writeUInt32(7, videoKind);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Must match writeTo exactly; a default message gives 2 bytes for each of fields 1 to 4, 8
        // in total.
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeUInt32Size(1, result);
        size += CodedOutputByteBufferNano.computeUInt64Size(2, uin);
        size += CodedOutputByteBufferNano.computeUInt64Size(3, roomID);
        size += CodedOutputByteBufferNano.computeUInt32Size(4, videoID);
        if (!Arrays.equals(sessionid, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano
                    .computeBytesSize(5, sessionid);
        }
        if (!Arrays.equals(uuid, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano
                    .computeBytesSize(6, uuid);
        }
        if (videoKind != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(7, videoKind);
        }
        return size;
    }

    @Override
    public NotifyRemoveVideoByVideoSvrResp mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Tags 8, 16, 24 and 32 are fields 1 to 4 as varints; the values are read in the
                // same order writeTo emits them, but any order decodes.
                case 8: {
                    result = input.readUInt32();
                    break;
                }
                case 16: {
                    uin = input.readUInt64();
                    break;
                }
                case 24: {
                    roomID = input.readUInt64();
                    break;
                }
                case 32: {
                    videoID = input.readUInt32();
                    break;
                }
                // Tag 42 is 5 << 3 | 2, field 5 length-delimited; tag 50 below is field 6.
                case 42: {
                    sessionid = input.readBytes();
                    break;
                }
                case 50: {
                    uuid = input.readBytes();
                    break;
                }
                // Tag 56 is 7 << 3 | 0, field 7 as a varint.
                case 56: {
                    videoKind = input.readUInt32();
                    break;
                }
            }
        }
    }

    public static NotifyRemoveVideoByVideoSvrResp parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Builds a new instance and fills it from the whole array; malformed input raises
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new NotifyRemoveVideoByVideoSvrResp(), data);
    }

    public static NotifyRemoveVideoByVideoSvrResp parseFrom(
            CodedInputByteBufferNano input) throws IOException {
        return new NotifyRemoveVideoByVideoSvrResp().mergeFrom(input);
    }
}
