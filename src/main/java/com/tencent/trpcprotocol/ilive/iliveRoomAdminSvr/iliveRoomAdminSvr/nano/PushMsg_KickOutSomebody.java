/*
 * Carries a single opaque byte payload as field 1 in protobuf nano wire format, and leaves it out
 * when it is empty. A message with an empty payload serializes to zero bytes, and parsing that
 * back yields the empty default.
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

public final class PushMsg_KickOutSomebody extends MessageNano {

	private static volatile PushMsg_KickOutSomebody[] _emptyArray;

	public static PushMsg_KickOutSomebody[] emptyArray() {
		if (_emptyArray == null) {
			synchronized (InternalNano.LAZY_INIT_LOCK) {
				if (_emptyArray == null) {
					_emptyArray = new PushMsg_KickOutSomebody[0];
				}
			}
		}
		return _emptyArray;
	}

	public byte[] msg;

	public PushMsg_KickOutSomebody() {
		clear();
	}

	/**
	 * Resets the payload and the cached size; returns this so calls can be chained.
	 */
	public PushMsg_KickOutSomebody clear() {
		msg = WireFormatNano.EMPTY_BYTES;
		cachedSize = -1;
		return this;
	}

	@Override
	public void writeTo(CodedOutputByteBufferNano output) throws IOException {
		// Compares contents, so any zero-length array counts as empty and is not written.
		if (!Arrays.equals(this.msg, WireFormatNano.EMPTY_BYTES)) {
			output.writeBytes(1, this.msg);
		}
		super.writeTo(output);
	}

	@Override
	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if (!Arrays.equals(this.msg, WireFormatNano.EMPTY_BYTES)) {
			size += CodedOutputByteBufferNano.computeBytesSize(1, this.msg);
		}
		return size;
	}

	@Override
	public PushMsg_KickOutSomebody mergeFrom(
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
				// Tag 10 is field 1 with wire type 2, length-delimited; a repeated occurrence
				// replaces the earlier payload.
				case 10: {
					this.msg = input.readBytes();
					break;
				}
			}
		}
	}

	public static PushMsg_KickOutSomebody parseFrom(byte[] data)
			throws InvalidProtocolBufferNanoException {
		// Parse failures on a bad or truncated buffer surface as
		// InvalidProtocolBufferNanoException.
		return MessageNano.mergeFrom(new PushMsg_KickOutSomebody(), data);
	}

	public static PushMsg_KickOutSomebody parseFrom(
			CodedInputByteBufferNano input) throws IOException {
		return new PushMsg_KickOutSomebody().mergeFrom(input);
	}
}
