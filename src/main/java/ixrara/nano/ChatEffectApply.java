/*
 * Holds one chat effect record and converts it to and from the protocol buffer wire format using
 * the nano runtime. The constructor calls clear to set every field to its default. writeTo and
 * computeSerializedSize walk the six fields in the same order and skip the same default values, so
 * the computed size matches the bytes written. mergeFrom reads tagged fields back until the input
 * ends, and the parseFrom helpers build a fresh instance and feed it to mergeFrom.
 */
package ixrara.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ChatEffectApply extends MessageNano {
    /**
     * Shared zero-length array, created lazily on first request; volatile plus the second check
     * under the library lock means only one instance is ever published.
     */
    private static volatile ChatEffectApply[] _emptyArray;
    public int effectId;
    public int endTime;
    public boolean forever;
    public String identifier;
    public int srcType;
    public int startTime;

    public static ChatEffectApply[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ChatEffectApply[0];
                }
            }
        }
        return _emptyArray;
    }

    public ChatEffectApply() {
        clear();
    }

    public ChatEffectApply clear() {
        this.identifier = "";
        this.effectId = 0;
        this.startTime = 0;
        this.endTime = 0;
        this.forever = false;
        this.srcType = 0;
        // -1 marks the serialized size as not yet computed, so a size cached before clearing is
        // not reused.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields equal to their default (empty string, zero, false) are left out of the output, so
        // a cleared message writes no field bytes of its own.
        if (!this.identifier.equals("")) {
            output.writeString(1, this.identifier);
        }
        int effectId = this.effectId;
        if (effectId != 0) {
            output.writeUInt32(2, effectId);
        }
        int startTime = this.startTime;
        if (startTime != 0) {
            output.writeUInt32(3, startTime);
        }
        int endTime = this.endTime;
        if (endTime != 0) {
            output.writeUInt32(4, endTime);
        }
        boolean forever = this.forever;
        if (forever) {
            output.writeBool(5, forever);
        }
        int srcType = this.srcType;
        if (srcType != 0) {
            output.writeUInt32(6, srcType);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.identifier.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.identifier);
        }
        int effectId = this.effectId;
        if (effectId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, effectId);
        }
        int startTime = this.startTime;
        if (startTime != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, startTime);
        }
        int endTime = this.endTime;
        if (endTime != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, endTime);
        }
        boolean forever = this.forever;
        if (forever) {
            size += CodedOutputByteBufferNano.computeBoolSize(5, forever);
        }
        int srcType = this.srcType;
        return srcType != 0 ? size + CodedOutputByteBufferNano.computeUInt32Size(6, srcType) : size;
    }

    /**
     * Each tag is the field number shifted left three bits plus the wire type, so 10 is field 1 as
     * a length-delimited string and 16, 24, 32, 40 and 48 are fields 2 through 6 as varints; a
     * repeated field overwrites the earlier value.
     */
    public ChatEffectApply mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tag 0 means the input has no more bytes within its current limit.
            if (tag == 0) {
                return this;
            }
            if (tag == 10) {
                this.identifier = input.readString();
            } else if (tag == 16) {
                this.effectId = input.readUInt32();
            } else if (tag == 24) {
                this.startTime = input.readUInt32();
            } else if (tag == 32) {
                this.endTime = input.readUInt32();
            } else if (tag == 40) {
                this.forever = input.readBool();
            } else if (tag == 48) {
                this.srcType = input.readUInt32();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static ChatEffectApply parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ChatEffectApply(), data);
    }

    public static ChatEffectApply parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ChatEffectApply().mergeFrom(input);
    }
}
