/*
 * A nano protobuf message with account id, app id, key and device as string fields 1, 3, 4 and 5,
 * client type and version code as int32 fields 2 and 6, and two byte fields, 7 and 8. Its simple
 * name is the same as the libapi LoginRequest that LoginImpl.setRequest takes, so code that uses
 * both must name one of them in full. clear sets every field to its default, and defaults are left
 * off the wire, so a request with only defaults serializes to nothing.
 */
package com.tencent.ilivesdk.loginservice.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** Login request of ilive-login_svr Login. */
public final class LoginRequest extends MessageNano {
    public String accountId;
    public int clientType;
    public String authAppid;
    public String authKey;
    public String device;
    public int versionCode;
    public byte[] extData;
    public byte[] businessExtData;

    public LoginRequest() {
        clear();
    }

    public LoginRequest clear() {
        accountId = "";
        clientType = 0;
        authAppid = "";
        authKey = "";
        device = "";
        versionCode = 0;
        extData = WireFormatNano.EMPTY_BYTES;
        businessExtData = WireFormatNano.EMPTY_BYTES;
        // -1 means no size has been cached yet.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!accountId.equals("")) {
            output.writeString(1, accountId);
        }
        if (clientType != 0) {
            // A negative client type is sign-extended to ten varint bytes; positive values stay
            // short.
            output.writeInt32(2, clientType);
        }
        if (!authAppid.equals("")) {
            output.writeString(3, authAppid);
        }
        if (!authKey.equals("")) {
            output.writeString(4, authKey);
        }
        if (!device.equals("")) {
            output.writeString(5, device);
        }
        if (versionCode != 0) {
            output.writeInt32(6, versionCode);
        }
        // Both byte fields are dropped when they are zero-length, whichever array instance holds
        // them.
        if (!java.util.Arrays.equals(extData, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(7, extData);
        }
        if (!java.util.Arrays.equals(businessExtData, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(8, businessExtData);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!accountId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, accountId);
        }
        if (clientType != 0) {
            // For example, client type 401 costs 3 bytes: one tag byte and two varint bytes, since
            // 401 is above 127.
            size += CodedOutputByteBufferNano.computeInt32Size(2, clientType);
        }
        if (!authAppid.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, authAppid);
        }
        if (!authKey.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, authKey);
        }
        if (!device.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, device);
        }
        if (versionCode != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(6, versionCode);
        }
        if (!java.util.Arrays.equals(extData, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(7, extData);
        }
        if (!java.util.Arrays.equals(businessExtData, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(8, businessExtData);
        }
        return size;
    }

    @Override
    public LoginRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // 16 and 48 are varint fields 2 and 6; the other tags are fields with length-delimited
            // wire type 2, for example 58 is 7 << 3 | 2.
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    accountId = input.readString();
                    break;
                case 16:
                    // The value is read as int32, so a ten-byte negative varint comes back as the
                    // same negative int.
                    clientType = input.readInt32();
                    break;
                case 26:
                    authAppid = input.readString();
                    break;
                case 34:
                    authKey = input.readString();
                    break;
                case 42:
                    device = input.readString();
                    break;
                case 48:
                    versionCode = input.readInt32();
                    break;
                case 58:
                    extData = input.readBytes();
                    break;
                case 66:
                    businessExtData = input.readBytes();
                    break;
                default:
                    // Fields it does not know are skipped; an end-group tag stops the read.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException when the bytes are not a valid message.
     */
    public static LoginRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LoginRequest(), data);
    }
}
