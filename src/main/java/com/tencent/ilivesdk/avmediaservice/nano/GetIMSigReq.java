/*
 * Nano protobuf request made of a uint64 uid (field 1) and int32 appid and refer (fields 2 and 3).
 * Fields equal to zero are neither written nor counted in the size. mergeFrom fills fields from
 * tags until the input ends, and a later copy of a field replaces an earlier one.
 */
package com.tencent.ilivesdk.avmediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** Asks for the media SDK signature of a user. */
public final class GetIMSigReq extends MessageNano {
    public long uid;
    public int appid;
    public int refer;

    public GetIMSigReq() {
        clear();
    }

    public GetIMSigReq clear() {
        uid = 0;
        appid = 0;
        refer = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // The signed long goes out as uint64, so a negative uid is written as a large unsigned
        // value.
        if (uid != 0) {
            output.writeUInt64(1, uid);
        }
        if (appid != 0) {
            output.writeInt32(2, appid);
        }
        if (refer != 0) {
            output.writeInt32(3, refer);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Must count exactly the fields writeTo writes, because the library sizes its output
        // buffer from this value.
        if (uid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, uid);
        }
        if (appid != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, appid);
        }
        if (refer != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, refer);
        }
        return size;
    }

    @Override
    public GetIMSigReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tags 8, 16 and 24 are fields 1, 2 and 3, each as a varint; 0 means the input has
            // ended.
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    // The uint64 is read into a signed long, so values above Long.MAX_VALUE come
                    // out negative.
                    uid = input.readUInt64();
                    break;
                case 16:
                    appid = input.readInt32();
                    break;
                case 24:
                    refer = input.readInt32();
                    break;
                default:
                    // Unknown fields are skipped. A false return, as for an end-group tag, ends
                    // the read with the fields set so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static GetIMSigReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetIMSigReq(), data);
    }
}
