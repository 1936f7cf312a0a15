/*
 * Encodes one room tag as a protobuf message: type as int32 field 1, with text and url as string
 * fields 2 and 3. StartLiveService builds one from each RoomTagElement, and StartLiveReq nests
 * every one as an entry of its repeated field 12. A field at its default is left off the wire, and
 * decoding restores it to that default.
 */
package com.tencent.ilivesdk.startliveservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class RoomTag extends MessageNano {
    public int type;
    public String text;
    public String url;

    public RoomTag() {
        clear();
    }

    /**
     * Resets the fields to the defaults that writeTo skips and sets the cached size to -1, so the
     * next size query recomputes it; the constructor calls this so that text and url start as
     * empty rather than null.
     */
    public RoomTag clear() {
        type = 0;
        text = "";
        url = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // A tag with type 0 and empty text and url writes no bytes at all, but StartLiveReq still
        // sends it as an empty nested entry.
        if (type != 0) {
            output.writeInt32(1, type);
        }
        if (!text.equals("")) {
            output.writeString(2, text);
        }
        if (!url.equals("")) {
            output.writeString(3, url);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // StartLiveReq's computeMessageSize relies on this count to build the length prefix, so it
        // must match what writeTo writes.
        int size = super.computeSerializedSize();
        if (type != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, type);
        }
        if (!text.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, text);
        }
        if (!url.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, url);
        }
        return size;
    }

    @Override
    public RoomTag mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    type = input.readInt32();
                    break;
                case 18:
                    text = input.readString();
                    break;
                // url is field 3 as length-delimited: 3×8+2 = 26.
                case 26:
                    url = input.readString();
                    break;
                default:
                    // Unknown tags are skipped, and an end-group tag ends the message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Decodes into a fresh tag, so a field absent from data keeps its default.
     */
    public static RoomTag parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RoomTag(), data);
    }
}
