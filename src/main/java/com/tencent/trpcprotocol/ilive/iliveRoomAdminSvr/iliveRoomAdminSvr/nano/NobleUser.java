/*
 * Holds a user id and a modification time as two unsigned 64-bit fields and converts them to and
 * from protobuf nano wire format. Zero fields are left out when writing and when sizing. mergeFrom
 * overwrites each field with the last value seen until the input ends.
 */
package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class NobleUser extends MessageNano {

	private static volatile NobleUser[] _emptyArray;

	/**
	 * Shared zero-length array, made once under the library lock, for use as an empty default.
	 */
	public static NobleUser[] emptyArray() {
		if (_emptyArray == null) {
			synchronized (InternalNano.LAZY_INIT_LOCK) {
				if (_emptyArray == null) {
					_emptyArray = new NobleUser[0];
				}
			}
		}
		return _emptyArray;
	}

	public long uid;
	public long lastModifyTime;

	public NobleUser() {
		clear();
	}

	public NobleUser clear() {
		uid = 0L;
		lastModifyTime = 0L;
		// Forces the next size query to recompute after the reset.
		cachedSize = -1;
		return this;
	}

	@Override
	public void writeTo(CodedOutputByteBufferNano output) throws IOException {
		if (this.uid != 0L) {
			output.writeUInt64(1, this.uid);
		}
		if (this.lastModifyTime != 0L) {
			output.writeUInt64(2, this.lastModifyTime);
		}
		super.writeTo(output);
	}

	@Override
	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if (this.uid != 0L) {
			size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uid);
		}
		if (this.lastModifyTime != 0L) {
			size += CodedOutputByteBufferNano.computeUInt64Size(2, this.lastModifyTime);
		}
		return size;
	}

	@Override
	public NobleUser mergeFrom(
			CodedInputByteBufferNano input) throws IOException {
		while (true) {
			// readTag returns 0 at the end of input or at the end of an enclosing message, which
			// ends the loop.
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
					// Unsigned values above Long.MAX_VALUE arrive as negative longs; the bit
					// pattern is kept.
					this.uid = input.readUInt64();
					break;
				}
				case 16: {
					this.lastModifyTime = input.readUInt64();
					break;
				}
			}
		}
	}

	public static NobleUser parseFrom(byte[] data)
			throws InvalidProtocolBufferNanoException {
		return MessageNano.mergeFrom(new NobleUser(), data);
	}

	public static NobleUser parseFrom(
			CodedInputByteBufferNano input) throws IOException {
		return new NobleUser().mergeFrom(input);
	}
}
