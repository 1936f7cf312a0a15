/*
 * A protobuf-nano message with one repeated field, applyEffects, made of ChatEffectApply
 * sub-messages encoded as field 1. clear resets the field to a shared empty array and marks the
 * cached size stale. writeTo and computeSerializedSize walk the same elements and both skip nulls,
 * so their byte counts agree. mergeFrom appends parsed elements to any already present instead of
 * replacing them, and the parseFrom helpers always start from a fresh instance.
 */
package ixrara.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class AllUserAllAnchor extends MessageNano {

    /**
     * A lazily built shared zero-length array. The volatile field and the second null check inside
     * the lock mean only one array is created and concurrent callers all see it.
     */
    private static volatile AllUserAllAnchor[] _emptyArray;
    public ChatEffectApply[] applyEffects;

    public static AllUserAllAnchor[] emptyArray() {
        if (AllUserAllAnchor._emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (AllUserAllAnchor._emptyArray == null) {
                    AllUserAllAnchor._emptyArray = new AllUserAllAnchor[0];
                }
            }
        }
        return AllUserAllAnchor._emptyArray;
    }

    public AllUserAllAnchor() {
        this.clear();
    }

    public AllUserAllAnchor clear() {
        this.applyEffects = ChatEffectApply.emptyArray();
        // The value -1 marks the cached serialized size as unknown, so the size is computed again
        // after the fields change.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(final CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (this.applyEffects != null && this.applyEffects.length > 0) {
            for (int i = 0; i < this.applyEffects.length; ++i) {
                final ChatEffectApply chatEffectApply = this.applyEffects[i];
                // Null slots are skipped here and in computeSerializedSize, which keeps the
                // computed size equal to the bytes actually written.
                if (chatEffectApply != null) {
                    codedOutputByteBufferNano.writeMessage(1, chatEffectApply);
                }
            }
        }
        // Delegates to the base class after field 1. computeSerializedSize starts from the base
        // size so the two stay matched.
        super.writeTo(codedOutputByteBufferNano);
    }

    protected int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        if (this.applyEffects != null && this.applyEffects.length > 0) {
            for (int i = 0; i < this.applyEffects.length; ++i) {
                final ChatEffectApply chatEffectApply = this.applyEffects[i];
                if (chatEffectApply != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(1, chatEffectApply);
                }
            }
        }
        return computeSerializedSize;
    }

    public AllUserAllAnchor mergeFrom(final CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
    Label_0004:
        while (true) {
            final int tag = codedInputByteBufferNano.readTag();
            switch (tag) {
                // Tag 0 means the input is exhausted, so parsing stops and this object is
                // returned.
                case 0: {
                    return this;
                }
                // 10 is field 1 with wire type 2 (1 << 3 | 2), which is a length-delimited
                // sub-message.
                case 10: {
                    // Counts how many field-1 entries follow back to back, the current one
                    // included. The stream is left at the first entry's value.
                    final int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(codedInputByteBufferNano, 10);
                    int n;
                    if (this.applyEffects == null) {
                        n = 0;
                    } else {
                        n = this.applyEffects.length;
                    }
                    // The new array holds the old length plus the run length. For example, 2
                    // existing effects and a run of 3 tags give 5 slots, filled at indices 2 to 4.
                    final ChatEffectApply[] applyEffects = new ChatEffectApply[repeatedFieldArrayLength + n];
                    if (n != 0) {
                        System.arraycopy(this.applyEffects, 0, applyEffects, 0, n);
                    }
                    int i = n;
                    // Every element except the last is followed by a readTag that consumes the
                    // next repeated tag. The last element is read without it, so the outer loop's
                    // own readTag picks up whatever comes next.
                    while (i < applyEffects.length - 1) {
                        applyEffects[i] = new ChatEffectApply();
                        codedInputByteBufferNano.readMessage(applyEffects[i]);
                        codedInputByteBufferNano.readTag();
                        ++i;
                    }
                    applyEffects[i] = new ChatEffectApply();
                    codedInputByteBufferNano.readMessage(applyEffects[i]);
                    this.applyEffects = applyEffects;
                    continue Label_0004;
                }
                default: {
                    // Unknown fields are skipped. A false result, meaning an end-group tag, ends
                    // parsing.
                    if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, tag)) {
                        return this;
                    }
                    continue Label_0004;
                }
            }
        }
    }

    /**
     * Parses a whole byte array into a new instance through MessageNano.mergeFrom.
     */
    public static AllUserAllAnchor parseFrom(final byte[] array) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AllUserAllAnchor(), array);
    }

    public static AllUserAllAnchor parseFrom(final CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new AllUserAllAnchor().mergeFrom(codedInputByteBufferNano);
    }
}
