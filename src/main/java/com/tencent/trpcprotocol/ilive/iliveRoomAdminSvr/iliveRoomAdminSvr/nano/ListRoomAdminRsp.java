/*
 * Carries a list result in protobuf nano wire format: a status code, error text, a limit, repeated
 * nested admin records and a flag. writeTo and computeSerializedSize test the same conditions in
 * field order, because the computed size sizes the output. mergeFrom overwrites scalars with the
 * last value seen and appends admin records to any already present. clear restores the empty
 * defaults, and writeTo relies on those defaults to skip fields.
 */
package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ListRoomAdminRsp extends MessageNano {

	private static volatile ListRoomAdminRsp[] _emptyArray;

	public static ListRoomAdminRsp[] emptyArray() {
		if (_emptyArray == null) {
			synchronized (InternalNano.LAZY_INIT_LOCK) {
				if (_emptyArray == null) {
					_emptyArray = new ListRoomAdminRsp[0];
				}
			}
		}
		return _emptyArray;
	}

	public int ret;
	public String errMsg;
	public int adminLimit;
	/**
	 * Not null after clear; null entries inside the array are skipped when writing and when
	 * sizing.
	 */
	public AdminDetail[] admins;
	public boolean isMasterInRoom;

	public ListRoomAdminRsp() {
		clear();
	}

	public ListRoomAdminRsp clear() {
		ret = 0;
		// errMsg must stay non-null, since writeTo and computeSerializedSize both call equals on
		// it.
		errMsg = "";
		adminLimit = 0;
		admins = AdminDetail.emptyArray();
		isMasterInRoom = false;
		cachedSize = -1;
		return this;
	}

	@Override
	public void writeTo(CodedOutputByteBufferNano output) throws IOException {
		if (this.ret != 0) {
			// A negative ret is encoded as a ten-byte varint, the usual protobuf rule for int32.
			output.writeInt32(1, this.ret);
		}
		if (!this.errMsg.equals("")) {
			output.writeString(2, this.errMsg);
		}
		if (this.adminLimit != 0) {
			output.writeUInt32(3, this.adminLimit);
		}
		if (this.admins != null && this.admins.length > 0) {
			for (int i = 0; i < this.admins.length; i++) {
				AdminDetail element = this.admins[i];
				if (element != null) {
					output.writeMessage(4, element);
				}
			}
		}
		if (this.isMasterInRoom) {
			output.writeBool(5, this.isMasterInRoom);
		}
		super.writeTo(output);
	}

	@Override
	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if (this.ret != 0) {
			size += CodedOutputByteBufferNano.computeInt32Size(1, this.ret);
		}
		if (!this.errMsg.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(2, this.errMsg);
		}
		if (this.adminLimit != 0) {
			size += CodedOutputByteBufferNano.computeUInt32Size(3, this.adminLimit);
		}
		if (this.admins != null && this.admins.length > 0) {
			for (int i = 0; i < this.admins.length; i++) {
				AdminDetail element = this.admins[i];
				if (element != null) {
					size += CodedOutputByteBufferNano.computeMessageSize(4, element);
				}
			}
		}
		if (this.isMasterInRoom) {
			size += CodedOutputByteBufferNano.computeBoolSize(5, this.isMasterInRoom);
		}
		return size;
	}

	@Override
	public ListRoomAdminRsp mergeFrom(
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
					this.ret = input.readInt32();
					break;
				}
				case 18: {
					this.errMsg = input.readString();
					break;
				}
				case 24: {
					this.adminLimit = input.readUInt32();
					break;
				}
				case 34: {
					// Counts how many tag-34 entries follow back to back, starting with this one,
					// then leaves the read position where it was.
					int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
					// Appends rather than replaces: merging into an instance that already holds
					// admins keeps those admins at the front.
					int i = this.admins == null ? 0 : this.admins.length;
					AdminDetail[] newArray = new AdminDetail[i + arrayLength];
					if (i != 0) {
						System.arraycopy(this.admins, 0, newArray, 0, i);
					}
					// readTag after each element consumes the tag 34 of the next one. The last
					// element is read without it, so the outer loop reads the following tag.
					// Example: 2 existing admins and 3 new entries give length 5, with slots 2 and
					// 3 read here and slot 4 read below.
					for (; i < newArray.length - 1; i++) {
						newArray[i] = new AdminDetail();
						input.readMessage(newArray[i]);
						input.readTag();
					}
					// Last one without readTag.
					newArray[i] = new AdminDetail();
					input.readMessage(newArray[i]);
					this.admins = newArray;
					break;
				}
				case 40: {
					this.isMasterInRoom = input.readBool();
					break;
				}
			}
		}
	}

	public static ListRoomAdminRsp parseFrom(byte[] data)
			throws InvalidProtocolBufferNanoException {
		return MessageNano.mergeFrom(new ListRoomAdminRsp(), data);
	}

	public static ListRoomAdminRsp parseFrom(
			CodedInputByteBufferNano input) throws IOException {
		return new ListRoomAdminRsp().mergeFrom(input);
	}
}
