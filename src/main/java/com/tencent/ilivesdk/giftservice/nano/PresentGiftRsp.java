/*
 * Encodes and decodes the answer to a gift present: a return code, an error text and a balance, as
 * fields 1 to 3. writeTo and computeSerializedSize must skip the same default values (0 and the
 * empty string) so that the computed size matches the bytes written. mergeFrom reads tags until
 * the input ends and skips unknown fields.
 */
package com.tencent.ilivesdk.giftservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** The present's result: 0, or the refusal (such as too small a balance), and the balance left. */
public final class PresentGiftRsp extends MessageNano {
    public int retCode;
    /**
     * Starts as the empty string, never null, so the equals checks in writeTo and
     * computeSerializedSize can call errMsg.equals directly; setting it to null would make both
     * throw.
     */
    public String errMsg;
    public long balance;

    public PresentGiftRsp() {
        clear();
    }

    public PresentGiftRsp clear() {
        retCode = 0;
        // The empty string is the default that writeTo leaves out, so an answer with no error text
        // carries no field 2.
        errMsg = "";
        balance = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (retCode != 0) {
            output.writeUInt32(1, retCode);
        }
        // An empty errMsg is not sent, so a reader cannot tell an empty text from a missing one.
        if (!errMsg.equals("")) {
            output.writeString(2, errMsg);
        }
        if (balance != 0) {
            output.writeUInt64(3, balance);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (retCode != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, retCode);
        }
        if (!errMsg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, errMsg);
        }
        if (balance != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, balance);
        }
        return size;
    }

    @Override
    public PresentGiftRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 as a varint (1 << 3 | 0).
                case 8: {
                    retCode = input.readUInt32();
                    break;
                }
                // Tag 18 is field 2, length-delimited (2 << 3 | 2), which is the form strings are
                // sent in.
                case 18: {
                    errMsg = input.readString();
                    break;
                }
                // Tag 24 is field 3 as a varint (3 << 3 | 0).
                case 24: {
                    balance = input.readUInt64();
                    break;
                }
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static PresentGiftRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PresentGiftRsp(), data);
    }
}
