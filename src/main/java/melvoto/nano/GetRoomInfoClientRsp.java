/*
 * Encodes and decodes a protobuf nano message carrying a uint32 result as field 1 and a nested
 * RoomTlvInfo as field 2. writeTo and computeSerializedSize skip the same default values, so the
 * computed size matches the bytes written. parseFrom builds a fresh instance and feeds it to
 * mergeFrom, which reads tags until end of input.
 */
package melvoto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetRoomInfoClientRsp extends MessageNano {
  private static volatile GetRoomInfoClientRsp[] _emptyArray;
  public RoomTlvInfo infos;
  public int result;
  
  /**
   * Shares one zero-length array across callers; the second null check inside the lock stops two
   * threads from both creating it, and the volatile field makes the published array visible to
   * other threads.
   */
  public static GetRoomInfoClientRsp[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null) {
          _emptyArray = new GetRoomInfoClientRsp[0];
        }
      }
    }
    return _emptyArray;
  }
  
  public GetRoomInfoClientRsp()
  {
    clear();
  }
  
  public GetRoomInfoClientRsp clear()
  {
    this.result = 0;
    this.infos = null;
    this.cachedSize = -1;
    return this;
  }
  
  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    // A result of 0 is not written, so a reader sees the field as absent and keeps its cleared
    // default of 0.
    if (this.result != 0) {
      output.writeUInt32(1, this.result);
    }
    if (this.infos != null) {
      output.writeMessage(2, this.infos);
    }
    super.writeTo(output);
  }
  
  protected int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    if (this.result != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(1, this.result);
    }
    if (this.infos != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(2, this.infos);
    }
    return size;
  }
  
  public GetRoomInfoClientRsp mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    for (;;)
    {
      int tag = input.readTag();
      if (tag == 0) {
        return this;
      }
      // Tag 8 is field 1 as a varint (1 << 3 | 0), and tag 18 is field 2 length-delimited (2 << 3
      // | 2).
      if (tag == 8)
      {
        this.result = input.readUInt32();
      }
      else if (tag == 18)
      {
        // An existing infos object is reused, so a second field-2 occurrence in the input merges
        // into it rather than replacing it.
        if (this.infos == null) {
          this.infos = new RoomTlvInfo();
        }
        input.readMessage(this.infos);
      }
      else if (!WireFormatNano.parseUnknownField(input, tag))
      {
        return this;
      }
    }
  }
  
  public static GetRoomInfoClientRsp parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return MessageNano.mergeFrom(new GetRoomInfoClientRsp(), data);
  }
  
  public static GetRoomInfoClientRsp parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new GetRoomInfoClientRsp().mergeFrom(input);
  }
}
