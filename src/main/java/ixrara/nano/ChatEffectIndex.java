/*
 * A protobuf-nano message with one repeated uint32 field, ids (field 1). It writes each value with
 * its own tag but reads both the unpacked and the packed form. Unpacked runs arrive under tag 8
 * and are appended using the same count-then-fill steps as the message arrays. A packed block
 * under tag 10 is scanned once to count its values, rewound, and read again into a grown array.
 * Both paths append to ids rather than replace it.
 */
package ixrara.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ChatEffectIndex extends MessageNano {

    private static volatile ChatEffectIndex[] _emptyArray;
    public int[] ids;

    public static ChatEffectIndex[] emptyArray() {
        if (ChatEffectIndex._emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (ChatEffectIndex._emptyArray == null) {
                    ChatEffectIndex._emptyArray = new ChatEffectIndex[0];
                }
            }
        }
        return ChatEffectIndex._emptyArray;
    }

    public ChatEffectIndex() {
        this.clear();
    }

    public ChatEffectIndex clear() {
        // Uses the shared empty int array from WireFormatNano, so a cleared message allocates
        // nothing for ids.
        this.ids = WireFormatNano.EMPTY_INT_ARRAY;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(final CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (this.ids != null && this.ids.length > 0) {
            for (int i = 0; i < this.ids.length; ++i) {
                // Each value is written with its own field-1 tag in unpacked form, even though
                // mergeFrom also accepts packed input.
                codedOutputByteBufferNano.writeUInt32(1, this.ids[i]);
            }
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    protected int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        if (this.ids != null && this.ids.length > 0) {
            int n = 0;
            for (int i = 0; i < this.ids.length; ++i) {
                n += CodedOutputByteBufferNano.computeUInt32SizeNoTag(this.ids[i]);
            }
            // Adds one byte per element for the tag, since tag 8 fits in a single byte. For
            // example, ids {1, 300} need 1 + 2 value bytes plus 2 tag bytes, 5 in all.
            computeSerializedSize = computeSerializedSize + n + 1 * this.ids.length;
        }
        return computeSerializedSize;
    }

    public ChatEffectIndex mergeFrom(final CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
    Label_0004:
        while (true) {
            final int tag = codedInputByteBufferNano.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                // The unpacked encoding: field 1 with wire type 0.
                case 8: {
                    final int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(codedInputByteBufferNano, 8);
                    int n;
                    if (this.ids == null) {
                        n = 0;
                    } else {
                        n = this.ids.length;
                    }
                    final int[] ids = new int[repeatedFieldArrayLength + n];
                    if (n != 0) {
                        System.arraycopy(this.ids, 0, ids, 0, n);
                    }
                    int i = n;
                    // A readTag after every value except the last skips the repeated tag 8. For
                    // example, 1 id already held and a run of 2 fill indices 1 and 2.
                    while (i < ids.length - 1) {
                        ids[i] = codedInputByteBufferNano.readUInt32();
                        codedInputByteBufferNano.readTag();
                        ++i;
                    }
                    ids[i] = codedInputByteBufferNano.readUInt32();
                    this.ids = ids;
                    continue;
                }
                case 10: {
                    // The packed encoding: a varint byte length is read and pushed as a limit so
                    // the scan below stops at the end of the block. popLimit later restores the
                    // returned old limit.
                    final int pushLimit = codedInputByteBufferNano.pushLimit(codedInputByteBufferNano.readRawVarint32());
                    final int position = codedInputByteBufferNano.getPosition();
                    int n2 = 0;
                    // This is a counting pass. The values are varints of varying width, so their
                    // number is found by reading them.
                    while (codedInputByteBufferNano.getBytesUntilLimit() > 0) {
                        codedInputByteBufferNano.readUInt32();
                        ++n2;
                    }
                    // Returns to the start of the block so the second pass reads the same values
                    // into the array.
                    codedInputByteBufferNano.rewindToPosition(position);
                    int n3;
                    if (this.ids == null) {
                        n3 = 0;
                    } else {
                        n3 = this.ids.length;
                    }
                    // For example, 2 ids held and a packed block of 3 values give 5 slots, filled
                    // at indices 2 to 4 with no tags between them.
                    final int[] ids2 = new int[n2 + n3];
                    if (n3 != 0) {
                        System.arraycopy(this.ids, 0, ids2, 0, n3);
                    }
                    int j = n3;
                    while (j < ids2.length) {
                        ids2[j] = codedInputByteBufferNano.readUInt32();
                        ++j;
                    }
                    this.ids = ids2;
                    codedInputByteBufferNano.popLimit(pushLimit);
                    continue;
                }
                default: {
                    // Other tags are skipped. A false result ends parsing.
                    if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, tag)) {
                        return this;
                    }
                    continue Label_0004;
                }
            }
        }
    }

    /**
     * Builds a new instance from a complete byte array.
     */
    public static ChatEffectIndex parseFrom(final byte[] array) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ChatEffectIndex(), array);
    }

    public static ChatEffectIndex parseFrom(final CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new ChatEffectIndex().mergeFrom(codedInputByteBufferNano);
    }
}
