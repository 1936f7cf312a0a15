/*
 * Encodes and decodes a protobuf nano message holding a uint32 result (field 1), a nested UserInfo
 * (field 2) and a nested UserExtraInfo (field 3). Nested messages are written only when non-null,
 * and computeSerializedSize mirrors writeTo field by field so the cached size stays in step with
 * the output. parseFrom creates a cleared instance and fills it through mergeFrom.
 */
package melvoto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetUserInfoRsp extends MessageNano {
  private static volatile GetUserInfoRsp[] _emptyArray;
  public int result;
  public UserExtraInfo userExtraInfo;
  public UserInfo userInfo;
  
  public static GetUserInfoRsp[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null) {
          _emptyArray = new GetUserInfoRsp[0];
        }
      }
    }
    return _emptyArray;
  }
  
  public GetUserInfoRsp()
  {
    clear();
  }
  
  public GetUserInfoRsp clear()
  {
    this.result = 0;
    this.userInfo = null;
    this.userExtraInfo = null;
    // A cachedSize of -1 marks the serialized size as not yet computed, so the nano runtime
    // recounts it after a clear.
    this.cachedSize = -1;
    return this;
  }
  
  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    // Unlike the nested fields, result is written even when it is 0, so every encoded message
    // carries field 1; the size computation counts it unconditionally to match.
    output.writeUInt32(1, this.result);
    if (this.userInfo != null) {
      output.writeMessage(2, this.userInfo);
    }
    if (this.userExtraInfo != null) {
      output.writeMessage(3, this.userExtraInfo);
    }
    super.writeTo(output);
  }
  
  protected int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    size += CodedOutputByteBufferNano.computeUInt32Size(1, this.result);
    if (this.userInfo != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(2, this.userInfo);
    }
    if (this.userExtraInfo != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(3, this.userExtraInfo);
    }
    return size;
  }
  
  public GetUserInfoRsp mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    for (;;)
    {
      int tag = input.readTag();
      if (tag == 0) {
        return this;
      }
      // Each tag is the field number shifted left three bits plus the wire type: 8 = 1 << 3 | 0,
      // 18 = 2 << 3 | 2 and 26 = 3 << 3 | 2.
      if (tag == 8)
      {
        this.result = input.readUInt32();
      }
      else if (tag == 18)
      {
        if (this.userInfo == null) {
          this.userInfo = new UserInfo();
        }
        input.readMessage(this.userInfo);
      }
      else if (tag == 26)
      {
        if (this.userExtraInfo == null) {
          this.userExtraInfo = new UserExtraInfo();
        }
        input.readMessage(this.userExtraInfo);
      }
      else if (!WireFormatNano.parseUnknownField(input, tag))
      {
        return this;
      }
    }
  }
  
  public static GetUserInfoRsp parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return MessageNano.mergeFrom(new GetUserInfoRsp(), data);
  }
  
  public static GetUserInfoRsp parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new GetUserInfoRsp().mergeFrom(input);
  }
}
