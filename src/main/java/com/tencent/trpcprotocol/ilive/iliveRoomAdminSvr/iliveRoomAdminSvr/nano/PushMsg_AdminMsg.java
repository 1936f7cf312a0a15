/*
 * Wraps a numeric message type and an opaque byte payload for protobuf nano transport. writeTo and
 * computeSerializedSize skip a zero type and a zero-length payload under identical conditions.
 * mergeFrom reads tag 8 as the type and tag 18 as the length-delimited payload.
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

public final class PushMsg_AdminMsg extends MessageNano {

	private static volatile PushMsg_AdminMsg[] _emptyArray;

	public static PushMsg_AdminMsg[] emptyArray() {
		if (_emptyArray == null) {
			synchronized (InternalNano.LAZY_INIT_LOCK) {
				if (_emptyArray == null) {
					_emptyArray = new PushMsg_AdminMsg[0];
				}
			}
		}
		return _emptyArray;
	}

	public int msgType;
	public byte[] msg;

	public PushMsg_AdminMsg() {
		clear();
	}

	public PushMsg_AdminMsg clear() {
		msgType = 0;
		// Defaults to the library's shared empty array, so the equality checks below treat it as
		// absent.
		msg = WireFormatNano.EMPTY_BYTES;
		cachedSize = -1;
		return this;
	}

	@Override
	public void writeTo(CodedOutputByteBufferNano output) throws IOException {
		if (this.msgType != 0) {
			output.writeUInt32(1, this.msgType);
		}
		// Compares contents, so any zero-length array is left out, not only the shared one.
		if (!Arrays.equals(this.msg, WireFormatNano.EMPTY_BYTES)) {
			output.writeBytes(2, this.msg);
		}
		super.writeTo(output);
	}

	@Override
	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if (this.msgType != 0) {
			size += CodedOutputByteBufferNano.computeUInt32Size(1, this.msgType);
		}
		if (!Arrays.equals(this.msg, WireFormatNano.EMPTY_BYTES)) {
			size += CodedOutputByteBufferNano.computeBytesSize(2, this.msg);
		}
		return size;
	}

	@Override
	public PushMsg_AdminMsg mergeFrom(
			CodedInputByteBufferNano input) throws IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
				case 0:
					return this;
				default: {
					// Unrecognized tags are skipped; if the skip reports false, as for an
					// end-group tag, parsing stops here.
					if (!WireFormatNano.parseUnknownField(input, tag)) {
						return this;
					}
					break;
				}
				case 8: {
					// A uint32 above Integer.MAX_VALUE reads back as a negative int.
					this.msgType = input.readUInt32();
					break;
				}
				case 18: {
					this.msg = input.readBytes();
					break;
				}
			}
		}
	}

	public static PushMsg_AdminMsg parseFrom(byte[] data)
			throws InvalidProtocolBufferNanoException {
		return MessageNano.mergeFrom(new PushMsg_AdminMsg(), data);
	}

	public static PushMsg_AdminMsg parseFrom(
			CodedInputByteBufferNano input) throws IOException {
		return new PushMsg_AdminMsg().mergeFrom(input);
	}
}
