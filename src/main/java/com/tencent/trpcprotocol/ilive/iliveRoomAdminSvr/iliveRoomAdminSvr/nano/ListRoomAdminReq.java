/*
 * Carries a request of three unsigned numbers and converts it to and from the protobuf nano wire
 * format. clear sets the defaults and drops the cached size. writeTo and computeSerializedSize
 * handle the same non-zero fields in field order, so the computed size matches the bytes written.
 * mergeFrom reads tags until the input ends, and the parseFrom helpers merge into a fresh cleared
 * instance.
 */
package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ListRoomAdminReq extends MessageNano {

	private static volatile ListRoomAdminReq[] _emptyArray;

	/**
	 * Returns one shared zero-length array, created once under the library-wide lock; the volatile
	 * field keeps the double check from seeing a half-built array.
	 */
	public static ListRoomAdminReq[] emptyArray() {
		if (_emptyArray == null) {
			synchronized (InternalNano.LAZY_INIT_LOCK) {
				if (_emptyArray == null) {
					_emptyArray = new ListRoomAdminReq[0];
				}
			}
		}
		return _emptyArray;
	}

	public long roomId;
	public long masterUid;
	public int state;

	public ListRoomAdminReq() {
		clear();
	}

	public ListRoomAdminReq clear() {
		roomId = 0L;
		masterUid = 0L;
		state = 0;
		// -1 means the size is not computed, so the next getSerializedSize call recomputes it
		// rather than reusing a size from before clear.
		cachedSize = -1;
		return this;
	}

	@Override
	public void writeTo(CodedOutputByteBufferNano output) throws IOException {
		// Zero is the default, so a zero field is left out and reads back as 0 on the receiving
		// side.
		if (this.roomId != 0L) {
			output.writeUInt64(1, this.roomId);
		}
		if (this.masterUid != 0L) {
			output.writeUInt64(2, this.masterUid);
		}
		if (this.state != 0) {
			output.writeUInt32(3, this.state);
		}
		super.writeTo(output);
	}

	@Override
	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if (this.roomId != 0L) {
			size += CodedOutputByteBufferNano.computeUInt64Size(1, this.roomId);
		}
		if (this.masterUid != 0L) {
			size += CodedOutputByteBufferNano.computeUInt64Size(2, this.masterUid);
		}
		if (this.state != 0) {
			size += CodedOutputByteBufferNano.computeUInt32Size(3, this.state);
		}
		return size;
	}

	@Override
	public ListRoomAdminReq mergeFrom(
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
				// A tag is the field number shifted left three bits plus the wire type, so 8 is
				// field 1 as a varint, 16 is field 2 and 24 is field 3.
				case 8: {
					this.roomId = input.readUInt64();
					break;
				}
				case 16: {
					this.masterUid = input.readUInt64();
					break;
				}
				case 24: {
					this.state = input.readUInt32();
					break;
				}
			}
		}
	}

	public static ListRoomAdminReq parseFrom(byte[] data)
			throws InvalidProtocolBufferNanoException {
		return MessageNano.mergeFrom(new ListRoomAdminReq(), data);
	}

	public static ListRoomAdminReq parseFrom(
			CodedInputByteBufferNano input) throws IOException {
		return new ListRoomAdminReq().mergeFrom(input);
	}
}
