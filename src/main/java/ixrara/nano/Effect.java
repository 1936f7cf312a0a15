/*
 * Holds an effect made of a list of elements plus three numeric fields, and converts it to and
 * from the protocol buffer wire format. Elements are written and sized as nested messages under
 * field 1, one entry per non-null array slot. They are followed by the scalar fields 2 to 4 when
 * those are nonzero. mergeFrom appends parsed elements to any already present instead of replacing
 * them, while scalar fields take the last value read.
 */
package ixrara.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Effect extends MessageNano {
    private static volatile Effect[] _emptyArray;
    public int affectArea;
    public EffectElement[] elements;
    public int id;
    public int priority;

    public static Effect[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Effect[0];
                }
            }
        }
        return _emptyArray;
    }

    public Effect() {
        clear();
    }

    public Effect clear() {
        // Resets to the shared empty array rather than null, so the array has a length to read
        // after clear, though writeTo and computeSerializedSize also accept null.
        this.elements = EffectElement.emptyArray();
        this.id = 0;
        this.priority = 0;
        this.affectArea = 0;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        EffectElement[] elements = this.elements;
        if (elements != null && elements.length > 0) {
            int i = 0;
            while (true) {
                EffectElement[] currentElements = this.elements;
                if (i >= currentElements.length) {
                    break;
                }
                EffectElement element = currentElements[i];
                // Null slots are skipped here and in computeSerializedSize alike, which keeps the
                // computed size equal to the bytes written.
                if (element != null) {
                    output.writeMessage(1, element);
                }
                i++;
            }
        }
        int id = this.id;
        if (id != 0) {
            output.writeUInt32(2, id);
        }
        int priority = this.priority;
        if (priority != 0) {
            output.writeUInt32(3, priority);
        }
        int affectArea = this.affectArea;
        if (affectArea != 0) {
            output.writeUInt32(4, affectArea);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        EffectElement[] elements = this.elements;
        if (elements != null && elements.length > 0) {
            int i = 0;
            while (true) {
                EffectElement[] currentElements = this.elements;
                if (i >= currentElements.length) {
                    break;
                }
                EffectElement element = currentElements[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
                i++;
            }
        }
        int id = this.id;
        if (id != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, id);
        }
        int priority = this.priority;
        if (priority != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, priority);
        }
        int affectArea = this.affectArea;
        return affectArea != 0 ? size + CodedOutputByteBufferNano.computeUInt32Size(4, affectArea) : size;
    }

    public Effect mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 10) {
                // The library counts how many consecutive field-1 entries follow, starting with
                // the one whose tag was just read, and restores the read position, so the array is
                // grown once for the whole run.
                int length = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                EffectElement[] elements = this.elements;
                int j = elements == null ? 0 : elements.length;
                // Parsed elements go after any existing ones: with 2 elements already held and a
                // run of 3 entries, newArray has 5 slots, slots 0 and 1 are copied and slots 2 to
                // 4 are parsed.
                EffectElement[] newArray = new EffectElement[(j + length)];
                if (j != 0) {
                    System.arraycopy(this.elements, 0, newArray, 0, j);
                }
                while (j < newArray.length - 1) {
                    newArray[j] = new EffectElement();
                    input.readMessage(newArray[j]);
                    // Consumes the tag of the next entry in the run, which the counted length
                    // guarantees is another field-1 tag.
                    input.readTag();
                    j++;
                }
                // The last entry of the run is read without consuming the tag after it, leaving
                // that tag for the outer loop's readTag.
                newArray[j] = new EffectElement();
                input.readMessage(newArray[j]);
                this.elements = newArray;
            } else if (tag == 16) {
                this.id = input.readUInt32();
            } else if (tag == 24) {
                this.priority = input.readUInt32();
            } else if (tag == 32) {
                this.affectArea = input.readUInt32();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static Effect parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Effect(), data);
    }

    public static Effect parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new Effect().mergeFrom(input);
    }
}
