/*
 * A protobuf-nano message pairing an anchorUid (field 1, varint) with a repeated list of
 * ChatEffectApply sub-messages (field 2). writeTo and computeSerializedSize both skip anchorUid
 * when it is 0 and both skip null list slots, so they count the same bytes. mergeFrom overwrites
 * anchorUid with the last value it reads but appends list entries to those already held, so
 * merging twice accumulates effects. clear restores 0, the shared empty array and an unknown
 * cached size.
 */
package ixrara.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class AllUserSpecificAnchor extends MessageNano {

    /**
     * A shared zero-length array, created lazily under InternalNano.LAZY_INIT_LOCK with a second
     * null check inside the lock.
     */
    private static volatile AllUserSpecificAnchor[] _emptyArray;
    public int anchorUid;
    public ChatEffectApply[] applyEffects;

    public static AllUserSpecificAnchor[] emptyArray() {
        if (AllUserSpecificAnchor._emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (AllUserSpecificAnchor._emptyArray == null) {
                    AllUserSpecificAnchor._emptyArray = new AllUserSpecificAnchor[0];
                }
            }
        }
        return AllUserSpecificAnchor._emptyArray;
    }

    public AllUserSpecificAnchor() {
        this.clear();
    }

    public AllUserSpecificAnchor clear() {
        this.anchorUid = 0;
        this.applyEffects = ChatEffectApply.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(final CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // 0 is the default and is left off the wire. A reader that never sees field 1 keeps the 0
        // set by clear, so the value round-trips unchanged.
        if (this.anchorUid != 0) {
            // writeUInt32 emits the int's bits as an unsigned varint. computeUInt32Size below has
            // to size the same encoding.
            codedOutputByteBufferNano.writeUInt32(1, this.anchorUid);
        }
        if (this.applyEffects != null && this.applyEffects.length > 0) {
            for (int i = 0; i < this.applyEffects.length; ++i) {
                final ChatEffectApply chatEffectApply = this.applyEffects[i];
                if (chatEffectApply != null) {
                    codedOutputByteBufferNano.writeMessage(2, chatEffectApply);
                }
            }
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    protected int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        if (this.anchorUid != 0) {
            // This must mirror the zero check in writeTo, or the precomputed size would disagree
            // with the bytes written.
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(1, this.anchorUid);
        }
        if (this.applyEffects != null && this.applyEffects.length > 0) {
            for (int i = 0; i < this.applyEffects.length; ++i) {
                final ChatEffectApply chatEffectApply = this.applyEffects[i];
                if (chatEffectApply != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(2, chatEffectApply);
                }
            }
        }
        return computeSerializedSize;
    }

    public AllUserSpecificAnchor mergeFrom(final CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
    Label_0004:
        while (true) {
            final int tag = codedInputByteBufferNano.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                // 8 is field 1 with wire type 0 (1 << 3 | 0), the varint anchorUid. A repeated
                // occurrence simply replaces the earlier value.
                case 8: {
                    this.anchorUid = codedInputByteBufferNano.readUInt32();
                    continue;
                }
                // 18 is field 2 with wire type 2 (2 << 3 | 2). A run of consecutive entries is
                // counted first, so the array grows once per run.
                case 18: {
                    final int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(codedInputByteBufferNano, 18);
                    int n;
                    if (this.applyEffects == null) {
                        n = 0;
                    }
                    else {
                        n = this.applyEffects.length;
                    }
                    // For example, with no entries held and a run of 4 tags, the array has 4
                    // slots. The loop fills indices 0 to 2 and the statement after it fills index
                    // 3.
                    final ChatEffectApply[] applyEffects = new ChatEffectApply[repeatedFieldArrayLength + n];
                    if (n != 0) {
                        System.arraycopy(this.applyEffects, 0, applyEffects, 0, n);
                    }
                    int i = n;
                    while (i < applyEffects.length - 1) {
                        applyEffects[i] = new ChatEffectApply();
                        codedInputByteBufferNano.readMessage(applyEffects[i]);
                        // Consumes the repeated tag 18 between entries. The last entry skips this
                        // step so the outer loop reads the following tag itself.
                        codedInputByteBufferNano.readTag();
                        ++i;
                    }
                    applyEffects[i] = new ChatEffectApply();
                    codedInputByteBufferNano.readMessage(applyEffects[i]);
                    this.applyEffects = applyEffects;
                    continue;
                }
                default: {
                    // Any other tag is skipped as unknown. A false result from parseUnknownField
                    // stops parsing.
                    if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, tag)) {
                        return this;
                    }
                    continue Label_0004;
                }
            }
        }
    }

    public static AllUserSpecificAnchor parseFrom(final byte[] array) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AllUserSpecificAnchor(), array);
    }

    /**
     * Parses from an already open stream into a new instance, stopping at tag 0 or an end-group
     * tag.
     */
    public static AllUserSpecificAnchor parseFrom(final CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new AllUserSpecificAnchor().mergeFrom(codedInputByteBufferNano);
    }
}
