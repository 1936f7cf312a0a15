/*
 * Holds a protobuf-nano message of eight fields, two uint64, four uint32 and two byte arrays, with
 * encode, size and decode methods that must agree field by field. Fields 1 to 5 are always
 * written, even at zero, while the byte arrays and field 8 are written only when non-empty or
 * non-zero. Decoding overwrites each field with the last value read for its tag.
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

public final class NotifyRemoveVideoByVideoSvrReq extends MessageNano {


    public long roomID;
    public int videosvrInnerIP;
    public int videosvrOuterIP;
    public byte[] sessionid;
    /**
     * Created lazily by emptyArray under the library lock; volatile so other threads see the
     * finished array.
     */
    private static volatile NotifyRemoveVideoByVideoSvrReq[] _emptyArray;
    public byte[] uuid;
    public long uin;
    public int videoID;
    public int videoKind;

    public static NotifyRemoveVideoByVideoSvrReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new NotifyRemoveVideoByVideoSvrReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public NotifyRemoveVideoByVideoSvrReq() {
        clear();
    }

    /**
     * Byte arrays reset to the library's empty array, which writeTo compares against to decide
     * whether to emit them.
     */
    public NotifyRemoveVideoByVideoSvrReq clear() {
        uin = 0L;
        roomID = 0L;
        videoID = 0;
        videosvrInnerIP = 0;
        videosvrOuterIP = 0;
        sessionid = WireFormatNano.EMPTY_BYTES;
        uuid = WireFormatNano.EMPTY_BYTES;
        videoKind = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // uin and roomID are written as unsigned varints, so a negative long takes the full 10
        // value bytes.
        output.writeUInt64(1, uin);
        output.writeUInt64(2, roomID);
        output.writeUInt32(3, videoID);
        output.writeUInt32(4, videosvrInnerIP);
        output.writeUInt32(5, videosvrOuterIP);
        // Arrays.equals compares contents, so any zero-length array counts as empty and is left
        // out; a 4-byte sessionid costs 1 tag byte, 1 length byte and 4 data bytes.
        if (!Arrays.equals(sessionid, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(6, sessionid);
        }
        if (!Arrays.equals(uuid, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(7, uuid);
        }
        if (videoKind != 0) {
            output.writeUInt32(8, videoKind);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Mirrors writeTo case by case; in a default message fields 1 to 5 each cost 2 bytes,
        // giving 10, and nothing else is counted.
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeUInt64Size(1, uin);
        size += CodedOutputByteBufferNano.computeUInt64Size(2, roomID);
        size += CodedOutputByteBufferNano.computeUInt32Size(3, videoID);
        size += CodedOutputByteBufferNano.computeUInt32Size(4, videosvrInnerIP);
        size += CodedOutputByteBufferNano.computeUInt32Size(5, videosvrOuterIP);
        if (!Arrays.equals(sessionid, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano
                    .computeBytesSize(6, sessionid);
        }
        if (!Arrays.equals(uuid, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano
                    .computeBytesSize(7, uuid);
        }
        if (videoKind != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(8, videoKind);
        }
        return size;
    }

    @Override
    public NotifyRemoveVideoByVideoSvrReq mergeFrom(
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
                // Tags 8, 16, 24, 32 and 40 are fields 1 to 5 with wire type 0 (varint).
                case 8: {
                    uin = input.readUInt64();
                    break;
                }
                case 16: {
                    roomID = input.readUInt64();
                    break;
                }
                case 24: {
                    videoID = input.readUInt32();
                    break;
                }
                case 32: {
                    videosvrInnerIP = input.readUInt32();
                    break;
                }
                case 40: {
                    videosvrOuterIP = input.readUInt32();
                    break;
                }
                // Tags 50 and 58 are fields 6 and 7 with wire type 2, that is 6 << 3 | 2 and 7 <<
                // 3 | 2, read as length-prefixed bytes.
                case 50: {
                    sessionid = input.readBytes();
                    break;
                }
                case 58: {
                    uuid = input.readBytes();
                    break;
                }
                // Tag 64 is field 8 as a varint.
                case 64: {
                    videoKind = input.readUInt32();
                    break;
                }
            }
        }
    }

    public static NotifyRemoveVideoByVideoSvrReq parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Builds a new instance and fills it from the whole array; malformed input raises
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new NotifyRemoveVideoByVideoSvrReq(), data);
    }

    public static NotifyRemoveVideoByVideoSvrReq parseFrom(
            CodedInputByteBufferNano input) throws IOException {
        return new NotifyRemoveVideoByVideoSvrReq().mergeFrom(input);
    }
}
