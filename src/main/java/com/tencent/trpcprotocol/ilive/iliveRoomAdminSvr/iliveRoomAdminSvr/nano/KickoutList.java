/*
 * Groups an anchor id, a sub-room id and two repeated lists, one of KickOutUser entries and one of
 * KickoutDevice entries, encoded as protobuf nano fields 1 to 4. Repeated fields are written as
 * one tagged message per non-null element, in array order. They are decoded by appending each run
 * of back-to-back entries to the current arrays. clear resets both lists to the shared empty
 * arrays of their element types, so they are non-null after construction.
 */
package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class KickoutList extends MessageNano {
    private static volatile KickoutList[] _emptyArray;
    public long anchorUid;

    /**
     * Each element is written as its own field 2 entry; null slots are skipped on write, so they
     * do not survive a round trip.
     */
    public KickOutUser[] user;

    public KickoutDevice[] device;

    public long subRoomId;

    public static KickoutList[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new KickoutList[0];
                }
            }
        }
        return _emptyArray;
    }

    public KickoutList() {
        clear();
    }

    public KickoutList clear() {
        anchorUid = 0L;
        // These shared empty arrays are never written into; mergeFrom allocates a larger array and
        // copies instead.
        user = KickOutUser.emptyArray();
        device = KickoutDevice.emptyArray();
        subRoomId = 0L;
        cachedSize = -1;
        return this;
    }


    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (anchorUid != 0L) {
            output.writeUInt64(1, anchorUid);
        }
        // The null test also covers arrays a caller set to null, which then write nothing, as an
        // empty array would.
        if (user != null && user.length > 0) {
            for (int i = 0; i < user.length; i++) {
                KickOutUser element = user[i];
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        if (device != null && device.length > 0) {
            for (int i = 0; i < device.length; i++) {
                KickoutDevice element = device[i];
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        if (subRoomId != 0L) {
            output.writeUInt64(4, subRoomId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (anchorUid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, anchorUid);
        }
        // Each non-null element adds its tag, length prefix and body, mirroring the loop in
        // writeTo element for element.
        if (user != null && user.length > 0) {
            for (int i = 0; i < user.length; i++) {
                KickOutUser element = user[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
        }
        if (device != null && device.length > 0) {
            for (int i = 0; i < device.length; i++) {
                KickoutDevice element = device[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
            }
        }
        if (subRoomId != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(4, subRoomId);
        }
        return size;
    }

    @Override
    public KickoutList mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    anchorUid = input.readUInt64();
                    break;
                case 18:
                    // getRepeatedFieldArrayLength counts the field 2 entries that follow back to
                    // back, including the one whose tag was just read, then rewinds so they can be
                    // read. Example: with 2 users present and 3 adjacent entries on the wire,
                    // newArray gets 5 slots, slots 0 and 1 are copied and slots 2 to 4 are parsed.
                    int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int i = this.user == null ? 0 : this.user.length;
                    KickOutUser[] newArray = new KickOutUser[i + repeatedFieldArrayLength];
                    if (i != 0) {
                        System.arraycopy(this.user, 0, newArray, 0, i);
                    }
                    // Every element but the last is followed by readTag to consume the next
                    // entry's tag 18; the last is read without it so the outer loop reads whatever
                    // tag follows.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new KickOutUser();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new KickOutUser();
                    input.readMessage(newArray[i]);
                    // The field is replaced only after every element parsed, so a read that throws
                    // leaves the previous array in place; a later, separate run of tag 18 appends
                    // again in wire order.
                    this.user = newArray;
                    break;
                case 26:
                    // Same batching for device entries under tag 26 (field 3 length-delimited),
                    // with the same count, copy and tag-consuming loop.
                    int repeatedFieldArrayLength2 = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    int i2 = this.device == null ? 0 : this.device.length;
                    KickoutDevice[] newArray2 = new KickoutDevice[i2 + repeatedFieldArrayLength2];
                    if (i2 != 0) {
                        System.arraycopy(this.device, 0, newArray2, 0, i2);
                    }
                    for (; i2 < newArray2.length - 1; i2++) {
                        newArray2[i2] = new KickoutDevice();
                        input.readMessage(newArray2[i2]);
                        input.readTag();
                    }
                    newArray2[i2] = new KickoutDevice();
                    input.readMessage(newArray2[i2]);
                    this.device = newArray2;
                    break;
                // 32 is field 4 as varint; the last subRoomId read wins.
                case 32:
                    subRoomId = input.readUInt64();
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
     * Parses a whole buffer into a fresh list; malformed input raises
     * InvalidProtocolBufferNanoException.
     */
    public static KickoutList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new KickoutList(), data);
    }

    public static KickoutList parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new KickoutList().mergeFrom(input);
    }
}
