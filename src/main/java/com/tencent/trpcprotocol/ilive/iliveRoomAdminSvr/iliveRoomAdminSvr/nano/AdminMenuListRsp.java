/*
 * Carries the menu-list reply: a signed result code, an error text and a repeated list of
 * AdminMenu entries under field 3. clear installs AdminMenu's shared empty array as the list. The
 * writers emit scalars only when non-default and each non-null menu as a nested message, and
 * mergeFrom grows the array by whole runs of consecutive entries. computeSerializedSize must count
 * exactly what writeTo emits, element for element.
 */
package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class AdminMenuListRsp extends MessageNano {
    private static volatile AdminMenuListRsp[] _emptyArray;
    /**
     * Written as signed int32, so a negative code takes the ten-byte varint form.
     */
    public int ret;
    public String errMsg;
    public AdminMenu[] menuList;

    public static AdminMenuListRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AdminMenuListRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public AdminMenuListRsp() {
        clear();
    }

    public AdminMenuListRsp clear() {
        ret = 0;
        errMsg = "";
        // The shared empty array stands for no menus; both writers treat null and zero length the
        // same.
        menuList = AdminMenu.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.ret != 0) {
            output.writeInt32(1, this.ret);
        }
        if (!this.errMsg.equals("")) {
            output.writeString(2, this.errMsg);
        }
        if (this.menuList != null && this.menuList.length > 0) {
            for (int i = 0; i < this.menuList.length; i++) {
                AdminMenu element = this.menuList[i];
                // Both writers skip null slots, so they vanish on the wire and the list a reader
                // gets can be shorter.
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.ret != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.ret);
        }
        if (!this.errMsg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.errMsg);
        }
        if (this.menuList != null && this.menuList.length > 0) {
            for (int i = 0; i < this.menuList.length; i++) {
                AdminMenu element = this.menuList[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
            }
        }
        return size;
    }

    @Override
    public AdminMenuListRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.ret = input.readInt32();
                    break;
                case 18:
                    this.errMsg = input.readString();
                    break;
                case 26: {
                    // Appends the run of consecutive menu entries to the existing list
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    // Appending starts after any menus already present, so merging twice
                    // concatenates lists rather than replacing them.
                    int i = this.menuList == null ? 0 : this.menuList.length;
                    // Example: with 2 existing menus and a run of 3 tag-26 entries, the array gets
                    // length 5; the loop fills slots 2 and 3, and slot 4 is filled after it.
                    AdminMenu[] newArray = new AdminMenu[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.menuList, 0, newArray, 0, i);
                    }
                    // Each entry but the last is followed by reading the next tag, which is 26
                    // because the run length counted only consecutive tags. The tag after the last
                    // entry is left for the outer loop to read.
                    while (i < newArray.length - 1) {
                        newArray[i] = new AdminMenu();
                        input.readMessage(newArray[i]);
                        input.readTag();
                        i++;
                    }
                    newArray[i] = new AdminMenu();
                    input.readMessage(newArray[i]);
                    // The list is replaced only after every entry in the run has parsed; an
                    // exception mid-run leaves the old array in place.
                    this.menuList = newArray;
                    break;
                }
                default:
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        continue;
                    }
                    return this;
            }
        }
    }

    public static AdminMenuListRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AdminMenuListRsp(), data);
    }

    public static AdminMenuListRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new AdminMenuListRsp().mergeFrom(input);
    }
}
