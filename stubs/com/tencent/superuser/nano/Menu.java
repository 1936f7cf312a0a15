// Stand-in for the super-user (report reason) protocol messages of the live backend, which no
// registry serves: the report menus a user can pick from, by source (visitor or anchor).
package com.tencent.superuser.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Menu extends MessageNano {
    public int source;
    public byte[][] menu;

    public Menu() {
        clear();
    }

    public Menu clear() {
        source = 0;
        menu = WireFormatNano.EMPTY_BYTES_ARRAY;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (source != 0) {
            output.writeInt32(1, source);
        }
        if (menu != null) {
            for (int i = 0; i < menu.length; i++) {
                if (menu[i] != null) {
                    output.writeBytes(2, menu[i]);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (source != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, source);
        }
        if (menu != null) {
            for (int i = 0; i < menu.length; i++) {
                if (menu[i] != null) {
                    size += CodedOutputByteBufferNano.computeBytesSize(2, menu[i]);
                }
            }
        }
        return size;
    }

    @Override
    public Menu mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    source = input.readInt32();
                    break;
                case 18: {
                    int i = menu == null ? 0 : menu.length;
                    byte[][] a = new byte[i + 1][];
                    if (i != 0) {
                        System.arraycopy(menu, 0, a, 0, i);
                    }
                    a[i] = input.readBytes();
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
}
