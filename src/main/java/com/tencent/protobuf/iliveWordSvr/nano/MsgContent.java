/*
 * Carries a message body as two repeated nested lists, msgElements (field 1) and extData (field
 * 2), and encodes and decodes them with the protobuf nano runtime. clear installs shared empty
 * arrays so neither list starts null. writeTo and computeSerializedSize walk both arrays in order
 * and skip null entries, which keeps the written bytes and the computed size equal. mergeFrom
 * appends decoded items to whatever the arrays already hold. It grows each array once per run of
 * consecutive records with the same tag.
 */
package com.tencent.protobuf.iliveWordSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class MsgContent extends MessageNano {
    private static volatile MsgContent[] _emptyArray;
    public ExtData[] extData;
    public MsgElement[] msgElements;

    public static MsgContent[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new MsgContent[0];
                }
            }
        }
        return _emptyArray;
    }

    public MsgContent() {
        clear();
    }

    public MsgContent clear() {
        // Shared zero-length arrays stand for empty lists; both serialization paths also accept a
        // null array and treat it as empty.
        this.msgElements = MsgElement.emptyArray();
        this.extData = ExtData.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        int i;
        if (this.msgElements != null && this.msgElements.length > 0) {
            for (i = 0; i < this.msgElements.length; i++) {
                MsgElement element = this.msgElements[i];
                // Null slots are skipped, so an array with holes encodes as a shorter list; each
                // element is written as its own field-1 record.
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        if (this.extData != null && this.extData.length > 0) {
            for (i = 0; i < this.extData.length; i++) {
                ExtData element2 = this.extData[i];
                if (element2 != null) {
                    output.writeMessage(2, element2);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int i;
        int size = super.computeSerializedSize();
        // Mirrors writeTo element by element, with the same tag numbers and the same null
        // skipping, so the size matches the bytes written.
        if (this.msgElements != null && this.msgElements.length > 0) {
            i = 0;
            while (i < this.msgElements.length) {
                MsgElement element = this.msgElements[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
                i++;
            }
        }
        if (this.extData != null && this.extData.length > 0) {
            i = 0;
            while (i < this.extData.length) {
                ExtData element2 = this.extData[i];
                if (element2 != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element2);
                }
                i++;
            }
        }
        return size;
    }

    @Override
    public MsgContent mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            int arrayLength;
            int i;
            // Tag 10 is field 1 length-delimited and tag 18 is field 2 length-delimited.
            if (tag == 10) {
                // getRepeatedFieldArrayLength counts how many records with this tag follow back to
                // back, starting with the current one, and leaves the read position where it was,
                // so the array is sized once per run.
                arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                // i starts at the old length so new items land after those already present.
                i = this.msgElements == null ? 0 : this.msgElements.length;
                MsgElement[] newArray = new MsgElement[(i + arrayLength)];
                if (i != 0) {
                    System.arraycopy(this.msgElements, 0, newArray, 0, i);
                }
                // Every item but the last is followed by readTag, which consumes the tag of the
                // next record in the run. The last item is read without it, so the outer loop
                // reads the tag that follows the run. Example: 2 existing elements and a run of 3
                // give length 5. Slots 2 and 3 are read in the loop and slot 4 after it.
                while (i < newArray.length - 1) {
                    newArray[i] = new MsgElement();
                    input.readMessage(newArray[i]);
                    input.readTag();
                    i++;
                }
                newArray[i] = new MsgElement();
                input.readMessage(newArray[i]);
                // The field is replaced only after the whole run is read; if readMessage throws,
                // msgElements keeps its previous contents.
                this.msgElements = newArray;
            } else if (tag != 18) {
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                // extData runs under tag 18 grow by the same scheme.
                arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                i = this.extData == null ? 0 : this.extData.length;
                ExtData[] newArray2 = new ExtData[(i + arrayLength)];
                if (i != 0) {
                    System.arraycopy(this.extData, 0, newArray2, 0, i);
                }
                while (i < newArray2.length - 1) {
                    newArray2[i] = new ExtData();
                    input.readMessage(newArray2[i]);
                    input.readTag();
                    i++;
                }
                newArray2[i] = new ExtData();
                input.readMessage(newArray2[i]);
                this.extData = newArray2;
            }
        }
    }

    public static MsgContent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new MsgContent(), data);
    }

    public static MsgContent parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new MsgContent().mergeFrom(input);
    }
}
