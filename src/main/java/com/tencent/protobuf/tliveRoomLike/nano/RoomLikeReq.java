/*
 * Defines a request message with an int32 num at field 1 and a string programId at field 2,
 * serialized and parsed with protobuf nano, with default values left off the wire.
 */
package com.tencent.protobuf.tliveRoomLike.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class RoomLikeReq extends MessageNano {
  private static volatile RoomLikeReq[] _emptyArray;
  
  public int num;
  
  public String programId;
  
  public static RoomLikeReq[] emptyArray() {
    if (_emptyArray == null)
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null)
          _emptyArray = new RoomLikeReq[0]; 
      }  
    return _emptyArray;
  }
  
  public RoomLikeReq() {
    clear();
  }
  
  public RoomLikeReq clear() {
    this.num = 0;
    this.programId = "";
    this.cachedSize = -1;
    return this;
  }
  
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // num = 0 and an empty programId add no bytes. programId must be non-null because equals is
    // called on it.
    if (this.num != 0)
      output.writeInt32(1, this.num); 
    if (!this.programId.equals(""))
      output.writeString(2, this.programId); 
    super.writeTo(output);
  }
  
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // Example: num = 1 with programId = "ab" totals 2 + (1 tag + 1 length + 2 UTF-8 bytes) = 6
    // bytes.
    if (this.num != 0)
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.num); 
    if (!this.programId.equals(""))
      size += CodedOutputByteBufferNano.computeStringSize(2, this.programId); 
    return size;
  }
  
  public RoomLikeReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      if (tag != 0) {
        // Tag 8 is field 1 as a varint and 18 is field 2 as length-delimited, and each later
        // occurrence replaces the earlier value.
        if (tag != 8) {
          if (tag != 18) {
            if (!WireFormatNano.parseUnknownField(input, tag))
              return this; 
            continue;
          } 
          this.programId = input.readString();
          continue;
        } 
        this.num = input.readInt32();
        continue;
      } 
      break;
    } 
    return this;
  }
  
  public static RoomLikeReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new RoomLikeReq(), data);
  }
  
  /**
   * Reads from the stream until readTag returns 0, so it consumes the rest of the input rather
   * than a single length-prefixed message.
   */
  public static RoomLikeReq parseFrom(CodedInputByteBufferNano input) throws IOException {
    return (new RoomLikeReq()).mergeFrom(input);
  }
}
