/*
 * Defines a protobuf-nano response with an anchor id at field 1 and a repeated UserNormalVipInfo
 * list at field 2. It has no result code. anchorUin is written only when non-zero and list entries
 * only when non-null, and computeSerializedSize mirrors those tests exactly. mergeFrom appends
 * each run of field 2 records to the existing list, so reuse without clear() accumulates entries.
 */
package telmedor.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class QueryVIPRankNormalNewRsp extends MessageNano {
  private static volatile QueryVIPRankNormalNewRsp[] _emptyArray;
  public long anchorUin;
  public UserNormalVipInfo[] userVipInfos;

  public static QueryVIPRankNormalNewRsp[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new QueryVIPRankNormalNewRsp[0];
        }
      }
    }
    return _emptyArray;
  }

  public QueryVIPRankNormalNewRsp() {
    clear();
  }

  public QueryVIPRankNormalNewRsp clear() {
    anchorUin = 0L;
    // The shared empty array lets callers read the list without null checks after a reset.
    userVipInfos = UserNormalVipInfo.emptyArray();
    cachedSize = -1;
    return this;
  }

  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (anchorUin != 0L) {
      output.writeUInt64(1, anchorUin);
    }
    if (userVipInfos != null && userVipInfos.length > 0) {
      for (int i = 0; i < userVipInfos.length; i++) {
        UserNormalVipInfo element = userVipInfos[i];
        if (element != null) {
          // Each non-null element becomes its own length-delimited record under tag 18; null slots
          // are dropped.
          output.writeMessage(2, element);
        }
      }
    }
    super.writeTo(output);
  }

  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (anchorUin != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(1, anchorUin);
    }
    if (userVipInfos != null && userVipInfos.length > 0) {
      for (int i = 0; i < userVipInfos.length; i++) {
        UserNormalVipInfo element = userVipInfos[i];
        if (element != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(2, element);
        }
      }
    }
    return size;
  }

  public QueryVIPRankNormalNewRsp mergeFrom(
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
        case 18: {
          // Tag 18 is field 2 with wire type 2. The library counts the consecutive records with
          // this tag ahead of the position, then rewinds to the first one.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
          // Starting from an empty list with a run of 1 record, newArray has length 1. The loop
          // test 0 < 0 fails at once, and only the final step reads the single entry.
          int i = userVipInfos == null ? 0 : userVipInfos.length;
          UserNormalVipInfo[] newArray = new UserNormalVipInfo[i + arrayLength];
          if (i != 0) {
            System.arraycopy(userVipInfos, 0, newArray, 0, i);
          }
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new UserNormalVipInfo();
            input.readMessage(newArray[i]);
            // Consumes the tag of the next record in the run; the last record's following tag is
            // left for the outer loop.
            input.readTag();
          }
          newArray[i] = new UserNormalVipInfo();
          input.readMessage(newArray[i]);
          userVipInfos = newArray;
          break;
        }
      }
    }
  }

  public static QueryVIPRankNormalNewRsp parseFrom(byte[] data)
          throws InvalidProtocolBufferNanoException {
    // Throws InvalidProtocolBufferNanoException on malformed data; with no field 2 records the
    // list stays the shared empty array.
    return MessageNano.mergeFrom(new QueryVIPRankNormalNewRsp(), data);
  }

  public static QueryVIPRankNormalNewRsp parseFrom(CodedInputByteBufferNano input)
          throws IOException {
    return new QueryVIPRankNormalNewRsp().mergeFrom(input);
  }
}
