/*
 * Describes one link mic session's users in protobuf nano form: a session id string, a 64-bit
 * timestamp, a repeated list of UserPlaceInfo entries and an optional MuteList. writeTo and
 * computeSerializedSize share skip rules, leaving out an empty id, a zero timestamp, null list
 * entries and a null mute list, so the size always matches the output. mergeFrom overwrites the id
 * and timestamp, appends place entries to those already held, and merges a repeated mute list into
 * one object. LinkMicEvent nests this as its field 4.
 */
package com.tencent.trpcprotocol.ilive.iliveLinkMicExtSvr.iliveLinkMicExtSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The users linked in one session.
 */
public final class LinkMicUserList extends MessageNano {
    private static volatile LinkMicUserList[] _emptyArray;
    /**
     * Defaults to the empty string rather than null, which the equals check in writeTo relies on.
     */
    public String linkMicId;
    public long ts;
    /**
     * Never null after clear; it defaults to the shared empty array from UserPlaceInfo.
     */
    public com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.UserPlaceInfo[] placeInfos;
    /**
     * Null until the stream holds field 4.
     */
    public com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.MuteList muteList;

    public static LinkMicUserList[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new LinkMicUserList[0];
                }
            }
        }
        return _emptyArray;
    }

    public LinkMicUserList() {
        clear();
    }

    public LinkMicUserList clear() {
        this.linkMicId = "";
        this.ts = 0;
        this.placeInfos = com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.UserPlaceInfo.emptyArray();
        this.muteList = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // equals is called on the field, so it must not be null when writing; clear and readString
        // both leave a string there.
        if (!this.linkMicId.equals("")) {
            // Strings go out as UTF-8 with a length prefix: an id of 4 ASCII characters costs 1
            // tag byte, 1 length byte and 4 bytes.
            output.writeString(1, this.linkMicId);
        }
        if (this.ts != 0) {
            output.writeUInt64(2, this.ts);
        }
        // Writes one field-3 entry per non-null element, in array order; a null slot is skipped
        // rather than written empty.
        if (this.placeInfos != null && this.placeInfos.length > 0) {
            for (int i = 0; i < this.placeInfos.length; i++) {
                com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.UserPlaceInfo element = this.placeInfos[i];
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        if (this.muteList != null) {
            output.writeMessage(4, this.muteList);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Mirrors writeTo, so the length prefix LinkMicEvent writes for this message is correct.
        int size = super.computeSerializedSize();
        if (!this.linkMicId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.linkMicId);
        }
        if (this.ts != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.ts);
        }
        if (this.placeInfos != null && this.placeInfos.length > 0) {
            for (int i = 0; i < this.placeInfos.length; i++) {
                com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.UserPlaceInfo element = this.placeInfos[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
            }
        }
        if (this.muteList != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, this.muteList);
        }
        return size;
    }

    @Override
    public LinkMicUserList mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // Skipped unknown fields are not kept; a false return means an end-group tag,
                    // which ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 10:
                    // Tag 10 is field 1 length-delimited; a later occurrence replaces the id.
                    this.linkMicId = input.readString();
                    break;
                case 16:
                    this.ts = input.readUInt64();
                    break;
                case 26: {
                    // Looks ahead to count consecutive field-3 tags from the current one, so the
                    // array grows once per run instead of once per element.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    // Starting at the old length appends: 1 held entry and a run of 2 give an
                    // array of 3, with the new entries at 1 and 2.
                    int i = this.placeInfos == null ? 0 : this.placeInfos.length;
                    com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.UserPlaceInfo[] newArray = new com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.UserPlaceInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.placeInfos, 0, newArray, 0, i);
                    }
                    // Every element but the last consumes the tag after it, known from the count
                    // to be 26; the last one leaves the next tag for the outer readTag.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.UserPlaceInfo();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // Reads the final element of the run; a run split by another field starts a
                    // fresh count and appends again at its next tag.
                    newArray[i] = new com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.UserPlaceInfo();
                    input.readMessage(newArray[i]);
                    this.placeInfos = newArray;
                    break;
                }
                case 34:
                    // Created once, so a second field 4 merges into the same MuteList.
                    if (this.muteList == null) {
                        this.muteList = new com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.MuteList();
                    }
                    input.readMessage(this.muteList);
                    break;
            }
        }
    }

    public static LinkMicUserList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LinkMicUserList(), data);
    }

    public static LinkMicUserList parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new LinkMicUserList().mergeFrom(input);
    }
}
