/*
 * Defines a menu entry, a numeric id plus a text message, as a protobuf nano message that
 * AdminMenuListRsp repeats under its field 3. Construction runs clear. writeTo and
 * computeSerializedSize emit only non-default fields in field order, and mergeFrom reads them
 * back, so the same field set must appear in all three.
 */
package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class AdminMenu extends MessageNano {
    private static volatile AdminMenu[] _emptyArray;
    /**
     * Sent as unsigned 32-bit; ids at or above 2^31 read back as negative ints.
     */
    public int menuId;
    public String menuMsg;

    /**
     * AdminMenuListRsp.clear also uses this as its default empty menu list, so every cleared
     * response shares this one array.
     */
    public static AdminMenu[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AdminMenu[0];
                }
            }
        }
        return _emptyArray;
    }

    public AdminMenu() {
        clear();
    }

    public AdminMenu clear() {
        menuId = 0;
        menuMsg = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.menuId != 0) {
            output.writeUInt32(1, this.menuId);
        }
        if (!this.menuMsg.equals("")) {
            output.writeString(2, this.menuMsg);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.menuId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.menuId);
        }
        if (!this.menuMsg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.menuMsg);
        }
        return size;
    }

    @Override
    public AdminMenu mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tag 8 is field 1 as a varint and tag 18 is field 2 as length-delimited; a field seen
            // twice keeps the last value.
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.menuId = input.readUInt32();
                    break;
                case 18:
                    this.menuMsg = input.readString();
                    break;
                default:
                    // Unknown fields are skipped and not stored, so serializing this object again
                    // drops them.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        continue;
                    }
                    return this;
            }
        }
    }

    public static AdminMenu parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AdminMenu(), data);
    }

    public static AdminMenu parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new AdminMenu().mergeFrom(input);
    }
}
