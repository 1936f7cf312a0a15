// Stand-in for the super-user (report reason) protocol messages of the live backend, which no
// registry serves: the report menus a user can pick from, by source (visitor or anchor).
package com.tencent.superuser.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class iLiveSuperUserRsp extends MessageNano {
    public Menu[] menu;

    public iLiveSuperUserRsp() {
        clear();
    }

    public iLiveSuperUserRsp clear() {
        menu = new Menu[0];
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (menu != null) {
            for (int i = 0; i < menu.length; i++) {
                if (menu[i] != null) {
                    output.writeMessage(1, menu[i]);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (menu != null) {
            for (int i = 0; i < menu.length; i++) {
                if (menu[i] != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, menu[i]);
                }
            }
        }
        return size;
    }

    @Override
    public iLiveSuperUserRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    int i = menu == null ? 0 : menu.length;
                    Menu[] a = new Menu[i + 1];
                    if (i != 0) {
                        System.arraycopy(menu, 0, a, 0, i);
                    }
                    a[i] = new Menu();
                    input.readMessage(a[i]);
                    menu = a;
                    break;
                }
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static iLiveSuperUserRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new iLiveSuperUserRsp(), data);
    }
}
