/*
 * Reads and writes the login reply as a nano protobuf message, with three sub-messages as fields 1
 * to 3 and a bytes field 4. The sub-messages are null after clear and stay null unless they are
 * set or found in the input, so readers must check them before use. writeTo and
 * computeSerializedSize leave out the same null or empty fields, which keeps the size and the
 * bytes in step.
 */
package com.tencent.ilivesdk.loginservice.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** Login reply: account, tickets, config items and the host's business data. */
public final class LoginReply extends MessageNano {
    public AccountBaseInfo accountBaseInfo;
    public TicketInfo tickets;
    public ConfigKeyValue config;
    public byte[] businessExtData;

    public LoginReply() {
        clear();
    }

    public LoginReply clear() {
        accountBaseInfo = null;
        tickets = null;
        config = null;
        // Any zero-length array counts as empty, because writing compares contents with
        // Arrays.equals and not identity.
        businessExtData = WireFormatNano.EMPTY_BYTES;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (accountBaseInfo != null) {
            output.writeMessage(1, accountBaseInfo);
        }
        if (tickets != null) {
            output.writeMessage(2, tickets);
        }
        if (config != null) {
            output.writeMessage(3, config);
        }
        // The field is left out when empty, so a reply with no business data parses back to the
        // shared empty array that clear set.
        if (!java.util.Arrays.equals(businessExtData, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(4, businessExtData);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (accountBaseInfo != null) {
            // For example, an AccountBaseInfo of 2 bytes costs 4 here: a tag byte, a length byte
            // and the body.
            size += CodedOutputByteBufferNano.computeMessageSize(1, accountBaseInfo);
        }
        if (tickets != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, tickets);
        }
        if (config != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, config);
        }
        if (!java.util.Arrays.equals(businessExtData, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(4, businessExtData);
        }
        return size;
    }

    @Override
    public LoginReply mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    // A second field 1 in the input is merged into the first instead of replacing
                    // it, because readMessage fills the object that is already there.
                    if (accountBaseInfo == null) {
                        accountBaseInfo = new AccountBaseInfo();
                    }
                    input.readMessage(accountBaseInfo);
                    break;
                case 18:
                    if (tickets == null) {
                        tickets = new TicketInfo();
                    }
                    input.readMessage(tickets);
                    break;
                case 26:
                    if (config == null) {
                        config = new ConfigKeyValue();
                    }
                    input.readMessage(config);
                    break;
                case 34:
                    // Bytes take the last occurrence whole.
                    businessExtData = input.readBytes();
                    break;
                default:
                    // Unknown fields are skipped; an end-group tag stops the read.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static LoginReply parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LoginReply(), data);
    }
}
