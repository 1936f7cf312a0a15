/*
 * Ties an opaque byte payload and a numeric type to one user id, in protobuf nano wire format.
 * writeTo and computeSerializedSize must list the same fields under the same conditions, since the
 * size from the latter sizes the buffer the former fills. mergeFrom reads fields 1 to 3 by tag and
 * keeps the last value of each.
 */
package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class PushMsg_PersonalMessage extends MessageNano {

	private static volatile PushMsg_PersonalMessage[] _emptyArray;

	public static PushMsg_PersonalMessage[] emptyArray() {
		if (_emptyArray == null) {
			synchronized (InternalNano.LAZY_INIT_LOCK) {
				if (_emptyArray == null) {
					_emptyArray = new PushMsg_PersonalMessage[0];
				}
			}
		}
		return _emptyArray;
	}

	/**
	 * Unsigned 64-bit on the wire, held in a signed long.
	 */
	public long uid;
	public byte[] msg;
	public int msgType;

	public PushMsg_PersonalMessage() {
		clear();
	}

	public PushMsg_PersonalMessage clear() {
		uid = 0L;
		msg = WireFormatNano.EMPTY_BYTES;
		msgType = 0;
		cachedSize = -1;
		return this;
	}

	@Override
	public void writeTo(CodedOutputByteBufferNano output) throws IOException {
		if (this.uid != 0L) {
			output.writeUInt64(1, this.uid);
		}
		// Zero-length payloads are left out; the receiver's default is an empty array anyway.
		if (!Arrays.equals(this.msg, WireFormatNano.EMPTY_BYTES)) {
			output.writeBytes(2, this.msg);
		}
		if (this.msgType != 0) {
			output.writeUInt32(3, this.msgType);
		}
		super.writeTo(output);
	}

	@Override
	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if (this.uid != 0L) {
			size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uid);
		}
		if (!Arrays.equals(this.msg, WireFormatNano.EMPTY_BYTES)) {
			// Example: a 3-byte msg adds 5 bytes here, made up of one tag byte, one length byte
			// and the 3 payload bytes.
			size += CodedOutputByteBufferNano.computeBytesSize(2, this.msg);
		}
		if (this.msgType != 0) {
			size += CodedOutputByteBufferNano.computeUInt32Size(3, this.msgType);
		}
		return size;
	}

	@Override
	public PushMsg_PersonalMessage mergeFrom(
			CodedInputByteBufferNano input) throws IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
				case 0:
					return this;
				default: {
					if (!WireFormatNano.parseUnknownField(input, tag)) {
						return this;
					}
					break;
				}
				case 8: {
					this.uid = input.readUInt64();
					break;
				}
				// Tag 18 is field 2, length-delimited; 24 below is field 3 as a varint.
				case 18: {
					this.msg = input.readBytes();
					break;
				}
				case 24: {
					this.msgType = input.readUInt32();
					break;
				}
			}
		}
	}

	public static PushMsg_PersonalMessage parseFrom(byte[] data)
			throws InvalidProtocolBufferNanoException {
		return MessageNano.mergeFrom(new PushMsg_PersonalMessage(), data);
	}

	/**
	 * Reads to the end of the given stream or to its current limit.
	 */
	public static PushMsg_PersonalMessage parseFrom(
			CodedInputByteBufferNano input) throws IOException {
		return new PushMsg_PersonalMessage().mergeFrom(input);
	}
}
