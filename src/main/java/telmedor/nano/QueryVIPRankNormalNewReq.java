/*
 * Defines a protobuf-nano request carrying an anchor id, a room id and a sub-room id as varint
 * fields 1 to 3. Field 1 is always written. Fields 2 and 3 are written only when non-zero, so on
 * the wire a zero value and an absent field look the same. computeSerializedSize applies the same
 * tests as writeTo. mergeFrom maps tags 8, 16 and 24 to the three fields and skips unrecognised
 * ones.
 */
package telmedor.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class QueryVIPRankNormalNewReq extends MessageNano {
  private static volatile QueryVIPRankNormalNewReq[] _emptyArray;
  public long anchorUin;
  public long roomId;
  public long subroomId;

  public static QueryVIPRankNormalNewReq[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new QueryVIPRankNormalNewReq[0];
        }
      }
    }
    return _emptyArray;
  }

  public QueryVIPRankNormalNewReq() {
    clear();
  }

  public QueryVIPRankNormalNewReq clear() {
    anchorUin = 0L;
    roomId = 0L;
    subroomId = 0L;
    cachedSize = -1;
    return this;
  }

  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // With anchorUin 300 and both room ids zero, this writes tag 8 plus a two-byte varint, three
    // bytes in all, and nothing for the room fields.
    output.writeUInt64(1, anchorUin);
    if (roomId != 0L) {
      output.writeUInt64(2, roomId);
    }
    if (subroomId != 0L) {
      output.writeUInt64(3, subroomId);
    }
    super.writeTo(output);
  }

  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // These conditions must stay identical to writeTo; a mismatch would make the cached size
    // disagree with the bytes actually written.
    size += CodedOutputByteBufferNano.computeUInt64Size(1, anchorUin);
    if (roomId != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(2, roomId);
    }
    if (subroomId != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(3, subroomId);
    }
    return size;
  }

  public QueryVIPRankNormalNewReq mergeFrom(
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
          anchorUin = input.readUInt64();
          break;
        }
        case 16: {
          roomId = input.readUInt64();
          break;
        }
        // Tag 24 is field 3 as a varint, and a later occurrence of the same tag overwrites the
        // earlier value.
        case 24: {
          subroomId = input.readUInt64();
          break;
        }
      }
    }
  }

  public static QueryVIPRankNormalNewReq parseFrom(byte[] data)
          throws InvalidProtocolBufferNanoException {
    // Throws InvalidProtocolBufferNanoException on malformed data; missing fields keep the zero
    // defaults set by clear().
    return MessageNano.mergeFrom(new QueryVIPRankNormalNewReq(), data);
  }

  public static QueryVIPRankNormalNewReq parseFrom(CodedInputByteBufferNano input)
          throws IOException {
    return new QueryVIPRankNormalNewReq().mergeFrom(input);
  }
}
