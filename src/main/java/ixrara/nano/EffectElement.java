/*
 * Holds one element of an effect (a type code, two color values and a font string) and converts it
 * to and from the protocol buffer wire format; Effect stores these as its repeated field 1. clear
 * sets the defaults. writeTo and computeSerializedSize emit fields 1 to 4 in order and skip
 * defaults identically. mergeFrom reads the fields back until the input, or the enclosing
 * message's limit, ends.
 */
package ixrara.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class EffectElement extends MessageNano {
    private static volatile EffectElement[] _emptyArray;
    public int elBgColor;
    public int elFgColor;
    public String elFont;
    public int elType;

    /**
     * Used by Effect.clear as the default elements array; created once and then shared.
     */
    public static EffectElement[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new EffectElement[0];
                }
            }
        }
        return _emptyArray;
    }

    public EffectElement() {
        clear();
    }

    public EffectElement clear() {
        this.elType = 0;
        this.elFgColor = 0;
        this.elBgColor = 0;
        this.elFont = "";
        // Invalidates any size cached before the reset.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        int elType = this.elType;
        // Zero type and color values are not written, so a value of 0 reads back as the same
        // default.
        if (elType != 0) {
            output.writeUInt32(1, elType);
        }
        int elFgColor = this.elFgColor;
        if (elFgColor != 0) {
            output.writeUInt32(2, elFgColor);
        }
        int elBgColor = this.elBgColor;
        if (elBgColor != 0) {
            output.writeUInt32(3, elBgColor);
        }
        if (!this.elFont.equals("")) {
            output.writeString(4, this.elFont);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        int elType = this.elType;
        if (elType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, elType);
        }
        int elFgColor = this.elFgColor;
        if (elFgColor != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, elFgColor);
        }
        int elBgColor = this.elBgColor;
        if (elBgColor != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, elBgColor);
        }
        return !this.elFont.equals("") ? size + CodedOutputByteBufferNano.computeStringSize(4, this.elFont) : size;
    }

    /**
     * Tags 8, 16 and 24 are fields 1 to 3 as varints, and 34 is field 4 as a length-delimited
     * string.
     */
    public EffectElement mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                this.elType = input.readUInt32();
            } else if (tag == 16) {
                this.elFgColor = input.readUInt32();
            } else if (tag == 24) {
                this.elBgColor = input.readUInt32();
            } else if (tag == 34) {
                this.elFont = input.readString();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static EffectElement parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new EffectElement(), data);
    }

    /**
     * Reads until tag 0, so the input should end or be limited where this message ends.
     */
    public static EffectElement parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new EffectElement().mergeFrom(input);
    }
}
