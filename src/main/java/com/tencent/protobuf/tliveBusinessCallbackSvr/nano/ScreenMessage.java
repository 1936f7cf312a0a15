/*
 * Holds a list of EBuyAction messages as repeated field 1 of a protocol buffer message. writeTo
 * and computeSerializedSize walk the array and skip null elements. mergeFrom appends each run of
 * consecutive field-1 entries to the array in one pass.
 */
package com.tencent.protobuf.tliveBusinessCallbackSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * E-commerce actions to show on the room screen.
 */
public final class ScreenMessage extends MessageNano {
    private static volatile ScreenMessage[] _emptyArray;
    /**
     * clear() fills it from EBuyAction.emptyArray(); the write and size loops also accept null
     * here.
     */
    public EBuyAction[] infos;

    public static ScreenMessage[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ScreenMessage[0];
                }
            }
        }
        return _emptyArray;
    }

    public ScreenMessage() {
        clear();
    }

    public ScreenMessage clear() {
        this.infos = EBuyAction.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.infos != null && this.infos.length > 0) {
            for (int i = 0; i < this.infos.length; i++) {
                EBuyAction element = this.infos[i];
                // Null slots are skipped in both writing and sizing, so they vanish on a round
                // trip and the parsed array comes back shorter.
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.infos != null && this.infos.length > 0) {
            for (int i = 0; i < this.infos.length; i++) {
                EBuyAction element = this.infos[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        return size;
    }

    @Override
    public ScreenMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 10: {
                    // Counts how many field-1 tags follow back to back from here, the one just
                    // read included, without consuming input. Example: 2 existing infos and a run
                    // of 3 give a 5-slot array with the old 2 copied in.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = this.infos == null ? 0 : this.infos.length;
                    EBuyAction[] newArray = new EBuyAction[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.infos, 0, newArray, 0, i);
                    }
                    // Reads all but the last message of the run, each followed by readTag to
                    // consume the next field-1 tag. The last one is read without a trailing tag,
                    // so the outer loop reads the next tag itself. In the example, slots 2 and 3
                    // are filled here and slot 4 below.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new EBuyAction();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new EBuyAction();
                    input.readMessage(newArray[i]);
                    this.infos = newArray;
                    break;
                }
            }
        }
    }

    public static ScreenMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ScreenMessage(), data);
    }

    public static ScreenMessage parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ScreenMessage().mergeFrom(input);
    }
}
