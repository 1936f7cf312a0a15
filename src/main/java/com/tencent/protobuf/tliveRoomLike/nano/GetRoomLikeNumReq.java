/*
 * Models a request message carrying one string at field 1 and converts it to and from protobuf
 * nano bytes. An empty string is treated as absent when writing and when sizing.
 */
package com.tencent.protobuf.tliveRoomLike.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetRoomLikeNumReq extends MessageNano {
  /**
   * Shared zero-length array created on first use. The second null check inside the lock stops two
   * racing threads from each creating one.
   */
  private static volatile GetRoomLikeNumReq[] _emptyArray;
  
  public String programId;
  
  public static GetRoomLikeNumReq[] emptyArray() {
    if (_emptyArray == null)
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null)
          _emptyArray = new GetRoomLikeNumReq[0]; 
      }  
    return _emptyArray;
  }
  
  public GetRoomLikeNumReq() {
    clear();
  }
  
  public GetRoomLikeNumReq clear() {
    this.programId = "";
    this.cachedSize = -1;
    return this;
  }
  
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // programId must not be null, since equals is called on it; clear sets it to the empty string.
    if (!this.programId.equals(""))
      output.writeString(1, this.programId); 
    super.writeTo(output);
  }
  
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.programId.equals(""))
      size += CodedOutputByteBufferNano.computeStringSize(1, this.programId); 
    return size;
  }
  
  public GetRoomLikeNumReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      if (tag != 0) {
        // Only tag 10 (field 1, length-delimited) is read, and a tag of 0 means the input is used
        // up and ends the loop.
        if (tag != 10) {
          if (!WireFormatNano.parseUnknownField(input, tag))
            return this; 
          continue;
        } 
        this.programId = input.readString();
        continue;
      } 
      break;
    } 
    return this;
  }
  
  public static GetRoomLikeNumReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new GetRoomLikeNumReq(), data);
  }
  
  public static GetRoomLikeNumReq parseFrom(CodedInputByteBufferNano input) throws IOException {
    return (new GetRoomLikeNumReq()).mergeFrom(input);
  }
}
