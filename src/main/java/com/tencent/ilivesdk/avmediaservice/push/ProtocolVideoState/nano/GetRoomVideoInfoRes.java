/*
 * Holds a protobuf-nano message with three uint32 fields and three repeated nested-message fields,
 * and converts it to and from the wire format. The constructor calls clear, so a new instance
 * starts with zero scalars and empty arrays. writeTo and computeSerializedSize walk the fields in
 * the same order and under the same conditions. mergeFrom reads tags until the input ends,
 * appending repeated entries to any already present rather than replacing them. The static
 * parseFrom methods build a new instance and merge into it.
 */
package com.tencent.ilivesdk.avmediaservice.push.ProtocolVideoState.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetRoomVideoInfoRes extends MessageNano {
    public VideoLiveInfo[] videoPlayingInfos;
    public int videoStatus;
    /**
     * Created lazily by emptyArray; volatile so the double-checked lock there publishes a fully
     * built array to other threads.
     */
    private static volatile GetRoomVideoInfoRes[] _emptyArray;
    public int whiteRoomFlag;
    public VideoStageInfo[] stageReadyInfos;
    public VideoBufingInfo[] videoBufingInfos;
    public int uint32LiveType;

    public static GetRoomVideoInfoRes[] emptyArray() {
        // The first check avoids the lock once the array exists; the second check under the lock
        // stops two threads that both saw null from each creating one.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetRoomVideoInfoRes[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetRoomVideoInfoRes() {
        clear();
    }

    /**
     * Resets every field to its default and returns this so calls can be chained; repeated fields
     * get each element type's emptyArray rather than null, so the loops below can read their
     * length directly.
     */
    public GetRoomVideoInfoRes clear() {
        whiteRoomFlag = 0;
        videoPlayingInfos = VideoLiveInfo.emptyArray();
        stageReadyInfos = VideoStageInfo.emptyArray();
        videoBufingInfos = VideoBufingInfo.emptyArray();
        videoStatus = 0;
        uint32LiveType = 0;
        // -1 marks the cached serialized size as unknown, so the next size query recomputes it
        // after the reset.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Field 1 is written even when zero, unlike fields 5 and 6 below, so a default message
        // still encodes to two bytes: tag 8 and a zero value byte.
        output.writeUInt32(1, whiteRoomFlag);
        // Each non-null element goes out as its own length-delimited field 2 entry; null slots are
        // skipped, and computeSerializedSize skips them too so the two stay equal.
        if (videoPlayingInfos != null && videoPlayingInfos.length > 0) {
            for (int i = 0; i < videoPlayingInfos.length; i++) {
                VideoLiveInfo element = videoPlayingInfos[i];
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        if (stageReadyInfos != null && stageReadyInfos.length > 0) {
            for (int i = 0; i < stageReadyInfos.length; i++) {
                VideoStageInfo element = stageReadyInfos[i];
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        if (videoBufingInfos != null && videoBufingInfos.length > 0) {
            for (int i = 0; i < videoBufingInfos.length; i++) {
                VideoBufingInfo element = videoBufingInfos[i];
                if (element != null) {
                    output.writeMessage(4, element);
                }
            }
        }
        if (videoStatus != 0) {
            output.writeUInt32(5, videoStatus);
        }
        if (uint32LiveType != 0) {
            output.writeUInt32(6, uint32LiveType);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Must count exactly the bytes writeTo emits, in the same cases; a mismatch would give a
        // wrong length prefix when this message is nested inside another.
        int size = super.computeSerializedSize();
        // For example, whiteRoomFlag 300 costs 3 bytes: one tag byte and a two-byte varint.
        size += CodedOutputByteBufferNano.computeUInt32Size(1, whiteRoomFlag);
        if (videoPlayingInfos != null && videoPlayingInfos.length > 0) {
            for (int i = 0; i < videoPlayingInfos.length; i++) {
                VideoLiveInfo element = videoPlayingInfos[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano
                            .computeMessageSize(2, element);
                }
            }
        }
        if (stageReadyInfos != null && stageReadyInfos.length > 0) {
            for (int i = 0; i < stageReadyInfos.length; i++) {
                VideoStageInfo element = stageReadyInfos[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano
                            .computeMessageSize(3, element);
                }
            }
        }
        if (videoBufingInfos != null && videoBufingInfos.length > 0) {
            for (int i = 0; i < videoBufingInfos.length; i++) {
                VideoBufingInfo element = videoBufingInfos[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano
                            .computeMessageSize(4, element);
                }
            }
        }
        if (videoStatus != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, videoStatus);
        }
        if (uint32LiveType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(6, uint32LiveType);
        }
        return size;
    }

    @Override
    public GetRoomVideoInfoRes mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // A tag is the field number shifted left three bits, OR the wire type, so 8 is field 1
            // as a varint and 18 is field 2 length-delimited (2 << 3 | 2).
            int tag = input.readTag();
            switch (tag) {
                // Tag 0 means the input has no more bytes, which ends the merge.
                case 0:
                    return this;
                default: {
                    // Unknown tags are skipped; a false return stops parsing and returns what has
                    // been read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    whiteRoomFlag = input.readUInt32();
                    break;
                }
                case 18: {
                    // Counts how many field 2 entries follow back to back, starting with the
                    // current one, so the array is grown once per run instead of once per entry.
                    int arrayLength = WireFormatNano.
                            getRepeatedFieldArrayLength(input, 18);
                    // New entries go after existing ones, so merging twice accumulates; with 2
                    // existing entries and 3 consecutive tags the new array has 5 slots and reads
                    // fill slots 2, 3 and 4.
                    int i = videoPlayingInfos == null ? 0 : videoPlayingInfos.length;
                    VideoLiveInfo[] newArray =
                            new VideoLiveInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(videoPlayingInfos, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new VideoLiveInfo();
                        input.readMessage(newArray[i]);
                        // Consumes the repeated tag that precedes the next entry of the same run.
                        input.readTag();
                    }
                    // Last one without readTag.
                    newArray[i] = new VideoLiveInfo();
                    // No tag is read after the last entry, leaving the next, different tag for
                    // readTag at the top of the loop.
                    input.readMessage(newArray[i]);
                    videoPlayingInfos = newArray;
                    break;
                }
                case 26: {
                    int arrayLength = WireFormatNano.
                            getRepeatedFieldArrayLength(input, 26);
                    // Same batch-and-append scheme as field 2, for tag 26 (field 3,
                    // length-delimited).
                    int i = stageReadyInfos == null ? 0 : stageReadyInfos.length;
                    VideoStageInfo[] newArray =
                            new VideoStageInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(stageReadyInfos, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new VideoStageInfo();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // Last one without readTag.
                    newArray[i] = new VideoStageInfo();
                    input.readMessage(newArray[i]);
                    stageReadyInfos = newArray;
                    break;
                }
                case 34: {
                    int arrayLength = WireFormatNano.
                            getRepeatedFieldArrayLength(input, 34);
                    // Tag 34 is field 4, length-delimited; its entries append the same way as
                    // fields 2 and 3.
                    int i = videoBufingInfos == null ? 0 : videoBufingInfos.length;
                    VideoBufingInfo[] newArray =
                            new VideoBufingInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(videoBufingInfos, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new VideoBufingInfo();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // Last one without readTag.
                    newArray[i] = new VideoBufingInfo();
                    input.readMessage(newArray[i]);
                    videoBufingInfos = newArray;
                    break;
                }
                case 40: {
                    // Scalar fields keep the last value seen if their tag appears more than once.
                    videoStatus = input.readUInt32();
                    break;
                }
                case 48: {
                    uint32LiveType = input.readUInt32();
                    break;
                }
            }
        }
    }

    /**
     * Parses a whole byte array into a new instance; read errors surface as
     * InvalidProtocolBufferNanoException.
     */
    public static GetRoomVideoInfoRes parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetRoomVideoInfoRes(), data);
    }

    public static GetRoomVideoInfoRes parseFrom(
            CodedInputByteBufferNano input) throws IOException {
        // Reads from the stream's current position until tag 0 or until the unknown-field check
        // stops it.
        return new GetRoomVideoInfoRes().mergeFrom(input);
    }
}
