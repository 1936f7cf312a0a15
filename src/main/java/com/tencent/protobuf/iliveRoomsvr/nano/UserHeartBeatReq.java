/*
 * Encodes and decodes an eight-field protobuf request that mixes ids, a flag, text and raw bytes.
 * The constructor clears every field to zero, false or empty, and mergeFrom fills fields by tag.
 * computeSerializedSize and writeTo must list the same fields under the same numbers, each skipped
 * while at its default. Field numbers 2 and 8 have no Java field, so such fields in the input are
 * skipped as unknown.
 */
package com.tencent.protobuf.iliveRoomsvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class UserHeartBeatReq extends MessageNano
{
  private static volatile UserHeartBeatReq[] _emptyArray;
  /**
   * String fields must stay non-null: the size and write paths call equals on them directly and
   * would throw NullPointerException.
   */
  public String faceUrl;
  public boolean isMaster;
  /**
   * Held as raw bytes rather than a String, so no character decoding happens on read or write.
   */
  public byte[] logoFullUrl;
  public String machineCode;
  public String nickname;
  public int roomType;
  public long subRoomid;
  public long tinyid;

  public UserHeartBeatReq()
  {
    clear();
  }

  public static UserHeartBeatReq[] emptyArray()
  {
    if (_emptyArray == null)
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null)
          _emptyArray = new UserHeartBeatReq[0];
      }
    return _emptyArray;
  }

  public static UserHeartBeatReq parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new UserHeartBeatReq().mergeFrom(input);
  }

  public static UserHeartBeatReq parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return MessageNano.mergeFrom(new UserHeartBeatReq(), data);
  }

  public UserHeartBeatReq clear()
  {
    this.subRoomid = 0L;
    this.machineCode = "";
    this.tinyid = 0L;
    this.isMaster = false;
    this.faceUrl = "";
    this.nickname = "";
    this.logoFullUrl = WireFormatNano.EMPTY_BYTES;
    this.roomType = 0;
    this.cachedSize = -1;
    return this;
  }

  protected int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    if (this.subRoomid != 0L)
      size += CodedOutputByteBufferNano.computeUInt64Size(1, this.subRoomid);
    // An empty string is treated as unset and not sent; computeStringSize counts the UTF-8 length,
    // e.g. a 5-character ASCII value costs 1 tag byte + 1 length byte + 5 = 7 bytes.
    if (!this.machineCode.equals(""))
      size += CodedOutputByteBufferNano.computeStringSize(3, this.machineCode);
    if (this.tinyid != 0L)
      size += CodedOutputByteBufferNano.computeUInt64Size(4, this.tinyid);
    if (this.isMaster)
      size += CodedOutputByteBufferNano.computeBoolSize(5, this.isMaster);
    if (!this.faceUrl.equals(""))
      size += CodedOutputByteBufferNano.computeStringSize(6, this.faceUrl);
    if (!this.nickname.equals(""))
      size += CodedOutputByteBufferNano.computeStringSize(7, this.nickname);
    if (!Arrays.equals(this.logoFullUrl, WireFormatNano.EMPTY_BYTES))
      size += CodedOutputByteBufferNano.computeBytesSize(9, this.logoFullUrl);
    // Field 10 still has a one-byte tag (80), since tags below 128 encode in a single byte.
    if (this.roomType != 0)
      size += CodedOutputByteBufferNano.computeUInt32Size(10, this.roomType);
    return size;
  }

  public UserHeartBeatReq mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    while (true)
    {
      int tag = input.readTag();
      switch (tag)
      {
      // An unknown or unused field number is skipped; a false return falls through to case 0 and
      // ends the parse.
      default:
        if (WireFormatNano.parseUnknownField(input, tag))
          continue;
      case 0:
        return this;
      case 8:
        this.subRoomid = input.readUInt64();
        break;
      // Length-delimited fields use wire type 2, hence tags 26, 50, 58 and 74 for fields 3, 6, 7
      // and 9.
      case 26:
        this.machineCode = input.readString();
        break;
      case 32:
        this.tinyid = input.readUInt64();
        break;
      case 40:
        this.isMaster = input.readBool();
        break;
      case 50:
        this.faceUrl = input.readString();
        break;
      case 58:
        this.nickname = input.readString();
        break;
      case 74:
        this.logoFullUrl = input.readBytes();
        break;
      case 80:
        this.roomType = input.readUInt32();
        break;
      }
    }
  }

  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    if (this.subRoomid != 0L)
      output.writeUInt64(1, this.subRoomid);
    if (!this.machineCode.equals(""))
      output.writeString(3, this.machineCode);
    if (this.tinyid != 0L)
      output.writeUInt64(4, this.tinyid);
    if (this.isMaster)
      output.writeBool(5, this.isMaster);
    if (!this.faceUrl.equals(""))
      output.writeString(6, this.faceUrl);
    if (!this.nickname.equals(""))
      output.writeString(7, this.nickname);
    if (!Arrays.equals(this.logoFullUrl, WireFormatNano.EMPTY_BYTES))
      output.writeBytes(9, this.logoFullUrl);
    if (this.roomType != 0)
      output.writeUInt32(10, this.roomType);
    // Written last so the order matches the size computation above.
    super.writeTo(output);
  }
}
