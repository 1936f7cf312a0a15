/*
 * Holds a reply made of a return code, a suggested level and a list of GearInfo entries, and
 * converts it to and from protobuf nano wire bytes. writeTo and computeSerializedSize walk the
 * fields in the same order with the same skip rules, so the computed size matches the bytes
 * written. mergeFrom reads tags until the input ends, overwriting scalars and appending list
 * entries. The constructor runs clear, which sets every field to its default, so a fresh instance
 * writes none of its own fields.
 */
package com.tencent.trpcprotocol.ilive.common.iliveStreamControl.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The gears the anchor may use and the suggested one.
 */
public final class AnchorGearChooseRsp extends MessageNano {
    /**
     * Shared zero-length array handed out by emptyArray; it is volatile so the instance built
     * under the lock is seen by all threads.
     */
    private static volatile AnchorGearChooseRsp[] _emptyArray;
    public int ret;
    public int sugLevel;
    public GearInfo[] gearList;

    /**
     * Created lazily with a double null check, so every caller gets the same instance and the lock
     * is taken only until it exists.
     */
    public static AnchorGearChooseRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AnchorGearChooseRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public AnchorGearChooseRsp() {
        clear();
    }

    public AnchorGearChooseRsp clear() {
        this.ret = 0;
        this.sugLevel = 0;
        // Uses the shared empty array rather than null, so the loops in writeTo and mergeFrom
        // start from length 0.
        this.gearList = GearInfo.emptyArray();
        // -1 marks the cached size as stale, so the next size query recomputes it.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Zero is the wire default, so it is left out; a reader that sees no field 1 keeps 0
        // anyway.
        if (this.ret != 0) {
            // int32 encodes a negative value in ten varint bytes: ret = -1 costs 1 tag byte plus
            // 10, while ret = 1 costs 2 bytes.
            output.writeInt32(1, this.ret);
        }
        if (this.sugLevel != 0) {
            output.writeUInt32(2, this.sugLevel);
        }
        // Each non-null element becomes its own field-3 entry; null slots are skipped here and in
        // computeSerializedSize alike, so the two agree.
        if (this.gearList != null && this.gearList.length > 0) {
            for (int i = 0; i < this.gearList.length; i++) {
                GearInfo element = this.gearList[i];
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Must mirror writeTo step for step, or the length prefix of an enclosing message would be
        // wrong.
        int size = super.computeSerializedSize();
        if (this.ret != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.ret);
        }
        if (this.sugLevel != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.sugLevel);
        }
        if (this.gearList != null && this.gearList.length > 0) {
            for (int i = 0; i < this.gearList.length; i++) {
                GearInfo element = this.gearList[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
            }
        }
        return size;
    }

    @Override
    public AnchorGearChooseRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // A tag is the field number shifted left by 3 plus the wire type: 8 is field 1 varint,
            // 16 is field 2 varint, 26 is field 3 length-delimited.
            switch (tag) {
                // readTag yields 0 at the end of the input or of the enclosing message's limit,
                // which ends the parse.
                case 0:
                    return this;
                default:
                    // Unknown fields are skipped and not kept, so they are lost if this object is
                    // written again; false comes back for an end-group tag, which closes this
                    // message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 8:
                    // Scalars overwrite, so the last occurrence in the stream wins.
                    this.ret = input.readInt32();
                    break;
                case 16:
                    this.sugLevel = input.readUInt32();
                    break;
                case 26: {
                    // Counts how many field-3 tags follow in a row, starting at the current one,
                    // without consuming them.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    // Existing elements are kept and the new ones appended, so merging twice
                    // concatenates lists: 2 held plus 3 read gives 5.
                    int i = this.gearList == null ? 0 : this.gearList.length;
                    GearInfo[] newArray = new GearInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.gearList, 0, newArray, 0, i);
                    }
                    // Each element but the last is followed by reading the next tag, which the
                    // count guarantees is another 26; the last element's following tag is left for
                    // the outer loop.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new GearInfo();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new GearInfo();
                    input.readMessage(newArray[i]);
                    this.gearList = newArray;
                    break;
                }
            }
        }
    }

    public static AnchorGearChooseRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AnchorGearChooseRsp(), data);
    }

    public static AnchorGearChooseRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new AnchorGearChooseRsp().mergeFrom(input);
    }
}
