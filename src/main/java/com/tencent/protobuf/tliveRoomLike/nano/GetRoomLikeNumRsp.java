/*
 * Holds a response with an int32 at field 1, strings at fields 2 and 3 and an int64 at field 4,
 * encoded with protobuf nano. writeTo emits the fields in field-number order and omits each one
 * left at its clear default. computeSerializedSize applies the same checks, so the size the
 * library caches matches the bytes written. mergeFrom walks tags until the end of input, and
 * parseFrom builds a fresh instance first.
 */
package com.tencent.protobuf.tliveRoomLike.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetRoomLikeNumRsp extends MessageNano {
  private static volatile GetRoomLikeNumRsp[] _emptyArray;
  
  public int ret;
  
  public String err;
  
  public String data;
  
  public long total;
  
  public static GetRoomLikeNumRsp[] emptyArray() {
    if (_emptyArray == null)
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null)
          _emptyArray = new GetRoomLikeNumRsp[0]; 
      }  
    return _emptyArray;
  }
  
  public GetRoomLikeNumRsp() {
    clear();
  }
  
  public GetRoomLikeNumRsp clear() {
    this.ret = 0;
    this.err = "";
    this.data = "";
    this.total = 0L;
    this.cachedSize = -1;
    return this;
  }
  
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // A ret of 0 is not sent, so a reader cannot tell an explicit 0 from a missing field.
    if (this.ret != 0)
      output.writeInt32(1, this.ret); 
    if (!this.err.equals(""))
      output.writeString(2, this.err); 
    if (!this.data.equals(""))
      output.writeString(3, this.data); 
    if (this.total != 0L)
      output.writeInt64(4, this.total); 
    super.writeTo(output);
  }
  
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // Example: ret = -1 costs 11 bytes, one tag byte plus ten, because negative int32 values are
    // sign-extended to 64 bits before varint encoding.
    if (this.ret != 0)
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.ret); 
    if (!this.err.equals(""))
      size += CodedOutputByteBufferNano.computeStringSize(2, this.err); 
    if (!this.data.equals(""))
      size += CodedOutputByteBufferNano.computeStringSize(3, this.data); 
    if (this.total != 0L)
      size += CodedOutputByteBufferNano.computeInt64Size(4, this.total); 
    return size;
  }
  
  public GetRoomLikeNumRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      if (tag != 0) {
        // Tag 8 is ret, 18 is err, 26 is data and 32 is total; a field seen twice keeps the later
        // value.
        if (tag != 8) {
          if (tag != 18) {
            if (tag != 26) {
              if (tag != 32) {
                if (!WireFormatNano.parseUnknownField(input, tag))
                  return this; 
                continue;
              } 
              this.total = input.readInt64();
              continue;
            } 
            this.data = input.readString();
            continue;
          } 
          this.err = input.readString();
          continue;
        } 
        this.ret = input.readInt32();
        continue;
      } 
      break;
    } 
    return this;
  }
  
  /**
   * Throws InvalidProtocolBufferNanoException when the bytes do not form a valid message.
   */
  public static GetRoomLikeNumRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new GetRoomLikeNumRsp(), data);
  }
  
  public static GetRoomLikeNumRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
    return (new GetRoomLikeNumRsp()).mergeFrom(input);
  }
}
