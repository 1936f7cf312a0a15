/*
 * Decodes and encodes an anchor's link state as a protobuf nano message. The fields are micState
 * (uint32, field 1), a nested LinkConfig (field 2), a repeated UserPlaceInfo list (field 3), a
 * nested MuteList (field 4), anchorUid (uint64, field 5) and linkMicId (string, field 6). writeTo
 * and computeSerializedSize walk the fields in that order and skip defaults: zero, null, empty or
 * "". mergeFrom merges into existing nested objects and appends to placeInfos rather than
 * replacing it. Calling clear() before reuse is therefore needed to start from a blank state.
 */
package com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * An anchor's link mic state: open or not, its config, the linked users and the muted ones.
 */
public final class LinkMicInfoGetRsp extends MessageNano {
    private static volatile LinkMicInfoGetRsp[] _emptyArray;
    /**
     * uint32 kept in a signed int; values above Integer.MAX_VALUE read back negative.
     */
    public int micState;
    /**
     * Null means absent; mergeFrom creates it on first sight of field 2.
     */
    public LinkConfig linkConfig;
    /**
     * Never null after clear(); it starts as the shared empty array from
     * UserPlaceInfo.emptyArray().
     */
    public UserPlaceInfo[] placeInfos;
    public MuteList muteList;
    public long anchorUid;
    /**
     * Empty string is the default and is not written.
     */
    public String linkMicId;

    public static LinkMicInfoGetRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new LinkMicInfoGetRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public LinkMicInfoGetRsp() {
        clear();
    }

    public LinkMicInfoGetRsp clear() {
        this.micState = 0;
        this.linkConfig = null;
        // Sharing one zero-length array is cheap, because mergeFrom never writes into it and
        // always allocates a new array.
        this.placeInfos = UserPlaceInfo.emptyArray();
        this.muteList = null;
        this.anchorUid = 0;
        this.linkMicId = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.micState != 0) {
            output.writeUInt32(1, this.micState);
        }
        if (this.linkConfig != null) {
            output.writeMessage(2, this.linkConfig);
        }
        // Each non-null element is written as its own field-3 entry, and null slots are skipped.
        // An array of {a, null, b} therefore encodes two entries.
        if (this.placeInfos != null && this.placeInfos.length > 0) {
            for (int i = 0; i < this.placeInfos.length; i++) {
                UserPlaceInfo element = this.placeInfos[i];
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        if (this.muteList != null) {
            output.writeMessage(4, this.muteList);
        }
        if (this.anchorUid != 0) {
            output.writeUInt64(5, this.anchorUid);
        }
        // Sending "" is the same as sending nothing, since the reader's default after clear() is
        // "".
        if (!this.linkMicId.equals("")) {
            output.writeString(6, this.linkMicId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // The conditions below must mirror writeTo one for one, since nested sizes become length
        // prefixes.
        int size = super.computeSerializedSize();
        if (this.micState != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.micState);
        }
        if (this.linkConfig != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.linkConfig);
        }
        if (this.placeInfos != null && this.placeInfos.length > 0) {
            for (int i = 0; i < this.placeInfos.length; i++) {
                UserPlaceInfo element = this.placeInfos[i];
                if (element != null) {
                    // Each element costs its tag byte, a varint length and its own body. An
                    // element 10 bytes long costs 1 + 1 + 10 = 12 bytes.
                    size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
            }
        }
        if (this.muteList != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, this.muteList);
        }
        if (this.anchorUid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(5, this.anchorUid);
        }
        if (!this.linkMicId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, this.linkMicId);
        }
        return size;
    }

    @Override
    public LinkMicInfoGetRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                case 8:
                    this.micState = input.readUInt32();
                    break;
                // Tag 18 is field 2, length-delimited ((2 << 3) | 2). A second occurrence merges
                // into the same LinkConfig instead of replacing it.
                case 18:
                    if (this.linkConfig == null) {
                        this.linkConfig = new LinkConfig();
                    }
                    input.readMessage(this.linkConfig);
                    break;
                // Tag 26 is field 3, length-delimited; consecutive entries are read as one batch.
                case 26: {
                    // Counts how many tags 26 follow back to back, starting with the one just
                    // read, and leaves the input where it was.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    // Appends after any elements already held. For example, 2 existing and a run
                    // of 3 give a new array of 5, with indexes 2 to 4 filled here.
                    int i = this.placeInfos == null ? 0 : this.placeInfos.length;
                    UserPlaceInfo[] newArray = new UserPlaceInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.placeInfos, 0, newArray, 0, i);
                    }
                    // Each element but the last is followed by another tag 26, so readTag consumes
                    // that tag before the next element is read.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new UserPlaceInfo();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // The last element is read without taking the following tag, so the outer
                    // loop's readTag sees whatever field comes next.
                    newArray[i] = new UserPlaceInfo();
                    input.readMessage(newArray[i]);
                    this.placeInfos = newArray;
                    break;
                }
                // Tag 34 is field 4, and it merges into an existing MuteList, so uids from
                // repeated occurrences accumulate.
                case 34:
                    if (this.muteList == null) {
                        this.muteList = new MuteList();
                    }
                    input.readMessage(this.muteList);
                    break;
                // Tag 40 is field 5 as a varint; tag 50 below is field 6, length-delimited.
                case 40:
                    this.anchorUid = input.readUInt64();
                    break;
                case 50:
                    this.linkMicId = input.readString();
                    break;
            }
        }
    }

    public static LinkMicInfoGetRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LinkMicInfoGetRsp(), data);
    }

    public static LinkMicInfoGetRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new LinkMicInfoGetRsp().mergeFrom(input);
    }
}
