/*
 * Describes one element of a message body: a type code, an optional text part, an optional image
 * part and a hideLogo value, encoded as fields 1 to 4 with the protobuf nano runtime. Defaults are
 * omitted on write, and the size computation uses the same conditions. mergeFrom fills or merges
 * fields in place, reusing nested objects already present and ignoring type codes it does not
 * accept.
 */
package com.tencent.protobuf.iliveWordSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class MsgElement extends MessageNano {
    private static volatile MsgElement[] _emptyArray;
    /**
     * On parse only 0, 1 or 2 are taken into elemType; writeTo emits any non-zero value as it was
     * set.
     */
    public int elemType;
    public long hideLogo;
    public ImageElement imageElem;
    public TextElement textElem;

    public static MsgElement[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new MsgElement[0];
                }
            }
        }
        return _emptyArray;
    }

    public MsgElement() {
        clear();
    }

    public MsgElement clear() {
        this.elemType = 0;
        this.textElem = null;
        this.imageElem = null;
        this.hideLogo = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.elemType != 0) {
            // Written as int32, so a negative value is sign-extended and takes ten bytes on the
            // wire.
            output.writeInt32(1, this.elemType);
        }
        if (this.textElem != null) {
            output.writeMessage(2, this.textElem);
        }
        if (this.imageElem != null) {
            output.writeMessage(3, this.imageElem);
        }
        if (this.hideLogo != 0) {
            output.writeUInt64(4, this.hideLogo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.elemType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.elemType);
        }
        if (this.textElem != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.textElem);
        }
        if (this.imageElem != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, this.imageElem);
        }
        if (this.hideLogo != 0) {
            // Returning early here gives the same total as adding the last field and falling
            // through.
            return size + CodedOutputByteBufferNano.computeUInt64Size(4, this.hideLogo);
        }
        return size;
    }

    @Override
    public MsgElement mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                if (tag == 8) {
                    // The tag variable is reused to hold the decoded value of field 1.
                    tag = input.readInt32();
                    // Values other than 0, 1 and 2 are consumed but dropped, so elemType keeps
                    // what it had; for example, reading 5 after 2 leaves 2.
                    switch (tag) {
                        case 0:
                        case 1:
                        case 2:
                            this.elemType = tag;
                            break;
                        default:
                            break;
                    }
                } else if (tag != 18) {
                    if (tag != 26) {
                        if (tag != 32) {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                        } else {
                            this.hideLogo = input.readUInt64();
                        }
                    } else {
                        // An existing imageElem is reused, so repeated field-3 records merge into
                        // one object; textElem below works the same way.
                        if (this.imageElem == null) {
                            this.imageElem = new ImageElement();
                        }
                        input.readMessage(this.imageElem);
                    }
                } else {
                    if (this.textElem == null) {
                        this.textElem = new TextElement();
                    }
                    input.readMessage(this.textElem);
                }
            } else {
                return this;
            }
        }
    }

    public static MsgElement parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new MsgElement(), data);
    }

    public static MsgElement parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new MsgElement().mergeFrom(input);
    }
}
