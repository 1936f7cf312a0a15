/*
 * A protobuf-nano message envelope that carries a sub-command number, up to twelve optional
 * request or response sub-messages (fields 2 to 13) and an SDK type, and converts it to and from
 * the protobuf wire format. writeTo and computeSerializedSize walk the same fields in the same
 * order. They must agree byte for byte, because a parent writes a nested message behind a length
 * prefix taken from the size it reports. mergeFrom reads tag after tag into this instance,
 * creating sub-messages on first sight. The two static parseFrom methods build a fresh instance
 * and fill it through mergeFrom.
 */
package com.tencent.ilivesdk.avmediaservice.push.ProtocolVideoState.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class VideoProcessProto extends
        MessageNano {

    /**
     * Holds one shared zero-length array, created lazily; volatile so a thread that sees it
     * non-null also sees a fully built array.
     */
    private static volatile VideoProcessProto[] _emptyArray;
    /**
     * Double-checked locking: the unlocked test skips the lock once the array exists, and the
     * second test inside the shared protobuf-nano lock stops two threads that both saw null from
     * each creating one.
     */
    public static VideoProcessProto[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new VideoProcessProto[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Field 1, written even when it is 0, so every serialized envelope contains it.
     */
    public int subCmd;
    /**
     * Each sub-message field is optional: null means absent, so it is neither written nor counted
     * in the size.
     */
    public PushOnVideoReq msgPushOnVideoReq;
    public PushOnVideoRes msgPushOnVideoRes;

    public GetRoomVideoInfoReq msgGetRoomVideoInfoReq;
    public GetRoomVideoInfoRes msgGetRoomVideoInfoRes;
    public SetVideoSwitchReq msgSetVideoSwitchReq;
    public SetVideoSwitchResp msgSetVideoSwitchResp;

    public NotifyVideoArriveByVideoSvrReq msgNotifyVideoArriveByVideoSvrReq;//视频服务器通知video服务视频来了
    public NotifyVideoArriveByVideoSvrResp msgNotifyVideoArriveByVideoSvrResp;

    public NotifyRemoveVideoByVideoSvrReq msgNotifyRemoveVideoByVideoSvrReq;//视频服务器通知video服务 视频No了
    public NotifyRemoveVideoByVideoSvrResp msgNotifyRemoveVideoByVideoSvrResp;

    public NotifyVideoSvrRemoveVideoReq msgNotifyVideoSvrRemoveVideoReq;
    public NotifyVideoSvrRemoveVideoResp msgNotifyVideoSvrRemoveVideoResp;

    /**
     * Field 14, treated as absent when 0: it is neither written nor counted, and reads back as 0.
     */
    public int sdkType;

    /**
     * Starts from the same defaults clear() sets, so a fresh instance and a cleared one look
     * alike.
     */
    public VideoProcessProto() {
        clear();
    }

    /**
     * Resets every field to its default and returns this, so one instance can be reused for
     * another parse.
     */
    public VideoProcessProto clear() {
        subCmd = 0;
        msgPushOnVideoReq = null;
        msgPushOnVideoRes = null;
        msgGetRoomVideoInfoReq = null;
        msgGetRoomVideoInfoRes = null;
        msgSetVideoSwitchReq = null;
        msgSetVideoSwitchResp = null;
        msgNotifyVideoArriveByVideoSvrReq = null;
        msgNotifyVideoArriveByVideoSvrResp = null;
        msgNotifyRemoveVideoByVideoSvrReq = null;
        msgNotifyRemoveVideoByVideoSvrResp = null;
        msgNotifyVideoSvrRemoveVideoReq = null;
        msgNotifyVideoSvrRemoveVideoResp = null;
        sdkType = 0;
        // -1 marks the cached size as stale, so the next size request recomputes it instead of
        // reusing a value from before the reset.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // Field 1 as a varint; a default envelope with only subCmd = 0 serializes to 2 bytes (tag
        // 0x08, value 0x00).
        output.writeUInt32(1, this.subCmd);
        // Each non-null sub-message goes out with its field number, wire type 2 and a length
        // prefix, in ascending field order 2 to 13.
        if (this.msgPushOnVideoReq != null) {
            output.writeMessage(2, this.msgPushOnVideoReq);
        }
        if (this.msgPushOnVideoRes != null) {
            output.writeMessage(3, this.msgPushOnVideoRes);
        }

        if (this.msgGetRoomVideoInfoReq != null) {
            output.writeMessage(4, this.msgGetRoomVideoInfoReq);
        }
        if (this.msgGetRoomVideoInfoRes != null) {
            output.writeMessage(5, this.msgGetRoomVideoInfoRes);
        }
        if (this.msgSetVideoSwitchReq != null) {
            output.writeMessage(6, this.msgSetVideoSwitchReq);
        }
        if (this.msgSetVideoSwitchResp != null) {
            output.writeMessage(7, this.msgSetVideoSwitchResp);
        }
        if (this.msgNotifyVideoArriveByVideoSvrReq != null) {
            output.writeMessage(8, this.msgNotifyVideoArriveByVideoSvrReq);
        }
        if (this.msgNotifyVideoArriveByVideoSvrResp != null) {
            output.writeMessage(9, this.msgNotifyVideoArriveByVideoSvrResp);
        }
        if (this.msgNotifyRemoveVideoByVideoSvrReq != null) {
            output.writeMessage(10, this.msgNotifyRemoveVideoByVideoSvrReq);
        }
        if (this.msgNotifyRemoveVideoByVideoSvrResp != null) {
            output.writeMessage(11, this.msgNotifyRemoveVideoByVideoSvrResp);
        }
        if (this.msgNotifyVideoSvrRemoveVideoReq != null) {
            output.writeMessage(12, this.msgNotifyVideoSvrRemoveVideoReq);
        }
        if (this.msgNotifyVideoSvrRemoveVideoResp != null) {
            output.writeMessage(13, this.msgNotifyVideoSvrRemoveVideoResp);
        }
        // Zero is skipped here, and computeSerializedSize skips it the same way, so size and
        // output stay in step.
        if (this.sdkType != 0) {
            output.writeUInt32(14, this.sdkType);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Field 1 is counted unconditionally, matching the unconditional write in writeTo.
        size += CodedOutputByteBufferNano
                .computeUInt32Size(1, this.subCmd);
        // Each sub-message is counted under the same null test writeTo uses; a mismatch would make
        // parents write a wrong length prefix.
        if (this.msgPushOnVideoReq != null) {
            size += CodedOutputByteBufferNano
                    .computeMessageSize(2, this.msgPushOnVideoReq);
        }
        if (this.msgPushOnVideoRes != null) {
            size += CodedOutputByteBufferNano
                    .computeMessageSize(3, this.msgPushOnVideoRes);
        }

        if (this.msgGetRoomVideoInfoReq != null) {
            size += CodedOutputByteBufferNano
                    .computeMessageSize(4, this.msgGetRoomVideoInfoReq);
        }
        if (this.msgGetRoomVideoInfoRes != null) {
            size += CodedOutputByteBufferNano
                    .computeMessageSize(5, this.msgGetRoomVideoInfoRes);
        }
        if (this.msgSetVideoSwitchReq != null) {
            size += CodedOutputByteBufferNano
                    .computeMessageSize(6, this.msgSetVideoSwitchReq);
        }
        if (this.msgSetVideoSwitchResp != null) {
            size += CodedOutputByteBufferNano
                    .computeMessageSize(7, this.msgSetVideoSwitchResp);
        }

        if (this.msgNotifyVideoArriveByVideoSvrReq != null) {
            size += CodedOutputByteBufferNano
                    .computeMessageSize(8, this.msgNotifyVideoArriveByVideoSvrReq);
        }
        if (this.msgNotifyVideoArriveByVideoSvrResp != null) {
            size += CodedOutputByteBufferNano
                    .computeMessageSize(9, this.msgNotifyVideoArriveByVideoSvrResp);
        }

        if (this.msgNotifyRemoveVideoByVideoSvrReq != null) {
            size += CodedOutputByteBufferNano
                    .computeMessageSize(10, this.msgNotifyRemoveVideoByVideoSvrReq);
        }
        if (this.msgNotifyRemoveVideoByVideoSvrResp != null) {
            size += CodedOutputByteBufferNano
                    .computeMessageSize(11, this.msgNotifyRemoveVideoByVideoSvrResp);
        }
        if (this.msgNotifyVideoSvrRemoveVideoReq != null) {
            size += CodedOutputByteBufferNano
                    .computeMessageSize(12, this.msgNotifyVideoSvrRemoveVideoReq);
        }
        if (this.msgNotifyVideoSvrRemoveVideoResp != null) {
            size += CodedOutputByteBufferNano
                    .computeMessageSize(13, this.msgNotifyVideoSvrRemoveVideoResp);
        }
        if (this.sdkType != 0) {
            size += CodedOutputByteBufferNano
                    .computeUInt32Size(14, this.sdkType);
        }
        return size;
    }

    @Override
    public VideoProcessProto mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // A tag packs the field number and wire type as (field << 3) | type, so each case
            // label below names exactly one field.
            int tag = input.readTag();
            switch (tag) {
                // readTag yields 0 at the end of the input, which ends the parse with the fields
                // read so far.
                case 0:
                    return this;
                // 8 = (1 << 3) | 0: field 1 as a varint.
                case 8: {
                    this.subCmd = input.readUInt32();
                    break;
                }
                // 18 = (2 << 3) | 2: field 2, length-delimited. The sub-message is created only if
                // absent, so a repeated field 2 merges into the existing object rather than
                // replacing it.
                case 18: {
                    if (this.msgPushOnVideoReq == null) {
                        this.msgPushOnVideoReq = new PushOnVideoReq();
                    }
                    input.readMessage(this.msgPushOnVideoReq);
                    break;
                }
                case 26: {
                    if (this.msgPushOnVideoRes == null) {
                        this.msgPushOnVideoRes = new PushOnVideoRes();
                    }
                    input.readMessage(this.msgPushOnVideoRes);
                    break;
                }
                case 34: {
                    if (this.msgGetRoomVideoInfoReq == null) {
                        this.msgGetRoomVideoInfoReq = new GetRoomVideoInfoReq();
                    }
                    input.readMessage(this.msgGetRoomVideoInfoReq);
                    break;
                }
                case 42: {
                    if (this.msgGetRoomVideoInfoRes == null) {
                        this.msgGetRoomVideoInfoRes = new GetRoomVideoInfoRes();
                    }
                    input.readMessage(this.msgGetRoomVideoInfoRes);
                    break;
                }
                case 50: {
                    if (this.msgSetVideoSwitchReq == null) {
                        this.msgSetVideoSwitchReq = new SetVideoSwitchReq();
                    }
                    input.readMessage(this.msgSetVideoSwitchReq);
                    break;
                }
                case 58: {
                    if (this.msgSetVideoSwitchResp == null) {
                        this.msgSetVideoSwitchResp = new SetVideoSwitchResp();
                    }
                    input.readMessage(this.msgSetVideoSwitchResp);
                    break;
                }

                case 66: {
                    if (this.msgNotifyVideoArriveByVideoSvrReq == null) {
                        this.msgNotifyVideoArriveByVideoSvrReq = new NotifyVideoArriveByVideoSvrReq();
                    }
                    input.readMessage(this.msgNotifyVideoArriveByVideoSvrReq);
                    break;
                }
                case 74: {
                    if (this.msgNotifyVideoArriveByVideoSvrResp == null) {
                        this.msgNotifyVideoArriveByVideoSvrResp = new NotifyVideoArriveByVideoSvrResp();
                    }
                    input.readMessage(this.msgNotifyVideoArriveByVideoSvrResp);
                    break;
                }
                case 82: {
                    if (this.msgNotifyRemoveVideoByVideoSvrReq == null) {
                        this.msgNotifyRemoveVideoByVideoSvrReq = new NotifyRemoveVideoByVideoSvrReq();
                    }
                    input.readMessage(this.msgNotifyRemoveVideoByVideoSvrReq);
                    break;
                }
                case 90: {
                    if (this.msgNotifyRemoveVideoByVideoSvrResp == null) {
                        this.msgNotifyRemoveVideoByVideoSvrResp = new NotifyRemoveVideoByVideoSvrResp();
                    }
                    input.readMessage(this.msgNotifyRemoveVideoByVideoSvrResp);
                    break;
                }
                case 98: {
                    if (this.msgNotifyVideoSvrRemoveVideoReq == null) {
                        this.msgNotifyVideoSvrRemoveVideoReq = new NotifyVideoSvrRemoveVideoReq();
                    }
                    input.readMessage(this.msgNotifyVideoSvrRemoveVideoReq);
                    break;
                }
                case 106: {
                    if (this.msgNotifyVideoSvrRemoveVideoResp == null) {
                        this.msgNotifyVideoSvrRemoveVideoResp = new NotifyVideoSvrRemoveVideoResp();
                    }
                    input.readMessage(this.msgNotifyVideoSvrRemoveVideoResp);
                    break;
                }
                // 112 = (14 << 3) | 0: field 14 as a varint.
                case 112: {
                    this.sdkType = input.readUInt32();
                    break;
                }

                default: {
                    // Unrecognised tags are skipped and their data is not kept. A false result,
                    // which comes with an end-group tag, stops the parse here.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Parses a whole byte array; malformed bytes come out as InvalidProtocolBufferNanoException.
     */
    public static VideoProcessProto parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new VideoProcessProto(), data);
    }

    /**
     * Reads from the stream until its end or an end-group tag; fields that never appear keep their
     * defaults.
     */
    public static VideoProcessProto parseFrom(
            CodedInputByteBufferNano input) throws IOException {
        return new VideoProcessProto().mergeFrom(input);
    }


}
