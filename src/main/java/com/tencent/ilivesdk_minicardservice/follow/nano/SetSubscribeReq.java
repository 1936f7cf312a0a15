/*
 * Holds a subscribe-settings request and converts it to and from the protobuf wire format with the
 * nano runtime. The request carries a uin, flag1, flag2, the anchorUinList, and flags for sound,
 * vibration and iOS push. The constructor runs clear, so a fresh object starts with every field at
 * its default. writeTo emits only non-default fields in field-number order, and
 * computeSerializedSize adds up those same bytes. mergeFrom reads tags until the input ends and
 * accepts the anchor list in both unpacked and packed form, and the parseFrom helpers build a new
 * message and merge into it.
 */
package com.tencent.ilivesdk_minicardservice.follow.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class SetSubscribeReq extends MessageNano {
    /**
     * Shared zero-length array handed out by emptyArray; volatile so the lazy creation below is
     * seen by every thread once assigned.
     */
    private static volatile SetSubscribeReq[] _emptyArray;
    public long[] anchorUinList;
    public int flag1;
    public int flag2;
    public int flagIosPush;
    public int flagOpenSound;
    public int flagOpenVibration;
    public long uin;

    public static SetSubscribeReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                // Second null check under the nano runtime's shared lock, so two threads racing
                // past the first check don't each create an array.
                if (_emptyArray == null) {
                    _emptyArray = new SetSubscribeReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public SetSubscribeReq() {
        clear();
    }

    /**
     * Numbers go to 0 and the list to the shared empty long array rather than null, so writeTo and
     * the size count see no elements; cachedSize -1 marks the serialized size as not yet computed.
     */
    public SetSubscribeReq clear() {
        this.uin = 0L;
        this.flag1 = 0;
        this.flag2 = 0;
        this.anchorUinList = WireFormatNano.EMPTY_LONG_ARRAY;
        this.flagOpenSound = 0;
        this.flagOpenVibration = 0;
        this.flagIosPush = 0;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Zero values are skipped, so a reader can't tell an unset field from one set to 0; each
        // write carries its field number, uin being field 1.
        if (this.uin != 0) {
            output.writeUInt64(1, this.uin);
        }
        if (this.flag1 != 0) {
            output.writeUInt32(2, this.flag1);
        }
        if (this.flag2 != 0) {
            output.writeUInt32(3, this.flag2);
        }
        // Each element goes out unpacked with its own field-4 tag, so three ids give three
        // tag-value pairs; a null list is treated like an empty one.
        if (this.anchorUinList != null && this.anchorUinList.length > 0) {
            for (int i = 0; i < this.anchorUinList.length; i++) {
                output.writeUInt64(4, this.anchorUinList[i]);
            }
        }
        if (this.flagOpenSound != 0) {
            output.writeUInt32(5, this.flagOpenSound);
        }
        if (this.flagOpenVibration != 0) {
            output.writeUInt32(6, this.flagOpenVibration);
        }
        if (this.flagIosPush != 0) {
            output.writeUInt32(7, this.flagIosPush);
        }
        super.writeTo(output);
    }

    /**
     * Must count exactly the bytes writeTo emits, under the same non-zero tests, or length
     * prefixes taken from it would not match the output.
     */
    protected int computeSerializedSize() {
        int dataSize;
        int size = super.computeSerializedSize();
        if (this.uin != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uin);
        }
        if (this.flag1 != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.flag1);
        }
        if (this.flag2 != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.flag2);
        }
        if (this.anchorUinList != null && this.anchorUinList.length > 0) {
            dataSize = 0;
            for (long element : this.anchorUinList) {
                dataSize += CodedOutputByteBufferNano.computeUInt64SizeNoTag(element);
            }
            // Adds one byte per element for the tag, since field 4 with wire type 0 encodes as the
            // single varint byte 32; ids 5, 6 and 300 give 1+1+2 data bytes plus 3 tag bytes, 7 in
            // all.
            size = (size + dataSize) + (this.anchorUinList.length * 1);
        }
        if (this.flagOpenSound != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, this.flagOpenSound);
        }
        if (this.flagOpenVibration != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(6, this.flagOpenVibration);
        }
        if (this.flagIosPush != 0) {
            return size + CodedOutputByteBufferNano.computeUInt32Size(7, this.flagIosPush);
        }
        return size;
    }

    /**
     * Reads tags until readTag gives 0 at end of input; a tag is field number times 8 plus wire
     * type, so 8, 16 and 24 are fields 1 to 3 as varints. Repeated merges overwrite scalars and
     * append anchor ids to the current list.
     */
    public SetSubscribeReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            int length;
            int j;
            int i;
            long[] newArray;
            switch (tag) {
                case 8:
                    this.uin = input.readUInt64();
                    break;
                case 16:
                    this.flag1 = input.readUInt32();
                    break;
                case 24:
                    this.flag2 = input.readUInt32();
                    break;
                case 32:
                    // Tag 32 is field 4 unpacked; getRepeatedFieldArrayLength counts how many
                    // upcoming fields carry this same tag, so the array is sized once before
                    // reading.
                    length = WireFormatNano.getRepeatedFieldArrayLength(input, 32);
                    if (this.anchorUinList == null) {
                        i = 0;
                    } else {
                        i = this.anchorUinList.length;
                    }
                    // Grows by copying: with 2 ids already held and length 3, the new array has 5
                    // slots and the reads fill slots 2 to 4.
                    newArray = new long[(i + length)];
                    if (i != 0) {
                        System.arraycopy(this.anchorUinList, 0, newArray, 0, i);
                    }
                    j = i;
                    // Between values the loop consumes the next counted repeated tag; the last
                    // value is read after the loop so the tag following it is left for the outer
                    // readTag.
                    while (j < newArray.length - 1) {
                        newArray[j] = input.readUInt64();
                        input.readTag();
                        j++;
                    }
                    newArray[j] = input.readUInt64();
                    this.anchorUinList = newArray;
                    break;
                case 34:
                    // packed encoding: count the elements first, then rewind and read them
                    int limit2 = input.pushLimit(input.readRawVarint32());
                    // length is reused here to hold the start of the packed bytes, the position
                    // the rewind returns to.
                    length = input.getPosition();
                    i = 0;
                    // Counting pass: values are read and dropped until the pushed limit is
                    // reached, leaving the element count in i.
                    while (input.getBytesUntilLimit() > 0) {
                        input.readUInt64();
                        i++;
                    }
                    input.rewindToPosition(length);
                    if (this.anchorUinList == null) {
                        j = 0;
                    } else {
                        j = this.anchorUinList.length;
                    }
                    // Existing ids keep their place and packed values follow them, so 1 held plus
                    // 4 packed gives an array of 5.
                    newArray = new long[(i + j)];
                    if (j != 0) {
                        System.arraycopy(this.anchorUinList, 0, newArray, 0, j);
                    }
                    while (j < newArray.length) {
                        newArray[j] = input.readUInt64();
                        j++;
                    }
                    this.anchorUinList = newArray;
                    // Restores the outer limit so reading continues after the packed block.
                    input.popLimit(limit2);
                    break;
                case 40:
                    this.flagOpenSound = input.readUInt32();
                    break;
                case 48:
                    this.flagOpenVibration = input.readUInt32();
                    break;
                case 56:
                    this.flagIosPush = input.readUInt32();
                    break;
                default:
                    // Fields with other tags are skipped; when parseUnknownField returns false,
                    // parsing stops and returns what was read so far.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }

    /**
     * Parses a whole byte array into a new message; malformed input surfaces as
     * InvalidProtocolBufferNanoException.
     */
    public static SetSubscribeReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SetSubscribeReq(), data);
    }

    public static SetSubscribeReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new SetSubscribeReq().mergeFrom(input);
    }
}
