/*
 * Bundles an associated id, an opt code, a list of GoodOnsale entries and a total count as a
 * protobuf nano message. infos is a repeated field: writeTo emits one field-3 record per non-null
 * element, and computeSerializedSize sums the same records. mergeFrom appends decoded entries to
 * whatever infos already holds. clear puts in the shared empty GoodOnsale array, so infos is not
 * null after construction.
 */
package com.tencent.protobuf.iliveEbuyAssociate.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class HippoMsg extends MessageNano {
    private static volatile HippoMsg[] _emptyArray;
    public String associatedId;
    /**
     * May hold null slots; these are skipped when writing and sizing, so they vanish on a round
     * trip.
     */
    public GoodOnsale[] infos;
    public int opt;
    public int total;

    public static HippoMsg[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new HippoMsg[0];
                }
            }
        }
        return _emptyArray;
    }

    public HippoMsg() {
        clear();
    }

    public HippoMsg clear() {
        this.associatedId = "";
        this.opt = 0;
        this.infos = GoodOnsale.emptyArray();
        this.total = 0;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.associatedId.equals("")) {
            output.writeString(1, this.associatedId);
        }
        if (this.opt != 0) {
            output.writeUInt32(2, this.opt);
        }
        // The null check lets callers set infos to null without breaking serialization.
        if (this.infos != null && this.infos.length > 0) {
            for (int i = 0; i < this.infos.length; i++) {
                GoodOnsale element = this.infos[i];
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        if (this.total != 0) {
            output.writeUInt32(4, this.total);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.associatedId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.associatedId);
        }
        if (this.opt != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.opt);
        }
        if (this.infos != null && this.infos.length > 0) {
            for (int i = 0; i < this.infos.length; i++) {
                GoodOnsale element = this.infos[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
            }
        }
        if (this.total != 0) {
            return size + CodedOutputByteBufferNano.computeUInt32Size(4, this.total);
        }
        return size;
    }

    public HippoMsg mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 10) {
                this.associatedId = input.readString();
            } else if (tag == 16) {
                this.opt = input.readUInt32();
            } else if (tag == 26) {
                // Counts how many consecutive field-3 records start here, without consuming them,
                // so the array is sized once per run.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                // Appends rather than replaces: with 2 existing entries and a run of 3 records,
                // newArray has 5 slots, the first 2 copied and the last 3 read here.
                int index = this.infos == null ? 0 : this.infos.length;
                GoodOnsale[] newArray = new GoodOnsale[index + arrayLength];
                if (index != 0) {
                    System.arraycopy(this.infos, 0, newArray, 0, index);
                }
                // Every element but the last is followed by its neighbour's tag 26, which readTag
                // consumes so that the next readMessage starts at the payload.
                for (; index < newArray.length - 1; index++) {
                    newArray[index] = new GoodOnsale();
                    input.readMessage(newArray[index]);
                    input.readTag();
                }
                // The last element is read without consuming the following tag
                newArray[index] = new GoodOnsale();
                input.readMessage(newArray[index]);
                // The field is replaced only after every record parses, so an IOException partway
                // through leaves infos as it was.
                this.infos = newArray;
            } else if (tag == 32) {
                this.total = input.readUInt32();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static HippoMsg parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new HippoMsg(), data);
    }

    public static HippoMsg parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new HippoMsg().mergeFrom(input);
    }
}
